/*
 * Binds a fixed list of ActivityData to RecyclerView rows. Each row is a VHActivityData inflated
 * from r_activity_data and given the same listener. Binding hands the item at that position to its
 * holder.
 */
package com.solvirix.scientificstudy.activity

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.solvirix.scientificstudy.R
import com.solvirix.scientificstudy.activity.model.ActivityData
import com.solvirix.scientificstudy.activity.viewHolder.VHActivityData

/** Activity rows (r_activity_data) of an exam; a tapped link goes to the listener. */
class ActivityDataAdapter(
    private val list: List<ActivityData>,
    private val listener: OnItemClickListener?
) : RecyclerView.Adapter<VHActivityData>() {

    interface OnItemClickListener {
        fun onItemClick(position: Int, view: View?)
    }

    /**
     * The listener is passed as it is, possibly null; what a tap does with it is up to
     * VHActivityData.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = VHActivityData(
        LayoutInflater.from(parent.context).inflate(R.layout.r_activity_data, parent, false),
        listener
    )

    override fun onBindViewHolder(holder: VHActivityData, position: Int) =
        holder.bindViewHolder(list[position])

    /**
     * The row count follows the list passed in, and the adapter never changes that list itself.
     */
    override fun getItemCount() = list.size
}
