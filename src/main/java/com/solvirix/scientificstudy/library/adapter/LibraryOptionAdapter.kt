/*
 * Lists library options from the caller's list, drawing each row with its icon, name and
 * background colour. Taps are reported with the row position and view to an optional listener, and
 * getItem turns that position back into the model.
 */
package com.solvirix.scientificstudy.library.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.solvirix.scientificstudy.R
import com.solvirix.scientificstudy.library.model.LibraryOptionModel

/**
 * Option rows (icon and name on the option's colour); a tap reports the row.
 */
class LibraryOptionAdapter(
    private val context: Context,
    private val list: ArrayList<LibraryOptionModel>
) : RecyclerView.Adapter<LibraryOptionAdapter.MyViewHolder>() {

    private var listener: OnItemClickListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    fun getItem(position: Int): LibraryOptionModel = list[position]

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder =
        MyViewHolder(LayoutInflater.from(context).inflate(R.layout.r_library_option, parent, false))

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val item = list[position]
        holder.name.text = item.name
        // icon must be a drawable resource id, and color must be a packed colour value rather than
        // a colour resource id, because setBackgroundColor takes the colour itself.
        holder.icon.setImageResource(item.icon)
        holder.itemView.setBackgroundColor(item.color)
        // The position is read at tap time, so it stays correct after rows move.
        holder.itemView.setOnClickListener { listener?.onItemClick(holder.absoluteAdapterPosition, it) }
    }

    override fun getItemCount(): Int = list.size

    class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.imgOption)
        val name: TextView = view.findViewById(R.id.txtOptionName)
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int, view: View?)
    }
}
