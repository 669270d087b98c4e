/*
 * Edits an existing learning material. On creation it decodes the material passed as JSON in the
 * arguments, then fetches the full detail from the server and fills the title, the rich-text
 * description, the topic and a list of attachments shown through MaterialMediaAdapter. The list
 * materialMediaItem is the shared state: entries loaded from the server are flagged as uploaded,
 * while entries added through the popup menu (links, video links, text blocks, gallery or camera
 * images, documents, recorded audio) are not. Saving through the host activity's save button
 * checks the title, then sends one multipart request with the form JSON and only the entries not
 * yet uploaded, whereas uploaded entries are edited or deleted one at a time through their own
 * calls. The lifecycle order matters: onCreate builds the service, onViewCreated wires the views,
 * and onActivityCreated builds the adapter before the detail request runs.
 */
package com.solvirix.scientificstudy.material.fragment.edit

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.text.Editable
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.URLUtil
import android.widget.EditText
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.PopupMenu
import androidx.core.app.ActivityCompat
import androidx.core.content.FileProvider
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.asynctaskcoffee.audiorecorder.uikit.VoiceSenderDialog
import com.asynctaskcoffee.audiorecorder.worker.AudioRecordListener
import com.github.irshulx.EditorListener
import com.github.irshulx.models.EditorTextStyle
import com.google.gson.Gson
import com.solvirix.scientificstudy.Base.Constants
import com.solvirix.scientificstudy.Base.Model.Bean
import com.solvirix.scientificstudy.Base.Model.UserModel
import com.solvirix.scientificstudy.Base.Repo.DataRepo
import com.solvirix.scientificstudy.Base.Repo.restService.IService
import com.solvirix.scientificstudy.Base.manager.MediaManager
import com.solvirix.scientificstudy.Chat.activity.HelpActivity
import com.solvirix.scientificstudy.Dashboard.fragment.BSTopicListFragment
import com.solvirix.scientificstudy.Preference.UserPreference
import com.solvirix.scientificstudy.R
import com.solvirix.scientificstudy.Utilities.AudioRecorder
import com.solvirix.scientificstudy.Utilities.Helper
import com.solvirix.scientificstudy.Utilities.MultipartUtil
import com.solvirix.scientificstudy.Utilities.RealPathUtil
import com.solvirix.scientificstudy.Utilities.URIPathHelper
import com.solvirix.scientificstudy.Utilities.Utility
import com.solvirix.scientificstudy.databinding.CustomAddEditTextContentBinding
import com.solvirix.scientificstudy.databinding.FragmentLearningMaterialBinding
import com.solvirix.scientificstudy.eventModel.TopicEvent
import com.solvirix.scientificstudy.material.EditMaterialActivity
import com.solvirix.scientificstudy.material.adapter.MaterialMediaAdapter
import com.solvirix.scientificstudy.material.model.MaterialDetailBean
import com.solvirix.scientificstudy.material.model.MaterialDetailData
import com.solvirix.scientificstudy.material.model.MaterialMediaModel
import com.solvirix.scientificstudy.material.model.MaterialReq
import com.solvirix.scientificstudy.question.model.OptionModel
import com.solvirix.scientificstudy.question.model.TopicDataModel
import com.solvirix.scientificstudy.widget.CustomProgressDialog
import com.tougee.recorderview.AudioRecordView
import okhttp3.MultipartBody
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import top.defaults.colorpicker.ColorPickerPopup
import java.io.File
import java.io.IOException
import java.io.PrintWriter
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.Locale

/**
 * Acting as BSTopicListFragment.TopicListListener lets the topic bottom sheet report the chosen
 * row back here through onTopicListRowClick, and acting as AudioRecordView.Callback supplies the
 * start, end and cancel hooks that drive the recording to tmpFile and then file.
 */
class EditLearningMaterialFragment : Fragment(), BSTopicListFragment.TopicListListener, AudioRecordView.Callback {
    /**
     * Assigned in onCreateView, so any use before that point throws an
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentLearningMaterialBinding
    var isImageAttach = MutableLiveData<Boolean>()
    private lateinit var userPref: UserPreference
    private lateinit var userData: UserModel
    /**
     * Every add, replace and remove in this class is made directly on this list and followed by
     * notifyDataSetChanged on the adapter, which is constructed with this same list in
     * onActivityCreated.
     */
    var materialMediaItem = ArrayList<MaterialMediaModel>()
    lateinit var iService: IService
    private var folderId = ""
    /**
     * Starts as the object decoded from the argument JSON and is replaced by the server copy in
     * setData. Its id is dereferenced with !! by both getDetail and deleteAttachment.
     */
    private var materialData: MaterialDetailData? = null
    private var strMaterialData: String? = null
    private lateinit var materialMediaAdapter: MaterialMediaAdapter
    private var mediaManager: MediaManager? = null
    /**
     * Set by each popup menu choice in showMoreMenu (1 link, 2 video link, 3 document, 5 image, 7
     * audio, 8 text), then read when the link Done button or the text dialog creates a new entry.
     */
    private var selectedMediaType = 0
    /**
     * A new dialog is built on every show, so hideCustomProgressDialog checks isInitialized before
     * it touches this field.
     */
    private lateinit var customProgressDialog: CustomProgressDialog
    /**
     * Created in onRecordStart. It stays null until then, so the ?. calls in onRecordEnd and
     * onRecordCancel do nothing if no recording was started.
     */
    private var audioRecord: AudioRecorder? = null
    private var RECORD_AUDIO_REQUEST_CODE = 0
    var audioPath: String? = null

    /**
     * Assigned in openCamera just before the capture intent is launched. It is never read before
     * that assignment.
     */
    private lateinit var mImageCaptureUri: Uri
    /**
     * Comes from IS_EDIT. When false, the host's save button is hidden, the inputs are disabled
     * and the delete icon on attachments does nothing.
     */
    private var isEdit: Boolean = false
    private var topicData: TopicDataModel? = null

