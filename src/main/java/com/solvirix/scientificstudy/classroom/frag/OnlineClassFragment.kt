/*
 * Class room tab for today's online classes of the selected class. request sends today's date with
 * getTodayOnlineClasses and maps each item to a Row whose link opens in the system browser when
 * tapped.
 */
package com.solvirix.scientificstudy.classroom.frag

import com.solvirix.scientificstudy.Base.Model.UserModel
import com.solvirix.scientificstudy.Base.Repo.restService.IService
import com.solvirix.scientificstudy.R
import com.solvirix.scientificstudy.model.TodayClassesModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Today's online classes of the selected class: title, time, teacher and the link to join. */
class OnlineClassFragment : ClassPageFragment() {

    fun refreshClassData() = load()

    override fun request(service: IService, user: UserModel, classId: Int) {
        // Locale.US keeps the yyyy-MM-dd digits the same whatever the device language.
        val today = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
        service.getTodayOnlineClasses(user.userId, user.schoolId, classId, today)
            .enqueue(callback<ArrayList<TodayClassesModel>> { list ->
                val rows = list.orEmpty().map { item ->
                    val teacher = item.teacherName?.let { getString(R.string.str_teacher_prefix, it) }
                    // Null parts are dropped. A start time of 10:00 with no teacher gives just
                    // "10:00"; with both, the time comes first, then "  |  ", then the prefixed
                    // teacher.
                    Row(item.title, listOfNotNull(item.startTime, teacher).joinToString("  |  "), item.link)
                }
                show(RowAdapter(rows) { openLink(it) }, R.string.msg_no_online_class)
            })
    }
}
