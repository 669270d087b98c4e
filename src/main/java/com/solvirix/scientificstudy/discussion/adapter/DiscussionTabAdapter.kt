package com.solvirix.scientificstudy.discussion.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.solvirix.scientificstudy.R
import com.solvirix.scientificstudy.question.model.QueDetailRes

/**
 * The numbered strip above the question pages: one tab per question of the caller's list (the
 * same list object, so the caller adds to it and notifies). The selected question's tab is filled,
 * answered ones are green. A tap selects the tab and reports its position.
 */
class DiscussionTabAdapter(private val context: Context, private val list: ArrayList<QueDetailRes>) :
    RecyclerView.Adapter<DiscussionTabAdapter.TabViewHolder>() {

    private var listener: OnItemClickListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    /**
     * Marks only the question at index as selected.
     */
    fun selectIndex(index: Int) {
        list.forEachIndexed { i, item -> item.isSelected = i == index }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TabViewHolder =
        TabViewHolder(LayoutInflater.from(context).inflate(R.layout.r_discussion_tab, parent, false))

    override fun onBindViewHolder(holder: TabViewHolder, position: Int) {
        val item = list[position]
        val answered = item.answer?.any { it.isAnswered || it.answerComment.isNotEmpty() } == true
        holder.txtTab.text = (position + 1).toString()
        val fill = when {
            item.isSelected -> Color.parseColor("#1565C0")
            answered -> Color.parseColor("#C8E6C9")
            else -> Color.parseColor("#ECEFF1")
        }
        holder.txtTab.background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(fill)
        }
        holder.txtTab.setTextColor(if (item.isSelected) Color.WHITE else Color.parseColor("#022E5F"))
    }

    inner class TabViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val txtTab: TextView = itemView.findViewById(R.id.txtTab)

        init {
            itemView.setOnClickListener {
                val position = absoluteAdapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    selectIndex(position)
                    listener?.onItemClick(position, it)
                }
            }
        }
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int, actionView: View?)
    }
}