    companion object {
        private val AUDIO_RECORDER_FOLDER = "AudioRecorder"
        private val AUDIO_RECORDER_FILE_EXT_3GP = ".3gp"
        private val AUDIO_RECORDER_FILE_EXT_MP4 = ".mp4"

        /**
         * The three values are packed under the same keys that onCreate reads back. materialData
         * must be MaterialDetailData JSON that carries an id, because getDetail dereferences that
         * id with !!.
         */
        @JvmStatic
        fun newInstance(
            folderId: String,
            isEdit: Boolean,
            materialData: String
        ): EditLearningMaterialFragment {
            val args = Bundle()
            args.putString("ARG_FOLDER_ID", folderId)
            args.putString("EXT_MATERIAL_ITEM_DATA", materialData)
            args.putBoolean("IS_EDIT", isEdit)

            val fragment = EditLearningMaterialFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // A missing string turns into the text "null" through toString(). For the material
            // JSON this means Gson parses "null" and materialData stays null.
            folderId = it.getString("ARG_FOLDER_ID").toString()
            isEdit = it.getBoolean("IS_EDIT", false)
            strMaterialData = it.getString("EXT_MATERIAL_ITEM_DATA").toString()
            val gson = Gson()
            materialData = gson.fromJson(strMaterialData, MaterialDetailData::class.java)
        }
        // The service is built here, before any view code runs, because getDetail, the save call,
        // the text edit call and the delete call all go through it.
        iService =
            DataRepo(IService::class.java, context).getService()
    }

    /**
     * Created lazily on first use in onRecordEnd. Being lazy, this one File object is the copy
     * target for every recording made during the fragment's life.
     */
    private val file: File by lazy {
        val file = File(getFilename())
        if (!file.exists()) file.createNewFile()
        file

    }
    /**
     * Created lazily on first use in onRecordStart. Its name comes from getFilename at that
     * moment, so it is normally a different timestamped file from file.
     */
    private val tmpFile: File by lazy {
        val file = File(getFilename())
        if (!file.exists()) file.createNewFile()
        file

    }

    /**
     * Builds <app external Music dir>/SPT/AudioRecorder/<current millis>.mp4 and creates the
     * missing folders first. For example, at millis 123456 it returns
     * .../SPT/AudioRecorder/123456.mp4, where file_exts[0] supplies the .mp4 ending.
     */
    private fun getFilename(): String {
        val filepath = File(
            requireContext().getExternalFilesDir(Environment.DIRECTORY_MUSIC),
            "SPT" + File.separator + AUDIO_RECORDER_FOLDER
        )
        if (!filepath.exists()) {
            filepath.mkdirs()
        }
        return filepath.absolutePath + "/" + System.currentTimeMillis() + file_exts[0]
    }

    /**
     * Declared after file and tmpFile but initialized with the instance. This works because those
     * two are lazy and only read file_exts later, through getFilename.
     */
    private val file_exts = arrayOf(AUDIO_RECORDER_FILE_EXT_MP4, AUDIO_RECORDER_FILE_EXT_3GP)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated through DataBindingUtil so that binding holds typed references to every view in
        // fragment_learning_material.
        binding =
            DataBindingUtil.inflate(inflater, R.layout.fragment_learning_material, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Permissions are only requested here. Each menu action checks again before it opens the
        // camera, gallery, documents or recorder.
        checkPermission()
        userPref = UserPreference.getInstance(requireContext())
        // userData is loaded before onActivityCreated runs, and getDetail there dereferences its
        // ids with !!.
        userData = userPref.getUserData()
        attachObserver()
        attachListener()
        setUpEditor()


        binding.apply {
            relYoutubeLinkAttachment.visibility = View.GONE
            (context as EditMaterialActivity).mViewBinding.apply {
                txtSave.visibility = if (isEdit) View.VISIBLE else View.GONE
            }
            if (!isEdit) {
                // isEdit is false inside this branch, so each call disables its field. This makes
                // the title, topic, link input and description read-only.
                Helper.enableDisableEditText(isEdit, edtQueTitle)
                Helper.enableDisableEditText(isEdit, edtTopic)
                Helper.enableDisableEditText(isEdit, edtVideoLink)
                Helper.enableDisableEditText(isEdit, editor)
            }
        }
    }

    /**
     * The adapter is built here, after onViewCreated has inflated binding, and getDetail runs last
     * so that setData finds the adapter ready.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        mediaManager = getMediaManagerInstance()
        materialMediaAdapter = MaterialMediaAdapter(requireContext(), materialMediaItem, mediaManager)
        materialMediaAdapter.setOnItemClickListener(object : MaterialMediaAdapter.OnItemClickListener{
            override fun onItemClick(position: Int, view: View?) {
                if (view != null) {
                    val materialMediaModel: MaterialMediaModel = materialMediaAdapter.getItemData(position)
                    // Clicks are dispatched by the id of the child view that the adapter reports.
                    // The open icon shows the URL in HelpActivity with an empty title, and a tap
                    // on the editor view opens the edit dialog for that row.
                    when (view.id) {
                        R.id.imgOpenInBrowser -> {
                            openWebView(materialMediaModel.mediaUrl, "")
                        }
                        R.id.editor -> {
                            addEditTextContentDialog(true, position)
                        }
                        R.id.imgDeleteImage -> if (isEdit) {
                            deleteConformation(position)
                        }
                    }
                }
            }
        })
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = materialMediaAdapter
        getDetail()
    }

    /**
     * Creates the manager only once and reuses the same instance on later calls.
     */
    private fun getMediaManagerInstance(): MediaManager? {
        if (mediaManager == null) mediaManager = MediaManager(requireContext())
        return mediaManager
    }

