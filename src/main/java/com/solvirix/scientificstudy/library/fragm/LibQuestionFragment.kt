/*
 * Shows a question library for the grade and subject saved in UserPreference, with role-dependent
 * tabs, a topic spinner and a search box over a list of question rows. callGetAllQuestion fills
 * two caches, allQueList and allQueOfStudentList, through parallel server calls; users whose role
 * is "Parent" fill only the student cache. manageQuestionData filters a cache by the selected tab,
 * and optionally by topic title, and publishes the result to queLiveList, which the observer from
 * attachObserver renders. Reloads happen on resume, on pull-to-refresh, on grade or subject events
 * while started, after a delete, and when a bottom sheet calls onRefreshData. onCreateView must
 * build topicList, rbAdapter and questionsAdapter before any of these callbacks read them.
 */
package com.solvirix.scientificstudy.library.fragm

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.PopupMenu
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import com.solvirix.scientificstudy.Base.Constants
import com.solvirix.scientificstudy.Base.Model.Bean
import com.solvirix.scientificstudy.Base.Model.DropDownModel
import com.solvirix.scientificstudy.Base.Model.UserModel
import com.solvirix.scientificstudy.Base.Repo.DataRepo
import com.solvirix.scientificstudy.Base.Repo.restService.IService
import com.solvirix.scientificstudy.Base.SingleLiveEvent
import com.solvirix.scientificstudy.Base.adapter.DropDownAdapter
import com.solvirix.scientificstudy.Preference.UserPreference
import com.solvirix.scientificstudy.R
import com.solvirix.scientificstudy.Utilities.Helper
import com.solvirix.scientificstudy.Utilities.Utility
import com.solvirix.scientificstudy.bottomsheet.BSReportToAdmin
import com.solvirix.scientificstudy.bottomsheet.BSUnAssignQues
import com.solvirix.scientificstudy.databinding.FragmentLibQuestionBinding
import com.solvirix.scientificstudy.discussion.UserDiscussionActivity
import com.solvirix.scientificstudy.eventModel.MasterGradeEvent
import com.solvirix.scientificstudy.eventModel.MasterSubjectEvent
import com.solvirix.scientificstudy.library.AssignAdapterListener
import com.solvirix.scientificstudy.library.LibQuestionsAdapter
import com.solvirix.scientificstudy.library.LibraryFragment
import com.solvirix.scientificstudy.library.QuePreviewActivity
import com.solvirix.scientificstudy.library.RadiobuttonAdapter
import com.solvirix.scientificstudy.library.model.FilterQuestion
import com.solvirix.scientificstudy.library.model.RadioButtonModel
import com.solvirix.scientificstudy.library.model.question.QuestionBean
import com.solvirix.scientificstudy.library.model.question.QuestionModel
import com.solvirix.scientificstudy.question.EditQuestionActivity
import com.solvirix.scientificstudy.question.model.TopicBean
import com.solvirix.scientificstudy.widget.CustomProgressDialog
import java.io.Serializable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The fragment is the listener for the share and un-assign bottom sheets it opens; each sheet gets
 * it through setMListener, and its onRefreshData callback reloads both question caches.
 */
class LibQuestionFragment : Fragment(), BSQueShareWithClass.QueShareWithNavigator, BSUnAssignQues.UnAssignNavigator {

    lateinit var binding: FragmentLibQuestionBinding
    lateinit var questionsAdapter: LibQuestionsAdapter

    lateinit var userPreference: UserPreference
    lateinit var userData: UserModel


    /**
     * Grade and subject ids as last read by callGetAllQuestion; 0 stands for a missing preference.
     */
    private var cId = 0
    private var sId = 0

