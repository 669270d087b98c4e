/*
 * Collects one learning-material entry (title, optional topic, rich-text description and a list of
 * attachments) and uploads it as a single multipart request. Attachments come from the attachment
 * popup menu: picker and camera results, typed or pasted links, recorded audio and rich-text
 * snippets are all appended as MaterialMediaModel items to materialMediaItem, which backs the
 * MaterialMediaAdapter list. The popup menu sets selectedMediaType, and the link Done button and
 * the text dialog read it back when they create an item. When the host activity's save button is
 * pressed, the title is checked, the adapter's items are split by media type into form fields and
 * file parts, and the result is sent through IService. Topic selection arrives either from the
 * bottom-sheet callback or from an EventBus event, which is only delivered between onStart and
 * onStop.
 */
package com.solvirix.scientificstudy.material.fragment

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.Editable
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnClickListener
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.URLUtil
import android.widget.EditText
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
import com.solvirix.scientificstudy.R
import com.solvirix.scientificstudy.Base.Constants
import com.solvirix.scientificstudy.Base.Model.UserModel
import com.solvirix.scientificstudy.Base.Repo.DataRepo
import com.solvirix.scientificstudy.Base.Repo.restService.IService
import com.solvirix.scientificstudy.Base.manager.MediaManager
import com.solvirix.scientificstudy.Dashboard.fragment.BSTopicListFragment
import com.solvirix.scientificstudy.Preference.UserPreference
import com.solvirix.scientificstudy.Utilities.AudioRecorder
import com.solvirix.scientificstudy.Utilities.MultipartUtil
import com.solvirix.scientificstudy.Utilities.RealPathUtil
import com.solvirix.scientificstudy.Utilities.Utility
import com.solvirix.scientificstudy.databinding.CustomAddEditTextContentBinding
import com.solvirix.scientificstudy.databinding.FragmentLearningMaterialBinding
import com.solvirix.scientificstudy.eventModel.TopicEvent
import com.solvirix.scientificstudy.imageContent.ImageContentActivity
import com.solvirix.scientificstudy.material.AddMaterialActivity
import com.solvirix.scientificstudy.material.adapter.MaterialMediaAdapter
import com.solvirix.scientificstudy.material.model.MaterialDetailBean
import com.solvirix.scientificstudy.material.model.MaterialMediaModel
import com.solvirix.scientificstudy.material.model.MaterialReq
import com.solvirix.scientificstudy.question.model.OptionModel
import com.solvirix.scientificstudy.question.model.TopicDataModel
import com.solvirix.scientificstudy.widget.CustomProgressDialog
import okhttp3.MultipartBody
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.PrintWriter
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.Locale

class LearningMaterialFragment : Fragment(), BSTopicListFragment.TopicListListener {

    /**
     * Inflated in onCreateView; every listener and editor set up later reads views through it, so
     * it must not be touched before the view exists.
     */
    lateinit var binding: FragmentLearningMaterialBinding

    private lateinit var userData: UserModel
    /**
     * Retrofit-style service from DataRepo, created in onCreate and used only by addMaterialArray.
     */
    lateinit var iService: IService
    /**
     * Built in onActivityCreated, which runs after onViewCreated has attached the click listeners;
     * those listeners only dereference it when clicked, by which time it is set.
     */
    private lateinit var materialMediaAdapter: MaterialMediaAdapter
    /**
     * Set by onTopicListRowClick or onTopicSelectEvent; when still null at save time the request
     * carries an empty topic id.
     */
    private var topicData: TopicEvent? = null

    /**
     * Request code 0 is shared by both the microphone request and the storage request in the audio
     * menu branch.
     */
    private var RECORD_AUDIO_REQUEST_CODE = 0

    /**
     * Holds the FileProvider content URI of the last camera target file, assigned in openCamera
     * before the camera intent is launched.
     */
    private lateinit var mImageCaptureUri: Uri

    private var customProgressDialog: CustomProgressDialog? = null

    var isImageAttach = MutableLiveData<Boolean>()
    /**
     * Last attachment kind chosen in the popup menu, using the same codes as
     * MaterialMediaModel.mediaType (1 link, 2 video, 3 document, 5 image, 7 audio, 8 text); read
     * later by the Done button and by the text dialog.
     */
    private var selectedMediaType = 0

    /**
     * Shared list handed to the adapter; the launchers, the audio callback and the text dialog
     * append to it, the adapter's remove callback deletes from it, and each change is followed by
     * notifyDataSetChanged.
     */
    var materialMediaItem: ArrayList<MaterialMediaModel> = ArrayList<MaterialMediaModel>()
    private var mediaManager: MediaManager? = null

    private lateinit var userPref: UserPreference


    /**
     * Target folder id taken from the ARG_FOLDER_ID argument and sent as the first MaterialReq
     * field.
     */
    private var folderId = ""
    var audioPath: String? = null

    private var audioRecord: AudioRecorder? = null

