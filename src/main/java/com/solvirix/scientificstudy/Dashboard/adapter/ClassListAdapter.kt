/*
 * Shows a list of classes in a RecyclerView, binding each ClassModel to a data-bound row that
 * shows the teacher photo (loaded with Glide), or else the name's first letter on a randomly
 * tinted background, plus class teacher, student and monitor labels. Clicks on the row, the more
 * icon and the chat icon all go to one registered OnItemClickListener, with the clicked view. A
 * Filter narrows the shown rows by a case-insensitive substring match on Name. filterData keeps
 * the full list, and dataSet is swapped for each filtered result.
 */
package com.solvirix.scientificstudy.Dashboard.adapter

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.ShapeDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.solvirix.scientificstudy.Base.Model.ClassModel
import com.solvirix.scientificstudy.R
import com.solvirix.scientificstudy.Utilities.Helper
import com.solvirix.scientificstudy.Utilities.Utility
import com.solvirix.scientificstudy.databinding.ROnlineClassBinding
import java.util.Locale

class ClassListAdapter(private val context: Context, private val classList: ArrayList<ClassModel>) :
    RecyclerView.Adapter<ClassListAdapter.MyViewHolder>() {
    /**
     * Rows, getItemCount and getItemData all read dataSet. Filtering replaces it with a new list,
     * while filterData still points at the list passed in, so an empty query brings every class
     * back.
     */
    private var dataSet: ArrayList<ClassModel>? = classList
    private var filterData: ArrayList<ClassModel>? = dataSet
    /**
     * Read on every bind. setIsMoreMenu does not notify, so a change shows only on rows bound
     * after it.
     */
    private var isMoreMenu = false
    private var listener: OnItemClickListener? = null

    /**
     * The view argument lets one callback tell the row, the more icon and the chat icon apart,
     * since all three report the same position.
     */
    interface OnItemClickListener {
        fun onItemClick(position: Int, view: View?)
    }

    inner class MyViewHolder(itemView: View?) :
        RecyclerView.ViewHolder(itemView!!), View.OnClickListener {
        var binding: ROnlineClassBinding? = DataBindingUtil.bind(itemView!!)

        override fun onClick(v: View) {
            if (listener != null) {
                listener!!.onItemClick(absoluteAdapterPosition, v)
            }
        }

        init {
            assert(binding != null)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.r_online_class, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // The model is looked up in dataSet, which after filtering is the filtered list rather
        // than the original one.
        val model = dataSet?.get(holder.absoluteAdapterPosition)
        holder.binding?.teacher = model
        if (isMoreMenu)
            holder.binding?.imgMore?.visibility = View.VISIBLE
        else
            holder.binding?.imgMore?.visibility = View.GONE

        // The chat icon is hidden on every bind, even though a click handler is set on it just
        // below.
        holder.binding?.chatIc?.visibility = View.GONE
        holder.binding?.imgMore?.setOnClickListener {
            if (listener != null) {
                listener?.onItemClick(position, it)
            }
        }
        holder.binding?.chatIc?.setOnClickListener {
            if (listener != null) {
                listener?.onItemClick(position, it)
            }
        }
        var FullImageUrl: String = ""
        if (model?.ClassTeacherImage != null && model?.ClassTeacherImage != "") {
            // The full URL is the base URL from Helper followed by the stored relative image path.
            FullImageUrl = Helper.imageBaseUrl(context) + model?.ClassTeacherImage
            Glide.with(holder.binding!!.root).load(FullImageUrl).into(holder.binding!!.classTeacherImg)
            // Clears any initial a recycled row showed, so it does not sit over the photo.
            holder.binding?.firstLetter?.text = ""
        } else {
            if (!model?.Name.isNullOrEmpty()) {
                // Only reached when Name is neither null nor empty; SetImg shows this first
                // character uppercased as a placeholder.
                SetImg(holder, model?.Name!![0])
            } else {
                // With no photo and no name, the row shows neither an image nor a letter.
                holder.binding?.firstLetter?.text = ""
            }
            // Cancels a photo load still pending for a recycled row and drops any photo it left.
            Glide.with(holder.binding!!.root).clear(holder.binding!!.classTeacherImg)
        }

        // Only an empty string selects the "No class teacher !" text. Any other value, null
        // included, takes the else branch.
        if (model!!.classTeacher == "") {
            holder.binding?.noClassTeacher?.visibility = View.VISIBLE
            holder.binding?.classTeacherName?.visibility = View.GONE
            holder.binding?.noClassTeacher?.text = "No class teacher !"
        } else {
            val text = "Class Teacher- " + model.classTeacher
            holder.binding?.noClassTeacher?.visibility = View.GONE
            holder.binding?.classTeacherName?.visibility = View.VISIBLE
            holder.binding?.classTeacherName?.text = text
        }

        // A count of 2 or more gives "Students- "; a count of 0 or 1 gives "Student- ".
        if (model.totalNoStudents > 1)
            holder.binding?.studentLbl?.text = "Students- "
        else
            holder.binding?.studentLbl?.text = "Student- "
        holder.binding?.studentLbl?.visibility = View.VISIBLE

        // A null or empty monitor hides the label. Because it is set on every bind, a recycled row
        // never keeps an old monitor.
        if (model.classMonitor != null && model.classMonitor != "") {
            holder.binding?.classMonitorLbl?.text = "Monitor- " + model.classMonitor
            holder.binding?.classMonitorLbl?.visibility = View.VISIBLE
        } else
            holder.binding?.classMonitorLbl?.visibility = View.GONE
        // The callback gets the rowClass view itself, not the clicked view passed into the lambda.
        holder.binding?.rowClass?.setOnClickListener {
            if (listener != null) {
                listener!!.onItemClick(position, holder.binding?.rowClass)
            }
        }
    }
    /*
    * @SetImg-method
    * set firstletter of name in imageview of profile
    * where profile img is not available.
    */
    private fun SetImg(holder: MyViewHolder, c: Char) {
        holder.binding?.firstLetter?.text = c.toString().toUpperCase(Locale.ROOT)
        // Tints this row's own copy of the background (mutate stops the state being shared with
        // other rows) with a new random colour on each bind. Drawable types other than the three
        // below keep their colour.
        val bgShape = holder.binding?.classTeacherImg?.background!!.mutate()
        // A new colour is drawn on each bind, so a row's colour can change when it is scrolled
        // back into view.
        val iconRndColor =
            Utility.GetRandomMaterialColor("materialColor", holder.itemView.context)
        when (bgShape) {
            is ShapeDrawable -> {
                bgShape.paint.color = iconRndColor
            }
            is GradientDrawable -> {
                bgShape.setColor(iconRndColor)
            }
            is ColorDrawable -> {
                bgShape.color = iconRndColor
            }
        }
    }

    override fun getItemCount(): Int {
        // Counts the rows currently shown, which is the filtered size once a filter has been
        // published.
        return dataSet!!.size
    }

    /**
     * Positions index the shown list, so a position from a click resolves to the class in that
     * row.
     */
    fun getItemData(position: Int): ClassModel {
        return dataSet!![position]
    }

    /**
     * Holds only one listener, and a later call replaces it. Passing null stops all callbacks.
     */
    fun setOnItemClickListener(listener: OnItemClickListener?) {
        this.listener = listener
    }

    /**
     * Each read of this property builds a new Filter object.
     */
    val filter: Filter
        get() = object : Filter() {
            override fun performFiltering(charSequence: CharSequence): FilterResults {
                val query = charSequence.toString()
                val result: ArrayList<ClassModel>?
                if (query.isNotEmpty()) {
                    val filterList = ArrayList<ClassModel>()
                    for (model in filterData!!) {
                        // For example, the query "SCI" matches the name "Physical Science",
                        // because both are lowercased first. Classes with a null Name never match.
                        if (model.Name?.toLowerCase(Locale.ROOT)
                                ?.contains(query.toLowerCase(Locale.ROOT)) == true
                        ) filterList.add(model)
                    }
                    // Filter runs performFiltering on a background thread, so dataSet is replaced
                    // only in publishResults, which runs on the main thread.
                    result = filterList
                } else {
                    // An empty query returns the full unfiltered list itself, not a copy.
                    result = filterData
                }
                val filterResults = FilterResults()
                filterResults.values = result
                return filterResults
            }

            override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {
                // Takes the list built in performFiltering and redraws every row, since no finer
                // change information is kept.
                dataSet = filterResults.values as ArrayList<ClassModel>
                notifyDataSetChanged()
            }
        }

    fun setIsMoreMenu(b: Boolean) {
        isMoreMenu = b
    }
}
