/*
 * Shows each counter as a two-line row from the platform's simple_list_item_2 layout, with the
 * title on the first line and the count on the second. It only displays data and sets no click
 * handling.
 */
package com.solvirix.scientificstudy.library

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.solvirix.scientificstudy.library.model.MyLibCommonModel

/**
 * "My Library" counters (title and count), over the caller's list instance.
 */
class MyLibraryAdapter(
    private val context: Context,
    private val list: ArrayList<MyLibCommonModel>
) : RecyclerView.Adapter<MyLibraryAdapter.MyViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder =
        MyViewHolder(
            LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false)
        )

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val item = list[position]
        holder.title.text = item.title
        holder.count.text = item.count.toString()
    }

    /**
     * The list's size is read on every call, so changes the caller makes to the shared list appear
     * once the adapter is notified.
     */
    override fun getItemCount(): Int = list.size

    class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(android.R.id.text1)
        val count: TextView = view.findViewById(android.R.id.text2)
    }
}
