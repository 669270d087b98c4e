package com.solvirix.scientificstudy.discussion.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.solvirix.scientificstudy.R
import com.solvirix.scientificstudy.discussion.viewholder.VHDescriptiveAnswer
import com.solvirix.scientificstudy.discussion.viewholder.VHQueTrueFalse
import com.solvirix.scientificstudy.library.OnItemClickListener
import com.solvirix.scientificstudy.question.model.QueDetailRes

/**
 * The question pages of CollQueDiscussionActivity. Option questions (types 1 multiple choice,
 * 2 multiple selection, 4 true/false) use VHQueTrueFalse; text questions (3 fill in the blanks,
 * 5 descriptive, 6 short answer) use VHDescriptiveAnswer. Module type and view mode are set before
 * the list is submitted and are handed to every page; row taps go to the listener.
 */
class QuestionAnswerBaseListAdapter :
    ListAdapter<QueDetailRes, RecyclerView.ViewHolder>(QueDetailRes.DIFF_CALLBACK) {

    private var moduleType = 0
    private var queViewMode = 0
    private var listener: OnItemClickListener? = null

    /**
     * Forwards to whatever listener is set when the tap happens.
     */
    private val rowListener = object : OnItemClickListener {
        override fun onItemClick(position: Int, view: View?) {
            if (position != RecyclerView.NO_POSITION) listener?.onItemClick(position, view)
        }
    }

    fun setModuleType(moduleType: Int) {
        this.moduleType = moduleType
    }

    fun setQueViewMode(queViewMode: Int) {
        this.queViewMode = queViewMode
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    override fun getItemViewType(position: Int): Int =
        when (getItem(position).questionType) {
            1, 2, 4 -> TYPE_OPTION
            else -> TYPE_TEXT
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == TYPE_OPTION) {
            VHQueTrueFalse(moduleType, queViewMode, inflater.inflate(R.layout.r_que_true_false, parent, false), rowListener)
        } else {
            VHDescriptiveAnswer(moduleType, queViewMode, inflater.inflate(R.layout.r_que_discriptive_answer, parent, false), rowListener)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is VHQueTrueFalse -> holder.bind(getItem(position))
            is VHDescriptiveAnswer -> holder.bind(getItem(position))
        }
    }

    companion object {
        private const val TYPE_OPTION = 1
        private const val TYPE_TEXT = 2
    }
}
