/*
 * Reads grade and subject ids from the arguments, replaces zeros with the stored master ids, and
 * requests the topic list once the view exists. Each reply clears and refills the single list that
 * the inner adapter reads directly, then calls notifyDataSetChanged. A progress bar shows while
 * the request is out. An empty result shows the server's message or a default one, and a failed
 * call shows a load error.
 */
package com.solvirix.scientificstudy.Dashboard.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.solvirix.scientificstudy.Base.Repo.DataRepo
import com.solvirix.scientificstudy.Base.Repo.restService.IService
import com.solvirix.scientificstudy.Preference.UserPreference
import com.solvirix.scientificstudy.R
import com.solvirix.scientificstudy.eventModel.TopicEvent
import com.solvirix.scientificstudy.question.model.TopicBean
import com.solvirix.scientificstudy.question.model.TopicDataModel
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Bottom sheet listing the topics of a grade and subject from the server (getTopicList). A grade
 * or subject of 0 means the library's master grade or subject. The tapped topic goes to the
 * listener set with setMListener (else a host implementing TopicListListener; else it is posted
 * as a TopicEvent), then the sheet closes.
 */
class BSTopicListFragment : BottomSheetDialogFragment() {

    private var mListener: TopicListListener? = null
    private var gradeId = 0
    private var subjectId = 0
    /**
     * Shared by the reply handler and TopicAdapter. It is only cleared and refilled, never
     * replaced, so the adapter's view of it stays current.
     */
    private val topics = ArrayList<TopicDataModel>()

    private lateinit var rvTopic: RecyclerView
    private lateinit var progressBar: ProgressBar
    private lateinit var txtNoTopic: TextView

    fun setMListener(listener: TopicListListener) {
        mListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments both ids stay 0, which means the master grade and subject are used.
        arguments?.let {
            gradeId = it.getInt(ARG_GRADE_ID, 0)
            subjectId = it.getInt(ARG_SUBJECT_ID, 0)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_bs_topic_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rvTopic = view.findViewById(R.id.rvTopic)
        progressBar = view.findViewById(R.id.progressBar)
        txtNoTopic = view.findViewById(R.id.txtNoTopic)
        view.findViewById<View>(R.id.imgClose).setOnClickListener { dismiss() }

        rvTopic.layoutManager = LinearLayoutManager(requireContext())
        rvTopic.adapter = TopicAdapter()
        getTopicList()
    }

    private fun getTopicList() {
        val userPref = UserPreference.getInstance(requireContext())
        val userData = userPref.userData
        // For example, newInstance(0, 7) sends the master grade's id and subject 7. If no master
        // grade is stored either, 0 is sent.
        val grade = if (gradeId != 0) gradeId else userPref.masterGradeData?.id ?: 0
        val subject = if (subjectId != 0) subjectId else userPref.masterSubjectData?.id ?: 0

        progressBar.visibility = View.VISIBLE
        txtNoTopic.visibility = View.GONE
        DataRepo(IService::class.java, context).service
            .getTopicList(userData.userId, userData.schoolId, userData.studentId, grade, subject)
            .enqueue(object : Callback<TopicBean> {
                override fun onResponse(call: Call<TopicBean>, response: Response<TopicBean>) {
                    // The reply is dropped once the sheet is detached or its view is gone, since
                    // getString and the views can no longer be used then.
                    if (!isAdded || view == null) return
                    progressBar.visibility = View.GONE
                    val bean = response.body()
                    topics.clear()
                    // rcode 100 is taken as success. Any other code leaves the list empty even
                    // when data is present.
                    if (bean?.rcode == 100) {
                        bean?.data?.let { topics.addAll(it) }
                    }
                    rvTopic.adapter?.notifyDataSetChanged()
                    if (topics.isEmpty()) {
                        // The default text is shown when there is no body, when the call succeeded
                        // with no topics, or when the server gave no message. For example, rcode
                        // 101 with a message shows that message.
                        txtNoTopic.text = if (bean == null || bean.rcode == 100 || bean.msg.isNullOrEmpty())
                            getString(R.string.str_no_topic) else bean.msg
                        txtNoTopic.visibility = View.VISIBLE
                    }
                }

                override fun onFailure(call: Call<TopicBean>, t: Throwable) {
                    if (!isAdded || view == null) return
                    progressBar.visibility = View.GONE
                    txtNoTopic.text = getString(R.string.str_topic_load_error)
                    txtNoTopic.visibility = View.VISIBLE
                }
            })
    }

    private fun onTopicClick(item: TopicDataModel) {
        // The listener set explicitly comes first, then a parent fragment, then the activity. Only
        // when none of them exists is the choice broadcast on the default EventBus.
        val listener = mListener ?: (parentFragment as? TopicListListener) ?: (activity as? TopicListListener)
        if (listener != null) {
            listener.onTopicListRowClick(item)
        } else {
            EventBus.getDefault().post(TopicEvent(item.title.toString(), item.id.toString()))
        }
        dismiss()
    }

    private inner class TopicAdapter : RecyclerView.Adapter<TopicAdapter.TopicHolder>() {
        override fun getItemCount(): Int = topics.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TopicHolder =
            TopicHolder(LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false))

        override fun onBindViewHolder(holder: TopicHolder, position: Int) {
            holder.txtTitle.text = topics[position].title
            holder.itemView.setOnClickListener {
                // The position is read at click time rather than captured at bind, so a row
                // shifted by a later refresh reports its current item. NO_POSITION means the row
                // has no place in the adapter and the click is ignored.
                val pos = holder.absoluteAdapterPosition
                if (pos != RecyclerView.NO_POSITION) onTopicClick(topics[pos])
            }
        }

        inner class TopicHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val txtTitle: TextView = itemView.findViewById(android.R.id.text1)
        }
    }

    interface TopicListListener {
        fun onTopicListRowClick(itemData: TopicDataModel)
    }

    companion object {
        private const val ARG_GRADE_ID = "ARG_GRADE_ID"
        private const val ARG_SUBJECT_ID = "ARG_SUBJECT_ID"

        @JvmStatic
        fun newInstance(gradeId: Int, subjectId: Int) = BSTopicListFragment().apply {
            arguments = Bundle().apply {
                putInt(ARG_GRADE_ID, gradeId)
                putInt(ARG_SUBJECT_ID, subjectId)
            }
        }
    }
}
