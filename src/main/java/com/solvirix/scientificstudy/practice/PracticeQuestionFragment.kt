/*
 * Shows the practice questions loaded for the user's selected class and subject, with a stats
 * card, a topic spinner, an answer-state filter and shortcut cards to the practice, revise,
 * feedback, notebook and help screens. onCreateView sets up the views and adapters, binds an empty
 * list, then calls getStudentAllQuestion, whose Retrofit callback stores the full list in queList,
 * refills the topic spinner and passes the list to bindDataInUi. The popup filter, the topic
 * spinner and the sort button each build a fresh list and pass it to bindDataInUi, which reverses
 * it in place, submits it and recomputes the stats from queList. Screens started through
 * someActivityResultLauncher reload the list when they return RESULT_OK. The user's roleTitle
 * ("Parent", "Teacher", "Admin" or any other) decides which controls show, what a row tap opens
 * and which stats are counted.
 */
package com.solvirix.scientificstudy.practice

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.PopupMenu
import androidx.core.app.ActivityOptionsCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import com.solvirix.scientificstudy.Base.Constants
import com.solvirix.scientificstudy.Base.Model.DropDownModel
import com.solvirix.scientificstudy.Base.Model.UserModel
import com.solvirix.scientificstudy.Base.Repo.DataRepo
import com.solvirix.scientificstudy.Base.Repo.restService.IService
import com.solvirix.scientificstudy.Base.adapter.DropDownAdapter
import com.solvirix.scientificstudy.Chat.activity.ImageZoomActivity
import com.solvirix.scientificstudy.Dashboard.navigator.DashboardTeachTabNavigator
import com.solvirix.scientificstudy.Preference.UserPreference
import com.solvirix.scientificstudy.R
import com.solvirix.scientificstudy.bottomsheet.BSHelpSupport
import com.solvirix.scientificstudy.databinding.FragmentPracticeQuestionBinding
import com.solvirix.scientificstudy.feedback.FeedbackActivity
import com.solvirix.scientificstudy.library.CollQueDiscussionActivity
import com.solvirix.scientificstudy.library.QueSummaryActivity
import com.solvirix.scientificstudy.notebook.NotebookActivity
import com.solvirix.scientificstudy.practice.adapter.PracticeStatusAdapter
import com.solvirix.scientificstudy.practice.adapter.StudentQuesAdapter
import com.solvirix.scientificstudy.practice.model.PracticeStatusModel
import com.solvirix.scientificstudy.question.model.CollQuestionDetailBean
import com.solvirix.scientificstudy.question.model.QueDetailRes
import com.solvirix.scientificstudy.widget.CustomProgressDialog
import java.util.Collections
import jp.wasabeef.recyclerview.animators.SlideInDownAnimator
import jp.wasabeef.recyclerview.animators.SlideInUpAnimator
import kotlin.math.roundToInt
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * A simple [Fragment] subclass.
 * Use the [PracticeQuestionFragment.newInstance] factory method to
 * create an instance of this fragment.
 */

class PracticeQuestionFragment : Fragment() {
    private var param1: String? = null
    private var param2: String? = null


    private lateinit var binding: FragmentPracticeQuestionBinding
    private lateinit var iService: IService

    lateinit var userPref: UserPreference
    lateinit var userData: UserModel

    /**
     * Full list from the latest load that had rcode 100 and non-null data; null until then. It
     * keeps server order because it is copied before bindDataInUi reverses the response list.
     * Filters and stats always start from this list, not from what is shown.
     */
    private var queList: ArrayList<QueDetailRes>? = null
    private lateinit var adapter: StudentQuesAdapter
    private lateinit var customProgressDialog: CustomProgressDialog
    private lateinit var pracStatusAdapter: PracticeStatusAdapter
    /**
     * Only sets the sort button's rotation; the order itself comes from reversing the shown list
     * on each press.
     */
    private var isAsc = true

    /**
     * This is the list handed to topicDropDownAdapter, so updateTopicList changes it in place
     * rather than replacing it. Index 0 is always the (-1, "Topic") entry, which means no topic
     * filter.
     */
    private lateinit var topicList: ArrayList<DropDownModel>
    private lateinit var topicDropDownAdapter: DropDownAdapter

