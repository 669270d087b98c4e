package com.solvirix.scientificstudy.practice.adapter

import com.solvirix.scientificstudy.databinding.RAssignedGroupBinding
import pokercc.android.expandablerecyclerview.ExpandableAdapter

/**
 * Group row of StudentGiveAnsAdapter: the title of one answered question.
 */
class GroupVH(binding: RAssignedGroupBinding) : ExpandableAdapter.ViewHolder(binding.root) {
    var itemBinding: RAssignedGroupBinding? = binding
}
