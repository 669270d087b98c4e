package com.solvirix.scientificstudy.library

import android.view.View
import com.solvirix.scientificstudy.library.model.AssignModel

/**
 * Clicks on the assigned-class rows nested in a library row. onChildClick gets the outer row
 * (mainGroupPos, mainChildPos) and the position inside the nested assigned list (groupPos,
 * childPos; childPos indexes the item's assignments).
 */
interface AssignAdapterListener {
    fun onChildClick(mainGroupPos: Int, mainChildPos: Int, groupPos: Int, childPos: Int, view: View)
    fun onGroupClick(view: View, groupPosition: Int)
    fun onAssignItemClick(assignModel: AssignModel, position: Int, view: View?) {}
}
