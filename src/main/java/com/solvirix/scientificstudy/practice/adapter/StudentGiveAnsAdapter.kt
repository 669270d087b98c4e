/*
 * Shows a two-level expandable list in which each StudentGiveAnsModel is a group showing its title
 * and its answer list supplies the children. Child rows render each Answer's answerComment as
 * HTML. Group and child holders are created from separate binding layouts and cast back to GroupVH
 * and ChildVH when bound. updateChild swaps one answer in the backing list and then redraws
 * everything.
 */
package com.solvirix.scientificstudy.practice.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.solvirix.scientificstudy.databinding.RAssignedChildBinding
import com.solvirix.scientificstudy.databinding.RAssignedGroupBinding
import com.solvirix.scientificstudy.practice.model.StudentGiveAnsModel
import com.solvirix.scientificstudy.question.model.Answer

import pokercc.android.expandablerecyclerview.ExpandableAdapter

/**
 * titleList must be non-null, and so must every group's answer list, because the counts, getChild
 * and updateChild use non-null assertions on them.
 */
class StudentGiveAnsAdapter(
    private val context: Context,
    private val titleList: List<StudentGiveAnsModel>?
) : ExpandableAdapter<ExpandableAdapter.ViewHolder>() {

    var adapterListener: AdapterListener? = null

    override fun getGroupCount(): Int {
        return titleList!!.size
    }

    override fun getChildCount(groupPosition: Int): Int {
        // The child count equals the size of that group's answer list; a group with an empty list
        // has no children.
        return titleList!![groupPosition].answer!!.size
    }

    override fun onCreateGroupViewHolder(viewGroup: ViewGroup, viewType: Int): ExpandableAdapter.ViewHolder {
        val binding = RAssignedGroupBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)
        return GroupVH(binding)
    }

    override fun onGroupViewHolderExpandChange(
        viewHolder: ExpandableAdapter.ViewHolder,
        groupPos: Int,
        animDuration: Long,
        toExpand: Boolean
    ) {
    }

    override fun onBindGroupViewHolder(
        viewHolder: ExpandableAdapter.ViewHolder,
        groupPosition: Int,
        isExpand: Boolean,
        payloads: List<Any>
    ) {
        val assignedModel = titleList!![groupPosition]
        (viewHolder as GroupVH).itemBinding!!.txtTitle.text = assignedModel.title
    }

    override fun onCreateChildViewHolder(viewGroup: ViewGroup, viewType: Int): ExpandableAdapter.ViewHolder {
        val binding = RAssignedChildBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)
        return ChildVH(binding)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindChildViewHolder(
        viewHolder: ExpandableAdapter.ViewHolder,
        groupPos: Int,
        childPos: Int,
        payloads: List<Any>
    ) {
        // A missing answer or comment falls back to an empty string, so the row is cleared instead
        // of keeping a recycled holder's old text.
        val childModel = titleList!![groupPos].answer?.get(childPos)
        val holder = viewHolder as ChildVH
        val title = childModel?.answerComment ?: ""
        // From API 24 the legacy-mode flag is passed explicitly; older devices use the
        // single-argument form, which is the only one they offer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            holder.itemBinding!!.txtTitle.text =
                Html.fromHtml(title, Html.FROM_HTML_MODE_LEGACY)
        } else {
            holder.itemBinding!!.txtTitle.text = Html.fromHtml(title)
        }
        holder.itemBinding!!.txtTitle.setOnClickListener { }
    }

    fun getChild(listPosition: Int, expandedListPosition: Int): Answer {
        return titleList!![listPosition].answer!![expandedListPosition]
    }

    fun updateChild(groupPos: Int, childPos: Int, model: Answer?) {
        // Copies the group's answers, replaces the entry at childPos and assigns the copy back to
        // the model. A childPos outside the list or a null model throws here.
        val array: MutableList<Answer> = titleList!![groupPos].answer!!.toMutableList()
        array[childPos] = model!!
        titleList[groupPos].answer = array
        // Rebinds every group and child, not just the changed row.
        notifyDataSetChanged()
    }

    interface AdapterListener {
        fun onGroupClick(view: View, groupPos: Int)
        fun onChildClick(groupPos: Int, childPos: Int, view: View)
    }
}
