/*
 * Shows the template images in a two-column grid and returns the one tapped. onCreate pairs the
 * two string arrays by index, builds each URL from the image base URL, and hands names and URLs to
 * TemplateAdapter. A row tap calls onTemplatePicked, which sets the result and finishes. The close
 * icon finishes without setting a result, so the activity's default RESULT_CANCELED is what the
 * caller gets.
 */
package com.solvirix.scientificstudy.imageContent

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.solvirix.scientificstudy.R
import com.solvirix.scientificstudy.Utilities.Helper

/**
 * Lets the user pick one of the content template images. The templates are the school's files
 * named in res/values/strings_material.xml; the picked one's URL goes back as the String extra
 * IMAGE_CONTENT_URL with RESULT_OK. Closing without a pick returns RESULT_CANCELED.
 */
class ImageContentActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_content)

        findViewById<View>(R.id.imgClose).setOnClickListener { finish() }

        val names = resources.getStringArray(R.array.image_content_template_names)
        val files = resources.getStringArray(R.array.image_content_template_files)
        // Trailing slashes are trimmed so the join adds exactly one: a base ending in "files/" and
        // a file "a.png" give "files/a.png" rather than "files//a.png".
        val baseUrl = Helper.imageBaseUrl(this).trimEnd('/')
        val urls = files.map { "$baseUrl/$it" }

        val recyclerView = findViewById<RecyclerView>(R.id.rvTemplates)
        recyclerView.layoutManager = GridLayoutManager(this, 2)
        recyclerView.adapter = TemplateAdapter(names.toList(), urls)
    }

    private fun onTemplatePicked(url: String) {
        setResult(Activity.RESULT_OK, Intent().putExtra("IMAGE_CONTENT_URL", url))
        finish()
    }

    private inner class TemplateAdapter(val names: List<String>, val urls: List<String>) :
        RecyclerView.Adapter<TemplateAdapter.TemplateHolder>() {

        /**
         * Names and files are paired by index, and if one array is longer its extra entries are
         * not shown; for example, 5 names and 4 files give 4 rows.
         */
        override fun getItemCount(): Int = minOf(names.size, urls.size)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TemplateHolder =
            TemplateHolder(LayoutInflater.from(parent.context).inflate(R.layout.r_image_content, parent, false))

        override fun onBindViewHolder(holder: TemplateHolder, position: Int) {
            holder.txtName.text = names[position]
            // The same gallery icon is used while loading and when the load fails, so a bad URL
            // still leaves a visible tile that can be picked.
            Glide.with(holder.itemView)
                .load(urls[position])
                .apply(RequestOptions().placeholder(android.R.drawable.ic_menu_gallery).error(android.R.drawable.ic_menu_gallery))
                .into(holder.imgTemplate)
            // The position is read when the row is tapped, not when it is bound, so a recycled
            // holder returns the URL of the row it shows now.
            holder.itemView.setOnClickListener { onTemplatePicked(urls[holder.absoluteAdapterPosition]) }
        }

        inner class TemplateHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val imgTemplate: ImageView = itemView.findViewById(R.id.imgTemplate)
            val txtName: TextView = itemView.findViewById(R.id.txtTemplateName)
        }
    }
}
