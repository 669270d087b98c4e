/*
 * Fills one option question's row with the title, type, points and date, the topic, an optional
 * countdown, an image taken from the question or from its design theme, the options, a submit
 * button and a hidden solution. bind decides all of this from the user's role title and the view
 * mode; answer mode means a Parent in view mode 4. bindOptions rebuilds the option buttons from
 * the answer list and rebuilds them again after each pick, so checked state and colours follow
 * Answer.isAnswered. The timer field keeps the running countdown across rebinds of a recycled
 * holder so it can be cancelled.
 */
package com.solvirix.scientificstudy.discussion.viewholder

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.solvirix.scientificstudy.Base.Constants
import com.solvirix.scientificstudy.Preference.UserPreference
import com.solvirix.scientificstudy.R
import com.solvirix.scientificstudy.library.OnItemClickListener
import com.solvirix.scientificstudy.question.model.QueDetailRes
import com.solvirix.scientificstudy.question.model.ThemeDataModel
import java.util.concurrent.TimeUnit

/**
 * View holder for one option question: multiple choice (1) and true/false (4) pick one option,
 * multiple selection (2) any number. Picking marks Answer.isAnswered on the question's own
 * answers, which is what the screen submits. The listener gets the taps on btnSubmit, imgQuestion
 * and (as the solution text view) the solution label, like VHDescriptiveAnswer.
 */
class VHQueTrueFalse(val moduleType: Int, val queViewMode: Int, itemView: View, val listener: OnItemClickListener) : RecyclerView.ViewHolder(itemView) {

    /**
     * The row's views (layout r_que_true_false).
     */
    class Views(itemView: View) {
        val main: View = itemView.findViewById(R.id.main)
        val txtQueType: TextView = itemView.findViewById(R.id.txtQueType)
        val txtTimer: TextView = itemView.findViewById(R.id.txtTimer)
        val txtPoints: TextView = itemView.findViewById(R.id.txtPoints)
        val txtTopic: TextView = itemView.findViewById(R.id.txtTopic)
        val txtQueTitle: TextView = itemView.findViewById(R.id.txtQueTitle)
        val imgQuestion: ImageView = itemView.findViewById(R.id.imgQuestion)
        val linOptions: LinearLayout = itemView.findViewById(R.id.linOptions)
        val relSolution: View = itemView.findViewById(R.id.relSolution)
        val txtLblSolution: View = itemView.findViewById(R.id.txtLblSolution)
        val txtSolution: TextView = itemView.findViewById(R.id.txtSolution)
        val btnSubmit: View = itemView.findViewById(R.id.btnSubmit)
    }

    /**
     * bind and bindOptions dereference this with !!, so it must be non-null whenever they run.
     */
    var binding: Views? = Views(itemView)

    private val userPref: UserPreference = UserPreference.getInstance(itemView.context)

    /**
     * Cancelled and cleared at the start of each bind before a new one may be started.
     */
    private var timer: QueTrueFalseTimer? = null

    fun bind(queDetailRes: QueDetailRes) {
        val b = binding!!
        val roleTitle = userPref.userData.roleTitle
        // Answer mode turns on the countdown and the submit button, and hides the solution.
        val answerMode = roleTitle == "Parent" && queViewMode == 4

        b.txtQueTitle.text = fromHtml(queDetailRes.title.orEmpty())
        b.txtQueType.text = queDetailRes.quesType
        val date = queDetailRes.createdOnString?.let { ", $it" } ?: ""
        // With a null mark and no date the text reads "Points - 0"; a date adds a comma and the
        // date after the mark.
        b.txtPoints.text = "Points - ${queDetailRes.mark ?: 0}$date"
        val topic = queDetailRes.topicTitle
        b.txtTopic.visibility = if (topic.isNullOrEmpty()) View.GONE else View.VISIBLE
        b.txtTopic.text = "Topic - $topic"

        // A recycled holder stops the previous question's countdown. The timer value is in
        // seconds, as on descriptive questions, and only runs while a Parent answers.
        timer?.cancel()
        timer = null
        // A null timer value counts as 0, which shows no countdown.
        val seconds = queDetailRes.timerInSeconds ?: 0
        if (answerMode && seconds > 0) {
            b.txtTimer.visibility = View.VISIBLE
            // For example, 90 seconds becomes 90000 ms, counted down in 1000 ms ticks.
            timer = QueTrueFalseTimer(seconds, TimeUnit.SECONDS.toMillis(seconds.toLong()), 1000, this, roleTitle, queDetailRes).also { it.start() }
        } else {
            b.txtTimer.visibility = View.GONE
        }

        // Reset first so a recycled row does not keep the previous question's theme gradient.
        b.main.background = null
        // The URL joins Constants.HTTPS, the school's subDomain, Constants.SUBDOMAIN and the
        // question's image path.
        var imageUrl: String? = if (queDetailRes.imagePath.isNullOrEmpty()) null
        else Constants.HTTPS + userPref.schoolData.subDomain + Constants.SUBDOMAIN + queDetailRes.imagePath
        if (!queDetailRes.designSettings.isNullOrEmpty()) {
            // JSON that fails to parse gives a null theme, and the design settings are then
            // ignored.
            val theme = runCatching { Gson().fromJson(queDetailRes.designSettings, ThemeDataModel::class.java) }.getOrNull()
            if (theme != null) {
                if (theme.colorCodeHexa.isNotEmpty()) {
                    // The hex code gets a "#" prefix; if it fails to parse, the background stays
                    // null, otherwise the gradient runs white, white, then that colour from top to
                    // bottom.
                    runCatching { Color.parseColor("#" + theme.colorCodeHexa) }.getOrNull()?.let {
                        b.main.background = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(Color.WHITE, Color.WHITE, it))
                    }
                }
                // The theme's picture stands in when the question has no image of its own.
                if (imageUrl == null && !theme.imageContentUrl.isNullOrEmpty()) imageUrl = theme.imageContentUrl
            }
        }
        if (imageUrl != null) {
            b.imgQuestion.visibility = View.VISIBLE
            // Shows a gallery placeholder while loading and rounds the corners with a 20 px
            // radius.
            Glide.with(itemView.context).load(imageUrl)
                .apply(RequestOptions().placeholder(android.R.drawable.ic_menu_gallery).transform(RoundedCorners(20)))
                .into(b.imgQuestion)
            // The position is read when the tap happens, not when the row is bound.
            b.imgQuestion.setOnClickListener { listener.onItemClick(absoluteAdapterPosition, it) }
        } else {
            b.imgQuestion.visibility = View.GONE
        }

