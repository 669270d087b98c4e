package com.solvirix.scientificstudy.Base

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A row holder that binds one item of type T. */
abstract class BaseViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {
    abstract fun bindViewHolder(item: T)
}
