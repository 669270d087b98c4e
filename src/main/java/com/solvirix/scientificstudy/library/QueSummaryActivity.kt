/*
 * Shows the assessment report for one question: its details, a per-option answer summary and each
 * student's answer. onCreate reads the intent extras and parses the question JSON before building
 * views, because initView and attachAdapter read the parsed detail and the stored user. It then
 * starts two independent requests, one for the student answers and one for the option summary,
 * whose replies fill their lists and can come back in either order. A Teacher on a descriptive
 * question can edit marks and save them; a save that succeeds reloads the student list. With mode
 * 6, a pass or fail sheet opens after the student list loads.
 */
package com.solvirix.scientificstudy.library

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityOptionsCompat
import androidx.core.view.ViewCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.GsonBuilder
import com.solvirix.scientificstudy.Base.Constants
import com.solvirix.scientificstudy.Base.Model.Bean
import com.solvirix.scientificstudy.Base.Model.UserModel
import com.solvirix.scientificstudy.Base.Repo.DataRepo
import com.solvirix.scientificstudy.Base.Repo.restService.IService
import com.solvirix.scientificstudy.Chat.activity.ImageZoomActivity
import com.solvirix.scientificstudy.Preference.UserPreference
import com.solvirix.scientificstudy.R
import com.solvirix.scientificstudy.Utilities.Utility
import com.solvirix.scientificstudy.databinding.ActivityQuestionSummaryBinding
import com.solvirix.scientificstudy.library.fragm.BSPassFailResult
import com.solvirix.scientificstudy.practice.adapter.AllStudentAdapter
import com.solvirix.scientificstudy.practice.adapter.QuestionSummaryAdapter
import com.solvirix.scientificstudy.practice.adapter.StudentQuesAdapter
import com.solvirix.scientificstudy.practice.model.question.QuesAnsResponse
import com.solvirix.scientificstudy.practice.model.question.QuestionSummaryBean
import com.solvirix.scientificstudy.practice.model.student.StudentAnswerResponse
import com.solvirix.scientificstudy.practice.model.student.StudentSummaryBean
import com.solvirix.scientificstudy.question.model.QueDetailRes
import com.solvirix.scientificstudy.widget.CustomProgressDialog
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response


private const val COLLECTION_ID = "COLLECTION_ID"
private const val ARG_MODULE_TYPE = "ARG_MODULE_TYPE"
private const val ARG_COLLECTION_DETAIL = "ARG_COLLECTION_DETAIL"
private const val ARG_QUESTION_ID = "ARG_QUESTION_ID"
private const val ARG_MODE = "ARG_MODE"
private const val ARG_QUES_VIEW_MODE = "ARG_QUES_VIEW_MODE"
private const val ARG_QUE_ANS_DETAIL = "ARG_QUE_ANS_DETAIL"

class QueSummaryActivity : AppCompatActivity() {

