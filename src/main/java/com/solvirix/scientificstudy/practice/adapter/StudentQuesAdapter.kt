/*
 * Question rows drawn through BaseListAdapter, with diffing by QueDetailRes.DIFF_CALLBACK. Three
 * flags set by the caller (result line, action button, media list) shape every row, and each flag
 * setter redraws the whole list. At each bind, the row reads the signed-in user's role and school
 * subdomain from UserPreference to choose the action label and to build the image URL. A question
 * counts as answered when any of its answer entries is flagged, and that decides both the result
 * line and the Parent action text.
 */
package com.solvirix.scientificstudy.practice.adapter

import android.content.Context
import android.os.Build
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.solvirix.scientificstudy.Base.BaseViewHolder
import com.solvirix.scientificstudy.Base.Constants
import com.solvirix.scientificstudy.Base.adapter.BaseListAdapter
import com.solvirix.scientificstudy.Preference.UserPreference
import com.solvirix.scientificstudy.R
import com.solvirix.scientificstudy.question.model.QueDetailRes

/**
 * Question rows: title, type, marks, date, topic and image; with showResult on, how the question
 * was answered; with showMedia on, its options (right ones ticked once results show), video link
 * and audio. The row (mainRow), its action (txtAction, hidden by showPreviewButton(false)) and the
 * image (imgQue) report taps with the tapped view. The mode is the caller's: 3 practice list, 5 the
 * question on its report.
 */
