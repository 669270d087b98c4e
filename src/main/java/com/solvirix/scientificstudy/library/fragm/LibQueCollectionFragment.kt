/*
 * Fetches the quizzes of the stored master grade and subject into allQuizzes and shows the subset
 * chosen by a two-entry tab strip in a two-line list. Loads run on every resume, on a pull to
 * refresh and on each grade or subject event, and events arrive only between onStart and onStop.
 * Each load replaces allQuizzes and calls showQuizzes, which refilters into shownQuizzes, the list
 * the adapter reads. Tapping a quiz either starts the answering screen or fetches per-student
 * results into a dialog, depending on whether the role title is "Parent".
 */
package com.solvirix.scientificstudy.library.fragm

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.solvirix.scientificstudy.Base.Model.UserModel
import com.solvirix.scientificstudy.Base.Repo.DataRepo
import com.solvirix.scientificstudy.Base.Repo.restService.IService
import com.solvirix.scientificstudy.Preference.UserPreference
import com.solvirix.scientificstudy.R
import com.solvirix.scientificstudy.Utilities.Utility
import com.solvirix.scientificstudy.classroom.model.DataBean
import com.solvirix.scientificstudy.databinding.FragmentLibQueCollectionBinding
import com.solvirix.scientificstudy.eventModel.MasterGradeEvent
import com.solvirix.scientificstudy.eventModel.MasterSubjectEvent
import com.solvirix.scientificstudy.library.CollQueDiscussionActivity
import com.solvirix.scientificstudy.library.RadiobuttonAdapter
import com.solvirix.scientificstudy.library.model.CollectionListModel
import com.solvirix.scientificstudy.library.model.RadioButtonModel
import com.solvirix.scientificstudy.practice.adapter.CollectionSummaryStudentAdapter
import com.solvirix.scientificstudy.practice.model.CollectionOfStudentData
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Quizzes tab of the library: the quizzes of the stored master grade and subject, split by tabs
 * (Parent: To do / Submitted; others: All quizzes / Created by me). A Parent opens a quiz to
 * answer it; a Teacher or Admin sees its results per student.
 */
class LibQueCollectionFragment : Fragment() {