    lateinit var binding: ActivityQuestionSummaryBinding
    private lateinit var queDetailAdapter: StudentQuesAdapter
    lateinit var iService: IService
    lateinit var userData: UserModel
    private lateinit var userPref: UserPreference
    private var strQueDetail: String = ""
    private var queDetailRes: QueDetailRes? = null
    private var queId: Int = 0
    private var summaryMode: Int = 0
    private lateinit var queSummaryAdapter: QuestionSummaryAdapter
    private lateinit var studSummaryAdapter: AllStudentAdapter
    private lateinit var customProgressDialog: CustomProgressDialog
    private var passFailSheet: BSPassFailResult? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        iService = DataRepo(IService::class.java, this).getService()
        userPref = UserPreference.getInstance(this)
        userData = userPref.userData
        readArgument()
        // Only fields marked with @Expose are read; an empty or missing extra gives a null detail,
        // which hides the teacher buttons and shows one fewer detail row.
        queDetailRes = GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()
            .fromJson(strQueDetail, QueDetailRes::class.java)
        // The layout is inflated only after parsing, since initView uses the parsed detail at
        // once.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_question_summary)
        initView()
        attachListener()
        setSupportActionBar(binding.toolbar)
        attachAdapter()
        // Both requests are sent together; the student request is also re-sent by Refresh and
        // after a successful save.
        getStudentList()
        getQuestionSummary()
    }

    // The answer chart is hidden for descriptive and fill-in-the-blanks questions.
    private fun manageChartVisibility() {
        queDetailRes?.apply {
            // When the numeric questionType is present it decides; only when it is null does the
            // quesType text decide.
            binding.cardAnswer.visibility = if (questionType == null) {
                if (queDetailRes?.quesType == "Descriptive" || queDetailRes?.quesType == "Fill in the blanks") View.GONE else View.VISIBLE
            } else {
                if (questionType == 5 || questionType == 3) View.GONE else View.VISIBLE
            }
        }
    }

    private fun initView() {
        binding.includeHeader!!.txtCollectionName.text = "Assessment Report"
        // Only teachers can refresh and save marks, and only for descriptive questions.
        val visibility = if (userData.roleTitle == "Teacher") {
            // True only for a Teacher with a parsed detail that counts as descriptive:
            // questionType 5, or quesType "Descriptive" when questionType is null.
            if (queDetailRes != null) (if (queDetailRes?.questionType == null) (queDetailRes?.quesType == "Descriptive") else queDetailRes?.questionType == 5) else false
        } else {
            false
        }
        binding.txtBtnRefresh.visibility = if (visibility) View.VISIBLE else View.GONE
        binding.txtBtnSaveMarks.visibility = if (visibility) View.VISIBLE else View.GONE
    }

    private fun attachListener() {
        binding.includeHeader!!.imgClose.setOnClickListener {
            finish()
        }
        binding.txtBtnRefresh.setOnClickListener {
            getStudentList()
        }
        binding.txtBtnSaveMarks.setOnClickListener {
            // Finds the first student whose entered marks exceed the question's mark; with a mark
            // of 10, an entry of 12 blocks the save while 10 passes.
            val filterExceedMarks: StudentAnswerResponse? =
                studSummaryAdapter.currentList.find { it.obtainedMarks!! > queDetailRes?.mark!! }
            if (filterExceedMarks == null) {
                assignStudentsDescriptiveMarks(
                    userData.userId,
                    userData.schoolId,
                    studSummaryAdapter.currentList
                )
            } else Utility.showToast(
                this@QueSummaryActivity,
                "Please enter marks less than TOTAL marks."
            )
        }
    }

    /**
     * Sends every student row from the current list at once; only rcode 100 shows the server
     * message and reloads the students, and any other reply just hides the spinner.
     */
    private fun assignStudentsDescriptiveMarks(
        userId: Int,
        schoolId: Int,
        currentList: List<StudentAnswerResponse>
    ) {
        binding.prQuestion.visibility = View.VISIBLE
        iService.assignStudentsDescriptiveMarks(
            userId,
            schoolId,
            currentList
        ).enqueue(object : Callback<Bean> {
            override fun onResponse(
                call: Call<Bean>,
                response: Response<Bean>
            ) {
                val responseData = response.body()
                binding.prQuestion.visibility = View.GONE
                // Does nothing when no progress dialog was ever created, thanks to the
                // isInitialized check.
                hideCustomProgressDialog()
                if (responseData != null) {
                    if (responseData.rcode != null) {
                        if (responseData.rcode == 100) {
                            Utility.showToast(this@QueSummaryActivity, responseData.msg)
                            getStudentList()
                        }
                    }
                }
            }

            override fun onFailure(
                call: Call<Bean>,
                t: Throwable
            ) {
                binding.prQuestion.visibility = View.GONE
            }
        })
    }

    private fun attachAdapter() {
        // The detail adapter holds at most one item, the parsed question, and shows media and
        // results without a preview button.
        queDetailAdapter = StudentQuesAdapter(this, 5)
        queDetailAdapter.showPreviewButton(false)
        queDetailAdapter.setShowResult(true)
        queDetailAdapter.setOnItemClickListener(object :
            StudentQuesAdapter.OnItemClickListener {
            override fun onItemClick(position: Int, view: View?) {
                // Only taps on the question image do anything: the school's subdomain and the
                // item's imagePath build the image address, which opens zoomed with a
                // shared-element transition named after the tapped view.
                if (view != null && view.id == R.id.imgQue) {
                    val imagePath =
                        Constants.HTTPS + userPref.schoolData.subDomain + Constants.SUBDOMAIN + queDetailAdapter.getItemData(
                            position
                        )?.imagePath
                    val options =
                        ActivityOptionsCompat.makeSceneTransitionAnimation(
                            this@QueSummaryActivity,
                            view,
                            ViewCompat.getTransitionName(view).toString()
                        )
                    startActivity(
                        Intent(this@QueSummaryActivity, ImageZoomActivity::class.java)
                            .putExtra("IMAGE", imagePath), options.toBundle()
                    )

                }
            }
        })
        binding.rvQueDetail.layoutManager = LinearLayoutManager(binding.rvQueDetail.context)
        binding.rvQueDetail.adapter = queDetailAdapter
        val list: MutableList<QueDetailRes> = mutableListOf()
        queDetailRes?.apply {
            list.add(this)
        }
        queDetailAdapter.submitList(list)
        queSummaryAdapter = QuestionSummaryAdapter(this)
        queDetailAdapter.setShowMedia(true)
        binding.rvQuesSummary.layoutManager = LinearLayoutManager(binding.rvQuesSummary.context)
        binding.rvQuesSummary.adapter = queSummaryAdapter
        studSummaryAdapter = AllStudentAdapter(this)
        binding.rvUser.layoutManager = LinearLayoutManager(binding.rvUser.context)
        binding.rvUser.adapter = studSummaryAdapter
    }

    /**
     * A missing extra leaves its default: an empty string for the detail and 0 for the question id
     * and mode.
     */
    private fun readArgument() {
        if (intent.hasExtra("ARG_QUE_ANS_DETAIL")) {
            strQueDetail = intent.getStringExtra("ARG_QUE_ANS_DETAIL").toString()
        }
        if (intent.hasExtra("ARG_QUESTION_ID")) {
            queId = intent.getIntExtra("ARG_QUESTION_ID", 0)
        }
        if (intent.hasExtra("ARG_MODE")) {
            summaryMode = intent.getIntExtra("ARG_MODE", 0)
        }
    }

    fun showCustomProgressDialog(canCancel: Boolean) {
        // Each call makes a new dialog and replaces the reference, so hideCustomProgressDialog
        // dismisses only the latest one.
        customProgressDialog = CustomProgressDialog(this)
        customProgressDialog.show()
        customProgressDialog.setCancelable(canCancel)
    }

    fun hideCustomProgressDialog() {
        if (::customProgressDialog.isInitialized) {
            if (customProgressDialog.isShowing) {
                customProgressDialog.dismiss()
            }
        }
    }

    private fun getStudentList() {
        binding.prStudent.visibility = View.VISIBLE
        // With no stored class or subject the request sends 0; all ids go as strings.
        val classId = if (userPref.classData != null) userPref.classData.Id else 0
        val subjectId = if (userPref.subjectData != null) userPref.subjectData.id else 0
        iService.getParticularQuestionResponse(
            userData.userId.toString(),
            queId.toString(),
            userData.schoolId.toString(),
            userData.studentId.toString(),
            classId.toString(),
            subjectId.toString()
        ).enqueue(object : Callback<StudentSummaryBean> {
            override fun onResponse(
                call: Call<StudentSummaryBean>,
                response: Response<StudentSummaryBean>
            ) {
                val responseData = response.body()
                binding.prStudent.visibility = View.GONE
                if (responseData != null) {
                    if (responseData.rcode != null) {
                        if (responseData.rcode == 100) {
                            responseData.data?.apply {
                                // A null or empty answer list shows the "not participating"
                                // message, yet the list is still submitted so old rows are
                                // replaced.
                                if (answerResponse == null
                                ) setEmptyMessage(true)
                                else if (answerResponse.isEmpty()) setEmptyMessage(true)
                                else setEmptyMessage(false)
                                // The adapter gets the question type from this reply rather than
                                // from the intent extra.
                                studSummaryAdapter.setQueType(responseData.data.questionDetails?.quesType)
                                studSummaryAdapter.submitList(answerResponse)
                                // Forces a full redraw, so a refresh shows fresh marks even where
                                // the diff would keep rows.
                                studSummaryAdapter.notifyDataSetChanged()
                                if (summaryMode == 6)
                                    openPassFailDialog()
                            }
                        }
                    }
                }
            }

            override fun onFailure(
                call: Call<StudentSummaryBean>,
                t: Throwable
            ) {
                binding.prStudent.visibility = View.GONE
            }
        })
    }

    private fun openPassFailDialog() {
        val currentList = studSummaryAdapter.currentList
        // Descriptive questions, decided like in initView, get no sheet; a missing detail counts
        // as not descriptive.
        val isDescriptive: Boolean = queDetailRes?.let {
            it.questionType?.let { type ->
                type == 5
            }
                ?: (it.quesType == "Descriptive")
        } ?: false
        if (!isDescriptive) {
            if (currentList.isNotEmpty()) {
                // One correct answer is enough for a pass: with three rows and one
                // isCorrectAnswered true, the pass sheet opens. An empty list opens no sheet.
                val findPassed: Boolean = currentList.firstOrNull { it.isCorrectAnswered == true } != null
                passFailSheet = if (findPassed) {
                    BSPassFailResult.newInstance(true)
                } else {
                    BSPassFailResult.newInstance(false)
                }
                passFailSheet?.show(supportFragmentManager, "")
            }
        }
    }

    private fun getQuestionSummary() {
        binding.prQuestion.visibility = View.VISIBLE
        // Sends the same ids as getStudentList, with 0 for a missing class or subject.
        val classId = if (userPref.classData != null) userPref.classData.Id else 0
        val subjectId = if (userPref.subjectData != null) userPref.subjectData.id else 0
        iService.getQuestionResponseSummary(
            userData.userId.toString(),
            queId.toString(),
            userData.schoolId.toString(),
            userData.studentId.toString(),
            classId.toString(),
            subjectId.toString()
        ).enqueue(object : Callback<QuestionSummaryBean> {
            override fun onResponse(
                call: Call<QuestionSummaryBean>,
                response: Response<QuestionSummaryBean>
            ) {
                val responseData = response.body()
                binding.prQuestion.visibility = View.GONE
                hideCustomProgressDialog()
                if (responseData != null) {
                    if (responseData.rcode != null) {
                        if (responseData.rcode == 100) {
                            // setChooseOptionData runs only after this reply, since it reads the
                            // summary list just submitted.
                            responseData.data?.apply {
                                queSummaryAdapter.submitList(answerResponse)
                                setChooseOptionData()
                            }
                        }
                    }
                }
            }

            override fun onFailure(
                call: Call<QuestionSummaryBean>,
                t: Throwable
            ) {
                binding.prQuestion.visibility = View.GONE
            }
        })
    }

    // Shows the option chosen by the parent's child, for objective questions only.
    private fun setChooseOptionData() {
        val list = queSummaryAdapter.currentList
        val filterChooseOption: QuesAnsResponse? = list.find { it.isAnsweredByMe == true }
        // Only a Parent can see the chosen option, and only for question kinds other than
        // descriptive, fill-in or short answer, checked as questionType 5, 3 or 6 or by the
        // quesType text when questionType is null; a missing detail counts as visible.
        val isVisible = when (userData.roleTitle) {
            "Parent" -> {
                queDetailRes?.let {
                    when {
                        it.questionType == null -> it.quesType != "Descriptive" && it.quesType != "Fill in the blanks" && it.quesType != "Short Answer"
                        else -> it.questionType != 5 && it.questionType != 3 && it.questionType != 6
                    }
                } ?: true
            }
            else -> {
                false
            }
        }
        binding.txtUserChooseOption.visibility = if (isVisible) View.VISIBLE else View.GONE
        binding.txtLbl.visibility = if (isVisible) View.VISIBLE else View.GONE
        manageChartVisibility()
        // With no row marked isAnsweredByMe both views are hidden whatever the role. For a Parent
        // on an objective question whose marked row has answer "B", the label and "B" show.
        if (filterChooseOption == null) {
            binding.txtUserChooseOption.visibility = View.GONE
            binding.txtLbl.visibility = View.GONE
        } else {
            binding.txtUserChooseOption.text = filterChooseOption.answer.toString()
        }
    }

    /**
     * Shows or hides the shared no-record view that sits under the student list.
     */
    private fun setEmptyMessage(isVisible: Boolean) {
        if (isVisible) {
            binding.includeBinding!!.noRecord.visibility = View.VISIBLE
            binding.includeBinding!!.noRecordMsg.text = "Students are not participating yet."
        } else {
            binding.includeBinding!!.noRecord.visibility = View.GONE
            binding.includeBinding!!.noRecordMsg.text = ""
        }
    }

}
