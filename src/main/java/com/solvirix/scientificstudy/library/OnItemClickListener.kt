package com.solvirix.scientificstudy.library

import android.view.View

/**
 * Row click callback shared by the question answer list and its view holders: the adapter
 * position and the view that was tapped.
 */
interface OnItemClickListener {
    fun onItemClick(position: Int, view: View?)
}
