/*
 * Lists learning statuses as single text rows, using the platform's simple_list_item_1 layout.
 * Taps go to an optional OnItemClickListener, which can read the tapped model back through
 * getItem.
 */
package com.solvirix.scientificstudy.library

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.solvirix.scientificstudy.library.model.LearningStatusModel

/**
 * The learning statuses a material can be marked with; a tap reports the row.
 */
class LearTechStatusAdapter(
    private val context: Context,
    private val list: ArrayList<LearningStatusModel>?
) : RecyclerView.Adapter<LearTechStatusAdapter.MyViewHolder>() {

    private var listener: OnItemClickListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    /**
     * Expects a non-null list and a position inside it, such as one reported by onItemClick.
     */
    fun getItem(position: Int): LearningStatusModel = list!![position]

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder =
        MyViewHolder(
            LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false)
        )

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.title.text = list!![position].title
        holder.itemView.setOnClickListener {
            // The position is read at tap time, so it matches the row the recycled holder shows
            // now.
            listener?.onItemClick(holder.absoluteAdapterPosition, it)
        }
    }

    /**
     * A null list counts as empty, so no row is bound and the list!! reads in onBindViewHolder are
     * never reached.
     */
    override fun getItemCount(): Int = list?.size ?: 0

    class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(android.R.id.text1)
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int, view: View)
    }
}
