/*
 * Shows a list of CollectionOfStudentData as rows built from r_student_summary, with
 * BaseListAdapter diffing updates through the model's DIFF_CALLBACK and calling bind for each
 * visible position. Each row shows the student's name, submission date and obtained marks. A link
 * area in the row is shown or hidden by the signed-in user's role, read from UserPreference. Row
 * taps go to an optional OnItemClickListener with the row's adapter position.
 */
package com.solvirix.scientificstudy.practice.adapter

import android.content.Context
import android.view.View

import androidx.databinding.DataBindingUtil

import com.solvirix.scientificstudy.Base.BaseViewHolder
import com.solvirix.scientificstudy.Base.adapter.BaseListAdapter
import com.solvirix.scientificstudy.Preference.UserPreference
import com.solvirix.scientificstudy.R
import com.solvirix.scientificstudy.Utilities.Helper
import com.solvirix.scientificstudy.databinding.RStudentSummaryBinding
import com.solvirix.scientificstudy.practice.model.CollectionOfStudentData

class CollectionSummaryStudentAdapter(context: Context) :
    BaseListAdapter<CollectionOfStudentData, CollectionSummaryStudentAdapter.MyViewHolder>(CollectionOfStudentData.DIFF_CALLBACK) {
    /**
     * Read once in init from the constructor's context. The user data is read again on every bind,
     * so role and studentId are taken as they stand when a row is bound.
     */
    var userPref: UserPreference
    var showResult = false
    /**
     * Stays null until setOnItemClickListener is called; until then, row taps do nothing.
     */
    private var listener: OnItemClickListener? = null

    init {
        userPref = UserPreference.getInstance(context)
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    override fun getRowLayoutId(viewType: Int): Int {
        return R.layout.r_student_summary
    }

    override fun getViewHolder(view: View, viewType: Int): MyViewHolder {
        return MyViewHolder(view)
    }

    override fun bind(viewHolder: MyViewHolder, position: Int, item: CollectionOfStudentData) {
        viewHolder.bindViewHolder(item)
    }

    /**
     * Lets a caller that only gets a position from onItemClick look up the row's data in the
     * adapter's current list.
     */
    fun getItemData(position: Int): CollectionOfStudentData? {
        return getItem(position)
    }

    inner class MyViewHolder(itemView: View) :
        BaseViewHolder<CollectionOfStudentData>(
            itemView
        ), View.OnClickListener {
        /**
         * Bound once per holder when it is created; the non-null assertions below rely on
         * r_student_summary being a data-binding layout.
         */
        var binding: RStudentSummaryBinding? = DataBindingUtil.bind(itemView)
        override fun bindViewHolder(item: CollectionOfStudentData) {
            binding!!.txtStudentName.text = item.studentName
            binding!!.txtDate.text = item.submittedOnString
            binding!!.txtRank.setText(item.obtainedMarks.toString())
            Helper.enableDisableEditText(false, binding!!.txtRank)
            // A Parent sees the link area only for their own child: the item's studentId must be
            // non-null and equal the user's, so 7 against 7 shows it and null hides it. Teacher
            // and Admin always see it, and any other role title hides it. Every branch sets
            // visibility because recycled holders keep their previous state.
            when (userPref.userData.roleTitle) {
                "Parent" -> if (item.studentId != null && item.studentId == userPref.userData
                        .studentId
                ) {
                    binding!!.linLink.visibility = View.VISIBLE
                } else {
                    binding!!.linLink.visibility = View.GONE
                }
                "Teacher", "Admin" -> binding!!.linLink.visibility =
                    View.VISIBLE
                else -> binding!!.linLink.visibility = View.GONE
            }
            // The handler is replaced on each bind. adapterPosition is read at tap time, so it
            // reflects the current layout rather than the position at bind time.
            binding!!.mainRow.setOnClickListener { listener?.onItemClick(adapterPosition, it) }
        }

        override fun onClick(v: View?) {}
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int, view: View?)
    }
}