    /**
     * The isEdit parameter hides the field of the same name. The item click passes true, so the
     * dialog renders the row's existing text before the toolbar is wired.
     */
    private fun addEditTextContentDialog(isEdit: Boolean?, position: Int) {
        val builder = AlertDialog.Builder(requireContext(), R.style.AlertDialogTheme)
        builder.setCancelable(true)
        val view = LayoutInflater.from(requireContext())
            .inflate(R.layout.custom_add_edit_text_content, null, false)
        val binding = CustomAddEditTextContentBinding.bind(view)
        // The item is read once when the dialog opens, so the positive button works on this
        // snapshot and on the position captured at that time.
        val itemData: MaterialMediaModel = materialMediaAdapter.getItemData(position)
        if (isEdit == true) {
            binding.editor.render(itemData.text)
        }
        setUpTextContentEditor(binding)
        builder.setView(view)

        val alertDialog = builder.create()
        // AlertDialog can keep these window flags when it finds no text input at creation time.
        // Clearing them lets the rich editor take focus and bring up the soft keyboard, which
        // SOFT_INPUT_STATE_VISIBLE then shows.
        alertDialog.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        alertDialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        binding.positiveBtn.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                if (isEdit == true) {
                    // Only an item already on the server is edited there, through a copy that
                    // replaces it in the list after a 100 response. An item that is not uploaded
                    // is replaced in place by a new entry of its own type.
                    if (itemData.isUploaded) {
                        // The new model keeps the id, type and attachment key and is marked
                        // uploaded, so a later save leaves it out and a delete still finds it by
                        // key.
                        callEditTextContent(position, MaterialMediaModel(itemData.id, itemData.mediaType, binding.editor.getContentAsHTML(binding.editor.getContentAsSerialized()), true, itemData.attachmentKey))
                    } else {
                        // The two-argument constructor leaves the entry not uploaded, so the
                        // edited text goes out with the next save.
                        materialMediaItem[position] = MaterialMediaModel(itemData.mediaType, binding.editor.getContentAsHTML(binding.editor.getContentAsSerialized()))
                        materialMediaAdapter.notifyDataSetChanged()
                    }
                } else {
                    // This branch is not reached from the item click, which always passes true.
                    // The no-argument overload handles new text entries.
                    materialMediaItem.add(MaterialMediaModel(selectedMediaType, binding.editor.getContentAsHTML(binding.editor.getContentAsSerialized())))
                    materialMediaAdapter.notifyDataSetChanged()
                }
                alertDialog.dismiss()
            }
        })
        binding.negativeBtn.setOnClickListener { alertDialog.dismiss() }
        alertDialog.show()
    }

    /**
     * Sends only a "text" form part for one uploaded item, which is addressed by its id and media
     * type. The user ids are dereferenced with !!.
     */
    private fun callEditTextContent(position: Int, materialMediaModel: MaterialMediaModel) {
        val multiPartBuilder =
            MultipartBody.Builder()
        multiPartBuilder.addFormDataPart("text", materialMediaModel.text)
        showCustomProgressDialog(false)
        iService.editItemAttachmentById(
                userData.userId!!,
                userData.schoolId!!,
                userData.studentId!!,
                materialMediaModel.id,
                materialMediaModel.mediaType,
                multiPartBuilder.build().parts()
            )
            .enqueue(object : Callback<Bean?> {
                // Retrofit gives a null body for error responses. In that case, and on any code
                // other than 100, the list keeps the old text.
                override fun onResponse(call: Call<Bean?>, response: Response<Bean?>) {
                    val bean = response.body()
                    hideCustomProgressDialog()
                    if (bean != null) when (bean.rcode) {
                        100 -> {
                            Utility.showToast(requireContext(), bean.msg)
                            // The list is updated only after the server accepts the edit, so the
                            // row never shows text that the server did not store.
                            materialMediaItem[position] = materialMediaModel
                            materialMediaAdapter.notifyDataSetChanged()
                        }
                        502 -> {
                            Utility.showToast(requireContext(), bean.msg)
                        }
                        else -> {
                            Utility.showToast(requireContext(), "Something went wrong")
                        }
                    }
                }

                // A network failure only hides the progress dialog. No message is shown and the
                // row is left unchanged.
                override fun onFailure(call: Call<Bean?>, t: Throwable) {
                    hideCustomProgressDialog()
                }
            })
    }

    /**
     * Opens HelpActivity and passes the URL and title under the extras webUrl and title.
     */
    private fun openWebView(WebURL: String?, Title: String?) {
        val intent = Intent(context, HelpActivity::class.java)
        intent.putExtra("webUrl", WebURL)
        intent.putExtra("title", Title)
        startActivity(intent)
    }

    fun deleteConformation(position: Int) {
        AlertDialog.Builder(requireContext())
            .setTitle("Resource")
            .setMessage("Are you sure to delete this resource?")
            .setPositiveButton(
                "Delete",
                DialogInterface.OnClickListener { _, _ ->
                    deleteAttachment(position, materialMediaAdapter.getItemData(position))
                })
            .setNegativeButton("Cancel", DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
            .setIcon(android.R.drawable.ic_dialog_alert)
            .show()
    }

    private fun attachObserver() {
        // The observer is tied to viewLifecycleOwner, so it is removed when the view is destroyed.
        // Its body is empty.
        isImageAttach.observe(viewLifecycleOwner, Observer<Boolean> { })
    }

    private fun attachListener() {
        binding.apply {
            txtAttachment.setOnClickListener { view ->
                showMoreMenu(binding.txtAttachment)
            }
            imgDone.setOnClickListener {
                val textVideoLink = binding.edtVideoLink.text.toString()
                when {
                    textVideoLink.isEmpty() -> {
                        showMessage(
                            "Please fix errors",
                            "Required video link"
                        )
                        binding.edtVideoLink.requestFocus()
                    }
                    !URLUtil.isValidUrl(textVideoLink) -> {
                        showMessage(
                            "Please fix errors",
                            "Please enter valid link"
                        )
                        binding.edtVideoLink.requestFocus()
                    }
                    else -> {
                        // Only the link and video-link choices add an entry here. After adding,
                        // the input is cleared and the link row is hidden again.
                        if (selectedMediaType == 2 || selectedMediaType == 1) {
                            materialMediaItem.add(MaterialMediaModel(selectedMediaType, textVideoLink))
                            materialMediaAdapter.notifyDataSetChanged()
                            edtVideoLink.setText("")
                            relYoutubeLinkAttachment.visibility = View.GONE
                        }
                    }
                }
            }
            // Opens the topic bottom sheet with this fragment as its listener, so the chosen row
            // comes back through onTopicListRowClick.
            edtTopic.setOnClickListener { v: View? ->
                val bottomSheetFragment =
                    BSTopicListFragment.newInstance(0, 0)
                bottomSheetFragment.setMListener(this@EditLearningMaterialFragment)
                bottomSheetFragment.show(parentFragmentManager, "")
            }
        }
        (context as EditMaterialActivity).mViewBinding.txtSave.setOnClickListener {
            // The save button lives in the host activity's binding. Nothing is sent unless the
            // title check passes.
            if (isValidData()) addMaterialArray()
        }
    }

    private fun getDetail() {
        showCustomProgressDialog(false)
        // Loads the full material by the id decoded from the arguments. Only rcode 100 fills the
        // form, so any other code or failure leaves it empty once the progress dialog is hidden.
        iService.getMaterialDetail(
                userData.userId!!,
                userData.schoolId!!,
                userData.studentId!!,
                userData.academicyearId!!,
                materialData?.id!!
            )
            .enqueue(object : Callback<MaterialDetailBean?> {
                override fun onResponse(
                    call: Call<MaterialDetailBean?>,
                    response: Response<MaterialDetailBean?>
                ) {
                    val materialDetailBean = response.body()
                    hideCustomProgressDialog()
                    if (materialDetailBean != null) {
                        when (materialDetailBean.rcode) {
                            100 -> {
                                setData(materialDetailBean.data)
                            }
                        }
                    }
                }

                override fun onFailure(call: Call<MaterialDetailBean?>, t: Throwable) {
                    hideCustomProgressDialog()
                }
            })
    }

    /**
     * Entries are appended to whatever materialMediaItem already holds. The description is
     * rendered only when data is not null.
     */
    private fun setData(data: MaterialDetailData?) {
        materialData = data
        binding.edtQueTitle.setText(materialData?.title)
        if (materialData != null) binding.editor.render(materialData?.description)
        // The topic field is set only when a title exists, so an empty title does not clear the
        // text already in the field.
        if (!materialData?.getELearningTopicTitle().isNullOrEmpty())
            binding.edtTopic.setText(materialData?.getELearningTopicTitle())
        for (itemAttachmentBean in materialData?.itemAttachment.orEmpty()) {
            // Every server entry becomes uploaded=true with its attachmentKey. Types 1, 2 and 8
            // take attachment, types 3 and 5 take phicalPath, type 7 takes phicalPath prefixed
            // with Helper.imageBaseUrl, and any other type is skipped. A missing id throws through
            // !!.
            when (itemAttachmentBean.attachmentType) {
                1 -> {
                    materialMediaItem.add(
                        MaterialMediaModel(itemAttachmentBean.id!!, 1, itemAttachmentBean.attachment.toString(),
                            true, itemAttachmentBean.attachmentKey))
                }
                2 -> {
                    materialMediaItem.add(
                        MaterialMediaModel(itemAttachmentBean.id!!,2,itemAttachmentBean.attachment.toString(),true,itemAttachmentBean.attachmentKey)
                    )
                }
                3 -> {
                    materialMediaItem.add(
                        MaterialMediaModel(itemAttachmentBean.id!!,3,itemAttachmentBean.phicalPath.toString(),true,itemAttachmentBean.attachmentKey)
                    )
                }
                5 -> {
                    materialMediaItem.add(
                        MaterialMediaModel(itemAttachmentBean.id!!,5,itemAttachmentBean.phicalPath.toString(),true,itemAttachmentBean.attachmentKey)
                    )
                }
                7 -> {
                    materialMediaItem.add(
                        MaterialMediaModel(itemAttachmentBean.id!!,
                            7,
                            Helper.imageBaseUrl(requireContext()) + itemAttachmentBean.phicalPath,true,itemAttachmentBean.attachmentKey)
                    )
                }
                8 -> {
                    materialMediaItem.add(
                        MaterialMediaModel(itemAttachmentBean.id!!,8,itemAttachmentBean.attachment.toString(),true,itemAttachmentBean.attachmentKey)
                    )
                }
            }
        }
        materialMediaAdapter.notifyDataSetChanged()
    }

    /**
     * Only the title is checked. An empty title fails, while a single space passes because the
     * check is isEmpty and not isBlank.
     */
    private fun isValidData(): Boolean {
        if (binding.edtQueTitle.text != null && binding.edtQueTitle.text!!.isEmpty()) {
            showMessage(
                getString(R.string.str_pls_fix_error),
                "Required material title"
            )
            return false
        }
        return true
    }

    private fun openAudioRecordDialog() {

        // The recorder dialog returns a URI string for the finished audio, which is stored as a
        // type 7 entry that is not yet uploaded.
        val recorderDialog = VoiceSenderDialog(object : AudioRecordListener {
            override fun onAudioReady(audioUri: String?) {
                if (audioUri != null) {
                    val mediaModel = MaterialMediaModel(7,audioUri)
                    // Only the low 32 bits of the millisecond time are kept, so the id can be
                    // negative. For example, 1,700,000,000,000 becomes -807,049,216.
                    mediaModel.id = System.currentTimeMillis().toInt()
                    materialMediaItem.add(mediaModel)
                }
                // The adapter is notified even when no URI arrived, in which case the list is
                // unchanged.
                materialMediaAdapter.notifyDataSetChanged()
            }

            override fun onReadyForRecord() {
                Log.e("onReadyForRecord:-", "ReadyForRecord")
            }

            override fun onRecordFailed(errorMessage: String?) {
                if (errorMessage != null) {
                    Log.e("onRecordFailed:-", errorMessage)
                }
            }
        })

        // Turns on the recorder dialog's beep. The tag VOICE is used when the dialog is shown on
        // the parent fragment manager.
        recorderDialog.setBeepEnabled(true)

        recorderDialog.show(parentFragmentManager, "VOICE")
    }

    /**
     * This overload always appends a new item typed with the current selectedMediaType.
     */
    private fun addEditTextContentDialog() {
        val builder = AlertDialog.Builder(
            requireContext(), R.style.AlertDialogTheme
        )
        builder.setCancelable(true)
        val view = LayoutInflater.from(requireContext())
            .inflate(R.layout.custom_add_edit_text_content, null, false)
        // Each call inflates a fresh layout, so the editor starts empty. The edit overload, by
        // contrast, renders the item's text before showing.
        val binding: CustomAddEditTextContentBinding = CustomAddEditTextContentBinding.bind(view)
        setUpTextContentEditor(binding)
        builder.setView(view)
        val alertDialog = builder.create()
        alertDialog.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        alertDialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        binding.positiveBtn.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                materialMediaItem.add(
                    MaterialMediaModel(
                        selectedMediaType,
                        binding.editor.getContentAsHTML(binding.editor.getContentAsSerialized())
                    )
                )
                materialMediaAdapter.notifyDataSetChanged()
                alertDialog.dismiss()
            }
        })
        binding.negativeBtn.setOnClickListener { alertDialog.dismiss() }
        alertDialog.show()
    }

    /**
     * Wires the dialog's own toolbar to the dialog's own editor, with the same fonts, sizes,
     * colour and layouts that setUpEditor applies to the main description editor.
     */
    private fun setUpTextContentEditor(binding: CustomAddEditTextContentBinding) {

        binding.actionH1.setOnClickListener { binding.editor.updateTextStyle(EditorTextStyle.H1) }
        binding.actionH2.setOnClickListener { binding.editor.updateTextStyle(EditorTextStyle.H2) }

        binding.actionH3.setOnClickListener { binding.editor.updateTextStyle(EditorTextStyle.H3) }
        binding.actionBold.setOnClickListener { binding.editor.updateTextStyle(EditorTextStyle.BOLD) }
        binding.actionItalic.setOnClickListener { binding.editor.updateTextStyle(EditorTextStyle.ITALIC) }
        binding.actionIndent.setOnClickListener { binding.editor.updateTextStyle(EditorTextStyle.INDENT) }
        binding.actionBlockquote.setOnClickListener { binding.editor.updateTextStyle(EditorTextStyle.BLOCKQUOTE) }
        binding.actionOutdent.setOnClickListener { binding.editor.updateTextStyle(EditorTextStyle.OUTDENT) }
        binding.actionBulleted.setOnClickListener { binding.editor.insertList(false) }
        binding.actionUnorderedNumbered.setOnClickListener { binding.editor.insertList(true) }
        binding.actionHr.setOnClickListener { binding.editor.insertDivider() }
        // The colour popup returns an ARGB int, which colorHex turns into #RRGGBB before it is
        // applied to the selected text.
        binding.actionColor.setOnClickListener { v: View ->
            ColorPickerPopup.Builder(requireContext())
                .build()
                .show(v, object : ColorPickerPopup.ColorPickerObserver() {
                    override fun onColorPicked(color: Int) {
                        binding.editor.updateTextColor(colorHex(color))
                    }
                })
        }
        // Image insertion is hidden, and onUpload below does nothing, so the editor never uploads
        // images of its own.
        binding.actionInsertImage.visibility = View.GONE
        binding.actionInsertLink.setOnClickListener { binding.editor.insertLink() }

        binding.actionErase.setOnClickListener { binding.editor.clearAllContents() }

        val headingTypeface = getHeadingTypeface()
        val contentface = getContentface()

        binding.editor.setHeadingTypeface(headingTypeface)
        binding.editor.setContentTypeface(contentface)
        binding.editor.setDividerLayout(R.layout.tmpl_divider_layout)
        binding.editor.setEditorImageLayout(R.layout.tmpl_image_view)
        binding.editor.setListItemLayout(R.layout.tmpl_list_item)

        //to change the font size of entire body text
        binding.editor.setNormalTextSize(19)

        // default color of the text in editor
        binding.editor.setEditorTextColor("#022E5F")
        binding.editor.setEditorListener(object : EditorListener {
            // Every macro renders the same layout_authored_by view, whatever its name, props or
            // index.
            override fun onRenderMacro(name: String, props: Map<String, Any>, index: Int): View {
                return layoutInflater.inflate(
                    R.layout.layout_authored_by,
                    null
                )
            }

            override fun onTextChanged(editText: EditText?, text: Editable?) {
            }

            override fun onUpload(image: Bitmap?, uuid: String?) {
            }
        })
    }

    /**
     * Drops the alpha channel and formats the three channels as two hex digits each. For example,
     * 0xFF1A2B3C gives #1A2B3C and 0x80FF0000 gives #FF0000.
     */
    internal fun colorHex(color: Int): String {
        val r = Color.red(color)
        val g = Color.green(color)
        val b = Color.blue(color)
        return String.format(Locale.getDefault(), "#%02X%02X%02X", r, g, b)
    }

    /**
     * Maps each Typeface style constant to an asset font path for headings. BOLD and ITALIC both
     * use the Heavy file, while NORMAL and BOLD_ITALIC use the Bold file.
     */
    fun getHeadingTypeface(): Map<Int, String> {
        val typefaces: MutableMap<Int, String> =
            HashMap()
        typefaces[Typeface.NORMAL] = "fonts/GreycliffCF-Bold.ttf"
        typefaces[Typeface.BOLD] = "fonts/GreycliffCF-Heavy.ttf"
        typefaces[Typeface.ITALIC] = "fonts/GreycliffCF-Heavy.ttf"
        typefaces[Typeface.BOLD_ITALIC] = "fonts/GreycliffCF-Bold.ttf"
        return typefaces
    }

    /**
     * Maps each Typeface style constant to an asset font path for body text, with one Lato file
     * per style.
     */
    fun getContentface(): Map<Int, String> {
        val typefaces: MutableMap<Int, String> =
            HashMap()
        typefaces[Typeface.NORMAL] = "fonts/Lato-Medium.ttf"
        typefaces[Typeface.BOLD] = "fonts/Lato-Bold.ttf"
        typefaces[Typeface.ITALIC] = "fonts/Lato-MediumItalic.ttf"
        typefaces[Typeface.BOLD_ITALIC] = "fonts/Lato-BoldItalic.ttf"
        return typefaces
    }

    private fun addMaterialArray() {
        // Folder id, topic id and material id are taken from materialData and turned into strings
        // with toString, so a null value is sent as the text "null".
        val req = MaterialReq(
            materialData?.getELearningOriginalFolderId().toString(),
            binding.edtQueTitle.text.toString(),
            3.toString(), "",
            "learningmaterial",
            materialData?.getELearningTopicId().toString()
        )
        req.id = materialData?.id.toString()
        val multiPartBuilder = MultipartBody.Builder()
        // sublist is reused for the three text-based groups. Each group keeps only entries that
        // are not uploaded, because uploaded ones already exist on the server.
        var sublist: List<MaterialMediaModel?>?
        sublist = materialMediaAdapter.getItemList()
            .filter { it.mediaType == 2 && !it.isUploaded }
        multiPartBuilder.addFormDataPart(
            "videourl",
            sublist.joinToString(",") { model -> model.mediaUrl })

        sublist = materialMediaAdapter.getItemList()
            .filter { it.mediaType == 1 && !it.isUploaded }
        // Not-uploaded links are joined with commas in the same way, under the field name link.
        multiPartBuilder.addFormDataPart("link",
            sublist.joinToString(",") { model -> model.mediaUrl })
        // The main description is serialized from the editor and sent as HTML on every save,
        // whether or not it changed.
        multiPartBuilder.addFormDataPart(
            "description",
            binding.editor.getContentAsHTML(binding.editor.getContentAsSerialized())
        )
        sublist = materialMediaAdapter.getItemList()
            .filter { it.mediaType == 8 && !it.isUploaded }
        // Text parts are numbered from 1 in list order. For example, three pending text entries go
        // out as text1, text2 and text3.
        sublist.forEachIndexed { i, item ->
            multiPartBuilder.addFormDataPart("text${i + 1}", item.text)
        }
        // Each not-uploaded document, image or audio entry becomes one file part under
        // documentfile, imagefile or audiofile. A null mediaUri means a path string is used, as
        // from the gallery, camera or recorder, and otherwise the Uri is resolved to a real path,
        // as for documents.
        materialMediaAdapter.getItemList().filter { !it.isUploaded }.forEach {
            when (it.mediaType) {
                3 -> {
                    // prepareFilePart's result is forced with !!, so a file that cannot be
                    // prepared throws here and no request is sent.
                    val filePart = MultipartUtil.prepareFilePart(
                        requireContext(), "documentfile",
                        if (it.mediaUri == null) it.mediaUrl else RealPathUtil.getRealPath(
                            context,
                            it.mediaUri
                        )
                    )!!
                    multiPartBuilder.addPart(filePart)
                }
                5 -> {
                    val filePart = MultipartUtil.prepareFilePart(
                        requireContext(), "imagefile",
                        if (it.mediaUri == null) it.mediaUrl else RealPathUtil.getRealPath(
                            context,
                            it.mediaUri
                        )
                    )!!
                    multiPartBuilder.addPart(filePart)
                }
                7 -> {
                    val filePart = MultipartUtil.prepareFilePart(
                        requireContext(), "audiofile",
                        if (it.mediaUri == null) it.mediaUrl else RealPathUtil.getRealPath(
                            context,
                            it.mediaUri
                        )
                    )!!
                    multiPartBuilder.addPart(filePart)
                }
            }
        }
        userData.studentId
        // The save shows the inline progress bar. hideCustomProgressDialog in the callbacks only
        // dismisses a dialog left showing from an earlier call.
        binding.progressBar.visibility = View.VISIBLE
        val reqSt = Gson().toJson(req)
        Log.e("Json-->", reqSt)
        // The request JSON travels as a separate argument next to the collected multipart parts.
        iService.addMaterialWithArray(
                reqSt,
                userData.userId!!,
                userData.schoolId!!,
                userData.studentId!!,
                0,
                0,
                userData.academicyearId!!,
                multiPartBuilder.build().parts()
            )
            .enqueue(object : Callback<MaterialDetailBean?> {
                override fun onResponse(
                    call: Call<MaterialDetailBean?>,
                    response: Response<MaterialDetailBean?>
                ) {
                    // The activity finishes only on rcode 100. Any other code shows the server
                    // message and stays on the form.
                    val materialDetailBean = response.body()
                    hideCustomProgressDialog()
                    binding.progressBar.visibility = View.GONE
                    if (materialDetailBean != null) {
                        when (materialDetailBean.rcode) {
                            100 -> {
                                binding.progressBar.visibility = View.GONE
                                Utility.showToast(
                                    requireContext(),
                                    materialDetailBean.msg
                                )
                                (context as EditMaterialActivity).finish()
                            }
                            else -> Utility.showToast(requireContext(), materialDetailBean.msg)
                        }
                    }
                }

                override fun onFailure(call: Call<MaterialDetailBean?>, t: Throwable) {
                    hideCustomProgressDialog()
                    // A failure hides the progress bar and shows a generic message, and the form
                    // stays as it was so the user can save again.
                    binding.progressBar.visibility = View.GONE
                    Utility.showToast(requireContext(), "Something went wrong")
                }
            })
    }

    /**
     * Uploaded entries are deleted on the server by material id and attachmentKey and leave the
     * list only after rcode 100. Entries not yet uploaded are dropped at once without a request.
     */
    private fun deleteAttachment(
        position: Int,
        materialMediaModel: MaterialMediaModel
    ) {
        if (materialMediaModel.isUploaded) {
            binding.progressBar.visibility = View.VISIBLE
            iService.deleteItemAttachment(
                    userData.userId!!,
                    userData.schoolId!!,
                    materialData?.id!!,
                    materialMediaModel.attachmentKey
                )
                .enqueue(object : Callback<Bean?> {
                    override fun onResponse(call: Call<Bean?>, response: Response<Bean?>) {
                        binding.progressBar.visibility = View.GONE
                        val bean = response.body()
                        if (bean != null) {
                            when (bean.rcode) {
                                100 -> removeInList(position)
                            }
                        }
                    }

                    // On a network failure the entry stays in the list and the progress bar is
                    // hidden.
                    override fun onFailure(call: Call<Bean?>, t: Throwable) {
                        binding.progressBar.visibility = View.GONE
                    }
                })
        } else {
            removeInList(position)
        }
    }

    /**
     * Removes by value through ArrayList.remove(Object), using the element currently at position,
     * then redraws the whole list.
     */
    private fun removeInList(position: Int) {
        materialMediaItem.remove(materialMediaItem[position])
        materialMediaAdapter.notifyDataSetChanged()
    }

    /**
     * Camera and storage are requested separately with request codes 1 and 3. If they are denied,
     * the related menu actions simply do nothing when tapped.
     */
    private fun checkPermission() {
        if (!Utility.IsCameraPermissionGranted(context)) ActivityCompat.requestPermissions(
            requireActivity(),
            arrayOf(Manifest.permission.CAMERA), 1
        )
        if (!Utility.isReadAndWriteStoragePermissionGranted(activity)) ActivityCompat.requestPermissions(
            requireActivity(),
            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
            3
        )
    }

    /**
     * createTempFile adds random digits between the prefix and .jpg, giving a name such as
     * SPT_<yyyyMMdd_HHmmss><digits>.jpg in the app's external Pictures folder.
     */
    @Throws(IOException::class)
    private fun createImageFile(): File? {
        val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        val imageFileName: String = "SPT" + "_" + timeStamp
        val storageDir: File? = requireActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        val image = File.createTempFile(
            imageFileName,  /* prefix */
            ".jpg",  /* suffix */
            storageDir /* directory */
        )
        // cameraLauncher reads realPath when the camera returns, so this path must remain set
        // until that result arrives.
        realPath = image.absolutePath
        return image
    }

    override fun onStart() {
        super.onStart()
        Log.e("onStart True false", "onStart True false")
        // Registered only while the fragment is started, so events posted while it is stopped are
        // not delivered here.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        Log.e("onStop True false", "onStop True false")
        EventBus.getDefault().unregister(this)
    }

    /**
     * Returns an OptionModel with only its name set.
     */
    private fun newOptionModel(name: String): OptionModel {
        val value = OptionModel()
        value.name = name
        return value
    }

    /**
     * Registered as a property initializer, which meets the rule that registerForActivityResult is
     * called before the fragment is created.
     */
    private val galleryLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // A RESULT_OK without an intent throws on !!. If the helper returns null, the
            // concatenation stores the text "null" as the path.
            val imageUri: Uri? = result.data!!.data
            if (imageUri != null) {
                val absoluteFilePath: String?
                val uriPathHelper = URIPathHelper()
                try {
                    absoluteFilePath = uriPathHelper.getPath(requireContext(), imageUri)
                    val filePath = "" + absoluteFilePath
                    materialMediaItem.add(
                        MaterialMediaModel(5,
                            filePath
                        )
                    )
                    materialMediaAdapter.notifyDataSetChanged()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * The camera writes into the file made by createImageFile, whose path is in realPath. A
     * cancelled capture adds nothing and leaves that empty file in place.
     */
    private val cameraLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode == Activity.RESULT_OK) {
            materialMediaItem.add(
                MaterialMediaModel(5,
                    realPath
                )
            )
            materialMediaAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Documents are stored as the content Uri itself. addMaterialArray resolves it to a real path
     * only when saving.
     */
    private val documentLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            val docUri = result.data!!.data
            if (docUri != null) {
                try {
                    materialMediaItem.add(MaterialMediaModel(3, docUri))
                    materialMediaAdapter.notifyDataSetChanged()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    var surveyImagesParts = arrayOfNulls<MultipartBody.Part>(2)
    /**
     * A plain dialog with one OK button that only dismisses, used by the link and title checks and
     * by the text-count limit.
     */
    fun showMessage(title: String, message: String) {
        val alertDialog = AlertDialog.Builder(requireContext())
        alertDialog.setTitle(title)
        alertDialog.setMessage(message)
        alertDialog.setPositiveButton("OK", DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
        alertDialog.create().show()
    }

    private var realPath = ""

    /**
     * A row whose id is -1 still puts its title in the field but keeps the previous topic id. For
     * example, picking such a row shows its title while the saved topic stays the same.
     */
    override fun onTopicListRowClick(itemData: TopicDataModel) {
        if (itemData.id != -1)
            materialData?.setELearningTopicId(itemData.id)
        binding.edtTopic.setText(itemData.title)
    }

    /**
     * When the user's data does not allow image uploads, the image, camera and audio entries are
     * hidden. The content template entry is always hidden.
     */
    private fun showMoreMenu(actionView: View) {
        val menu = PopupMenu(requireContext(), actionView, Gravity.END)
        menu.menuInflater.inflate(R.menu.material_attachment, menu.menu)
        if (!userPref.getUserData().isAllowUploadImages) {
            menu.menu.findItem(R.id.menu_image).isVisible = false
            menu.menu.findItem(R.id.menu_camera).isVisible = false
            menu.menu.findItem(R.id.menu_audio).isVisible = false
        }
        menu.menu.findItem(R.id.menu_content_template).isVisible = false
        menu.setOnMenuItemClickListener { item: MenuItem ->
            when (item.itemId) {
                R.id.menu_text -> {
                    selectedMediaType = 8
                    val pendingTextItems = materialMediaAdapter.getItemList()
                        .filter { it.mediaType == 8 && !it.isUploaded }
                    // The dialog opens while the number of pending text items (type 8, not
                    // uploaded) is below 10. Items already uploaded do not count toward this.
                    if (pendingTextItems.count() < 10) addEditTextContentDialog()
                    else showMessage(getString(R.string.str_pls_fix_error),"You can add 10 text value content in the material.")
                }
                // Links and video links share one input row. selectedMediaType alone decides which
                // type the Done button stores.
                R.id.menu_link -> {
                    selectedMediaType = 1
                    binding.relYoutubeLinkAttachment.visibility = View.VISIBLE
                    binding.edtVideoLink.hint = "Tap to add link"
                    binding.edtVideoLink.requestFocus()
                }
                R.id.menu_video -> {
                    selectedMediaType = 2
                    binding.relYoutubeLinkAttachment.visibility = View.VISIBLE
                    binding.edtVideoLink.hint = "Tap to add video link"
                    binding.edtVideoLink.requestFocus()
                }
                // Gallery, camera and document all require both the camera and the storage
                // permission before they open.
                R.id.menu_image -> {
                    if (Utility.IsCameraPermissionGranted(context) && Utility.isReadAndWriteStoragePermissionGranted(
                            requireContext()
                        )
                    ) {
                        selectedMediaType = 5
                        openGallery()
                    }
                }
                R.id.menu_camera -> {
                    if (Utility.IsCameraPermissionGranted(context) && Utility.isReadAndWriteStoragePermissionGranted(
                            requireContext()
                        )
                    ) {
                        selectedMediaType = 5
                        openCamera()
                    }
                }
                // With the microphone permission missing, this only requests it, so the user must
                // tap Audio again after granting. Storage permission is also needed before the
                // recorder opens.
                R.id.menu_audio -> {
                    if (ActivityCompat.checkSelfPermission(
                            requireActivity(),
                            Manifest.permission.RECORD_AUDIO
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        ActivityCompat.requestPermissions(
                            requireActivity(),
                            arrayOf(Manifest.permission.RECORD_AUDIO),
                            RECORD_AUDIO_REQUEST_CODE
                        )
                    } else {
                        if (Utility.isReadAndWriteStoragePermissionGranted(requireContext())) {
                            selectedMediaType = 7
                            openAudioRecordDialog()
                        }
                    }
                }
                R.id.menu_document -> {
                    if (Utility.IsCameraPermissionGranted(context) && Utility.isReadAndWriteStoragePermissionGranted(
                            requireContext()
                        )
                    ) {
                        selectedMediaType = 3
                        openDocument()
                    }
                }
            }
            true
        }
        menu.show()
    }

    private fun openDocument() {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "application/*"
        documentLauncher.launch(intent)
    }

    private fun openGallery() {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT, null)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "image/*"
        intent.putExtra("return-data", true)
        galleryLauncher.launch(intent)
    }

    /**
     * getUriForFile throws if the file lies outside the paths configured for
     * Constants.FILE_AUTHORITY. Any such exception is logged and the camera is not launched.
     */
    private fun openCamera() {
        try {
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            mImageCaptureUri =
                FileProvider.getUriForFile(requireContext(),Constants.FILE_AUTHORITY, createImageFile()!!)
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri)
            intent.putExtra("return-data", true)
            cameraLauncher.launch(intent)
        } catch (e: Exception) {
            Log.e("Exception", e.toString())
        }
    }

    /**
     * Only stops recording. The partial audio stays in tmpFile and no entry is added.
     */
    override fun onRecordCancel() {
        audioRecord?.stop()
    }

    /**
     * Stops the recorder, copies tmpFile over file with overwrite on, and adds file's path as a
     * new type 7 entry that is not yet uploaded.
     */
    override fun onRecordEnd() {
        audioRecord?.stop()
        tmpFile.copyTo(file, true)
        materialMediaItem.add(
            MaterialMediaModel(
                7,
                file.absolutePath
            )
        )
        materialMediaAdapter.notifyDataSetChanged()
    }

    /**
     * tmpFile is emptied first so that bytes from an earlier, longer recording do not remain after
     * the new data.
     */
    override fun onRecordStart() {
        clearFile(tmpFile)
        audioRecord = AudioRecorder(
            ParcelFileDescriptor.open(
                tmpFile,
                ParcelFileDescriptor.MODE_READ_WRITE
            )
        )
        audioRecord?.start()
    }

    /**
     * Opening a PrintWriter on the file truncates it to zero length. Printing an empty string adds
     * nothing, and close releases the handle.
     */
    private fun clearFile(f: File) {
        val pwriter = PrintWriter(f)
        pwriter.print("")
        pwriter.close()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTopicSelectEvent(topicEvent: TopicEvent?) {
    }

    /**
     * Returns the day after today, formatted with the pattern dd MMM, yyyy in the default locale.
     */
    fun getEndDate(): String {
        val format = SimpleDateFormat("dd MMM, yyyy")
        val c = Calendar.getInstance()
        c.add(Calendar.DATE, 1)
        return format.format(c.time)
    }

    fun showCustomProgressDialog(setCancelable: Boolean) {
        // A new dialog replaces the field on each call, so hideCustomProgressDialog can only
        // dismiss the most recent one.
        customProgressDialog = CustomProgressDialog(requireContext())
        customProgressDialog.show()
        customProgressDialog.setCancelable(setCancelable)
    }

    fun hideCustomProgressDialog() {
        // The isInitialized check covers callbacks that arrive before any dialog was ever shown.
        if (this::customProgressDialog.isInitialized && customProgressDialog.isShowing) customProgressDialog.dismiss()
    }

    /**
     * Always tells AudioRecordView that recording may begin.
     */
    override fun isReady(): Boolean {
        return true
    }

    /**
     * Configures the main description editor in the fragment layout. addMaterialArray reads its
     * content as HTML, and setData renders the server description into it.
     */
    private fun setUpEditor() {
        binding.actionH1.setOnClickListener { v: View? -> binding.editor.updateTextStyle(EditorTextStyle.H1) }
        binding.actionH2.setOnClickListener { v: View? -> binding.editor.updateTextStyle(EditorTextStyle.H2) }
        binding.actionH3.setOnClickListener { v: View? -> binding.editor.updateTextStyle(EditorTextStyle.H3) }
        binding.actionBold.setOnClickListener { v: View? ->
            binding.editor.updateTextStyle(
                EditorTextStyle.BOLD
            )
        }
        binding.actionItalic.setOnClickListener { v: View? ->
            binding.editor.updateTextStyle(
                EditorTextStyle.ITALIC
            )
        }
        binding.actionIndent.setOnClickListener { v: View? ->
            binding.editor.updateTextStyle(
                EditorTextStyle.INDENT
            )
        }
        binding.actionBlockquote.setOnClickListener { v: View? ->
            binding.editor.updateTextStyle(
                EditorTextStyle.BLOCKQUOTE
            )
        }
        binding.actionOutdent.setOnClickListener { v: View? ->
            binding.editor.updateTextStyle(EditorTextStyle.OUTDENT)
        }
        binding.actionBulleted.setOnClickListener { v: View? -> binding.editor.insertList(false) }
        binding.actionUnorderedNumbered.setOnClickListener { v: View? -> binding.editor.insertList(true) }
        binding.actionHr.setOnClickListener { v: View? -> binding.editor.insertDivider() }
        binding.actionColor.setOnClickListener { v: View ->
            ColorPickerPopup.Builder(requireContext())
                .build()
                .show(v, object : ColorPickerPopup.ColorPickerObserver() {
                    override fun onColorPicked(color: Int) {
                        binding.editor.updateTextColor(colorHex(color))
                    }
                })
        }
        binding.actionInsertImage.visibility = View.GONE
        binding.actionInsertLink.setOnClickListener { v: View? -> binding.editor.insertLink() }
        binding.actionErase.setOnClickListener { v: View? -> binding.editor.clearAllContents() }

        val headingTypeface = getHeadingTypeface()
        val contentface = getContentface()

        binding.editor.setHeadingTypeface(headingTypeface)
        binding.editor.setContentTypeface(contentface)
        binding.editor.setDividerLayout(R.layout.tmpl_divider_layout)
        binding.editor.setEditorImageLayout(R.layout.tmpl_image_view)
        binding.editor.setListItemLayout(R.layout.tmpl_list_item)

        //to change the font size of entire body text
        binding.editor.setNormalTextSize(19)

        // default color of the text in editor
        binding.editor.setEditorTextColor("#022E5F")
        binding.editor.setEditorListener(object : EditorListener {
            override fun onRenderMacro(name: String, props: Map<String, Any>, index: Int): View {
                return layoutInflater.inflate(
                    R.layout.layout_authored_by,
                    null
                )
            }

            override fun onTextChanged(editText: EditText?, text: Editable?) {
            }

            override fun onUpload(image: Bitmap?, uuid: String?) {
            }
        })
    }

}
