/*
 * A shared adapter for the class room tabs. Each Row fills the title, second line and link views
 * of an r_shell_row item, and a tap on a link passes it to the callback the tab supplied.
 */
package com.solvirix.scientificstudy.classroom.frag

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.solvirix.scientificstudy.R

/** One row of r_shell_row: a title, a second line and an optional link. */
class Row(val title: String?, val sub: String?, val link: String? = null)

/** Rows of r_shell_row; a tapped link goes to [onLinkClick]. */
class RowAdapter(
    private val rows: List<Row>,
    private val onLinkClick: (String) -> Unit
) : RecyclerView.Adapter<RowAdapter.RowVH>() {

    /**
     * Looks up the three views once per holder, so binding only sets text and listeners.
     */
    class RowVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val txtTitle: TextView = itemView.findViewById(R.id.txtRowTitle)
        val txtSub: TextView = itemView.findViewById(R.id.txtRowSub)
        val txtLink: TextView = itemView.findViewById(R.id.txtRowLink)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        RowVH(LayoutInflater.from(parent.context).inflate(R.layout.r_shell_row, parent, false))

    override fun onBindViewHolder(holder: RowVH, position: Int) {
        val row = rows[position]
        holder.txtTitle.text = row.title
        holder.txtSub.text = row.sub
        holder.txtLink.text = row.link
        // The link view is hidden for a null or empty link. Its text and listener are still reset
        // on each bind, so a recycled row does not keep an old link.
        holder.txtLink.visibility = if (row.link.isNullOrEmpty()) View.GONE else View.VISIBLE
        holder.txtLink.setOnClickListener { row.link?.let(onLinkClick) }
    }

    override fun getItemCount() = rows.size
}