    private val AUDIO_RECORDER_FOLDER = "AudioRecorder"
    private val AUDIO_RECORDER_FILE_EXT_3GP = ".3gp"
    private val AUDIO_RECORDER_FILE_EXT_MP4 = ".mp4"

    /**
     * Index 0 (.mp4) is the extension getFilename always appends.
     */
    private val file_exts = arrayOf(AUDIO_RECORDER_FILE_EXT_MP4, AUDIO_RECORDER_FILE_EXT_3GP)


    /**
     * Lazily creates an empty file at a fresh getFilename path on first access, so the directory
     * and file exist once the property is read.
     */
    private val file: File by lazy {
        val myFile = File(getFilename())
        if (!myFile.exists())
            myFile.createNewFile()
        myFile
    }

    /**
     * Same lazy creation as file, but getFilename is called again, so it yields a separate file
     * with its own millisecond-based name.
     */
    private val tmpFile: File by lazy {
        val myFile = File(getFilename())
        if (!myFile.exists())
            myFile.createNewFile()
        myFile
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When no arguments bundle is set, folderId keeps its empty default.
        arguments?.let {
            folderId = it.getString("ARG_FOLDER_ID").toString()
        }

        // The service is built once per fragment instance here, before any view exists, so
        // addMaterialArray can rely on it.
        val dataRepo = DataRepo(IService::class.java, context)
        iService = dataRepo.getService()
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        binding = DataBindingUtil.inflate(
            inflater, R.layout.fragment_learning_material, container, false
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Asks for camera (request code 1) and storage (request code 3) up front; the menu
        // branches re-check and re-request these when an action needs them.
        checkPermission()

        // userPref must be loaded before attachListener runs, because showMoreMenu reads
        // userPref.userData when the popup opens.
        userPref = UserPreference.getInstance(requireContext())!!
        userData = userPref.userData

        attachObserver()
        attachListener()
        setUpEditor()

        binding.relYoutubeLinkAttachment.visibility = View.GONE
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Reuses an existing MediaManager if the fragment already has one, otherwise creates one;
        // it is then shared with the adapter.
        mediaManager = getMediaManagerInstance()
        materialMediaAdapter = MaterialMediaAdapter(requireContext(), materialMediaItem, mediaManager)

        // The adapter reports a remove tap with the row position, which is removed from the shared
        // list; notifyDataSetChanged redraws every row, so later positions shift down by one.
        materialMediaAdapter.setOnItemClickListener(object : MaterialMediaAdapter.OnItemClickListener{
            override fun onItemClick(position: Int, view: View?) {
                materialMediaItem.removeAt(position)
                materialMediaAdapter.notifyDataSetChanged()
            }
        })

        // A vertical LinearLayoutManager shows attachments as a single column under the editor.
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = materialMediaAdapter
    }

    private fun getMediaManagerInstance(): MediaManager {
        // Returns the held manager when present, otherwise a new MediaManager; the caller stores
        // the result in mediaManager.
        return mediaManager?.also {
            mediaManager = it
        } ?: MediaManager(requireContext())
    }

    private fun attachObserver() {
        isImageAttach.observe(viewLifecycleOwner, Observer<Boolean> { })
    }

    private fun attachListener() {
        // The attachment label opens the popup menu anchored to itself through the
        // View.showMoreMenu extension.
        binding.txtAttachment.setOnClickListener {
            binding.txtAttachment.showMoreMenu()
        }

        // Confirms the link typed in the link panel: empty text and strings that URLUtil does not
        // accept as a URL each show a dialog and keep focus in the field, and only a valid link
        // goes on.
        binding.imgDone.setOnClickListener {
            val videoLink = binding.edtVideoLink.text.toString()
            if (videoLink.isEmpty()) {
                showMessage(
                    getString(R.string.str_pls_fix_error),
                    "Required video link"
                )
                binding.edtVideoLink.requestFocus()
                return@setOnClickListener
            }
            if (!URLUtil.isValidUrl(videoLink)){
                showMessage(
                    getString(R.string.str_pls_fix_error),
                    "Please enter valid link"
                )
                binding.edtVideoLink.requestFocus()
                return@setOnClickListener
            }
            // 2 = video link, 1 = plain link
            if (selectedMediaType == 2 || selectedMediaType == 1) {
                // A valid link becomes a list item of the chosen type, then the field is cleared
                // and the panel hidden; if selectedMediaType is neither 1 nor 2 the tap does
                // nothing after validation.
                materialMediaItem.add(MaterialMediaModel(selectedMediaType, videoLink))
                materialMediaAdapter.notifyDataSetChanged()
                binding.edtVideoLink.setText("")
                binding.relYoutubeLinkAttachment.visibility = View.GONE
            }
        }

        // Opens the topic bottom sheet with this fragment as listener, so the choice comes back
        // through onTopicListRowClick.
        binding.edtTopic.setOnClickListener {
            val bottomSheet = BSTopicListFragment.newInstance(0, 0)
            bottomSheet.setMListener(this)
            bottomSheet.show(parentFragmentManager, "")
        }

        (context as AddMaterialActivity).mViewBinding.txtSave.setOnClickListener {
            // This handler is on the host activity's save button, which is reached by casting
            // context to AddMaterialActivity, so the fragment only works inside that activity; the
            // upload starts only after isValidData passes.
            if (isValidData()) {
                addMaterialArray()
            }
        }
    }

    /**
     * Only the title is required; a null text makes the safe-call comparison false, so that case
     * also passes validation.
     */
    private fun isValidData(): Boolean {
        if (binding.edtQueTitle.text?.isEmpty() == true) {
            showMessage(
                getString(R.string.str_pls_fix_error),
                "Required material title"
            )
            return false
        }
        return true
    }



    private fun addMaterialArray() {
        // Uses the chosen topic's id, or an empty string when no topic has been picked.
        val topicId = if (topicData != null) topicData!!.topicId else ""
        // The third argument is fixed at "3" and the fifth at "learningmaterial"; the request
        // object is sent as a JSON string, not as multipart fields.
        val req = MaterialReq(
            folderId,
            binding.edtQueTitle.text.toString(),
            3.toString(),
            "",
            "learningmaterial",
            topicId
        )

        val builder = MultipartBody.Builder()

        // The upload reads the adapter's item list, not materialMediaItem directly, so what is
        // sent is whatever the adapter currently holds.
        val mediaItems = materialMediaAdapter.getItemList()

        builder.addFormDataPart("name", "")

        // media types: 1 link, 2 video, 3 document, 5 image, 7 audio, 8 text
        val videoItems = mediaItems.filter { it.mediaType == 2 }
        // All video URLs go into one comma-joined field: two video items "a" and "b" give videourl
        // "a,b", and no video items give an empty string.
        val videoLink = videoItems.joinToString(",") { it.mediaUrl }
        builder.addFormDataPart("videourl", videoLink)


        val linkItems = mediaItems.filter { it.mediaType == 1 }
        val linksValue = linkItems.joinToString(",") { it.mediaUrl }
        builder.addFormDataPart("link", linksValue)

        // The main editor's serialized content is converted to HTML and sent as the description
        // field.
        val description = binding.editor.getContentAsHTML(binding.editor.contentAsSerialized)
        builder.addFormDataPart("description", description)


        val textItems = mediaItems.filter { it.mediaType == 8 }
        // Text snippets are numbered from 1 in list order: with three text items the fields are
        // text1, text2 and text3; showMoreMenu caps them at 10, so text10 is the highest name it
        // allows.
        for ((index, item) in textItems.withIndex()) {
            val paramName = "text${index + 1}"
            builder.addFormDataPart(paramName, item.text)
        }


        // File attachments are added in list order; each one uses its content URI resolved to a
        // file path when a URI is present, otherwise its stored mediaUrl.
        for (mediaItem in mediaItems) {
            when (mediaItem.mediaType) {
                3 -> {
                    var path = if (mediaItem.mediaUri == null) mediaItem.mediaUrl
                    else RealPathUtil.getRealPath(context, mediaItem.mediaUri)

                    // For documents an unresolved path stops the whole upload before anything is
                    // sent: a toast is shown and no request is made, even for the other
                    // attachments.
                    if (path == null || path == ""){
                        Utility.showToast(context,"Something went wrong. File can not be uploaded.")
                        return
                    }
                    val filePart = MultipartUtil.prepareFilePart(requireContext(), "documentfile", path)!!
                    builder.addPart(filePart)
                }

                5 -> {
                    val path = if (mediaItem.mediaUri == null) mediaItem.mediaUrl
                    else RealPathUtil.getRealPath(context, mediaItem.mediaUri)
                    // Images and audio are not checked for an empty path; prepareFilePart's result
                    // is forced non-null with !!.
                    val filePart = MultipartUtil.prepareFilePart(requireContext(), "imagefile", path)!!
                    builder.addPart(filePart)
                }

                7 -> {
                    val path = if (mediaItem.mediaUri == null) mediaItem.mediaUrl
                    else RealPathUtil.getRealPath(context, mediaItem.mediaUri)
                    val filePart = MultipartUtil.prepareFilePart(requireContext(), "audiofile", path)!!
                    builder.addPart(filePart)
                }
            }
        }

        // The inline progress bar stays visible until onResponse or onFailure hides it.
        binding.progressBar.visibility = View.VISIBLE
        // Sends the JSON request, the user, school, student and academic-year ids from the stored
        // user data, two fixed zeros, and the parts list built above.
        iService.addMaterialWithArray(
            Gson().toJson(req),
            userData.userId,
            userData.schoolId,
            userData.studentId,
            0,
            0,
            userData.academicyearId,
            builder.build().parts()
        ).enqueue(object :Callback<MaterialDetailBean>{
            override fun onResponse(
                call: Call<MaterialDetailBean>,
                response: Response<MaterialDetailBean>
            ) {
                // A null body, as with a non-2xx response, only hides the progress bar and shows
                // nothing.
                val body = response.body()
                hideCustomProgressDialog()
                binding.progressBar.visibility = View.GONE

                if (body != null) {
                    // rcode 100 is treated as success: the server message is toasted and the host
                    // activity is finished; any other code only toasts the message so the user can
                    // retry.
                    if (body.rcode == 100) {
                        Utility.showToast(requireContext(), body.msg)
                        (context as AddMaterialActivity).finish()
                    } else {
                        Utility.showToast(requireContext(), body.msg)
                    }
                }
            }

            // On a network or conversion failure only the progress indicator is cleared; no
            // message is shown and the form stays filled.
            override fun onFailure(call: Call<MaterialDetailBean>, t: Throwable) {
                binding.progressBar.visibility = View.GONE
                hideCustomProgressDialog()
            }
        })
    }

    private fun checkPermission() {
        // Both requests are made through the activity, so their results go to the activity's
        // permission callback rather than this fragment's.
        if (!Utility.IsCameraPermissionGranted(context)) {
            ActivityCompat.requestPermissions(
                requireActivity(),
                arrayOf(Manifest.permission.CAMERA),
                1
            )
        }
        if (!Utility.isReadAndWriteStoragePermissionGranted(activity)) {
            ActivityCompat.requestPermissions(
                requireActivity(), arrayOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ), 3
            )
        }
    }

