/*
 * Shows assignments as an expandable list, where each group row is a count header and each child
 * row is one class-and-subject entry. Both counts come from the list and its nullable
 * assignClassSubject, so the headers and the rows agree. Child taps go to the public
 * adapterListener with the child's index only.
 */
package com.solvirix.scientificstudy.library.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.solvirix.scientificstudy.R
import com.solvirix.scientificstudy.databinding.RAssignedChildBinding
import com.solvirix.scientificstudy.databinding.RAssignedGroupBinding
import com.solvirix.scientificstudy.library.model.AssignModel
import pokercc.android.expandablerecyclerview.ExpandableAdapter

/**
 * The classes a library item is assigned to: each AssignModel is a group ("Assigned to") and its
 * assignClassSubject entries are the children. A child tap reports the entry's index.
 */
class AssignedAdapter(
    private val context: Context,
    private val list: ArrayList<AssignModel>
) : ExpandableAdapter<ExpandableAdapter.ViewHolder>() {

    /**
     * Set by the owner; while it is null, child taps are ignored.
     */
    var adapterListener: AdapterListener? = null

    override fun getGroupCount(): Int = list.size

    /**
     * A null assignments list counts as zero children, so that group shows only its header.
     */
    override fun getChildCount(groupPosition: Int): Int =
        list[groupPosition].assignClassSubject?.size ?: 0

    override fun onCreateGroupViewHolder(viewGroup: ViewGroup, viewType: Int): ExpandableAdapter.ViewHolder =
        GroupHolder(RAssignedGroupBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false))

    override fun onCreateChildViewHolder(viewGroup: ViewGroup, viewType: Int): ExpandableAdapter.ViewHolder =
        ChildHolder(RAssignedChildBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false))

    /**
     * The header is the str_assigned_to format filled with this group's child count; for example,
     * 3 entries put 3 into the text.
     */
    override fun onBindGroupViewHolder(
        viewHolder: ExpandableAdapter.ViewHolder,
        groupPosition: Int,
        isExpand: Boolean,
        payloads: List<Any>
    ) {
        (viewHolder as GroupHolder).binding.txtTitle.text =
            context.getString(R.string.str_assigned_to, getChildCount(groupPosition))
    }

    override fun onBindChildViewHolder(
        viewHolder: ExpandableAdapter.ViewHolder,
        groupPos: Int,
        childPos: Int,
        payloads: List<Any>
    ) {
        val item = list[groupPos].assignClassSubject!![childPos]
        val holder = viewHolder as ChildHolder
        // Null parts are dropped before joining, so an entry with no date reads "className ·
        // subjectName" without a stray separator.
        holder.binding.txtTitle.text = listOfNotNull(item.className, item.subjectName, item.assignedOnString)
            .joinToString(" · ")
        // Reports the childPos from bind time; the group position is not included.
        holder.binding.root.setOnClickListener { adapterListener?.onItemClick(childPos, it) }
    }

    override fun onGroupViewHolderExpandChange(
        viewHolder: ExpandableAdapter.ViewHolder,
        groupPos: Int,
        animDuration: Long,
        toExpand: Boolean
    ) {
    }

    private class GroupHolder(val binding: RAssignedGroupBinding) : ExpandableAdapter.ViewHolder(binding.root)

    private class ChildHolder(val binding: RAssignedChildBinding) : ExpandableAdapter.ViewHolder(binding.root)

    interface AdapterListener {
        fun onItemClick(position: Int, view: View?)
    }
}