    private lateinit var iService: IService
    private lateinit var topicList: ArrayList<DropDownModel>
    lateinit var topicDropDownAdapter: DropDownAdapter
    private var customProgressDialog: CustomProgressDialog? = null
    /**
     * The list actually shown. Each tab, topic or reload result is written here as a new value,
     * and the observer from attachObserver renders it.
     */
    val queLiveList: SingleLiveEvent<List<QuestionModel>> = SingleLiveEvent()
    /**
     * Unfiltered cache from getAllQuestion. It is never filtered in place, so a tab or topic
     * change only re-filters it and needs no network call.
     */
    val allQueList: ArrayList<QuestionModel> = ArrayList()
    /**
     * Unfiltered cache from getAllQuestionsOfStudents. It backs the "created by student" tab and
     * both tabs shown to a Parent.
     */
    val allQueOfStudentList: ArrayList<QuestionModel> = ArrayList()
    /**
     * Tab strip adapter. Its selectedPos names the active tab, which the spinner listener and both
     * loaders read to decide what to publish.
     */
    private lateinit var rbAdapter: RadiobuttonAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated with attachToRoot false because the fragment returns binding.root itself.
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_lib_question,
            container,
            false
        )
        binding.relativeLayout.visibility = View.GONE
        userPreference = UserPreference.getInstance(activity)
        userData = userPreference.userData
        // The service must exist before getTopicList runs. attachAdapter must run before
        // getTopicList too, because the topic callback writes into topicList and
        // topicDropDownAdapter, which attachAdapter creates.
        iService =
            DataRepo(IService::class.java, context).getService()

        //manage observer
        attachObserver()
        //manage adapter
        attachAdapter()
        //manage click
        attachListener()
        //Firebase Analytics
        val mFirebaseAnalytics = FirebaseAnalytics.getInstance(requireContext())
        // The analytics bundle uses string resources as keys and names the library menu and this
        // page. It is logged once per view creation under a fixed event name.
        val bundle = Bundle()
        bundle.putString(
            getString(R.string.str_menu_name),
            LibraryFragment::class.java.simpleName
        )
        bundle.putString(
            getString(R.string.str_sub_menu),
            LibQuestionFragment::class.java.simpleName
        )
        bundle.putString(
            getString(R.string.str_page_name),
            LibQuestionFragment::class.java.simpleName
        )
        mFirebaseAnalytics.logEvent("ScientificstudyApp", bundle)
        // Only the topic request starts here. The question lists load in onResume, which runs
        // after the view exists.
        getTopicList()
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun attachObserver() {
        // The observer is bound to the fragment itself as lifecycle owner and receives the
        // fragment so it can reach its views.
        queLiveList.observe(this, QuestionObserver(this))
    }

    private fun attachListener() {
        binding.edtSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(editable: Editable?) {
                // Each edit hands the whole text to the adapter's filter. The two caches and
                // queLiveList are not touched by searching.
                questionsAdapter.getFilter()!!.filter(editable)
            }
        })

        binding.swipeRefresh.setOnRefreshListener {
            // Pull-to-refresh reloads both caches. The spinner stops in hideCustomProgressDialog
            // or setEmptyMessage, whichever runs first.
            callGetAllQuestion()
        }

        binding.imgHelp.setOnClickListener {
            // The help icon reuses manageQuestionData with the help string, and that branch shows
            // a dialog instead of filtering.
            manageQuestionData(getString(R.string.str_help))
        }
    }

    private fun getTopicList() {

        // Topics are requested for the current user, school and student and for the saved grade
        // and subject ids, with 0 sent when either is missing.
        iService.getTopicList(
            userData.userId,
            userData.schoolId,
            userData.studentId,
            userPreference.masterGradeData?.id ?: 0,
            userPreference.masterSubjectData?.id ?: 0
        ).enqueue(object : Callback<TopicBean?> {
            override fun onResponse(
                call: Call<TopicBean?>,
                response: Response<TopicBean?>
            ) {
                // The list is cleared before the body is checked. A null body or any rcode other
                // than 100 therefore leaves only the placeholder that is added below.
                val bean = response.body()

                topicList.clear()
                if (bean != null) {
                    when (bean.rcode) {
                        100 -> {
                            if (bean.data != null) {
                                for (model in bean.data!!.iterator()) {
                                    // Each topic becomes a DropDownModel of its id and title. A
                                    // topic without an id throws at the !!.
                                    topicList.add(DropDownModel(model.id!!, model.title))
                                }
                            }
                            topicDropDownAdapter.notifyDataSetChanged()
                        }

                        502 -> {
                            topicList.clear()
                        }

                        else -> {
                            topicList.clear()
                        }
                    }
                }
                // The placeholder goes back to index 0 on every response, so position 0 always
                // means no topic. For example, 3 topics returned give a list of 4 entries, with
                // the real topics at positions 1 to 3. A failed call leaves the list as it was.
                topicList.add(0, DropDownModel(-1, "Topic"))
                topicDropDownAdapter.notifyDataSetChanged()
            }

            override fun onFailure(call: Call<TopicBean?>, t: Throwable) {
                // Once detached, getString has no context to read from, so the callback stops
                // before touching resources.
                if (!isAdded) return
                Log.d("classList", getString(R.string.msg_server_call_error))
                Utility.showToast(
                    context,
                    getString(R.string.msg_class_list_not_be_loaded)
                )
            }
        })
    }

    private fun attachAdapter() {


        // The list starts with the id -1 "Topic" placeholder, so the spinner has a valid first
        // item before the request answers.
        topicList = ArrayList()
        topicList.add(DropDownModel(-1, "Topic"))
        topicDropDownAdapter = DropDownAdapter(context, R.layout.row_spinner, topicList)
        binding.spTopic.adapter = topicDropDownAdapter
        // A selection re-filters the cache for the active tab. The placeholder, id -1, means the
        // tab filter alone; any other entry adds a match on its title.
        binding.spTopic.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                adapterView: AdapterView<*>?,
                view: View?,
                position: Int,
                l: Long
            ) {
                val model = topicDropDownAdapter.getItem(position)!!
                if (model.id != -1) {
                    // Topic filtering compares the spinner text with each question's topicTitle,
                    // not with ids.
                    manageQuestionData(rbAdapter.getItem(rbAdapter.selectedPos).name,model.text)
                } else {
                    manageQuestionData(rbAdapter.getItem(rbAdapter.selectedPos).name)
                }
            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {}
        }

        // rbAdapter is created here. It must exist before the spinner's first selection callback,
        // which reads rbAdapter.selectedPos.
        setSubMenuAdapter()

        // Row actions arrive through one callback and are told apart by the id of the clicked
        // child view.
        questionsAdapter = LibQuestionsAdapter(requireContext())
        questionsAdapter.setOnItemClickListener(object : LibQuestionsAdapter.OnItemClickListener {
            override fun onItemClick(position: Int, v: View?) {
                if (null != v) {
                    // The branches that dereference data with !! throw if the adapter returns null
                    // for the position. The share-app text uses data?.title instead.
                    val data = questionsAdapter.getItemData(position)
                    when (v.id) {


                        // Viewing opens the same editor as editing, with IS_EDIT false and the
                        // question id passed as a string.
                        R.id.txtView -> {

                            val intent = Intent(context, EditQuestionActivity::class.java)
                            intent.putExtra("IS_EDIT", false)
                            intent.putExtra(
                                Constants.EXTRA_SELECTED_QUE_ID,
                                data!!.id.toString()
                            )
                            startActivity(intent)
                        }

                        R.id.txtPreview -> {
                            val intent = Intent(context, QuePreviewActivity::class.java)
                            // The preview screen receives the id as a Serializable under
                            // ARG_QUE_ID, not as a string.
                            intent.putExtra("ARG_QUE_ID", data!!.id as Serializable?)
                            startActivity(intent)

                        }

                        R.id.txtEdit -> {
                            val intent = Intent(context, EditQuestionActivity::class.java)
                            intent.putExtra("IS_EDIT", true)
                            intent.putExtra(
                                Constants.EXTRA_SELECTED_QUE_ID,
                                data!!.id.toString()
                            )
                            startActivity(intent)
                        }

                        R.id.txtDelete -> {
                            // Deletion waits for a confirmation dialog. The position is resolved
                            // to a question id only when the user confirms.
                            showDeleteDialog(position)
                        }
                        R.id.txtShare -> {
                            // The share sheet gets this fragment as its listener, so its
                            // onRefreshData callback can reload the lists.
                            val dialog = BSQueShareWithClass.newInstance(data!!.id!!)
                            dialog.setMListener(this@LibQuestionFragment)
                            dialog.show(parentFragmentManager, "")
                        }

                        R.id.imgMore -> showMoreMenu(v, data)

                        R.id.txtShareApp -> {
                            // The share text is built from the user's first and last names, the
                            // question title, the class and subject names from preferences, and
                            // the store page for this app's package name.
                            val msg = ("Hi,"
                                    + "\n" + "\"" + userData.firstName + " " + userData.lastName + "\"" + " shared a question with you. Go to the “practice menu” in your school app and Try." + "\n"
                                    + "Question Title:"+"\n" + data?.title + "\n"
                                    + "Class: " + userPreference.classData.Name + ", " + "Subject: " + userPreference.subjectData.text + "\n"
                                    + Uri.parse("https://play.google.com/store/apps/details?id=" + requireContext().packageName))
                            Helper.showShareDialog(requireContext(), msg)
                        }
                    }
                }
            }

        })

        // In onChildClick, mainGroupPos picks the question row and childPos indexes its
        // assignClassSubject list. That assignment is sent to the un-assign sheet as JSON together
        // with the question id and the type "Question".
        questionsAdapter.assignAdapterListener = object : AssignAdapterListener {
            override fun onGroupClick(v: View, groupPos: Int) {
            }

            override fun onChildClick(
                mainGroupPos: Int,
                mainChildPos: Int,
                groupPos: Int,
                childPos: Int,
                v: View
            ) {
                val data = questionsAdapter.getItemData(mainGroupPos)!!
                val assignClassSubject = data.assignClassSubject!!
                val model = assignClassSubject[childPos]
                val dialog = BSUnAssignQues.newInstance(
                    data.id!!,
                    Gson().toJson(model),
                    "Question"
                )
                dialog.setMListener(this@LibQuestionFragment)
                dialog.show(parentFragmentManager, "")
            }
        }


        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = questionsAdapter


    }

    private fun showMoreMenu(actionView: View, itemData: QuestionModel?) {

        val wrapper: Context =
            ContextThemeWrapper(requireContext(), R.style.PopupCustomTheme_PopupMenu)
        // The popup is themed through a ContextThemeWrapper and anchored at the row's more icon,
        // aligned to the end.
        val popup = PopupMenu(wrapper, actionView, Gravity.END)
        popup.menuInflater.inflate(R.menu.question_list_menu, popup.menu)

        // "Add to a quiz" is hidden only for these two exact quesType strings. Any other type, or
        // a null item, keeps every menu entry.
        when (itemData?.quesType) {
            "Fill in the blanks", "Descriptive" -> {
                popup.menu.findItem(R.id.menu_add_to_a_quiz).isVisible = false
            }
        }

        popup.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
            override fun onMenuItemClick(item: MenuItem): Boolean {
                when (item.itemId) {
                    R.id.menu_add_to_a_quiz -> {
                        // Adding to a quiz requires a non-null item and id; otherwise the !!
                        // throws.
                        BSCollectionList.newInstance(itemData!!.id!!)
                            .show(parentFragmentManager, "")
                    }
                    R.id.menu_discuss_improve_question -> {
                        val intent = Intent(requireContext(), UserDiscussionActivity::class.java)
                        if (itemData != null) {
                            // The post id is attached only when the item exists. The post type is
                            // always "online questions".
                            intent.putExtra("ARG_POST_ID", itemData.id as Serializable?)
                        }
                        intent.putExtra("ARG_POST_TYPE", "online questions")
                        startActivity(intent)
                    }
                    R.id.menu_report_to_admins -> {
                        // The report sheet receives the question id and the fixed value 4.
                        BSReportToAdmin.newInstance(itemData!!.id!!, 4)
                            .show(parentFragmentManager, "")
                    }
                }
                // Returning true marks every item as handled, including ids that no branch
                // matches.
                return true
            }
        })

        popup.show()

    }

    private fun showDeleteDialog(position: Int) {
        val builder = AlertDialog.Builder(requireContext())
        builder.setTitle("")
        builder.setMessage("Are you sure to delete this Question?")
        // The positive button deletes first and then dismisses; the negative button only
        // dismisses.
        builder.setPositiveButton("Yes") { dialog, which ->
            deleteQuestion(position)
            dialog.dismiss()
        }
        builder.setNegativeButton("No") { dialog, _ -> dialog.dismiss() }
        builder.create().show()
    }

    private fun deleteQuestion(position: Int) {
        // The progress bar is shown for the request, and both callbacks hide it again.
        showCustomProgressDialog(false)
        iService.deleteQuestionById(
            userData.userId,
            userData.schoolId,
            questionsAdapter.getItemData(position)!!.id!!
        )
            .enqueue(object : Callback<Bean> {
                override fun onResponse(call: Call<Bean>, response: Response<Bean>) {
                    hideCustomProgressDialog()
                    val bean = response.body()
                    if (null != bean) {
                        when (bean.rcode) {
                            100 -> {
                                // On success the whole library is reloaded instead of removing the
                                // row locally, so both caches and the current tab are rebuilt from
                                // the server.
                                callGetAllQuestion()
                            }
                            // Any other rcode shows the server's msg text. A null body shows the
                            // generic server-error message.
                            502 -> Utility.showToast(context, bean.msg)
                            else -> Utility.showToast(context, bean.msg)
                        }
                    } else Utility.showToast(context, getString(R.string.msg_server_call_error))
                }

                // A failed request hides the progress indicator and says so; the row stays in place.
                override fun onFailure(call: Call<Bean>, t: Throwable) {
                    hideCustomProgressDialog()
                    Utility.showToast(context, getString(R.string.msg_server_call_error))
                }
            })
    }

    private fun setSubMenuAdapter() {
        val list: ArrayList<RadioButtonModel> = ArrayList()
        // Parents get two tabs and every other role gets three. The tab texts also serve as the
        // keys matched in manageQuestionData, so both must use the same string resources.
        val strArr: Array<String> = when (userData.roleTitle) {
            "Parent" -> {
                arrayOf(
                    getString(R.string.str_my_question),
                    getString(R.string.str_shared_by_classmates)
                )
            }
            else -> {
                arrayOf(
                    getString(R.string.str_my_question),
                    getString(R.string.str_shared_with_me),
                    getString(R.string.str_created_by_student)
                )
            }
        }
        for (str in strArr) {
            list.add(RadioButtonModel(str))
        }
        list.toList()
        rbAdapter = RadiobuttonAdapter(requireContext(), list)
        rbAdapter.setOnItemClickListener(object : RadiobuttonAdapter.OnItemClickListener {
            override fun onItemClick(position: Int, v: View) {
                // A tab tap applies the tab filter alone. Only the spinner listener and
                // manageQuestionDataOfTopic combine a tab with the selected topic.
                manageQuestionData(rbAdapter.getItem(position).name)
            }

        })
        binding.rvMenu.apply {
            // The tabs scroll horizontally in the rvMenu strip.
            layoutManager = LinearLayoutManager(
                context,
                LinearLayoutManager.HORIZONTAL,
                false
            )
            adapter = rbAdapter
        }
    }

    private fun manageQuestionData(text: String) {
        // The text is matched against string resources in order. A text that matches none
        // publishes nothing, and the previous list stays visible.
        if (text == getString(R.string.str_help)) {
            showMessage(
                "How to Create and share it",
                "Select Your Grade and Subject. Tap “+” and Create a Question. Assign to Class. Go to the “Practice” menu to see the assigned question"
            )
        } else if (text == getString(R.string.str_my_question)) {

            // For a Parent, "my question" keeps student-cache rows whose creator is this user and
            // whose student id is this user's student. For example, userId 7 and studentId 3 keep
            // only rows with createdBy 7 and createdByStudentId 3.
            if (userData.roleTitle == "Parent") {
                queLiveList.value = allQueOfStudentList.filter { queModel: QuestionModel ->
                    queModel.createdBy != null && queModel.createdBy == userData.userId && queModel.createdByStudentId != null && queModel.createdByStudentId == userData.studentId
                }
            } else {
                // For other roles, "my question" keeps allQueList rows whose createdBy equals this
                // user's id.
                queLiveList.value = allQueList.filter { queModel: QuestionModel ->
                    queModel.createdBy != null && queModel.createdBy == userData.userId
                }
            }
        } else if (text == getString(R.string.str_shared_by_classmates)) {
            // This is the complement of the creator match: rows with no creator count as shared by
            // others.
            queLiveList.value = allQueOfStudentList.filter { queModel: QuestionModel ->
                queModel.createdBy == null || queModel.createdBy != userData.userId
            }
        } else if (text == getString(R.string.str_shared_with_me)) {
            queLiveList.value = allQueList.filter { queModel: QuestionModel ->
                queModel.createdBy == null || queModel.createdBy != userData.userId
            }
        } else if (text == getString(R.string.str_created_by_student)) {
            // The student tab shows the whole student cache without any creator check.
            queLiveList.value = allQueOfStudentList
        }
    }

    private fun manageQuestionData(text: String,topicFilter:String) {
        // The rules match the single-argument overload, with an added equality test on topicTitle.
        // A question whose topicTitle is null never matches a selected topic.
        if (text == getString(R.string.str_my_question)) {

            if (userData.roleTitle == "Parent") {
                queLiveList.value = allQueOfStudentList.filter { queModel: QuestionModel ->
                    queModel.createdBy != null && queModel.createdBy == userData.userId && queModel.createdByStudentId != null && queModel.createdByStudentId == userData.studentId && queModel.topicTitle == topicFilter
                }
            } else {
                queLiveList.value = allQueList.filter { queModel: QuestionModel ->
                    queModel.createdBy != null && queModel.createdBy == userData.userId && queModel.topicTitle == topicFilter
                }
            }
        } else if (text == getString(R.string.str_shared_by_classmates)) {
            queLiveList.value = allQueOfStudentList.filter { queModel: QuestionModel ->
                (queModel.createdBy == null || queModel.createdBy != userData.userId) && queModel.topicTitle == topicFilter
            }
        } else if (text == getString(R.string.str_shared_with_me)) {
            queLiveList.value = allQueList.filter { queModel: QuestionModel ->
                (queModel.createdBy == null || queModel.createdBy != userData.userId) && queModel.topicTitle == topicFilter
            }
        } else if (text == getString(R.string.str_created_by_student)) {
            queLiveList.value = allQueOfStudentList.filter { queModel: QuestionModel ->
                queModel.topicTitle == topicFilter
            }
        }
    }


    /** Applies the tab filter [text] and, when a topic is selected in the spinner, that topic too. */
    private fun manageQuestionDataOfTopic(text: String) {
        // getOrNull covers a spinner position of -1 when nothing is selected, and a position past
        // the end after the topic list shrank. Both cases fall back to the tab filter alone.
        val topic = topicList.getOrNull(binding.spTopic.selectedItemPosition)
        if (topic != null && topic.id != -1) manageQuestionData(text, topic.text) else manageQuestionData(text)
    }

    private fun showCustomProgressDialog(value: Boolean) {
        // Only the progress bar is shown here. hideCustomProgressDialog later also stops the swipe
        // spinner.
        binding.progressBar.visibility = View.VISIBLE
    }

    fun hideCustomProgressDialog() {
        binding.swipeRefresh.isRefreshing = false
        binding.progressBar.visibility = View.GONE
    }

    fun showMessage(title: String, message: String) {
        val builder = AlertDialog.Builder(requireContext())
        builder.setTitle(title)
        builder.setMessage(message)
        builder.setPositiveButton("OK") { dialog, _ -> dialog.dismiss() }
        builder.create().show()
    }


    private fun getAllQuestion() {

        // Without a saved grade or subject no request is made, and the empty-state message
        // explains what is missing.
        if (userPreference.masterGradeData == null) {
            setEmptyMessage(true)
        } else if (userPreference.masterSubjectData == null) {
            setEmptyMessage(true)
        } else {
            showCustomProgressDialog(false)

            val mfilterModel = FilterQuestion()
            // Grade and subject ids are sent as strings inside a JSON filter object.
            mfilterModel.grade = "${userPreference.masterGradeData.id}"
            mfilterModel.subjectId = "${userPreference.masterSubjectData.id}"

            iService.getAllQuestion(
                userData.userId,
                userData.schoolId,
                Gson().toJson(mfilterModel)
            )
                .enqueue(object : Callback<QuestionBean> {
                    override fun onResponse(
                        call: Call<QuestionBean>,
                        response: Response<QuestionBean>
                    ) {
                        // A fragment left before the answer came has nothing to show it on.
                        if (!isAdded) return
                        val bean = response.body()
                        hideCustomProgressDialog()
                        if (bean != null) {
                            when (bean.rcode) {
                                100 -> {
                                    // The cache is replaced only when rcode is 100 and data is
                                    // present. rcode 100 with null data keeps the previous
                                    // contents, and any other rcode empties the cache.
                                    if (bean.data != null) {
                                        allQueList.clear()
                                        allQueList.addAll(bean.data!!)
                                    }
                                }
                                502 -> allQueList.clear()
                                else -> allQueList.clear()
                            }

                            // The two loads run in parallel and each writes only its own cache.
                            // This one re-applies the tab filter only when the selected tab reads
                            // allQueList. Otherwise it could publish a stale student view over the
                            // other response. A selected topic is re-applied with the tab filter.
                            val text = rbAdapter.getItem(rbAdapter.selectedPos).name
                            // The comparison ignores case. On the student tab this response
                            // changes the cache but publishes nothing.
                            if (!text.equals(getString(R.string.str_created_by_student), true)) {
                                manageQuestionDataOfTopic(text)
                            }
                        }
                    }

                    override fun onFailure(call: Call<QuestionBean>, t: Throwable) {
                        if (!isAdded) return
                        hideCustomProgressDialog()
                        Log.d("classList", getString(R.string.msg_server_call_error))
                        Utility.showToast(
                            context,
                            getString(R.string.msg_class_list_not_be_loaded)
                        )
                    }
                })
        }

    }



    /**
     * This mirrors getAllQuestion but also sends the student id and fills allQueOfStudentList
     * instead.
     */
    private fun getAllQuestionsOfStudents() {
        if (userPreference.masterGradeData == null) {
            setEmptyMessage(true)
        } else if (userPreference.masterSubjectData == null) {
            setEmptyMessage(true)
        } else {

            showCustomProgressDialog(false)

            val mfilterModel = FilterQuestion()
            mfilterModel.grade = "${userPreference.masterGradeData.id}"
            mfilterModel.subjectId = "${userPreference.masterSubjectData.id}"

            iService.getAllQuestionsOfStudents(
                userData.userId,
                userData.schoolId,
                userData.studentId,
                Gson().toJson(mfilterModel)
            )
                .enqueue(object : Callback<QuestionBean> {
                    override fun onResponse(
                        call: Call<QuestionBean>,
                        response: Response<QuestionBean>
                    ) {
                        if (!isAdded) return
                        val bean = response.body()
                        hideCustomProgressDialog()
                        if (bean != null) {
                            when (bean.rcode) {
                                100 -> {
                                    // Only this loader hides the empty-state view, and only on
                                    // rcode 100.
                                    setEmptyMessage(false)
                                    if (bean.data != null) {
                                        allQueOfStudentList.clear()
                                        allQueOfStudentList.addAll(bean.data!!)
                                    }
                                }
                                502 -> allQueOfStudentList.clear()
                                else -> allQueOfStudentList.clear()
                            }

                            // The student list backs the "created by student" tab and both Parent
                            // tabs, so the view is refreshed in those cases only, with a selected
                            // topic re-applied.
                            val text = rbAdapter.getItem(rbAdapter.selectedPos).name
                            // A Parent always republishes, since both Parent tabs read this cache.
                            // A teacher on "my question" does not, so this response cannot
                            // overwrite the view built from allQueList.
                            if (text.equals(
                                    requireContext().getString(R.string.str_created_by_student),
                                    true
                                ) || userData.roleTitle == "Parent"
                            ) {
                                manageQuestionDataOfTopic(text)
                            }
                        }
                    }

                    override fun onFailure(call: Call<QuestionBean>, t: Throwable) {
                        if (!isAdded) return
                        hideCustomProgressDialog()
                        Log.d("classList", getString(R.string.msg_server_call_error))
                        Utility.showToast(
                            context,
                            getString(R.string.msg_class_list_not_be_loaded)
                        )
                    }
                })
        }

    }

    /**
     * Events arrive on the main thread and only between onStart and onStop. A grade change reloads
     * both the questions and the topics; a change made while stopped is picked up by the reload in
     * onResume.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMasterGradeEvent(event: MasterGradeEvent?) {
        Log.e(LibQuestionFragment::class.java.simpleName, "MasterGradeEvent")
        callGetAllQuestion()
        getTopicList()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMasterSubjectEvent(event: MasterSubjectEvent?) {
        callGetAllQuestion()
        getTopicList()
    }

    private fun callGetAllQuestion() {
        // A missing preference reads as 0, and both 0 and -1 count as no selection. For example,
        // grade 5 with subject -1 sends no request and publishes an empty list.
        cId = userPreference.masterGradeData?.id ?: 0
        sId = userPreference.masterSubjectData?.id ?: 0
        if (cId != 0 && cId != -1 && sId != 0 && sId != -1) {
            // A Parent loads only the student cache. Other roles start both requests at once, and
            // they may answer in either order.
            when (userData.roleTitle) {
                "Parent" -> {
                    getAllQuestionsOfStudents()
                }
                else -> {
                    getAllQuestion()
                    getAllQuestionsOfStudents()
                }
            }
        } else {
            // An empty list is published without showing the empty-state message.
            queLiveList.value = ArrayList()
        }
    }

    override fun onStart() {
        super.onStart()
        // Registration is paired with unregister in onStop, so events reach the fragment only
        // while it is started.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    fun setEmptyMessage(isVisible: Boolean) {
        // The swipe spinner is stopped in both branches, because the loaders call this instead of
        // a request when no grade or subject is saved.
        binding.swipeRefresh.isRefreshing = false
        if (isVisible) {
            // A missing grade and a missing subject both show the same msg_select_grade text.
            if (userPreference.masterGradeData == null) {
                binding.includeBinding!!.noRecord.visibility = View.VISIBLE
                binding.includeBinding!!.noRecordMsg.text = getString(R.string.msg_select_grade)
            } else if (userPreference.masterSubjectData == null) {
                binding.includeBinding!!.noRecord.visibility = View.VISIBLE
                binding.includeBinding!!.noRecordMsg.text = getString(R.string.msg_select_grade)
            } else {
                binding.includeBinding!!.noRecord.visibility = View.VISIBLE
                // With grade and subject set, the message depends on the role: Parents get a
                // longer prompt and every other role gets one sentence.
                val str: String = when (userData.roleTitle) {
                    "Parent" -> {
                        "There are 0 questions created by you, your parents and your classmates \n" +
                                "You can ask your parents, classmates to create questions and share with class.\n" +
                                "You can also create questions and share with classmates for practice \n"
                    }
                    else -> {
                        "Please create questions and share with students."
                    }
                }
                binding.includeBinding!!.noRecordMsg.text = str
            }
        } else {
            // Hiding the view also clears the text, so no stale message remains behind the list.
            binding.includeBinding!!.noRecord.visibility = View.GONE
            binding.includeBinding!!.noRecordMsg.text = ""
        }
    }

    override fun onResume() {
        super.onResume()

        // Every resume, including the first display, reloads both caches. This is where the
        // initial question load happens.
        callGetAllQuestion()
    }

    override fun onRefreshData() {
        // Bottom sheets call this after a share or un-assign, so assignment changes appear without
        // leaving the screen.
        callGetAllQuestion()
    }
}
