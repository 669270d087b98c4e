/*
 * Binds library folders and their learning items to an expandable list and forwards taps to two
 * listeners: AdapterListener for folder menus and item controls, and AssignAdapterListener for the
 * nested assigned-class rows. The mutation methods edit folderList in place, which is the same
 * instance the caller holds, and then call notifyDataSetChanged, so every row rebinds with current
 * positions. Each child bind builds its own AssignedAdapter over a single AssignModel that wraps
 * the item's assignments, so the nested group index is always 0.
 */
package com.solvirix.scientificstudy.library

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.solvirix.scientificstudy.R
import com.solvirix.scientificstudy.databinding.RFolderChildBinding
import com.solvirix.scientificstudy.library.adapter.AssignedAdapter
import com.solvirix.scientificstudy.library.model.AssignModel
import com.solvirix.scientificstudy.library.model.FolderModel
import com.solvirix.scientificstudy.library.model.LearningItemModel
import pokercc.android.expandablerecyclerview.ExpandableAdapter

/**
 * Library folders as groups (r_folder_group) and their learning materials as children
 * (r_folder_child, each with its assigned classes). It keeps the caller's list instance.
 */
class FolderAdapter(
    private val context: Context,
    private val folderList: ArrayList<FolderModel>
) : ExpandableAdapter<ExpandableAdapter.ViewHolder>() {

    /**
     * Both listeners are optional; while one is unset, the taps meant for it do nothing.
     */
    private var adapterListener: AdapterListener? = null
    private var assignAdapterListener: AssignAdapterListener? = null

    fun setAdapterListener(listener: AdapterListener) {
        adapterListener = listener
    }

    fun setAssignAdapterListener(listener: AssignAdapterListener) {
        assignAdapterListener = listener
    }

    fun getGroup(groupPosition: Int): FolderModel = folderList[groupPosition]

    fun getChild(groupPosition: Int, childPosition: Int): LearningItemModel =
        folderList[groupPosition].lerningItem[childPosition]

    /**
     * Matches by id, so every folder that shares the model's id is removed. A model that is not in
     * the list leaves the list unchanged, though all rows are still rebound.
     */
    fun deleteGroup(model: FolderModel) {
        folderList.removeAll { it.id == model.id }
        notifyDataSetChanged()
    }

    /**
     * Replaces the item object at that slot. Both indices must be in range, because ArrayList.set
     * throws otherwise.
     */
    fun updateChild(groupPosition: Int, childPosition: Int, model: LearningItemModel) {
        folderList[groupPosition].lerningItem[childPosition] = model
        notifyDataSetChanged()
    }

    /** Takes the edited folder's name; an index outside the list changes nothing. */
    fun updateGroup(groupPosition: Int, model: FolderModel) {
        if (groupPosition !in folderList.indices) return
        // Only the title is copied, so the folder's learning items and its other fields in the
        // list stay as they were.
        folderList[groupPosition].title = model.title
        notifyDataSetChanged()
    }

    override fun getGroupCount(): Int = folderList.size

    override fun getChildCount(groupPosition: Int): Int = folderList[groupPosition].lerningItem.size

    override fun onCreateGroupViewHolder(viewGroup: ViewGroup, viewType: Int): ExpandableAdapter.ViewHolder =
        GroupHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.r_folder_group, viewGroup, false))

    override fun onCreateChildViewHolder(viewGroup: ViewGroup, viewType: Int): ExpandableAdapter.ViewHolder =
        ChildHolder(RFolderChildBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false))

    override fun onBindGroupViewHolder(
        viewHolder: ExpandableAdapter.ViewHolder,
        groupPosition: Int,
        isExpand: Boolean,
        payloads: List<Any>
    ) {
        val folder = folderList[groupPosition]
        val itemView = viewHolder.itemView
        itemView.findViewById<TextView>(R.id.txtFolderName).text = folder.title
        // The count is the number of learning items in the folder, shown whether the group is
        // expanded or not.
        itemView.findViewById<TextView>(R.id.txtFolderCount).text = folder.lerningItem.size.toString()
        itemView.findViewById<View>(R.id.imgMoreOption).setOnClickListener {
            adapterListener?.onGroupClick(it, groupPosition)
        }
    }

    override fun onBindChildViewHolder(
        viewHolder: ExpandableAdapter.ViewHolder,
        groupPos: Int,
        childPos: Int,
        payloads: List<Any>
    ) {
        val item = folderList[groupPos].lerningItem[childPos]
        val binding = (viewHolder as ChildHolder).binding
        binding.txtTitle.text = item.title
        // The edit control is shown only for items that allow editing; GONE also removes its space
        // from the row.
        binding.cbEdit.visibility = if (item.isAllowEdit) View.VISIBLE else View.GONE
        binding.txtCommentCount.setImageResource(
            if (item.isFavorite) android.R.drawable.btn_star_big_on else android.R.drawable.btn_star_big_off
        )
        // Falls back to the generic status label when the status name is null or empty.
        binding.txtStatusName.text =
            item.learningTeachingStatusName?.takeIf { it.isNotEmpty() } ?: context.getString(R.string.str_status)

        val clickable = listOf(
            binding.txtTitle, binding.cbEdit, binding.txtCommentCount, binding.imgMoreOption,
            binding.imgShare, binding.linStatus, binding.cbDiscussion
        )
        // All seven views report the same group and child positions, so the listener tells the
        // actions apart by the view it receives.
        clickable.forEach { view ->
            view.setOnClickListener { adapterListener?.onChildClick(groupPos, childPos, it) }
        }

        if (item.itemAssignDetails.isEmpty()) {
            binding.includeBinding!!.noRecord.visibility = View.VISIBLE
            binding.includeBinding!!.noRecordMsg.text = context.getString(R.string.msg_not_assigned)
            binding.rvAssigned.visibility = View.GONE
        } else {
            binding.includeBinding!!.noRecord.visibility = View.GONE
            binding.rvAssigned.visibility = View.VISIBLE
            // The item's assignments become one group, so AssignedAdapter shows a single header.
            // Its child index is passed on as childPos, with groupPos fixed at 0.
            val assignModel = AssignModel()
            assignModel.assignClassSubject = item.itemAssignDetails
            val assignedAdapter = AssignedAdapter(context, arrayListOf(assignModel))
            assignedAdapter.adapterListener = object : AssignedAdapter.AdapterListener {
                override fun onItemClick(position: Int, view: View?) {
                    assignAdapterListener?.onChildClick(groupPos, childPos, 0, position, view!!)
                }
            }
            // Groups are expanded before the adapter is attached, so the assigned classes show
            // without a tap.
            assignedAdapter.expandAllGroup()
            binding.rvAssigned.layoutManager = LinearLayoutManager(context)
            // Nested scrolling is turned off so the inner list does not scroll on its own inside
            // the outer row.
            binding.rvAssigned.isNestedScrollingEnabled = false
            binding.rvAssigned.adapter = assignedAdapter
        }
    }

    /**
     * Left empty: expanding or collapsing a folder runs no extra work on the group row.
     */
    override fun onGroupViewHolderExpandChange(
        viewHolder: ExpandableAdapter.ViewHolder,
        groupPos: Int,
        animDuration: Long,
        toExpand: Boolean
    ) {
    }

    private class GroupHolder(view: View) : ExpandableAdapter.ViewHolder(view)

    private class ChildHolder(val binding: RFolderChildBinding) : ExpandableAdapter.ViewHolder(binding.root)

    interface AdapterListener {
        fun onChildClick(groupPosition: Int, childPosition: Int, view: View)
        fun onGroupClick(view: View, groupPosition: Int)
    }
}