    /**
     * Set in onAttach only when the host implements DashboardTeachTabNavigator; otherwise it stays
     * null.
     */
    private var mNavigator: DashboardTeachTabNavigator? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reads back the two strings that newInstance stores; with no arguments both stay null.
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        binding = FragmentPracticeQuestionBinding.inflate(inflater, container, false)
        iService = DataRepo(IService::class.java, context).service
        userPref = UserPreference.getInstance(activity)
        // setUpUi and later methods read roleTitle from this, so it must be set first.
        this.userData = userPref.userData
        // Must run before bindDataInUi, because attachAdapter inside it creates the adapters that
        // bindDataInUi uses.
        setUpUi()
        // Binding an empty list at once shows "0 Questions" and zero stats until the request below
        // returns. queList is still null here, so the stats come from an empty list.
        bindDataInUi(ArrayList())

        // Logs one analytics event. Its bundle keys come from string resources, and its values are
        // the class names of this screen and of PracticeFragment.
        val firebaseAnalytics = FirebaseAnalytics.getInstance(requireContext())
        val bundle = Bundle()
        bundle.putString(
            getString(R.string.str_menu_name),
            PracticeFragment::class.java.simpleName
        )
        bundle.putString(
            getString(R.string.str_sub_menu),
            PracticeQuestionFragment::class.java.simpleName
        )
        bundle.putString(
            getString(R.string.str_page_name),
            PracticeQuestionFragment::class.java.simpleName
        )
        firebaseAnalytics.logEvent("ScientificstudyApp", bundle)

