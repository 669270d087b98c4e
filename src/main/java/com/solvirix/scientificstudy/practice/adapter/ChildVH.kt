package com.solvirix.scientificstudy.practice.adapter

import com.solvirix.scientificstudy.databinding.RAssignedChildBinding
import pokercc.android.expandablerecyclerview.ExpandableAdapter

/**
 * Child row of StudentGiveAnsAdapter: one answer comment under its group.
 */
class ChildVH(binding: RAssignedChildBinding) : ExpandableAdapter.ViewHolder(binding.root) {
    var itemBinding: RAssignedChildBinding? = binding
}
