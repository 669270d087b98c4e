/*
 * Shows questions one per page in a horizontally snapping list, with a strip of question-number
 * tabs kept in step with it, and lets the user answer, attach media and submit. onCreate reads the
 * intent first, because the titles and adapters depend on moduleType and queViewMode. Both loading
 * paths end in setListData, which fills queAnsList (the list the tab adapter holds) and hands it
 * to the question adapter. Images and recordings go into materialMediaItem and are copied onto the
 * chosen question by setMediaList. A per-question save or a whole-quiz submit goes to the service,
 * and the screen closes when rcode is 100.
 */
package com.solvirix.scientificstudy.library

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.PopupMenu
import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.FileProvider
import androidx.core.view.ViewCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.asynctaskcoffee.audiorecorder.uikit.VoiceSenderDialog
import com.asynctaskcoffee.audiorecorder.worker.AudioRecordListener
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.solvirix.scientificstudy.Base.Constants
import com.solvirix.scientificstudy.Base.Model.UserModel
import com.solvirix.scientificstudy.Base.Repo.DataRepo
import com.solvirix.scientificstudy.Base.Repo.restService.IService
import com.solvirix.scientificstudy.Chat.activity.ImageZoomActivity
import com.solvirix.scientificstudy.Preference.UserPreference
import com.solvirix.scientificstudy.R
import com.solvirix.scientificstudy.Utilities.Helper
import com.solvirix.scientificstudy.Utilities.MultipartUtil
import com.solvirix.scientificstudy.Utilities.RealPathUtil
import com.solvirix.scientificstudy.Utilities.Utility
import com.solvirix.scientificstudy.databinding.ActivityDiscussionQuestionBinding
import com.solvirix.scientificstudy.discussion.adapter.DiscussionTabAdapter
import com.solvirix.scientificstudy.discussion.adapter.QuestionAnswerBaseListAdapter
import com.solvirix.scientificstudy.library.model.CollectionListModel
import com.solvirix.scientificstudy.material.model.MaterialMediaModel
import com.solvirix.scientificstudy.question.model.CollQuestionDetailBean
import com.solvirix.scientificstudy.question.model.QueDetailRes
import com.solvirix.scientificstudy.widget.CustomProgressDialog
import okhttp3.MultipartBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale


private const val COLLECTION_ID = "COLLECTION_ID"
private const val ARG_MODE = "ARG_MODE"
private const val ARG_QUESTION_ID = "ARG_QUESTION_ID"
private const val ARG_QUES_VIEW_MODE = "ARG_QUES_VIEW_MODE"
private const val ARG_QUE_ANS_DETAIL = "ARG_QUE_ANS_DETAIL"
private const val ARG_COLLECTION_DETAIL = "ARG_COLLECTION_DETAIL"
private const val ARG_MODULE_TYPE = "ARG_MODULE_TYPE"

class CollQueDiscussionActivity : AppCompatActivity() {
    lateinit var binding: ActivityDiscussionQuestionBinding
    lateinit var disTabAdapter: DiscussionTabAdapter
    lateinit var queAnsAdapter: QuestionAnswerBaseListAdapter
    private var customProgressDialog: CustomProgressDialog? = null
    private lateinit var userPref: UserPreference
    /**
     * Judging by the titles initView sets: 1 is preview, 2 revise, 3 practice and 4 submit answer.
     * It stays 0 when the extra is absent.
     */
    private var queViewMode = 0
    /**
     * Stays 0 when the extra is absent, and then onCreate loads no list at all.
     */
    private var moduleType = 0
    lateinit var userData: UserModel
    lateinit var iService: IService
    /**
     * Question id as text. It is set only in module type 2, and when it is not empty setListData
     * scrolls to the matching question.
     */
    private var queId = ""
    private var collId: String? = null
    /**
     * Raw JSON of the question list from the intent. saveUserQuestionResponse decodes it again
     * each time it builds a request model.
     */
    private var queAnsDetail = ""
    /**
     * The tab adapter holds this same instance. It must therefore be changed in place and followed
     * by notifyDataSetChanged, not replaced.
     */
    val queAnsList = ArrayList<QueDetailRes>()
    /**
     * Holds the list decoded from the intent until onCreate passes it to setListData.
     */
    private val tempQueAnsList = ArrayList<QueDetailRes>()
    private var collectionDataModel = CollectionListModel()
    private var strCollData: String = ""
    /**
     * The TypeToken keeps the element type, so Gson builds QueDetailRes objects rather than
     * generic maps.
     */
    private val listType = object : TypeToken<ArrayList<QueDetailRes?>?>() {}.type