        getStudentAllQuestion()
        return binding.root
    }
    /**
     * Not cancelable, so the dialog closes only through Ok.
     */
    private fun showGeneralError(message: String) {
        val builder = AlertDialog.Builder(requireContext())
        builder.setCancelable(false)
        builder.setTitle("Help")
        builder.setMessage(message)
        builder.setPositiveButton("Ok") { dialog, _ -> dialog.dismiss() }
            .show()
    }

    /**
     * Fills the five shortcut cards with text and icons and hides controls by role. Parents lose
     * the show-answer switch; admins and teachers lose the answer-state filter and its label. The
     * switch starts unchecked, and its listener forwards later changes to adapter.showResult.
     */
    private fun setUpUi() {
        binding.swOnOff.isChecked = false
        binding.includeNoteBook?.txtRevise?.text = "My Notebook"
        binding.includeRevise?.txtRevise?.text = getString(R.string.str_revise_attempted_questions)
        binding.includePractice?.txtRevise?.text = getString(R.string.str_practice_attempted_questions)
        binding.includeHelp?.root?.visibility = View.VISIBLE
        binding.includeHelp?.txtRevise?.text =
            if (userData.roleTitle == "Parent") getString(R.string.str_improve_progress)
            else getString(R.string.str_student_improvement)
        binding.includeHowToUse?.txtRevise?.text = if (userData.roleTitle == "Parent") getString(
            R.string.str_how_to_practice_and_learn
        ) else getString(R.string.str_how_to_create_and_share)

        // One options object serves all five icons: a placeholder while loading and corners
        // rounded with radius 20.
        val requestOptions = RequestOptions().placeholder(R.drawable.ic_launcher_background)
            .transform(RoundedCorners(20))
        Glide.with(requireContext()).load(R.drawable.ic_notebook).apply(requestOptions)
            .into(binding.includeNoteBook?.imgRevise!!)

        Glide.with(requireContext()).load(R.drawable.ic_prac_reverse).apply(requestOptions)
            .into(binding.includeRevise?.imgRevise!!)
        Glide.with(requireContext()).load(R.drawable.ic_prac_practice).apply(requestOptions)
            .into(binding.includePractice?.imgRevise!!)
        Glide.with(requireContext()).load(R.drawable.ic_prac_help_improvement).apply(requestOptions)
            .into(binding.includeHelp?.imgRevise!!)
        Glide.with(requireContext()).load(R.drawable.ic_prac_edit_and_share).apply(requestOptions)
            .into(binding.includeHowToUse?.imgRevise!!)

        if (userData.roleTitle == "Parent") {
            binding.linShowAnswer.visibility = View.GONE
        }
        if (userData.roleTitle == "Admin" || userData.roleTitle == "Teacher") {
            binding.linFilter.visibility = View.GONE
            binding.txtFilterName.visibility = View.GONE
        }
        // Creates adapter, pracStatusAdapter and topicDropDownAdapter, which bindDataInUi and the
        // listeners rely on.
        attachAdapter()
        attachClickListener()
        binding.recyclerview.itemAnimator = SlideInDownAnimator()
        binding.recyclerview.itemAnimator = SlideInUpAnimator()
        binding.txtFilterName.text = "All"
    }
    private fun attachClickListener() {

        // Pull-to-refresh reloads from the server; onResponse and onFailure both clear the
        // refreshing indicator.
        binding.swipeRefresh.setOnRefreshListener {
            getStudentAllQuestion()
        }

        binding.swOnOff.setOnCheckedChangeListener { compoundButton, isChecked ->
            adapter.showResult(isChecked)
        }


        // The practice card passes mode 3 and the revise card mode 2 to the discussion screen.
        binding.includePractice?.main?.setOnClickListener {
            openQueDiscussionActivity(3)
        }
        binding.includeRevise?.main?.setOnClickListener {
            openQueDiscussionActivity(2)
        }

        binding.includeHelp?.main?.setOnClickListener {
            openFeedbackActivity()
        }
        binding.includeNoteBook?.main?.setOnClickListener {
            startActivity(Intent(context, NotebookActivity::class.java))
        }

        binding.includeHowToUse?.main?.setOnClickListener {
            BSHelpSupport.newInstance("practice").show(parentFragmentManager, "")
        }

        binding.linFilter.setOnClickListener {
            showMoreMenu(binding.linFilter)
        }

        // Sorting only reverses what is shown. The icon flips, the current list is copied, and
        // bindDataInUi reverses the copy, which leaves the adapter's own list untouched. Pressing
        // twice restores the first order; a later filter, topic choice or reload resets to the
        // reversed server order.
        binding.btnSorting.setOnClickListener {
            binding.btnSorting.rotation = if (isAsc) 180f else 0f
            isAsc = !isAsc

            val newList = ArrayList<QueDetailRes>()
            newList.addAll(adapter.currentList)
            bindDataInUi(newList)
        }
    }

    /**
     * Registered in a field initializer so it exists before the fragment is created, as the
     * Activity Result API requires. A RESULT_OK reply from the feedback or discussion screen
     * reloads the list, but only when both class and subject are selected.
     */
    private val someActivityResultLauncher: ActivityResultLauncher<Intent?> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            object : ActivityResultCallback<ActivityResult?> {
                override fun onActivityResult(result: ActivityResult?) {
                    if (result!!.resultCode == Activity.RESULT_OK) {
                        if (userPref.classData != null && userPref.subjectData != null)
                            getStudentAllQuestion()
                    }
                }
            })
    /**
     * Started through the launcher so that a RESULT_OK return triggers a reload.
     */
    private fun openFeedbackActivity() {
        val intent = Intent(requireContext(), FeedbackActivity::class.java)
        someActivityResultLauncher.launch(intent)
        requireActivity().overridePendingTransition(
            R.anim.activity_open,
            R.anim.activity_close
        )
    }


    private fun showMoreMenu(actionView: View) {
        val popup =
            PopupMenu(requireContext(), actionView, Gravity.END or Gravity.END)
        popup.menuInflater.inflate(R.menu.que_filter_menu, popup.menu)

        // Filters always start from queList, the full loaded list, so a topic chosen in the
        // spinner is not kept. The label takes the chosen menu item's title.
        popup.setOnMenuItemClickListener { menuItem ->
            val newList = ArrayList<QueDetailRes>()
            queList?.let {
                binding.txtFilterName.text = menuItem.title.toString()
                // A question with answers [null, unanswered] counts as not answered. One answered
                // entry with isCorrectAnswered false counts as answered wrong. isCorrectAnswered
                // true counts as right whatever the answers hold. A null answer list makes both
                // answer checks false, so such a question appears only under "All".
                val filterList = when (menuItem.itemId) {
                    R.id.menu_not_answered -> queList?.filter { que -> que.answer?.none { answer -> answer != null && answer.isAnswered } == true }
                    R.id.menu_answered_wrong -> queList?.filter { que -> que.isCorrectAnswered == false && que.answer?.any { answer -> answer != null && answer.isAnswered } == true }
                    R.id.menu_answred_right -> queList?.filter { que -> que.isCorrectAnswered == true }
                    else -> queList
                }
                // The result is copied into newList because bindDataInUi reverses its input in
                // place. For the "All" case that would otherwise reverse queList itself.
                if (filterList != null) {
                    newList.addAll(filterList)
                    bindDataInUi(newList)
                }
            }
            // Returning true marks the click as handled. If queList is still null, nothing
            // changes, not even the label.
            true
        }
        popup.show()
    }

    private fun openQueDiscussionActivity(queMode: Int) {
        var visibleQueList = if (userData.roleTitle != "Parent") {
            adapter.currentList
        } else {
            // Parents may only practise or revise questions that already have an answered entry; a
            // null answer list or entry counts as unanswered. Other roles get every visible question.
            adapter.currentList.filter { que -> que.answer?.any { answer -> answer?.isAnswered == true } == true }.toList()
        }

        // Empty can mean nothing is loaded, a filter has no matches, or, for parents, nothing is
        // answered yet. The message differs by role.
        if (visibleQueList.isEmpty()) {
            val message = if (userData.roleTitle != "Parent") {
                "Please create questions in Library. Assign to your class and subject"
            } else {
                "Dear ${userPref.selectedChild.Name!!.trim()}, You can practice or revise only assigned questions by your teachers, classmates or yourself."
            }
            showGeneralError(message)

        } else {
            val queListJson = Gson().toJson(visibleQueList)
            // The question to start on is the first one passed, at its place in the visible list.
            openQueDiscussionActivity(queListJson, queMode, adapter.currentList.indexOf(visibleQueList[0]))
        }
    }

    /**
     * position must be a valid index into adapter.currentList, because the question id sent is
     * read from it. The JSON may hold fewer items than that list, as with the parent filter or the
     * single-item mode 4. ARG_MODULE_TYPE is always 2 here.
     */
    private fun openQueDiscussionActivity(queListJson: String?, queMode: Int, position: Int) {
        val intent = Intent(requireContext(), CollQueDiscussionActivity::class.java)
        intent.putExtra("ARG_QUE_ANS_DETAIL", queListJson)
        intent.putExtra("ARG_QUES_VIEW_MODE", queMode)
        intent.putExtra("ARG_MODULE_TYPE", 2)
        intent.putExtra("ARG_QUESTION_ID", adapter.currentList[position].id)
        // Launched through the launcher so that a RESULT_OK return reloads the list.
        someActivityResultLauncher.launch(intent)
        requireActivity().overridePendingTransition(
            R.anim.activity_open,
            R.anim.activity_close
        )
    }

    /**
     * Row taps split by view id. The image opens a zoom screen with a shared-element transition;
     * the action text and the row itself open either the summary or the discussion screen.
     */
    private fun attachAdapter() {
        adapter = StudentQuesAdapter(requireContext(), 3)
        adapter.setOnItemClickListener(object : StudentQuesAdapter.OnItemClickListener {
            override fun onItemClick(position: Int, view: View?) {
                if (view != null) {
                    if (view.id == R.id.imgQue) {
                        // The image URL joins Constants.HTTPS, the school's subDomain,
                        // Constants.SUBDOMAIN and the question's imagePath.
                        var url =
                            Constants.HTTPS + userPref.schoolData.subDomain + Constants.SUBDOMAIN + adapter.getItemData(
                                position
                            )?.imagePath
                        val activityOptionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(
                            requireActivity(),
                            view,
                            ViewCompat.getTransitionName(view).toString()
                        )
                        val intent = Intent(requireContext(), ImageZoomActivity::class.java)
                        intent.putExtra("IMAGE", url)
                        startActivity(intent, activityOptionsCompat.toBundle())
                    } else {
                        // mode 0 means the summary is already open and nothing more starts. Any
                        // other value is the mode passed to the discussion screen.
                        if (view.id == R.id.txtAction  || view.id == R.id.mainRow) {
                            //Question Summary
                            val mode = when (userData.roleTitle) {
                                "Parent" -> {
                                    // Parents get the summary only when some answer is marked
                                    // answered; a null answer list or entry counts as unanswered.
                                    if (adapter.getItemData(position)?.answer?.any { it?.isAnswered == true } == true) {
                                        openQuestionSummary(position, 7)
                                        0
                                    } else {
                                        4
                                    }
                                }
                                "Teacher", "Admin" -> {
                                    // Teachers and admins open the question from the row and the
                                    // summary from the action text. Every role other than Parent,
                                    // Teacher and Admin opens the question with mode 1.
                                    if (view.id == R.id.mainRow) {
                                        //open que
                                        1
                                    } else {
                                        openQuestionSummary(position, 7)
                                        0
                                    }
                                }
                                else -> 1
                            }
                            if (mode != 0) {
                                // Mode 4 sends only the tapped question; other modes send the
                                // whole visible list and start at the tapped position. For
                                // example, a parent taps an unanswered row at position 2: mode is
                                // 4, the JSON holds one question, and ARG_QUESTION_ID is
                                // currentList[2].id.
                                val queListJson = if (mode != 4) {
                                    Gson().toJson(adapter.currentList)
                                } else {
                                    val filterList =
                                        adapter.currentList.filterIndexed { index, queDetailRes -> index == position }
                                    Gson().toJson(filterList)
                                }
                                openQueDiscussionActivity(queListJson, mode, position)
                            }
                        }
                    }

                }
            }
        })

        binding.recyclerview.layoutManager = LinearLayoutManager(context)
        binding.recyclerview.adapter = adapter

        pracStatusAdapter = PracticeStatusAdapter(requireContext())
        binding.rvPracticeStatus.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = pracStatusAdapter
        }

        // Starts with only the placeholder; updateTopicList fills in real topics after a load.
        topicList = arrayListOf()
        topicList.add(DropDownModel(-1, "Topic"))
        topicDropDownAdapter = DropDownAdapter(context,
            R.layout.row_spinner,
            topicList)
        binding.spTopic.adapter = topicDropDownAdapter
        binding.spTopic.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                adapterView: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // Topics match by comparing topicTitle with the chosen text, not by id. While
                // queList is still null, a selection changes nothing. The popup filter is not
                // reapplied, so the list shows every question of that topic.
                val item = topicDropDownAdapter.getItem(position)!!
                val filterList = ArrayList<QueDetailRes>()
                queList?.let { queDetailBeans ->
                    if (item.id != -1) {
                        filterList.addAll(
                            queDetailBeans.filter { questionData ->
                                questionData.topicTitle == item.text
                            }
                        )
                    } else {
                        filterList.addAll(queDetailBeans)
                    }
                    bindDataInUi(filterList)
                }
            }
            override fun onNothingSelected(adapterView: AdapterView<*>?) {

            }
        }

    }

    /**
     * Uses startActivity rather than the launcher, so returning from the summary does not reload
     * the list. The question id extra is added only when the row's data exists.
     */
    private fun openQuestionSummary(position: Int, mode: Int) {
        val queDetailRes = adapter.getItemData(position)
        val intent = Intent(requireContext(), QueSummaryActivity::class.java)
        intent.putExtra("ARG_QUE_ANS_DETAIL", Gson().toJson(queDetailRes))
        intent.putExtra("ARG_MODE", mode)
        if (queDetailRes != null) {
            intent.putExtra("ARG_QUESTION_ID", queDetailRes.id)
        }
        startActivity(intent)
    }

    /**
     * Rebuilds the spinner choices from the loaded questions. Questions with a null or 0 topicId
     * are left out, and duplicate (id, title) pairs are kept once, in first-seen order. For
     * example, (5, Cells), (5, Cells), (0, none), (7, Atoms) give [Topic, Cells, Atoms]. The
     * placeholder is inserted last at index 0, so it is always first, even when the list is empty.
     */
    private fun updateTopicList(currentList: List<QueDetailRes>) {
        topicList.clear()
        if (currentList.isNotEmpty()) {
            val topic = currentList.filter { it.topicId != null && it.topicId != 0 }
                .map { DropDownModel(it.topicId!!, it.topicTitle) }.distinctBy { Pair(it.id, it.text) }

            topicList.addAll(topic)
        }
        topicList.add(0, (DropDownModel(-1, "Topic")))
        topicDropDownAdapter.notifyDataSetChanged()
    }
    /**
     * A missing class or subject selection is sent as 0. The progress dialog cannot be cancelled;
     * every branch of onResponse and onFailure hides it.
     */
    private fun getStudentAllQuestion() {
        var classId = if (userPref.classData != null) userPref.classData.Id!! else 0
        var subId = if (userPref.subjectData != null) userPref.subjectData.id else 0
        showCustomProgressDialog(false)
        iService.getStudentAllQuesResponse(
            this.userData.userId.toString(), this.userData.schoolId.toString(),
            this.userData.studentId.toString(), classId.toString(), subId.toString()
        ).enqueue(object : Callback<CollQuestionDetailBean> {
            // On Android, Retrofit delivers this on the main thread, so views are updated
            // directly.
            override fun onResponse(
                call: Call<CollQuestionDetailBean>,
                response: Response<CollQuestionDetailBean>
            ) {
                binding.swipeRefresh.isRefreshing = false
                hideCustomProgressDialog()
                val body = response.body()
                // rcode 100 is success. 502 clears the shown list but leaves the stats and count
                // unchanged. Any other code only shows the empty message and keeps the current
                // list. A null body changes nothing beyond stopping the indicators.
                if (body != null && body.rcode == 100) {
                    if (body.data != null) {
                        // Copied before bindDataInUi reverses body.data in place, so queList keeps
                        // server order.
                        queList = ArrayList(body.data!!)
                        updateTopicList(body.data!!)
                        bindDataInUi(body.data!!)
                        if (body.data!!.isEmpty()) {
                            bindDataInUi(ArrayList())
                            setEmptyMessage(true)
                        }
                    } else {
                        bindDataInUi(ArrayList())
                        setEmptyMessage(true)
                    }
                } else if (body != null && body.rcode == 502) {
                    hideCustomProgressDialog()
                    adapter.submitList(ArrayList())
                    setEmptyMessage(true)
                } else if (body != null) {
                    setEmptyMessage(true)
                }
            }

            // A network or parse failure shows the empty message but leaves the last shown list
            // and stats as they were.
            override fun onFailure(call: Call<CollQuestionDetailBean>, t: Throwable) {
                binding.swipeRefresh.isRefreshing = false
                hideCustomProgressDialog()
                setEmptyMessage(true)
            }
        })
    }

    /**
     * Reverses the given list in place, so callers must pass a list they own. Stats always come
     * from queList, while the count label uses the shown list. A filter showing 3 of 10 loaded
     * questions therefore reads "3 Questions" with stats over all 10. A null list changes nothing.
     */
    private fun bindDataInUi(list: List<QueDetailRes>?) {
        list?.let {
            Collections.reverse(it)
            adapter.submitList(it)

            queList?.let {
                bindStatusData(it)
            } ?: bindStatusData(arrayListOf())
            setTotalItemCount(list)
        }
    }

    private fun setTotalItemCount(list: List<QueDetailRes>) {
        binding.txtTotalQue.text = "${list.size} Questions"
    }

    /**
     * Each call creates a new dialog and replaces the field, so hideCustomProgressDialog dismisses
     * only the most recent one.
     */
    private fun showCustomProgressDialog(isCancelable: Boolean) {
        customProgressDialog = CustomProgressDialog(requireContext())
        customProgressDialog.show()
        customProgressDialog.setCancelable(isCancelable)
    }

    fun hideCustomProgressDialog() {
        // The isInitialized check allows this call before any dialog has been shown.
        if (this::customProgressDialog.isInitialized && customProgressDialog.isShowing) {
            customProgressDialog.dismiss()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is DashboardTeachTabNavigator) {
            mNavigator = context
        }
    }

    /**
     * Computes the stats card by role. Admins and teachers see how many questions they created or
     * may edit, against the rest. Everyone else sees right, wrong and not-answered counts.
     * "Answered Wrong" is the remainder, so it also includes questions with a null answer list.
     * For example, 10 questions with 4 right and 3 with no answered entry give 3 wrong.
     */
    private fun bindStatusData(currentList: List<QueDetailRes>) {
        val isAdmin = userData.roleTitle == "Admin" || userData.roleTitle == "Teacher"

        // Parents count questions created by the selected child; roles other than Admin, Teacher
        // and Parent always get 0.
        val myContribution = when (userData.roleTitle) {
            "Admin", "Teacher" -> currentList.count { item -> item.isAllowEdit == true || item.createdBy == userData.userId }
            "Parent" -> currentList.count { item -> item.isAllowEdit == true || item.createdByStudentId == userPref.selectedChild.StudentId }
            else -> 0
        }

        val sharedByOther = currentList.size - myContribution

        val answerRight = currentList.count { it.isCorrectAnswered == true }
        val notAnswered = currentList.count { it.answer?.none { it != null && it.isAnswered } == true }
        val totalAnswered = answerRight + notAnswered
        val answeredWrong = currentList.size - totalAnswered

        binding.txtStatusName.text = if (isAdmin) "My Contribution" else "Success Rate"
        binding.title.text = if (isAdmin) "Question Stats" else "My Practice Stats"
        if (userData.roleTitle == "Parent") {
            // Parents see the sum of obtainedMarks over the list in place of the plain title.
            binding.title.text =  "My Practice Points: ${currentList.sumBy { it.obtainedMarks!! }}"
        }
        // The percentage uses integer division before it becomes a Double, so it is always a whole
        // number. For example, 2 right of 3 gives 200 / 3 = 66, shown as "66.0%". An empty list or
        // a zero count gives 0.0.
        val studentSuccessRate: Double = (if (isAdmin) {
            if (currentList.isEmpty() || myContribution == 0) 0.0 else (myContribution * 100) / currentList.size
        } else {
            if (currentList.isEmpty() || answerRight == 0) 0.0 else (answerRight * 100) / currentList.size
        }).toDouble()

        binding.progress.progress = studentSuccessRate.roundToInt()
        // Fades the bar to full opacity; its starting alpha comes from the layout.
        binding.progress.animate().alpha(1f)
        binding.txtPercentage.text = "$studentSuccessRate%"

        val statusList = arrayListOf<PracticeStatusModel>()
        // Admins and teachers get two rows and everyone else three; each label selects its count
        // and colour below.
        for (item in if (isAdmin) arrayOf("Created by me", "Shared by others") else arrayOf("Answered Right", "Answered Wrong", "Not Answered")) {
            val sm = PracticeStatusModel()
            sm.statusName = item
            when (item) {
                "Answered Right" -> {
                    sm.statusCount = answerRight
                    sm.bgColor = R.color.ans_right
                }
                "Answered Wrong" -> {
                    sm.statusCount = answeredWrong
                    sm.bgColor = R.color.red13
                }
                "Not Answered" -> {
                    sm.statusCount = notAnswered
                    sm.bgColor = R.color.ans_not
                }
                "Created by me" -> {
                    sm.statusCount = myContribution
                    sm.bgColor = R.color.ans_right
                }
                "Shared by others" -> {
                    sm.statusCount = sharedByOther
                    sm.bgColor = R.color.red13
                }
            }
            statusList.add(sm)
        }
        pracStatusAdapter.submitList(statusList)
    }

    private fun setEmptyMessage(isShow: Boolean) {
        val inBinding = binding.includeBinding!!
        if (isShow) {
            inBinding.noRecord.visibility = View.VISIBLE
            // Admins and teachers are addressed by their own name; every other role, students
            // included, by the selected child's name.
            inBinding.noRecordMsg.text = when (userData.roleTitle) {
                "Admin", "Teacher" -> "Dear ${userData.firstName} ${userData.lastName}, Please create questions from the Library and assign to students."
                else -> "Dear ${userPref.selectedChild.Name!!.trim()}, You can practice assigned questions by your teacher." +
                        "You can also ask your parents and friends to create questions for you in the Library. " +
                        "You can assign shared questions to yourself."
            }
        } else {
            inBinding.noRecord.visibility = View.GONE
            inBinding.noRecordMsg.text = ""
        }
    }

    override fun onResume() {
        super.onResume()
    }

    companion object {
        private const val ARG_PARAM1 = "param1"
        private const val ARG_PARAM2 = "param2"

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment PracticeQuestionFragment.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            PracticeQuestionFragment().apply {
                // Arguments survive fragment recreation, so onCreate reads the values back from
                // here.
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