class StudentQuesAdapter(private val context: Context, private val mode: Int) :
    BaseListAdapter<QueDetailRes, StudentQuesAdapter.QueViewHolder>(QueDetailRes.DIFF_CALLBACK) {

    private var listener: OnItemClickListener? = null
    /**
     * Defaults: no result line, the action is shown, and no media list.
     */
    private var resultShown = false
    private var previewShown = true
    private var mediaShown = false
    /**
     * Fetched once when the adapter is built; role and school data are read from it at each bind.
     */
    private val userPref: UserPreference = UserPreference.getInstance(context)

    /**
     * Uses notifyDataSetChanged because the flag changes how every row binds, not specific items.
     */
    fun showResult(show: Boolean) {
        resultShown = show
        notifyDataSetChanged()
    }

    /**
     * Same as showResult, under a setter-style name.
     */
    fun setShowResult(show: Boolean) {
        showResult(show)
    }

    fun showPreviewButton(show: Boolean) {
        previewShown = show
        notifyDataSetChanged()
    }

    fun setShowMedia(show: Boolean) {
        mediaShown = show
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    /**
     * Returns null for an out-of-range position instead of throwing, for example a position read
     * just after the list shrank.
     */
    fun getItemData(position: Int): QueDetailRes? =
        if (position in 0 until itemCount) getItem(position) else null

    override fun getRowLayoutId(viewType: Int): Int = R.layout.r_student_ques

    override fun getViewHolder(view: View, viewType: Int): QueViewHolder = QueViewHolder(view)

    override fun bind(viewHolder: QueViewHolder, position: Int, item: QueDetailRes) {
        viewHolder.bindViewHolder(item)
    }

    inner class QueViewHolder(itemView: View) : BaseViewHolder<QueDetailRes>(itemView), View.OnClickListener {
        private val mainRow: View = itemView.findViewById(R.id.mainRow)
        private val txtQueTitle: TextView = itemView.findViewById(R.id.txtQueTitle)
        private val txtQueDetail: TextView = itemView.findViewById(R.id.txtQueDetail)
        private val txtTopic: TextView = itemView.findViewById(R.id.txtTopic)
        private val imgQue: ImageView = itemView.findViewById(R.id.imgQue)
        private val txtMedia: TextView = itemView.findViewById(R.id.txtMedia)
        private val txtResult: TextView = itemView.findViewById(R.id.txtResult)
        private val txtAction: TextView = itemView.findViewById(R.id.txtAction)

        init {
            mainRow.setOnClickListener(this)
            imgQue.setOnClickListener(this)
            txtAction.setOnClickListener(this)
        }

        /**
         * A holder that is being removed reports NO_POSITION, and taps on it are ignored.
         */
        override fun onClick(v: View) {
            if (absoluteAdapterPosition != RecyclerView.NO_POSITION) listener?.onItemClick(absoluteAdapterPosition, v)
        }

        override fun bindViewHolder(item: QueDetailRes) {
            // Read at each bind, so a change of role shows on the next redraw.
            val roleTitle = userPref.userData.roleTitle
            // A null or empty answer list counts as not answered.
            val answered = item.answer?.any { it.isAnswered } == true

            txtQueTitle.text = fromHtml(item.title.orEmpty())
            val date = item.createdOnString?.let { ", $it" } ?: ""
            // With quesType Essay, a null mark and no date, the line reads "Essay, Points: 0".
            txtQueDetail.text = "${item.quesType.orEmpty()}, Points: ${item.mark ?: 0}$date"
            // Hidden for a null or empty topic; the text below is still set, but it is not shown.
            txtTopic.visibility = if (item.topicTitle.isNullOrEmpty()) View.GONE else View.VISIBLE
            txtTopic.text = "Topic - ${item.topicTitle}"

            if (item.imagePath.isNullOrEmpty()) {
                imgQue.visibility = View.GONE
            } else {
                imgQue.visibility = View.VISIBLE
                // The URL joins the HTTPS prefix, the school subdomain, the SUBDOMAIN constant and
                // the stored path exactly as they are, with no separator added. RoundedCorners
                // takes its radius in pixels.
                Glide.with(context)
                    .load(Constants.HTTPS + userPref.schoolData.subDomain + Constants.SUBDOMAIN + item.imagePath)
                    .apply(RequestOptions().placeholder(android.R.drawable.ic_menu_gallery).transform(RoundedCorners(20)))
                    .into(imgQue)
            }

            // Media text is built only when showMedia is on. An empty result hides the view, so a
            // question with no options, video or audio shows nothing even then.
            val media = if (mediaShown) mediaText(item) else ""
            txtMedia.visibility = if (media.isEmpty()) View.GONE else View.VISIBLE
            txtMedia.text = media

            if (resultShown) {
                txtResult.visibility = View.VISIBLE
                // The first match wins: isCorrectAnswered true shows green even when no answer
                // entry is flagged, and otherwise any flagged answer shows red.
                val (text, color) = when {
                    item.isCorrectAnswered == true -> "Answered right" to R.color.green
                    answered -> "Answered wrong" to R.color.red
                    else -> "Not answered" to android.R.color.darker_gray
                }
                // Marks appear only for answered questions that have obtainedMarks, for example
                // "Answered wrong, Marks: 0".
                val marks = if (answered && item.obtainedMarks != null) ", Marks: ${item.obtainedMarks}" else ""
                txtResult.text = text + marks
                txtResult.setTextColor(ContextCompat.getColor(context, color))
            } else {
                txtResult.visibility = View.GONE
            }

            txtAction.visibility = if (previewShown) View.VISIBLE else View.GONE
            // A Parent gets Answer or View result depending on whether the question is answered.
            // Every other role, including a null role, gets View report.
            txtAction.text = when (roleTitle) {
                "Parent" -> if (answered) "View result" else "Answer"
                else -> "View report"
            }
        }

        private fun mediaText(item: QueDetailRes): String {
            val lines = ArrayList<String>()
            // Options are listed only for question types 1, 2 and 4; other types go straight to
            // the video and audio lines.
            if (item.questionType in listOf(1, 2, 4)) {
                item.answer.orEmpty().forEach { answer ->
                    val mark = if (resultShown && answer.isCorrect) "\u2713 " else "\u2022 "
                    lines.add(mark + fromHtml(answer.answer).toString().trim())
                }
            }
            if (!item.videoLink.isNullOrEmpty()) lines.add("Video: ${item.videoLink}")
            if (!item.audioPath.isNullOrEmpty()) lines.add("Audio attached")
            // Lines are joined with newlines, and no lines gives an empty string, which hides
            // txtMedia.
            return lines.joinToString("\n")
        }
    }

    /**
     * The overload that takes a mode exists from API 24, and earlier versions use the
     * single-argument call.
     */
    private fun fromHtml(text: String): CharSequence =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY) else Html.fromHtml(text)

    interface OnItemClickListener {
        fun onItemClick(position: Int, view: View?)
    }
}