    /**
     * Page whose add-content button opened the media menu. setMediaList attaches the new media to
     * this index.
     */
    private var selectedQueAnsPos = 0
    /**
     * Holds at most one item, because every capture path clears it before adding.
     */
    var materialMediaItem = ArrayList<MaterialMediaModel>()
    private var selectedMediaType = 0
    private var mImageCaptureUri: Uri? = null
    /**
     * Absolute path of the file last made by createImageFile. The camera result handler reads it
     * because that result carries no image.
     */
    private var realPath = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The service and user data must exist before initView, which reads userData.roleTitle.
        iService = DataRepo(IService::class.java, this).service
        userPref = UserPreference.getInstance(this)
        userData = userPref.userData
        // Must run before initView and attachAdapter, since both read moduleType and queViewMode.
        readArgument()
        binding = DataBindingUtil.setContentView(
            this,
            R.layout.activity_discussion_question
        )

        initView()
        attachListener()
        setSupportActionBar(binding.toolbar)

        // Creates disTabAdapter, which setListData calls, so it has to come before any data is
        // loaded.
        attachAdapter()

        // Module type 1: questions of a collection, 2: question-answer list passed in the intent
        when (moduleType) {
            1 -> {

                getStudentQueByCollection()
            }
            2 -> {
                setListData(tempQueAnsList)
            }
        }
    }

    private fun initView() {
        // The submit button is shown only for role "Parent" in view mode 4 with module type 1;
        // every other combination hides it.
        binding.btnSubmit.visibility = when (userData.roleTitle) {
            "Parent" -> {
                if (queViewMode == 4) {
                    when (moduleType) {
                        1 -> View.VISIBLE
                        else -> View.GONE
                    }
                } else View.GONE
            }
            else -> {
                View.GONE
            }
        }
        // In mode 4 the help text is hidden, although the next statement still sets its text.
        if (queViewMode == 4) {
            binding.txtHelpMessage.visibility = View.GONE
        }
        binding.txtHelpMessage.text = when (userData.roleTitle) {
            "Teacher" -> "Students can practice or revise only his attempted questions not newly assigned questions  "
            "Admin" -> "Students can practice or revise only his attempted questions not newly assigned questions  "
            "Parent" -> {
                // The Parent message names the selected child, with spaces trimmed.
                val userName = userPref.selectedChild.Name.trim()
                "Dear $userName, You can practice or revise only assigned questions by your teachers, classmates or yourself."
            }
            else -> ""
        }

        // In module type 2 the header follows the view mode, and a view mode outside 1 to 4 leaves
        // the layout's own text. In module type 1 it shows the collection title decoded in
        // readArgument.
        if (moduleType == 2) {
            when (queViewMode) {
                1 -> {
                    binding.txtCollectionName.text = "Question Preview"
                }
                2 -> {
                    binding.txtCollectionName.text = "Revise All Questions"
                }
                3 -> {
                    binding.txtCollectionName.text = "Practice Question - Answer"
                }
                4 -> {
                    binding.txtCollectionName.text = "Submit Your Answer"
                }
            }
        } else if (moduleType == 1) {
            binding.txtCollectionName.text = collectionDataModel.title
        }

    }

    private fun attachListener() {
        binding.imgClose.setOnClickListener {
            finish()
        }
        binding.btnSubmit.setOnClickListener {

            // Builds 1-based question numbers. For example, with three questions where only the
            // second has an answered option, Answered = 2 and Not Answered = 1,3.
            val currentList = queAnsAdapter.currentList
            // Every question needs a non-null answer list with non-null entries, or the non-null
            // assertions throw.
            val answeredQuestions = currentList.withIndex().filter { (_, question) ->
                question.answer!!.any { it!!.isAnswered }
            }.map { (index) -> index + 1 }

            // Find questions with all answers unanswered
            val unansweredQuestions = currentList.withIndex().filter { (_, question) ->
                !question.answer!!.any { it!!.isAnswered }
            }.map { (index) -> index + 1 }

            // One unanswered question is enough to block the submit, and the dialog then lists
            // both groups.
            if (unansweredQuestions.isNotEmpty()) {

                val notAnswer = "Not Answered = ${unansweredQuestions.joinToString(",")}"
                // When nothing is answered this part is empty, so the message starts with the Not
                // Answered line.
                val answered =
                    if (!answeredQuestions.isNotEmpty()) "" else "Answered = ${
                        answeredQuestions.joinToString(
                            ","
                        )
                    }\n"
                val strErroMessage =
                    "$answered$notAnswer\n\nPlease submit all questions and then submit the quiz"
                showGeneralError(strErroMessage, "Are you sure?")

            } else {
                // The whole list is posted only when every question has at least one answered
                // option.
                postStudentQuestionCollection()
            }

        }
    }


    @SuppressLint("RestrictedApi")
    private fun showGeneralError(message: String, msgTitle: String) {
        // The dialog cannot be cancelled, and OK only dismisses it; no action follows.
        val builder = AlertDialog.Builder(this)
        builder.setCancelable(false)
        builder.setTitle(msgTitle)
        builder.setMessage(message)
        builder.setPositiveButton(R.string.ok) { dialog, _ -> dialog.dismiss() }.show()
    }

    private fun attachAdapter() {
        // Makes the horizontal list settle on exactly one question page after each fling.
        val pagerSnapHelper = PagerSnapHelper()

        queAnsAdapter = QuestionAnswerBaseListAdapter()
        // Module type and view mode are passed to the adapter before any list is submitted.
        queAnsAdapter.setModuleType(moduleType)
        queAnsAdapter.setQueViewMode(queViewMode)
        with(binding.rvQuestionDiscussion) {
            layoutManager =
                LinearLayoutManager(this@CollQueDiscussionActivity, RecyclerView.HORIZONTAL, false)
            pagerSnapHelper.attachToRecyclerView(this)
            adapter = queAnsAdapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Only the idle state does any work; the dragging branch is empty.
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        val questionLayoutManager: LinearLayoutManager = binding.rvQuestionDiscussion.layoutManager as LinearLayoutManager
                        // Once scrolling settles, the first visible position is the page on
                        // screen, and the matching tab is selected.
                        val firstVisiblePosition = questionLayoutManager.findFirstVisibleItemPosition()

                        Log.e("Scroll Position-->", firstVisiblePosition.toString())

                        disTabAdapter.selectIndex(firstVisiblePosition)
                        val tabLayoutManager: LinearLayoutManager = binding.rvTab.layoutManager as LinearLayoutManager
                        val display = applicationContext.resources.displayMetrics
                        val offset = display.widthPixels / 2

                        tabLayoutManager.isSmoothScrollbarEnabled = true

                        // The tab strip moves only when the selected tab sits at either edge of
                        // the visible tabs. For example, on a 1080-pixel-wide screen, tab 7 at the
                        // last visible spot is placed 540 pixels from the left.
                        if (firstVisiblePosition == tabLayoutManager.findFirstVisibleItemPosition() || firstVisiblePosition == tabLayoutManager.findLastVisibleItemPosition()) {
                            tabLayoutManager.scrollToPositionWithOffset(firstVisiblePosition, offset)
                        }

                    }
                }
            })
        }

        queAnsAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(position: Int, actionView: View?) {
                // The question on the page whose view was tapped.
                val res = queAnsAdapter.currentList[position]

                if (actionView != null) {
                    when (actionView.id) {
                        // The per-question submit button inside a page, as distinct from the
                        // screen-level submit in attachListener.
                        R.id.btnSubmit -> {
                            // Question type 6 needs a written answer, types 1 to 4 a selected option
                            when (res?.questionType) {
                                6 -> {
                                    // Only the first answer entry's comment is checked.
                                    if (res?.answer!![0]!!.answerComment.isEmpty()) {
                                        showGeneralError(
                                            "Please enter " + "Answer",
                                            getString(R.string.str_pls_fix_error)
                                        )
                                        return
                                    } else {
                                        saveUserQuestionResponse(position)
                                    }
                                }
                                1,
                                2,
                                3,
                                4 -> {
                                    // Comparing with true makes a null answer list count as
                                    // unanswered.
                                    if (res?.answer?.any { it!!.isAnswered } == true) {
                                        saveUserQuestionResponse(position)
                                    } else {
                                        showGeneralError(
                                            "Please answer the question",
                                            getString(R.string.str_pls_fix_error)
                                        )
                                    }
                                }

                                else -> {
                                    // Any other question type is saved with no check.
                                    saveUserQuestionResponse(position)
                                }
                            }

                        }
                        R.id.txtSolution -> {
                            // Expands or collapses the tapped view itself, depending on whether it
                            // is currently visible.
                            if (actionView.visibility != View.VISIBLE) {
                                Helper.expand(actionView)
                            } else {
                                Helper.collapse(actionView)
                            }
                        }
                        R.id.imgQuestion -> {
                            // The full image URL is built from the school's subdomain between two
                            // constants, followed by the question's image path.
                            val strImagePath =
                                Constants.HTTPS + userPref.schoolData.subDomain + Constants.SUBDOMAIN + res?.imagePath

                            // The tapped image is the shared element of the transition, under its
                            // own transition name.
                            val activityOptions: ActivityOptionsCompat =
                                ActivityOptionsCompat.makeSceneTransitionAnimation(
                                    this@CollQueDiscussionActivity,
                                    actionView,
                                    "${ViewCompat.getTransitionName(actionView)}"
                                )

                            val intent = Intent(
                                this@CollQueDiscussionActivity,
                                ImageZoomActivity::class.java
                            )
                            intent.putExtra("IMAGE", strImagePath)
                            startActivity(intent, activityOptions.toBundle())


                        }
                        R.id.txtAddContent -> {
                            // The position is stored before the menu opens, so media picked later
                            // lands on this question.
                            selectedQueAnsPos = position
                            showMoreMenu(actionView)
                        }
                    }
                }
            }
        })

        // Passing queAnsList itself means later additions show up after notifyDataSetChanged.
        disTabAdapter = DiscussionTabAdapter(this, queAnsList)
        disTabAdapter.setOnItemClickListener(object : DiscussionTabAdapter.OnItemClickListener {
            override fun onItemClick(position: Int, actionView: View?) {
                // Tapping a tab scrolls the pager, and the scroll listener then re-selects the tab
                // once scrolling is idle.
                binding.rvQuestionDiscussion.smoothScrollToPosition(position)
            }
        })


        binding.rvTab.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.rvTab.adapter = disTabAdapter

    }

    private fun readArgument() {
        // The keys are read as literals. When an extra is absent, the field keeps its default.
        if (intent.hasExtra("ARG_QUES_VIEW_MODE"))
            queViewMode = intent.getIntExtra("ARG_QUES_VIEW_MODE", 0)

        if (intent.hasExtra("ARG_MODULE_TYPE")) {
            moduleType = intent.getIntExtra("ARG_MODULE_TYPE", 0)
        }
        // Extras are read only for the matching module type. For example, a collection id sent
        // with module type 2 is ignored.
        if (moduleType == 2) {
            if (intent.hasExtra("ARG_QUE_ANS_DETAIL")) {
                queAnsDetail = intent.getStringExtra("ARG_QUE_ANS_DETAIL").toString()
                // A malformed string makes Gson throw here, during onCreate.
                tempQueAnsList.addAll(Gson().fromJson<ArrayList<QueDetailRes>>(queAnsDetail, listType))
            }
            if (intent.hasExtra("ARG_QUESTION_ID")) {
                // Read as an Int and kept as text, so setListData can compare it with
                // id.toString().
                queId = intent.getIntExtra("ARG_QUESTION_ID", 0).toString()
            }
        } else if (moduleType == 1) {
            if (intent.hasExtra("COLLECTION_ID")) {
                collId = intent.getStringExtra("COLLECTION_ID").toString()
            }
            if (intent.hasExtra("ARG_COLLECTION_DETAIL")) {
                strCollData = intent.getStringExtra("ARG_COLLECTION_DETAIL").toString()
                // Supplies the collection id for the request and the title for the header.
                collectionDataModel =
                    Gson().fromJson<CollectionListModel>(strCollData, CollectionListModel::class.java)
            }
        }
    }

    private fun getStudentQueByCollection() {

        // The progress dialog cannot be cancelled, and both callbacks hide it.
        showCustomProgressDialog(false)

        // A missing class or subject is sent as 0.
        val classId: Int = if (userPref.classData != null) {
            userPref.classData.Id
        } else 0

        val subjectId: Int = if (userPref.subjectData != null) {
            userPref.subjectData.id
        } else 0
        iService.getStudentQueByCollection(
            userData.userId.toString(),
            userData.schoolId.toString(),
            userData.studentId.toString(),
            collectionDataModel.id.toString(),
            userData.academicyearId.toString(),
            classId.toString(),
            subjectId.toString()
        ).enqueue(object : Callback<CollQuestionDetailBean> {
            override fun onResponse(
                call: Call<CollQuestionDetailBean>,
                response: Response<CollQuestionDetailBean>
            ) {
                // Retrofit gives a null body for non-success HTTP codes. In that case only the
                // dialog is hidden and the list stays empty.
                val collQuestionDetail = response.body()
                hideCustomProgressDialog()
                collQuestionDetail?.let {
                    // Only rcode 100 loads the list; any other code leaves the screen empty with
                    // no message.
                    if (it.rcode == 100) {
                        collQuestionDetail.data?.let { data ->
                            queAnsList.clear()
                            setListData(data)
                        }
                    }
                }
            }

            override fun onFailure(call: Call<CollQuestionDetailBean>, t: Throwable) {
                // On failure the dialog is hidden and no message is shown.
                hideCustomProgressDialog()
            }
        })
    }

    private fun setListData(it: List<QueDetailRes>) {

        // A single question hides the tab strip.
        if (it.size == 1) {
            binding.linearLayoutTab.visibility = View.GONE
        }
        // Appends rather than replaces, so callers clear the list first when they need to.
        queAnsList.addAll(it)
        if (queAnsList.isNotEmpty()) {
            // Marks the first question so its tab starts highlighted.
            queAnsList[0].isSelected = true
        }
        disTabAdapter.notifyDataSetChanged()

        // The question adapter gets the same list object that the tab adapter holds.
        queAnsAdapter.submitList(queAnsList)
        if (queId.isNotEmpty()) {
            // Matches by the id's text form. When nothing matches, the pager stays on the first
            // page.
            val foundPosition = queAnsList.indexOfFirst { it.id.toString() == queId }
            if (foundPosition != -1) {
                binding.rvQuestionDiscussion.smoothScrollToPosition(foundPosition)
            }
        }
    }

    private fun postStudentQuestionCollection() {

        showCustomProgressDialog(false)

        // Sends the adapter's current list, which carries the answers as edited on the pages.
        iService.postStudentQuestionCollectionResponse(
            userData.userId.toString(),
            userData.schoolId.toString(),
            userData.studentId.toString(),
            userData.academicyearId.toString(),
            queAnsAdapter.currentList
        ).enqueue(object : Callback<CollQuestionDetailBean> {
            override fun onResponse(
                call: Call<CollQuestionDetailBean>,
                response: Response<CollQuestionDetailBean>
            ) {
                hideCustomProgressDialog()
                val collQuestionDetail = response.body()
                hideCustomProgressDialog()
                collQuestionDetail?.let {
                    // Success sets RESULT_OK and closes the screen; any other rcode keeps it open
                    // silently.
                    if (it.rcode == 100) {
                       setResult(RESULT_OK)
                        finish()
                    }
                }
            }

            override fun onFailure(call: Call<CollQuestionDetailBean>, t: Throwable) {
                hideCustomProgressDialog()
            }
        })
    }

    private fun saveUserQuestionResponse(position: Int) {
        showCustomProgressDialog(false)

        // The request model is the first question decoded from queAnsDetail, with its answers
        // replaced by those of the question at position. This path needs queAnsDetail to hold a
        // non-empty list.
        val listToBeUpdated =
            Gson().fromJson<ArrayList<QueDetailRes>>(queAnsDetail, listType)
        val queAnsItem = queAnsAdapter.currentList[position]
        listToBeUpdated[0].answer = queAnsItem.answer
        val queDetailRes = listToBeUpdated[0]

        val multipartBuilder = MultipartBody.Builder()
        // Each image or audio attachment becomes a file part. A local Uri is turned into a file
        // path; otherwise the stored URL is used. Other media types add nothing.
        queAnsItem.descriptiveMediaList?.let {

            for (materialModel in it) {

                // Media type 5: image, 7: audio
                when (materialModel?.mediaType) {
                    5 -> {
                        //01. Image Type
                        val imagePath = if (materialModel.mediaUri == null) {
                            materialModel.mediaUrl
                        } else {
                            RealPathUtil.getRealPath(this, materialModel.mediaUri)
                        }

                        // Both media types use the part name "image". prepareFilePart must return
                        // a part, or the non-null assertion throws.
                        val filePart = MultipartUtil.prepareFilePart(
                            this,
                            "image",
                            imagePath
                        )!!
                        multipartBuilder.addPart(filePart)
                    }
                    7 -> {
                        //02. Audio Type
                        val audioPath = if (materialModel.mediaUri == null) {
                            materialModel.mediaUrl
                        } else {
                            RealPathUtil.getRealPath(this, materialModel.mediaUri)
                        }

                        val filePart = MultipartUtil.prepareFilePart(
                            this,
                            "image",
                            audioPath
                        )!!
                        multipartBuilder.addPart(filePart)
                    }

                }
            }
        }

        // The question model follows the file parts as JSON in the form field "model".
        multipartBuilder.addFormDataPart("model", Gson().toJson(queDetailRes))

        iService.saveUserQuestionWithMultipart(
            userData.userId.toString(),
            userData.schoolId.toString(),
            userData.studentId.toString(),
            userData.academicyearId.toString(),
            multipartBuilder.build().parts()
        ).enqueue(object : Callback<CollQuestionDetailBean> {
            override fun onResponse(
                call: Call<CollQuestionDetailBean>,
                response: Response<CollQuestionDetailBean>
            ) {
                hideCustomProgressDialog()
                val collQuestionDetail = response.body()
                hideCustomProgressDialog()
                collQuestionDetail?.let {
                    if (it.rcode == 100) {
                        // On success: a toast, RESULT_OK, finish, and then a summary screen opened
                        // with the item as JSON, its id and ARG_MODE 6. finish only schedules the
                        // close, so the startActivity after it still runs.
                        Utility.showToast(this@CollQueDiscussionActivity, collQuestionDetail.msg)

                        setResult(RESULT_OK)
                        finish()

                        val item = queAnsItem
                        val intent =
                            Intent(
                                this@CollQueDiscussionActivity,
                                QueSummaryActivity::class.java
                            )
                        val jsonAns = Gson().toJson(item)
                        intent.putExtra("ARG_QUE_ANS_DETAIL", jsonAns)
                        intent.putExtra("ARG_QUESTION_ID", item.id)
                        intent.putExtra("ARG_MODE", 6)
                        startActivity(intent)

                    }
                }
            }

            override fun onFailure(call: Call<CollQuestionDetailBean>, t: Throwable) {
                hideCustomProgressDialog()
            }
        })


    }

    private fun showMoreMenu(actionView: View) {
        val popup = PopupMenu(this, actionView, Gravity.END)
        // Of the attachment menu, only audio, camera and image stay visible.
        popup.menuInflater.inflate(R.menu.material_attachment, popup.menu)
        popup.menu.findItem(R.id.menu_document).isVisible = false
        popup.menu.findItem(R.id.menu_video).isVisible = false
        popup.menu.findItem(R.id.menu_link).isVisible = false
        popup.menu.findItem(R.id.menu_text).isVisible = false
        popup.menu.findItem(R.id.menu_content_template).isVisible = false
        popup.setOnMenuItemClickListener { item: MenuItem ->
            when (item.itemId) {
                R.id.menu_audio -> {
                    // Audio needs record permission first and storage second, and each tap asks
                    // for one missing group only. The recorder opens only on a tap made with both
                    // already granted.
                    if (!Utility.isRecordAudioPermissionGranted(this@CollQueDiscussionActivity)) {
                        ActivityCompat.requestPermissions(
                            this@CollQueDiscussionActivity,
                            arrayOf(Manifest.permission.RECORD_AUDIO),
                            0
                        )
                    } else if (!Utility.isReadAndWriteStoragePermissionGranted(this@CollQueDiscussionActivity)) {
                        ActivityCompat.requestPermissions(
                            this@CollQueDiscussionActivity,
                            arrayOf(
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                            ),
                            0
                        )
                    } else {
                        selectedMediaType = 7
                        openAudioRecordDialog()
                    }
                }
                R.id.menu_camera -> {

                    // The camera needs camera and storage permission. When either is missing, all
                    // three are requested with code 3.
                    if (Utility.IsCameraPermissionGranted(this@CollQueDiscussionActivity) && Utility.isReadAndWriteStoragePermissionGranted(
                            this@CollQueDiscussionActivity
                        )
                    ) {
                        selectedMediaType = 5
                        openCamera()
                    } else {
                        ActivityCompat.requestPermissions(
                            this@CollQueDiscussionActivity,
                            arrayOf(
                                Manifest.permission.CAMERA,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                            ),
                            3
                        )
                    }
                }
                R.id.menu_image -> {
                    // The gallery needs storage permission only.
                    if (Utility.isReadAndWriteStoragePermissionGranted(
                            this@CollQueDiscussionActivity
                        )
                    ) {
                        selectedMediaType = 5
                        openGallery()
                    } else {
                        ActivityCompat.requestPermissions(
                            this@CollQueDiscussionActivity,
                            arrayOf(
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                            ),
                            3
                        )
                    }
                }
            }
            // Returning true marks the menu click as handled.
            true
        }
        popup.show()
    }

    private fun openAudioRecordDialog() {


        // A non-null audio path replaces the current attachment with a single type-7 item and
        // refreshes the pages.
        val dialog = VoiceSenderDialog(object : AudioRecordListener {
            override fun onReadyForRecord() {
                Log.e("onReadyForRecord:-", "ReadyForRecord")
            }

            override fun onAudioReady(audioUri: String?) {
                if (audioUri != null) {
                    Log.e("onAudioReady:-", audioUri)
                }


                if (audioUri != null) {
                    val tempMedia = MaterialMediaModel(7, audioUri)
                    // toInt keeps only the low 32 bits of the millisecond clock, so the id can be
                    // negative.
                    tempMedia.id = System.currentTimeMillis().toInt()
                    materialMediaItem.clear()
                    materialMediaItem.add(tempMedia)
                    setMediaList()

                }
            }

            override fun onRecordFailed(errorMessage: String?) {
                if (errorMessage != null) {
                    Log.e("onRecordFailed:-", errorMessage)
                }
            }
        })


        // The recorder beeps, and it is shown as a fragment with the tag "VOICE".
        dialog.setBeepEnabled(true)
        dialog.show(supportFragmentManager, "VOICE")
    }


    private fun setMediaList() {

        // Serializes with the @Expose-only Gson and reads back with a plain one. Each entry
        // becomes a new object holding only the exposed fields, so the submitted list shares no
        // items with the current one.
        val gson =
            GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()

        val updatedList = ArrayList<QueDetailRes?>()

        queAnsAdapter.currentList.forEachIndexed { index, originalChildItem ->
            val json = gson.toJson(originalChildItem)
            val temp: QueDetailRes? = Gson().fromJson<QueDetailRes>(json, QueDetailRes::class.java)
            // Only the selected page gets the media, and it receives the materialMediaItem list
            // itself, not a copy.
            if(index == selectedQueAnsPos){
                temp?.descriptiveMediaList = materialMediaItem
            }
            // Items that decode to null are dropped from the new list.
            if (temp != null) {
                updatedList.add(temp)
            }
        }

        queAnsAdapter.submitList(updatedList)

    }

    /**
     * Registered as a property initializer, because the Activity Result API needs registration
     * before the activity starts.
     */
    private val galleryLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->

        if (result.resultCode == Activity.RESULT_OK) {

            // The result Intent is required by the non-null assertion. A null document Uri is
            // skipped.
            val fileUri = result.data!!.data
            if (fileUri != null) {
                // materialMediaItem is cleared before the path lookup. If the lookup throws, the
                // list stays empty and no page is refreshed.
                try {

                    materialMediaItem.clear()
                    val filePath = RealPathUtil.getRealPath(this, fileUri)
                    // Gallery images keep both the Uri and the path; saveUserQuestionResponse
                    // resolves the Uri when one is present.
                    val docMaterialModel = MaterialMediaModel(
                        5,
                        fileUri,
                        filePath
                    )

                    materialMediaItem.add(docMaterialModel)
                    setMediaList()


                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

        }
    }


    /*
    *  Gallery Image Selection is handled here related functionality
    */
    private fun openGallery() {
        // Opens the system document picker, limited to openable images.
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT, null)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "image/*"
        intent.putExtra("return-data", true)
        galleryLauncher.launch(intent)
    }

    private val cameraLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode == Activity.RESULT_OK) {

            // The camera writes to the file given as EXTRA_OUTPUT, so the item is built from
            // realPath and not from the result.
            val docMaterialModel = MaterialMediaModel(5, realPath)

            materialMediaItem.clear()
            materialMediaItem.add(docMaterialModel)
            setMediaList()
        }
    }


    private fun openCamera() {
        try {
            val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            // The file is made before launch so that realPath is already set when the result
            // arrives.
            val f: File = createImageFile()

            // The camera writes into this content Uri, which comes from the app's FileProvider
            // authority.
            mImageCaptureUri = FileProvider.getUriForFile(
                this, Constants.FILE_AUTHORITY, f
            )

            cameraIntent.putExtra(
                MediaStore.EXTRA_OUTPUT, mImageCaptureUri
            )
            cameraIntent.putExtra("return-data", true)

            cameraLauncher.launch(cameraIntent)
        } catch (e: Exception) {
            // Any failure, such as an IOException from createImageFile, is only logged, and the
            // camera does not open.
            Log.e("Exception", e.toString())
        }
    }

    @Throws(IOException::class)
    private fun createImageFile(): File {

        // Create an image file name
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()
        ).format(Date())
        // createTempFile adds a generated part between this prefix and ".jpg", so two photos taken
        // in the same second still get different names.
        val imageFileName = "SPT_$timeStamp"
        // getExternalFilesDir can return null, and createTempFile then uses the default temp
        // directory.
        val storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        val image = File.createTempFile(
            imageFileName,  /* prefix */
            ".jpg",  /* suffix */
            storageDir /* directory */
        )


        // Records the path that cameraLauncher reads once the camera returns.
        realPath = image.absolutePath

        return image
    }


    override fun onBackPressed() {
        // Closes without setting a result, so the caller receives RESULT_CANCELED.
        finish()
    }

    fun showCustomProgressDialog(isCancelable: Boolean) {
        // Each call makes a new dialog and overwrites the reference, so hide dismisses only the
        // latest one.
        customProgressDialog = CustomProgressDialog(this)
        customProgressDialog?.show()
        customProgressDialog?.setCancelable(isCancelable)
    }

    fun hideCustomProgressDialog() {
        // The isShowing check makes repeated hides harmless, such as the two calls in each save or
        // submit callback.
        if (customProgressDialog != null && customProgressDialog!!.isShowing) {
            customProgressDialog!!.dismiss()
        }
    }
}
