package com.solvirix.scientificstudy.material.adapter

import android.content.Context
import android.os.Build
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.solvirix.scientificstudy.Base.manager.MediaManager
import com.solvirix.scientificstudy.R
import com.solvirix.scientificstudy.Utilities.Helper
import com.solvirix.scientificstudy.material.model.MaterialMediaModel
import java.io.File

/**
 * Rows for the attachments of a material or an answer, one layout per media type: 1 link, 2 video
 * link and 3 document share the link row, 5 image, 7 audio, 8 text. The adapter works on the
 * caller's own list, so callers add or remove items and then notify. Taps on the delete icon
 * (imgDeleteImage), the open icon (imgOpenInBrowser) and an uploaded text (editor) go to the
 * listener with that view; audio rows play and pause by themselves.
 */
class MaterialMediaAdapter(
    private val context: Context,
    private val itemList: ArrayList<MaterialMediaModel>,
    mediaManager: MediaManager?
) : RecyclerView.Adapter<MaterialMediaAdapter.MediaViewHolder>() {

    private var listener: OnItemClickListener? = null

    /**
     * 0 (default): the attachments can be removed. 1: read only, no delete icon.
     */
    private var materialType = 0

    private val media: MediaManager = mediaManager ?: MediaManager(context)
    private var playingPosition = RecyclerView.NO_POSITION

    fun setMaterialType(type: Int) {
        materialType = type
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    fun getItemList(): List<MaterialMediaModel> = itemList

    fun getItemData(position: Int): MaterialMediaModel = itemList[position]

    override fun getItemCount(): Int = itemList.size

    override fun getItemViewType(position: Int): Int = itemList[position].mediaType

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MediaViewHolder {
        val layout = when (viewType) {
            5 -> R.layout.r_material_image
            7 -> R.layout.r_material_audio
            8 -> R.layout.r_material_text
            else -> R.layout.r_material_link
        }
        return MediaViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false))
    }

    override fun onBindViewHolder(holder: MediaViewHolder, position: Int) {
        holder.bind(itemList[position], position)
    }

    /**
     * A picked file keeps its Uri, a new recording or photo its local path; items from the server
     * hold a full URL or a path relative to the school's media address.
     */
    private fun source(item: MaterialMediaModel): Any {
        val uri = item.mediaUri
        return when {
            uri != null -> uri
            item.mediaUrl.startsWith("http") -> item.mediaUrl
            !item.isUploaded -> File(item.mediaUrl)
            else -> Helper.imageBaseUrl(context).trimEnd('/') + "/" + item.mediaUrl.trimStart('/')
        }
    }

    private fun displayName(item: MaterialMediaModel): String {
        val uri = item.mediaUri
        val name = uri?.lastPathSegment ?: item.mediaUrl.substringAfterLast('/')
        return name.ifEmpty { item.mediaUrl }
    }

    /**
     * Plays the row's audio through the shared MediaManager; a second tap pauses it, and another
     * row's audio stops the first one.
     */
    private fun togglePlay(position: Int) {
        val item = itemList[position]
        media.playOrPause(item.mediaUri?.toString() ?: source(item).toString()) { playing ->
            val old = playingPosition
            playingPosition = if (playing) position else RecyclerView.NO_POSITION
            if (old != RecyclerView.NO_POSITION && old != position && old < itemList.size) notifyItemChanged(old)
            if (position < itemList.size) notifyItemChanged(position)
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        media.stop()
    }

    inner class MediaViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        private val imgDeleteImage: View? = itemView.findViewById(R.id.imgDeleteImage)
        private val imgOpenInBrowser: View? = itemView.findViewById(R.id.imgOpenInBrowser)
        private val txtType: TextView? = itemView.findViewById(R.id.txtType)
        private val txtLink: TextView? = itemView.findViewById(R.id.txtLink)
        private val imgMedia: ImageView? = itemView.findViewById(R.id.imgMedia)
        private val imgPlay: ImageView? = itemView.findViewById(R.id.imgPlay)
        private val editor: TextView? = itemView.findViewById(R.id.editor)

        init {
            imgDeleteImage?.setOnClickListener(this)
            imgOpenInBrowser?.setOnClickListener(this)
            editor?.setOnClickListener(this)
            imgPlay?.setOnClickListener {
                if (absoluteAdapterPosition != RecyclerView.NO_POSITION) togglePlay(absoluteAdapterPosition)
            }
        }

        override fun onClick(v: View) {
            if (absoluteAdapterPosition != RecyclerView.NO_POSITION) {
                listener?.onItemClick(absoluteAdapterPosition, v)
            }
        }

        fun bind(item: MaterialMediaModel, position: Int) {
            imgDeleteImage?.visibility = if (materialType == 0) View.VISIBLE else View.GONE
            when (item.mediaType) {
                5 -> Glide.with(context).load(source(item))
                    .apply(RequestOptions().placeholder(android.R.drawable.ic_menu_gallery))
                    .into(imgMedia!!)
                7 -> {
                    txtLink?.text = displayName(item)
                    imgPlay?.setImageResource(
                        if (position == playingPosition) android.R.drawable.ic_media_pause
                        else android.R.drawable.ic_media_play
                    )
                }
                8 -> {
                    editor?.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) Html.fromHtml(item.text, Html.FROM_HTML_MODE_LEGACY) else Html.fromHtml(item.text)
                    // Only a text already stored on the server can be edited from its row.
                    editor?.isClickable = materialType == 0 && item.isUploaded
                }
                else -> {
                    txtType?.setText(
                        when (item.mediaType) {
                            1 -> R.string.str_media_link
                            2 -> R.string.str_media_video
                            else -> R.string.str_media_document
                        }
                    )
                    txtLink?.text = if (item.mediaType == 3) displayName(item) else item.mediaUrl
                    imgOpenInBrowser?.visibility = if (item.isUploaded) View.VISIBLE else View.GONE
                }
            }
        }
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int, view: View?)
    }
}
