/*
 * Binds one ActivityData item into a row, hiding the subheader, description and link views when
 * their text is null or empty. Clicks on the link container are forwarded to the optional listener
 * with the row's adapter position.
 */
package com.solvirix.scientificstudy.activity.viewHolder

import android.view.View
import com.solvirix.scientificstudy.Base.BaseViewHolder
import com.solvirix.scientificstudy.activity.ActivityDataAdapter
import com.solvirix.scientificstudy.activity.model.ActivityData
import com.solvirix.scientificstudy.databinding.RActivityDataBinding

class VHActivityData(
    itemView: View,
    val listener: ActivityDataAdapter.OnItemClickListener?
) :
    BaseViewHolder<ActivityData>(itemView) {

    var binding = RActivityDataBinding.bind(itemView)

    override fun bindViewHolder(item: ActivityData) {

        if (item.subHeader.isNullOrEmpty()) {
            binding.txtSubheader.visibility = View.GONE
        } else {
            binding.txtSubheader.visibility = View.VISIBLE
            binding.txtSubheader.text= item.subHeader
        }

        if (item.title.isNullOrEmpty()) {
            binding.txtDis.visibility = View.GONE
        } else {
            binding.txtDis.visibility = View.VISIBLE
            binding.txtDis.text = item.title
        }

        // txtLink is only ever made visible here; an empty link is covered instead by hiding
        // linLink below.
        if (!item.link.isNullOrEmpty()) {
            binding.txtLink.visibility = View.VISIBLE
            binding.txtLink.text = item.link
        }

        if (item.link.isNullOrEmpty())
            binding.linLink.visibility = View.GONE
        else
            binding.linLink.visibility = View.VISIBLE

        attachClickListener()
    }

    private fun attachClickListener() {
        binding.linLink.setOnClickListener {
            // The position is read when the click happens rather than at bind time, so it follows
            // the item if rows shift.
            listener?.onItemClick(absoluteAdapterPosition, it)
        }
    }

}