    private fun newOptionModel(name: String): OptionModel {
        // Builds an OptionModel with only its name set.
        val optionModel = OptionModel()
        optionModel.name = name
        return optionModel
    }

    /**
     * Keeps the picked topic as a TopicEvent (title, id) so addMaterialArray can read topicId, and
     * shows the title in the topic field.
     */
    override fun onTopicListRowClick(itemData: TopicDataModel) {
        topicData = TopicEvent(itemData.title.toString(), itemData.id.toString())
        binding.edtTopic.setText(itemData.title)
    }

    /**
     * Launchers are registered as property initializers, during fragment construction and so
     * before the fragment is created, which registerForActivityResult requires.
     */
    private val galleryLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        if (it.resultCode == Activity.RESULT_OK) {
            // A RESULT_OK result is assumed to carry an Intent; only its data URI is checked for
            // null.
            val selectedImageUri = it.data!!.data
            if (selectedImageUri != null) {
                try {
                    // Gallery images are stored as type 5 with both the content URI and the path
                    // RealPathUtil resolves for it; any exception from that is printed and the
                    // image is not added.
                    materialMediaItem.add(
                        MaterialMediaModel(
                            5,
                            selectedImageUri,
                            RealPathUtil.getRealPath(requireContext(), selectedImageUri)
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
     * Path of the file the camera writes to, set by createImageFile just before the camera is
     * launched and read in cameraLauncher's callback.
     */
    private var realPath = ""
    private val cameraLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        if (it.resultCode == Activity.RESULT_OK) {
            // The camera writes into the file chosen in openCamera, so on success that file's
            // path, not the returned Intent, becomes a type-5 item; a cancelled capture adds
            // nothing.
            materialMediaItem.add(MaterialMediaModel(5, realPath))
            materialMediaAdapter.notifyDataSetChanged()
        }
    }

    private val documentLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        if (it.resultCode == Activity.RESULT_OK) {
            val selectedDocumentUri = it.data!!.data
            if (selectedDocumentUri != null) {
                try {
                    // Documents are stored as type 3 with only the content URI; the path is
                    // resolved later in addMaterialArray.
                    materialMediaItem.add(MaterialMediaModel(3, selectedDocumentUri))
                    materialMediaAdapter.notifyDataSetChanged()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    private val imageContentLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        // ImageContentActivity returns a URL in the IMAGE_CONTENT_URL extra, which is added as a
        // plain link (type 1); a result without that extra is ignored.
        if (it.resultCode == Activity.RESULT_OK) {
            it.data?.let { result ->
                if (result.hasExtra("IMAGE_CONTENT_URL")) {
                    materialMediaItem.add(
                        MaterialMediaModel(
                            1,
                            result.getStringExtra("IMAGE_CONTENT_URL").toString()
                        )
                    )
                    materialMediaAdapter.notifyDataSetChanged()
                }
            }

        }
    }

    @Throws(IOException::class)
    private fun createImageFile(): File {
        // The name is "SPT_" followed by the current time in yyyyMMdd_HHmmss form; createTempFile
        // then adds its own unique digits before ".jpg", so two captures in the same second still
        // get different files.
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        val imageFileName = "SPT_$timeStamp"
        // Uses the app-specific Pictures directory, which lives under the app's own external
        // storage.
        val storageDir = requireActivity()
            .getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        val image = File.createTempFile(
            imageFileName,  /* prefix */
            ".jpg",  /* suffix */
            storageDir /* directory */
        )
        // Saving the path here is how cameraLauncher learns which file the capture went to.
        realPath = image.absolutePath
        return image
    }


    /**
     * Extension on the anchor view so the popup is positioned at the tapped attachment label,
     * aligned to its end edge.
     */
    private fun View.showMoreMenu() {

        val popupMenu = PopupMenu(requireContext(), this, Gravity.END)
        popupMenu.menuInflater.inflate(R.menu.material_attachment, popupMenu.menu)

        // Users without the upload flag never see the image, camera or audio items, so those
        // branches cannot be reached for them.
        if (!userPref.userData.isAllowUploadImages) {
            popupMenu.menu.findItem(R.id.menu_image).isVisible = false
            popupMenu.menu.findItem(R.id.menu_camera).isVisible = false
            popupMenu.menu.findItem(R.id.menu_audio).isVisible = false
        }
        popupMenu.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.menu_image -> {
                    // For every file-based option the type is set and the picker opened only when
                    // permissions are already granted; otherwise permissions are requested and the
                    // user must tap the item again.
                    if (Utility.isReadAndWriteStoragePermissionGranted(requireContext())) {
                        selectedMediaType = 5
                        openGallery()
                    } else {
                        ActivityCompat.requestPermissions(
                            requireActivity(), arrayOf(
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                            ), 3
                        )
                    }
                }
                R.id.menu_camera -> {
                    if (Utility.IsCameraPermissionGranted(this@LearningMaterialFragment.context) &&
                        Utility.isReadAndWriteStoragePermissionGranted(requireContext())
                    ) {
                        selectedMediaType = 5
                        openCamera()
                    } else {
                        ActivityCompat.requestPermissions(
                            requireActivity(), arrayOf(
                                Manifest.permission.CAMERA,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                            ), 3
                        )
                    }
                }
                // Link and video share the same input panel; only the hint and selectedMediaType
                // differ, and the Done button uses that type when saving.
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
                R.id.menu_document -> {
                    if (Utility.isReadAndWriteStoragePermissionGranted(requireContext())) {
                        selectedMediaType = 3
                        openDocument()
                    } else {
                        ActivityCompat.requestPermissions(
                            requireActivity(), arrayOf(
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                            ), 3
                        )
                    }
                }
                R.id.menu_content_template -> {

                    val intent = Intent(requireContext(), ImageContentActivity::class.java)
                    // Launched without a preset type; imageContentLauncher adds the returned URL
                    // as a link item.
                    imageContentLauncher.launch(intent)
                }
                // RECORD_AUDIO_REQUEST_CODE (0) is the request code for both the microphone and the storage
                // request, so their results cannot be told apart by code.
                R.id.menu_audio -> {
                    if (!Utility.isRecordAudioPermissionGranted(requireContext())) {
                        ActivityCompat.requestPermissions(
                            requireActivity(), arrayOf(Manifest.permission.RECORD_AUDIO),
                            RECORD_AUDIO_REQUEST_CODE
                        )
                    } else {
                        // The microphone check comes first; once it is granted, storage is
                        // requested under the same code, so two menu taps may be needed before the
                        // recorder opens.
                        if (!Utility.isReadAndWriteStoragePermissionGranted(requireContext())) {
                            ActivityCompat.requestPermissions(
                                requireActivity(), arrayOf(
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                                ), RECORD_AUDIO_REQUEST_CODE
                            )
                        } else {
                            selectedMediaType = 7
                            openAudioRecordDialog()
                        }
                    }
                }
                R.id.menu_text -> {
                    // The type is set to 8 before the limit check, so it stays 8 even when the
                    // dialog is refused.
                    selectedMediaType = 8
                   // Counts existing text items: with 9 the dialog opens and a tenth can be added,
                   // and with 10 every further attempt shows the limit message.
                   val textMedia = materialMediaAdapter.getItemList().count { it.mediaType == 8 }
                    if (textMedia < 10) {
                        addEditTextContentDialog()
                    } else {
                        showMessage(
                            getString(R.string.str_pls_fix_error),
                            "You can add 10 text value content in the material."
                        )
                    }
                }
            }
            // Returning true marks each click as handled, including ids not matched above.
            true
        }
        popupMenu.show()
    }

    private fun openAudioRecordDialog() {

        // The recorder dialog returns the saved audio location through onAudioReady; failures are
        // only logged and add nothing to the list.
        val dialog =
            VoiceSenderDialog(object : AudioRecordListener{
                override fun onAudioReady(audioUri: String?) {
                    audioUri?.let { Log.e("onAudioReady:-", it) }
                    if (audioUri != null) {
                        val mediaModel = MaterialMediaModel(7, audioUri)
                        // The id is the current time in milliseconds cast to Int, which keeps only
                        // the low 32 bits of the Long, so it can be negative.
                        mediaModel.id = System.currentTimeMillis().toInt()
                        materialMediaItem.add(mediaModel)
                    }
                    // Runs even when audioUri is null, which only redraws the unchanged list.
                    materialMediaAdapter.notifyDataSetChanged()
                }

                override fun onReadyForRecord() {
                    Log.e("onReadyForRecord:-", "ReadyForRecord")
                }

                override fun onRecordFailed(errorMessage: String?) {
                    errorMessage?.let { Log.e("onRecordFailed:-", it) }
                }

            })

        dialog.setBeepEnabled(true)
        dialog.show(parentFragmentManager, "VOICE")
    }

    private fun getFilename(): String {
        // Recordings go under the app's external Music directory in SPT/AudioRecorder; the folders
        // are created on first use if missing.
        val path =
            File(requireContext().getExternalFilesDir(Environment.DIRECTORY_MUSIC),
                "SPT" + File.separator + AUDIO_RECORDER_FOLDER
            )

        if (!path.exists()) {
            path.mkdirs()
        }

        // The name is the current millisecond count plus ".mp4", for example <music
        // dir>/SPT/AudioRecorder/<millis>.mp4, so two calls in the same millisecond return the
        // same path.
        return path.absolutePath + "/" + System.currentTimeMillis() + file_exts[0]
    }

    private fun addEditTextContentDialog() {
        val builder = AlertDialog.Builder(requireContext(), R.style.AlertDialogTheme)
        builder.setCancelable(true)
        // Inflated with a null parent because the dialog supplies its own window; the local
        // binding shadows the fragment's binding inside this method.
        val view = LayoutInflater.from(requireContext())
            .inflate(R.layout.custom_add_edit_text_content, null, false)
        val binding = CustomAddEditTextContentBinding.bind(view)

        // Gives the dialog editor the same toolbar, fonts and layouts as the main editor, so
        // snippets are formatted the same way as the description.
        setUpTextContentEditor(binding)

        builder.setView(view)
        val dialog = builder.create()
        // AlertDialog windows start with these flags, which keep the soft keyboard from showing
        // for an editor inside them; clearing them and asking for a visible input state lets the
        // keyboard open.
        dialog.window?.clearFlags(
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
        )
        dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)

        binding.positiveBtn.setOnClickListener {
            val textContent = binding.editor.getContentAsHTML(binding.editor.getContentAsSerialized())
            // The snippet is stored as HTML with the current selectedMediaType, which showMoreMenu
            // set to 8 before opening this dialog.
            materialMediaItem.add(MaterialMediaModel(selectedMediaType,textContent))
            materialMediaAdapter.notifyDataSetChanged()
            dialog.dismiss()
        }
        binding.negativeBtn.setOnClickListener {
            dialog.dismiss()
        }
        dialog.show()
    }

    private fun openDocument() {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "application/*"
        documentLauncher.launch(intent)
    }

    private fun openGallery() {
        // ACTION_OPEN_DOCUMENT shows the system document picker limited to images.
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT, null)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "image/*"
        intent.putExtra("return-data", true)
        galleryLauncher.launch(intent)
    }

    private fun openCamera() {
        try {
            // The file and its content URI are created before the intent is launched so the camera
            // app can write the full-size image there through EXTRA_OUTPUT.
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            val file = createImageFile()
            // FileProvider turns the private file into a content URI under
            // Constants.FILE_AUTHORITY, which must match a provider declared in the manifest.
            mImageCaptureUri = FileProvider.getUriForFile(
                requireContext(),
                Constants.FILE_AUTHORITY,
                file
            )
            intent.putExtra(
                MediaStore.EXTRA_OUTPUT,
                mImageCaptureUri
            )
            intent.putExtra("return-data", true)
            cameraLauncher.launch(intent)
        } catch (e: Exception) {
            Log.e("Exception", e.toString())
        }
    }

    /**
     * Computed on every read: today plus one day, formatted as "dd MMM, yyyy" in the device's
     * default locale.
     */
    val endDate: String
        get() {
            val sdf = SimpleDateFormat("dd MMM, yyyy")
            val c = Calendar.getInstance()
            c.add(Calendar.DATE, 1)
            return sdf.format(c.time)
        }

    /**
     * Shows the layout's inline progress bar; the canCancel argument is not read.
     */
    fun showCustomProgressDialog(canCancel: Boolean) {
        binding.progressBar.visibility = View.VISIBLE
    }

    fun hideCustomProgressDialog() {
        binding.progressBar.visibility = View.GONE
    }

    @Throws(FileNotFoundException::class)
    private fun clearFile(f: File) {
        // Opening a PrintWriter on the file truncates it to zero length, so after close the file
        // exists but is empty.
        PrintWriter(f).apply {
            print("")
            close()
        }
    }

    /**
     * Connects each toolbar button of the description editor to a style, list, divider, link or
     * clear action, hides the image button, and sets fonts, item layouts, text size and default
     * text color.
     */
    private fun setUpEditor() {

        binding.actionH1.setOnClickListener {
            binding.editor.updateTextStyle(EditorTextStyle.H1)
        }
        binding.actionH2.setOnClickListener {
            binding.editor.updateTextStyle(EditorTextStyle.H2)
        }
        binding.actionH3.setOnClickListener {
            binding.editor.updateTextStyle(EditorTextStyle.H3)
        }
        binding.actionBold.setOnClickListener {
            binding.editor.updateTextStyle(EditorTextStyle.BOLD)
        }
        binding.actionItalic.setOnClickListener {
            binding.editor.updateTextStyle(EditorTextStyle.ITALIC)
        }
        binding.actionIndent.setOnClickListener {
            binding.editor.updateTextStyle(EditorTextStyle.INDENT)
        }

        binding.actionBlockquote.setOnClickListener {
            binding.editor.updateTextStyle(EditorTextStyle.BLOCKQUOTE)
        }

        binding.actionOutdent.setOnClickListener {
            binding.editor.updateTextStyle(EditorTextStyle.OUTDENT)
        }


        binding.actionBulleted.setOnClickListener {
            // insertList(false) starts a bulleted list and insertList(true) a numbered one.
            binding.editor.insertList(false)
        }

        binding.actionUnorderedNumbered.setOnClickListener {
            binding.editor.insertList(true)
        }

        binding.actionHr.setOnClickListener {
            binding.editor.insertDivider()
        }

        binding.actionColor.setOnClickListener(object :OnClickListener {
            override fun onClick(v: View?) {
                // The color picker returns an ARGB int; the editor gets it as a #RRGGBB string and
                // the toolbar icon is tinted with the full color.
                ColorPickerDialog(requireContext(),object : ColorPickerDialog.ColorPickerListener{
                    override fun colorSelected(color: Int) {
                        binding.editor.updateTextColor(colorHex(color))
                        binding.actionColor.setColorFilter(color)
                    }

                    override fun dialogDismissed() {}

                }).show()
            }

        })

        binding.actionInsertImage.visibility = View.GONE

        binding.actionInsertLink.setOnClickListener {
            binding.editor.insertLink()
        }

        binding.actionErase.setOnClickListener {
            binding.editor.clearAllContents()
        }

        // The editor takes typefaces as maps from Typeface style constants to font asset paths.
        val headingTypeface = getHeadingTypeface()
        val contentFont = getContentface()

        binding.editor.setHeadingTypeface(headingTypeface)
        binding.editor.setContentTypeface(contentFont)

        binding.editor.setDividerLayout(R.layout.tmpl_divider_layout)
        binding.editor.setEditorImageLayout(R.layout.tmpl_image_view)
        binding.editor.setListItemLayout(R.layout.tmpl_list_item)
        binding.editor.setNormalTextSize(19)
        binding.editor.setEditorTextColor("#022E5F")


        // Text changes and image uploads are ignored; each macro, whatever its name or props, is
        // rendered with the same inflated layout.
        binding.editor.setEditorListener(object : EditorListener {
            override fun onTextChanged(editText: EditText?, text: Editable?) {
            }

            override fun onUpload(image: Bitmap?, uuid: String?) {}
            override fun onRenderMacro(name: String?, props: Map<String, Any>?, index: Int): View? {
                return layoutInflater.inflate(R.layout.layout_authored_by, null)
            }
        })
    }

    /**
     * Applies the same toolbar wiring and editor settings as setUpEditor to the editor inside the
     * text-content dialog binding.
     */
    private fun setUpTextContentEditor(bindingEditor: CustomAddEditTextContentBinding) {

        bindingEditor.actionH1.setOnClickListener {
            bindingEditor.editor.updateTextStyle(EditorTextStyle.H1)
        }
        bindingEditor.actionH2.setOnClickListener {
            bindingEditor.editor.updateTextStyle(EditorTextStyle.H2)
        }
        bindingEditor.actionH3.setOnClickListener {
            bindingEditor.editor.updateTextStyle(EditorTextStyle.H3)
        }
        bindingEditor.actionBold.setOnClickListener {
            bindingEditor.editor.updateTextStyle(EditorTextStyle.BOLD)
        }
        bindingEditor.actionItalic.setOnClickListener {
            bindingEditor.editor.updateTextStyle(EditorTextStyle.ITALIC)
        }
        bindingEditor.actionIndent.setOnClickListener {
            bindingEditor.editor.updateTextStyle(EditorTextStyle.INDENT)
        }

        bindingEditor.actionBlockquote.setOnClickListener {
            bindingEditor.editor.updateTextStyle(EditorTextStyle.BLOCKQUOTE)
        }

        bindingEditor.actionOutdent.setOnClickListener {
            bindingEditor.editor.updateTextStyle(EditorTextStyle.OUTDENT)
        }


        bindingEditor.actionBulleted.setOnClickListener {
            bindingEditor.editor.insertList(false)
        }

        bindingEditor.actionUnorderedNumbered.setOnClickListener {
            bindingEditor.editor.insertList(true)
        }

        bindingEditor.actionHr.setOnClickListener { bindingEditor.editor.insertDivider() }

        bindingEditor.actionColor.setOnClickListener(object :OnClickListener {
            override fun onClick(v: View?) {
                ColorPickerDialog(requireContext(),object : ColorPickerDialog.ColorPickerListener {
                    override fun colorSelected(color: Int) {
                        bindingEditor.editor.updateTextColor(colorHex(color))
                        bindingEditor.actionColor.setColorFilter(color)
                    }

                    override fun dialogDismissed() {}

                }).show()
            }

        })

        bindingEditor.actionInsertImage.visibility = View.GONE

        bindingEditor.actionInsertLink.setOnClickListener {
            bindingEditor.editor.insertLink()
        }

        bindingEditor.actionErase.setOnClickListener { bindingEditor.editor.clearAllContents() }

        val headingTypeface = getHeadingTypeface()
        val contentFont = getContentface()

        bindingEditor.editor.setHeadingTypeface(headingTypeface)
        bindingEditor.editor.setContentTypeface(contentFont)

        bindingEditor.editor.setDividerLayout(R.layout.tmpl_divider_layout)
        bindingEditor.editor.setEditorImageLayout(R.layout.tmpl_image_view)
        bindingEditor.editor.setListItemLayout(R.layout.tmpl_list_item)
        bindingEditor.editor.setNormalTextSize(19)
        bindingEditor.editor.setEditorTextColor("#022E5F")


        // Same listener as the main editor: only macro rendering produces a view.
        bindingEditor.editor.setEditorListener(object : EditorListener {
            override fun onTextChanged(editText: EditText?, text: Editable?) {
            }

            override fun onUpload(image: Bitmap?, uuid: String?) {}
            override fun onRenderMacro(name: String?, props: Map<String, Any>?, index: Int): View? {
                return layoutInflater.inflate(R.layout.layout_authored_by, null)
            }
        })
    }

    /**
     * Drops the alpha channel: 0xFF336699 gives red 0x33, green 0x66 and blue 0x99, so the result
     * is "#336699".
     */
    private fun colorHex(color: Int): String {
        val r = Color.red(color)
        val g = Color.green(color)
        val b = Color.blue(color)
        return String.format(Locale.getDefault(), "#%02X%02X%02X", r, g, b)
    }

    /**
     * Heading fonts per style: NORMAL and BOLD_ITALIC map to the Bold file, BOLD and ITALIC to the
     * Heavy file.
     */
    private fun getHeadingTypeface(): Map<Int, String> {
        val typefaces: MutableMap<Int, String> = HashMap()
        typefaces[Typeface.NORMAL] = "fonts/GreycliffCF-Bold.ttf"
        typefaces[Typeface.BOLD] = "fonts/GreycliffCF-Heavy.ttf"
        typefaces[Typeface.ITALIC] = "fonts/GreycliffCF-Heavy.ttf"
        typefaces[Typeface.BOLD_ITALIC] = "fonts/GreycliffCF-Bold.ttf"
        return typefaces
    }

    /**
     * Body fonts per style, one asset for each of NORMAL, BOLD, ITALIC and BOLD_ITALIC.
     */
    private fun getContentface(): Map<Int, String> {
        val typefaces: MutableMap<Int, String> = HashMap()
        typefaces[Typeface.NORMAL] = "fonts/Lato-Medium.ttf"
        typefaces[Typeface.BOLD] = "fonts/Lato-Bold.ttf"
        typefaces[Typeface.ITALIC] = "fonts/Lato-MediumItalic.ttf"
        typefaces[Typeface.BOLD_ITALIC] = "fonts/Lato-BoldItalic.ttf"
        return typefaces
    }

    /**
     * Runs on the main thread, so it can update the topic field directly; it replaces topicData
     * with whatever event arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTopicSelectEvent(topicEvent: TopicEvent?) {
        topicData = topicEvent
        binding.edtTopic.setText(topicData?.topic.toString())
    }

    override fun onStart() {
        super.onStart()
        Log.e("onStart True false", "onStart True false")
        // Registering in onStart and unregistering in onStop pairs the calls, so topic events are
        // received only while the fragment is started.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        Log.e("onStop True false", "onStop True false")
        EventBus.getDefault().unregister(this)
    }

    /**
     * Modal dialog with an OK button that only closes it; used for every validation and limit
     * message here.
     */
    fun showMessage(title: String,message: String) {
        val builder = AlertDialog.Builder(requireContext())
        builder.setTitle(title)
        builder.setMessage(message)
        builder.setPositiveButton("OK") { _, _ ->
        }
        builder.create().show()
    }


    companion object {
        /**
         * Stores the folder id under ARG_FOLDER_ID, the same key onCreate reads back.
         */
        @JvmStatic
        fun newInstance(folderId: String) =
            LearningMaterialFragment().apply {
                arguments = Bundle().apply {
                    putString("ARG_FOLDER_ID", folderId)
                }
            }
    }
}
