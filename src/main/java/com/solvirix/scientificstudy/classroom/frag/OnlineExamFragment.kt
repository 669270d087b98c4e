/*
 * Class room tab that lists the exams of a class. Each exam is an r_activity_exam card holding a
 * nested list of its activities. refreshClassData loads for the given class instead of the stored
 * selection. request calls getClassExams and shows an ExamAdapter. Each card binds the exam's
 * name, type and link, and its inner ActivityDataAdapter opens an activity's link when tapped.
 */
package com.solvirix.scientificstudy.classroom.frag

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solvirix.scientificstudy.Base.Model.ClassModel
import com.solvirix.scientificstudy.Base.Model.UserModel
import com.solvirix.scientificstudy.Base.Repo.restService.IService
import com.solvirix.scientificstudy.R
import com.solvirix.scientificstudy.activity.ActivityDataAdapter
import com.solvirix.scientificstudy.classroom.model.ExamModel
import com.solvirix.scientificstudy.databinding.RActivityExamBinding

/** The exams of the selected class: one r_activity_exam card each, with its activity rows. */
class OnlineExamFragment : ClassPageFragment() {

    /**
     * Here the passed class is used instead of the stored one. The next onResume still compares
     * the stored selection with it and may load the stored class instead.
     */
    fun refreshClassData(classModel: ClassModel) = load(classModel)

    override fun request(service: IService, user: UserModel, classId: Int) {
        service.getClassExams(user.userId, user.schoolId, user.studentId, classId)
            .enqueue(callback<ArrayList<ExamModel>> { list ->
                show(ExamAdapter(list.orEmpty()), R.string.msg_no_exam)
            })
    }

    /**
     * Inner, so that its cards can call the fragment's openLink.
     */
    private inner class ExamAdapter(private val exams: List<ExamModel>) :
        RecyclerView.Adapter<ExamAdapter.ExamVH>() {

        inner class ExamVH(val binding: RActivityExamBinding) : RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ExamVH(RActivityExamBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: ExamVH, position: Int) {
            val exam = exams[position]
            /**
             * A null activity list is bound as empty.
             */
            val activities = exam.activities.orEmpty()
            holder.binding.txtName.text = exam.name
            holder.binding.txtCardType.text = exam.cardType
            holder.binding.txtLink.text = exam.link
            /**
             * The link view is hidden for a null or empty link, and tapping it with a null link
             * does nothing.
             */
            holder.binding.txtLink.visibility = if (exam.link.isNullOrEmpty()) View.GONE else View.VISIBLE
            holder.binding.txtLink.setOnClickListener { exam.link?.let { openLink(it) } }
            /**
             * A new layout manager and adapter are set on each bind, so a recycled card shows only
             * the current exam's activities.
             */
            holder.binding.rvActivity.layoutManager = LinearLayoutManager(holder.itemView.context)
            holder.binding.rvActivity.adapter = ActivityDataAdapter(activities,
                object : ActivityDataAdapter.OnItemClickListener {
                    override fun onItemClick(position: Int, view: View?) {
                        // getOrNull ignores a position outside the list, and activities without a
                        // link are ignored too.
                        activities.getOrNull(position)?.link?.let { openLink(it) }
                    }
                })
        }

        override fun getItemCount() = exams.size
    }
}