        bindOptions(queDetailRes, roleTitle)

        // The submit button appears only in answer mode and only when moduleType is 2.
        if (answerMode && moduleType == 2) {
            b.btnSubmit.visibility = View.VISIBLE
            b.btnSubmit.setOnClickListener { listener.onItemClick(absoluteAdapterPosition, it) }
        } else {
            b.btnSubmit.visibility = View.GONE
        }

        // The solution is kept from a Parent who is answering; elsewhere its label toggles it.
        val hint = queDetailRes.hint
        // The solution block is hidden in answer mode and when there is no hint.
        if (answerMode || hint.isNullOrEmpty()) {
            b.relSolution.visibility = View.GONE
        } else {
            b.relSolution.visibility = View.VISIBLE
            b.txtSolution.text = hint
            // The text is filled but starts hidden, and a tap on the label hands txtSolution
            // itself to the listener instead of the label.
            b.txtSolution.visibility = View.GONE
            b.txtLblSolution.setOnClickListener { listener.onItemClick(absoluteAdapterPosition, b.txtSolution) }
        }
    }

    /**
     * One RadioButton (types 1, 4) or CheckBox (type 2) per answer. Only a Parent practising (3) or
     * answering (4) can pick. The right options are shown green and wrongly picked ones red in
     * preview (1) and revise (2), and in practice once something is picked.
     */
    private fun bindOptions(que: QueDetailRes, roleTitle: String) {
        val b = binding!!
        val context = itemView.context
        val answers = que.answer.orEmpty()
        val multiple = que.questionType == 2
        val selectable = roleTitle == "Parent" && (queViewMode == 3 || queViewMode == 4)
        // In practice mode (3) nothing is coloured until an answer is picked; after the first pick
        // the correct options turn green and a wrong pick turns red.
        val reveal = queViewMode == 1 || queViewMode == 2 || (queViewMode == 3 && answers.any { it.isAnswered })
        val green = ContextCompat.getColor(context, R.color.green)
        val red = ContextCompat.getColor(context, R.color.red)

        // The options are recreated on every call, so the old buttons are removed first.
        b.linOptions.removeAllViews()
        for (answer in answers) {
            val option: CompoundButton = if (multiple) CheckBox(context) else RadioButton(context)
            option.text = fromHtml(answer.answer)
            option.isChecked = answer.isAnswered
            // A disabled button does not run its click listener, so picks only happen when
            // selectable is true.
            option.isEnabled = selectable
            // The correct check comes first, so a correct option that was picked shows green, not
            // red.
            if (reveal && answer.isCorrect) {
                option.setTextColor(green)
            } else if (reveal && answer.isAnswered) {
                option.setTextColor(red)
            }
            option.setOnClickListener {
                if (multiple) {
                    // A multiple selection question flips only the tapped answer and leaves the
                    // others as they are.
                    answer.isAnswered = !answer.isAnswered
                } else {
                    // Compares by identity, so with three answers a tap on the second leaves only
                    // the second one picked.
                    answers.forEach { it.isAnswered = it === answer }
                }
                // The buttons sit in a LinearLayout rather than a RadioGroup, so the single choice
                // comes from the loop above, and redrawing shows the new checks and colours.
                bindOptions(que, roleTitle)
            }
            // Each option spans the full width of linOptions and is as tall as its text.
            b.linOptions.addView(option, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
    }

    /**
     * API 24 and later use FROM_HTML_MODE_LEGACY; older versions use the one-argument overload.
     */
    private fun fromHtml(text: String): CharSequence =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY) else Html.fromHtml(text)
}
