package com.solvirix.scientificstudy.library.fragm

import android.annotation.SuppressLint
import androidx.lifecycle.Observer
import com.solvirix.scientificstudy.library.model.question.QuestionModel

/**
 * Shows each list LibQuestionFragment publishes: the list becomes the adapter's rows and its
 * search source, and the current search text is applied again. An empty list keeps the empty
 * message as the loads left it.
 */
class QuestionObserver(private val fragment: LibQuestionFragment) : Observer<List<QuestionModel>> {

    @SuppressLint("NotifyDataSetChanged")
    override fun onChanged(list: List<QuestionModel>) {
        val adapter = fragment.questionsAdapter
        adapter.modifyList(list)
        adapter.submitList(ArrayList(list))
        adapter.notifyDataSetChanged()
        val search = fragment.binding.edtSearch.text?.toString() ?: ""
        if (search.isNotEmpty()) adapter.getFilter()!!.filter(search)
    }
}
