/*
 * Turns a submitted list into RecyclerView rows through three hooks a subclass supplies: the row
 * layout for a view type, a holder wrapping the inflated row, and the binding of one item into
 * that holder. Rows are inflated with the parent's layout params but not attached, and each bind
 * gets getItem(position) from the current list.
 */
package com.solvirix.scientificstudy.Base.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

/** ListAdapter whose rows are inflated from getRowLayoutId and bound through bind. */
abstract class BaseListAdapter<T, VH : RecyclerView.ViewHolder>(diffCallback: DiffUtil.ItemCallback<T>) :
    ListAdapter<T, VH>(diffCallback) {

    abstract fun getRowLayoutId(viewType: Int): Int

    abstract fun getViewHolder(view: View, viewType: Int): VH

    abstract fun bind(viewHolder: VH, position: Int, item: T)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val view = LayoutInflater.from(parent.context).inflate(getRowLayoutId(viewType), parent, false)
        return getViewHolder(view, viewType)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        bind(holder, position, getItem(position))
    }
}