    private lateinit var binding: FragmentLibQueCollectionBinding
    private lateinit var iService: IService
    private lateinit var userPref: UserPreference
    private lateinit var userData: UserModel
    private lateinit var rbAdapter: RadiobuttonAdapter
    /**
     * The last server list, unfiltered, so a tab change refilters it without a new request.
     */
    private val allQuizzes = ArrayList<CollectionListModel>()
    /**
     * Backs QuizAdapter. Only showQuizzes changes it, and it follows each change with a full
     * notify.
     */
    private val shownQuizzes = ArrayList<CollectionListModel>()
    private val quizAdapter = QuizAdapter()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_lib_que_collection, container, false)
        iService = DataRepo(IService::class.java, requireContext()).service
        userPref = UserPreference.getInstance(requireContext())
        userData = userPref.userData

        // Both pairs have two entries, so the selected position is 0 or 1, which showQuizzes reads
        // as first or second tab.
        val tabs = if (isParent()) {
            listOf(R.string.str_quiz_to_do, R.string.str_quiz_submitted)
        } else {
            listOf(R.string.str_all_quizzes, R.string.str_my_quizzes)
        }
        rbAdapter = RadiobuttonAdapter(requireContext(), ArrayList(tabs.map { RadioButtonModel(getString(it)) }))
        rbAdapter.setOnItemClickListener(object : RadiobuttonAdapter.OnItemClickListener {
            // A tab click only refilters the quizzes already loaded.
            override fun onItemClick(position: Int, v: View) = showQuizzes()
        })
        binding.rvMenu.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.rvMenu.adapter = rbAdapter
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = quizAdapter
        // A pull reloads, and both callbacks stop the refresh spinner.
        binding.swipeRefresh.setOnRefreshListener { loadQuizzes() }
        binding.imgHelp.setOnClickListener {
            AlertDialog.Builder(requireContext())
                .setTitle(R.string.str_quizzes)
                .setMessage(R.string.msg_quiz_help)
                .setPositiveButton(R.string.ok) { dialog, _ -> dialog.dismiss() }
                .show()
        }
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, including the first, so onCreateView starts no load of its own.
        loadQuizzes()
    }

    override fun onStart() {
        super.onStart()
        // Registered only while started, so a grade or subject change made while stopped is picked
        // up by the reload in onResume instead.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMasterGradeEvent(event: MasterGradeEvent?) = loadQuizzes()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMasterSubjectEvent(event: MasterSubjectEvent?) = loadQuizzes()

    /**
     * An exact, case-sensitive match on the role title. Any other role gets the all/mine tabs and
     * the results view.
     */
    private fun isParent() = userData.roleTitle == "Parent"

    private fun loadQuizzes() {
        val grade = userPref.masterGradeData
        val subject = userPref.masterSubjectData
        // With either pick missing no request is made; the list empties and showQuizzes shows the
        // select-grade message.
        if (grade == null || subject == null) {
            allQuizzes.clear()
            showQuizzes()
            return
        }
        binding.progressBar.visibility = View.VISIBLE
        iService.getCollectionList(userData.userId, userData.schoolId, userData.studentId, grade.id, subject.id)
            .enqueue(object : Callback<DataBean<ArrayList<CollectionListModel>>> {
                override fun onResponse(
                    call: Call<DataBean<ArrayList<CollectionListModel>>>,
                    response: Response<DataBean<ArrayList<CollectionListModel>>>
                ) {
                    // A reply that arrives after the view is destroyed is dropped instead of
                    // touching the old binding.
                    if (view == null) return
                    binding.progressBar.visibility = View.GONE
                    binding.swipeRefresh.isRefreshing = false
                    allQuizzes.clear()
                    // A body without rcode 100 counts as no quizzes, while a failed call below
                    // keeps the previous list on screen.
                    response.body()?.takeIf { it.rcode == 100 }?.data?.let { allQuizzes.addAll(it) }
                    showQuizzes()
                }

                override fun onFailure(call: Call<DataBean<ArrayList<CollectionListModel>>>, t: Throwable) {
                    if (view == null) return
                    binding.progressBar.visibility = View.GONE
                    binding.swipeRefresh.isRefreshing = false
                    Utility.showToast(context, getString(R.string.msg_server_call_error))
                }
            })
    }

    /** Applies the selected tab to the loaded quizzes. */
    private fun showQuizzes() {
        // For a Parent, quizzes with isSubmitted false, true and false give two rows on the first
        // tab and one on the second. For other roles the first tab shows all quizzes and the
        // second only those whose createdBy equals the user's id.
        val second = rbAdapter.selectedPos == 1
        shownQuizzes.clear()
        shownQuizzes.addAll(allQuizzes.filter { quiz ->
            if (isParent()) quiz.isSubmitted == second
            else !second || quiz.createdBy == userData.userId
        })
        quizAdapter.notifyDataSetChanged()
        val empty = shownQuizzes.isEmpty()
        binding.includeBinding!!.noRecord.visibility = if (empty) View.VISIBLE else View.GONE
        // The text tells missing picks apart from an empty result, and a list with rows clears it.
        binding.includeBinding!!.noRecordMsg.text = when {
            !empty -> ""
            userPref.masterGradeData == null || userPref.masterSubjectData == null -> getString(R.string.msg_select_grade)
            else -> getString(R.string.msg_no_quizzes)
        }
    }

    private fun openQuiz(quiz: CollectionListModel) {
        if (isParent()) {
            // A Parent gets the quiz id as text and the whole quiz as JSON in the extras.
            startActivity(
                Intent(requireContext(), CollQueDiscussionActivity::class.java)
                    .putExtra("ARG_MODULE_TYPE", 1)
                    .putExtra("ARG_QUES_VIEW_MODE", 4)
                    .putExtra("COLLECTION_ID", quiz.id.toString())
                    .putExtra("ARG_COLLECTION_DETAIL", Gson().toJson(quiz))
            )
        } else {
            showResults(quiz)
        }
    }

    /** Each student's submission date and marks for the quiz. */
    private fun showResults(quiz: CollectionListModel) {
        // The spinner shows while results load, and the dialog opens only once they arrive.
        binding.progressBar.visibility = View.VISIBLE
        iService.getCollectionStudentSummary(userData.userId, userData.schoolId, quiz.id)
            .enqueue(object : Callback<DataBean<ArrayList<CollectionOfStudentData>>> {
                override fun onResponse(
                    call: Call<DataBean<ArrayList<CollectionOfStudentData>>>,
                    response: Response<DataBean<ArrayList<CollectionOfStudentData>>>
                ) {
                    if (view == null) return
                    binding.progressBar.visibility = View.GONE
                    // A missing body or another rcode is treated as no results, which gives the
                    // text-only dialog.
                    val results = response.body()?.takeIf { it.rcode == 100 }?.data ?: arrayListOf()
                    val builder = AlertDialog.Builder(requireContext())
                        .setTitle(quiz.title)
                        .setPositiveButton(R.string.ok) { dialog, _ -> dialog.dismiss() }
                    if (results.isEmpty()) {
                        builder.setMessage(R.string.msg_no_quiz_results)
                    } else {
                        val adapter = CollectionSummaryStudentAdapter(requireContext())
                        // The results go in a plain RecyclerView used as the dialog's whole
                        // content.
                        val list = RecyclerView(requireContext())
                        list.layoutManager = LinearLayoutManager(context)
                        list.adapter = adapter
                        adapter.submitList(results)
                        builder.setView(list)
                    }
                    builder.show()
                }

                override fun onFailure(call: Call<DataBean<ArrayList<CollectionOfStudentData>>>, t: Throwable) {
                    if (view == null) return
                    binding.progressBar.visibility = View.GONE
                    Utility.showToast(context, getString(R.string.msg_server_call_error))
                }
            })
    }

    /**
     * An inner class, so it reads the fragment's shownQuizzes directly and can call getString and
     * openQuiz.
     */
    private inner class QuizAdapter : RecyclerView.Adapter<QuizAdapter.Holder>() {

        inner class Holder(view: View) : RecyclerView.ViewHolder(view) {
            /**
             * simple_list_item_2 supplies the text1 and text2 views.
             */
            val title: TextView = view.findViewById(android.R.id.text1)
            val detail: TextView = view.findViewById(android.R.id.text2)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(
            LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_2, parent, false)
        )

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val quiz = shownQuizzes[position]
            holder.title.text = quiz.title
            // The second line formats str_quiz_questions with the quiz's question count.
            holder.detail.text = getString(R.string.str_quiz_questions, quiz.totalQuestion)
            // The position is read at click time, so the tap opens whatever quiz sits at that row
            // now, even if the list changed after binding.
            holder.itemView.setOnClickListener { openQuiz(shownQuizzes[holder.absoluteAdapterPosition]) }
        }

        override fun getItemCount() = shownQuizzes.size
    }
}
