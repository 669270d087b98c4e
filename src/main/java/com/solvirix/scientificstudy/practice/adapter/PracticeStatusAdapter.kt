/*
 * Shows the practice status counters through BaseListAdapter, which takes its row layout and view
 * holder from the two overrides and fills each row through bind. The view holder sets a colour
 * swatch, the status name and the count. List updates are diffed by DIFF_CALLBACK, which keys each
 * item on its status name.
 */
package com.solvirix.scientificstudy.practice.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import com.solvirix.scientificstudy.Base.BaseViewHolder
import com.solvirix.scientificstudy.Base.adapter.BaseListAdapter
import com.solvirix.scientificstudy.R
import com.solvirix.scientificstudy.practice.model.PracticeStatusModel

/**
 * The counters of the practice stats card: a swatch in the status colour, its name and count.
 */
class PracticeStatusAdapter(private val context: Context) :
    BaseListAdapter<PracticeStatusModel, PracticeStatusAdapter.StatusViewHolder>(DIFF_CALLBACK) {

    override fun getRowLayoutId(viewType: Int): Int = R.layout.r_practice_status

    override fun getViewHolder(view: View, viewType: Int): StatusViewHolder = StatusViewHolder(view)

    override fun bind(viewHolder: StatusViewHolder, position: Int, item: PracticeStatusModel) {
        viewHolder.bindViewHolder(item)
    }

    inner class StatusViewHolder(itemView: View) : BaseViewHolder<PracticeStatusModel>(itemView) {
        private val viewColor: View = itemView.findViewById(R.id.viewColor)
        private val txtStatusName: TextView = itemView.findViewById(R.id.txtStatusName)
        private val txtStatusCount: TextView = itemView.findViewById(R.id.txtStatusCount)

        override fun bindViewHolder(item: PracticeStatusModel) {
            // bgColor is a colour resource id resolved through ContextCompat, and 0 skips the
            // call, so the swatch keeps its current background.
            if (item.bgColor != 0) viewColor.setBackgroundColor(ContextCompat.getColor(context, item.bgColor))
            txtStatusName.text = item.statusName
            // Converted to a string so the Int is shown as text instead of being taken as a string
            // resource id.
            txtStatusCount.text = item.statusCount.toString()
        }
    }

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<PracticeStatusModel>() {
            // The name is the identity, so two statuses with the same name are treated as one
            // item.
            override fun areItemsTheSame(oldItem: PracticeStatusModel, newItem: PracticeStatusModel): Boolean =
                oldItem.statusName == newItem.statusName

            // A change in count or colour redraws the row in place, while a changed name counts as
            // a new item.
            override fun areContentsTheSame(oldItem: PracticeStatusModel, newItem: PracticeStatusModel): Boolean =
                oldItem.statusCount == newItem.statusCount && oldItem.bgColor == newItem.bgColor
        }
    }
}
