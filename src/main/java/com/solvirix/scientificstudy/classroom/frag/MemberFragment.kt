/*
 * Class room tab for the members of the selected class. request calls getClassMembers and turns
 * each member into a Row of name and role, with no link. refreshClassData reloads from the stored
 * selection.
 */
package com.solvirix.scientificstudy.classroom.frag

import com.solvirix.scientificstudy.Base.Model.UserModel
import com.solvirix.scientificstudy.Base.Repo.restService.IService
import com.solvirix.scientificstudy.R
import com.solvirix.scientificstudy.classroom.model.MemberModel

/** The selected class's teachers and students. */
class MemberFragment : ClassPageFragment() {

    fun refreshClassData() = load()

    override fun request(service: IService, user: UserModel, classId: Int) {
        service.getClassMembers(user.userId, user.schoolId, classId)
            .enqueue(callback<ArrayList<MemberModel>> { list ->
                val rows = list.orEmpty().map { Row(it.name, it.role) }
                // A failed or empty reply gives no rows, so msg_no_member is shown.
                show(RowAdapter(rows) { openLink(it) }, R.string.msg_no_member)
            })
    }
}
