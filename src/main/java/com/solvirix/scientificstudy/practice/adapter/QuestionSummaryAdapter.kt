/*
 * Binds each option in the ListAdapter's list into a row: the option's HTML as plain text, its
 * answer count, and a progress bar scaled against the total of all counts in currentList. The
 * correct option is coloured green and the user's own pick gets a suffix. DIFF_CALLBACK identifies
 * options by their answer text.
 */
package com.solvirix.scientificstudy.practice.adapter

import android.content.Context
import android.os.Build
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.solvirix.scientificstudy.R
import com.solvirix.scientificstudy.practice.model.question.QuesAnsResponse

/**
 * Option summary of a question's report: each option with how many students chose it, a bar of
 * its share of all choices, the right option in green and "(your choice)" on the option the
 * signed-in user's answer picked.
 */
class QuestionSummaryAdapter(private val context: Context) :
    ListAdapter<QuesAnsResponse, QuestionSummaryAdapter.SummaryViewHolder>(DIFF_CALLBACK) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SummaryViewHolder =
        SummaryViewHolder(LayoutInflater.from(context).inflate(R.layout.r_question_summary, parent, false))

    override fun onBindViewHolder(holder: SummaryViewHolder, position: Int) {
        val item = getItem(position)
        // Summed from the whole current list each time a row binds. With counts 3, 1 and 0, every
        // bar has max 4, so the first bar is three-quarters full.
        val total = currentList.sumOf { it.answerCount }
        // The HTML is parsed, then flattened to plain text and trimmed, so tags and surrounding
        // whitespace never reach the row; a null answer shows as empty.
        val option = fromHtml(item.answer.orEmpty()).toString().trim()
        // Compared with true because the flag is nullable, so null counts as not chosen; isCorrect
        // below is handled the same way.
        holder.txtOption.text = if (item.isAnsweredByMe == true) "$option (your choice)" else option
        holder.txtOption.setTextColor(
            ContextCompat.getColor(context, if (item.isCorrect == true) R.color.green else android.R.color.black)
        )
        holder.txtCount.text = item.answerCount.toString()
        // When every count is 0, max becomes 1 instead of 0, and each bar shows empty.
        holder.progress.max = if (total > 0) total else 1
        holder.progress.progress = item.answerCount
    }

    inner class SummaryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val txtOption: TextView = itemView.findViewById(R.id.txtOption)
        val txtCount: TextView = itemView.findViewById(R.id.txtCount)
        val progress: ProgressBar = itemView.findViewById(R.id.progress)
    }

    /**
     * The overload that takes flags exists from API 24 (N), and older devices use the
     * single-argument form.
     */
    private fun fromHtml(text: String): CharSequence =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY) else Html.fromHtml(text)

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<QuesAnsResponse>() {
            // Options match by their answer text, so two options with identical text count as the
            // same item.
            override fun areItemsTheSame(oldItem: QuesAnsResponse, newItem: QuesAnsResponse): Boolean =
                oldItem.answer == newItem.answer

            // A change in count, the user's pick or correctness redraws the row.
            override fun areContentsTheSame(oldItem: QuesAnsResponse, newItem: QuesAnsResponse): Boolean =
                oldItem.answerCount == newItem.answerCount && oldItem.isAnsweredByMe == newItem.isAnsweredByMe &&
                    oldItem.isCorrect == newItem.isCorrect
        }
    }
}
