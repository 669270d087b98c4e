package com.solvirix.scientificstudy.Base.adapter

import android.content.Context
import android.widget.ArrayAdapter
import androidx.annotation.LayoutRes
import com.solvirix.scientificstudy.Base.Model.DropDownModel

/**
 * Spinner adapter over the caller's list (the same instance: callers change it and notify).
 * The row layout is a TextView showing DropDownModel.text.
 */
class DropDownAdapter(context: Context?, @LayoutRes resource: Int, list: ArrayList<DropDownModel>) :
    ArrayAdapter<DropDownModel>(context!!, resource, list)
