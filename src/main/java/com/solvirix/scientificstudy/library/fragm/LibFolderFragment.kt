/*
 * Loads the signed-in user's library entries and folders of learning materials for the chosen
 * grade and subject from a Retrofit service, and shows them in two RecyclerViews. From there the
 * user can open, share, delete, report, favourite and set the status of materials. onResume, swipe
 * refresh, the grade and subject EventBus events and onRefreshData all lead to getFolderList,
 * which refills the shared lists myLibraryList and folderList in place and then notifies their
 * adapters. Click callbacks from FolderAdapter lead to popup menus, dialogs, bottom sheets and
 * other activities. Calls that change data update folderList or the adapter only after the server
 * reply's rcode is 100. onActivityCreated must run before any listener or callback, because it
 * sets userData, iService and both adapters.
 */
package com.solvirix.scientificstudy.library.fragm

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Transformation
import android.widget.LinearLayout
import android.widget.PopupWindow

import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.PopupMenu
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import com.solvirix.scientificstudy.Base.Model.Bean
import com.solvirix.scientificstudy.Base.Model.UserModel
import com.solvirix.scientificstudy.Base.Repo.DataRepo
import com.solvirix.scientificstudy.Base.Repo.restService.IService
import com.solvirix.scientificstudy.Preference.UserPreference
import com.solvirix.scientificstudy.R
import com.solvirix.scientificstudy.Utilities.Utility
import com.solvirix.scientificstudy.bottomsheet.BSReportToAdmin
import com.solvirix.scientificstudy.bottomsheet.BSUnAssignQues
import com.solvirix.scientificstudy.databinding.FragmentLibFolderBinding
import com.solvirix.scientificstudy.discussion.UserDiscussionActivity
import com.solvirix.scientificstudy.eventModel.MasterGradeEvent
import com.solvirix.scientificstudy.eventModel.MasterSubjectEvent
import com.solvirix.scientificstudy.library.AssignAdapterListener
import com.solvirix.scientificstudy.library.FolderAdapter
import com.solvirix.scientificstudy.library.LearTechStatusAdapter
import com.solvirix.scientificstudy.library.LibraryFragment
import com.solvirix.scientificstudy.library.MyLibraryAdapter
import com.solvirix.scientificstudy.library.model.FolderBean
import com.solvirix.scientificstudy.library.model.FolderModel
import com.solvirix.scientificstudy.library.model.LearningItemModel
import com.solvirix.scientificstudy.library.model.LearningStatusModel
import com.solvirix.scientificstudy.library.model.MyLibCommonModel
import com.solvirix.scientificstudy.library.model.req.LearningStatusReq
import com.solvirix.scientificstudy.material.AddMaterialActivity
import com.solvirix.scientificstudy.material.EditMaterialActivity
import com.solvirix.scientificstudy.widget.CustomProgressDialog

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Implements the bottom sheets' navigator interfaces, so each sheet can call back into this
 * fragment once it is passed in through setMListener(this). onRefreshData at the end overrides a
 * member of these interfaces and reloads the folders.
 */
class LibFolderFragment : Fragment(), BSMaterialShareWithClass.MaterialShareWithNavigator,
    BSBulkMaterialShareWithClass.MaterialShareWithNavigator,
    BSUnAssignQues.UnAssignNavigator {

    /* RETROFIT */
    private lateinit var iService: IService
    /**
     * Read from UserPreference in onActivityCreated. It supplies the user, student and school ids
     * sent with each request, and the roleTitle that changes the UI for "Parent".
     */
    lateinit var userData: UserModel
    lateinit var userPreference: UserPreference

    /* ADAPTER */
    private lateinit var myLibraryAdapter: MyLibraryAdapter
    /**
     * Handed to FolderAdapter at construction and only ever changed in place (clear, addAll,
     * removeAt), followed by a notify on the adapter. Group positions from adapter callbacks index
     * into this list.
     */
    val folderList = arrayListOf<FolderModel>()
    private lateinit var expAdapter: FolderAdapter
    /**
     * Handed to MyLibraryAdapter and refilled in place by getFolderList, like folderList.
     */
    val myLibraryList = arrayListOf<MyLibCommonModel>()
    lateinit var binding: FragmentLibFolderBinding

    /**
     * Created on the first showCustomProgressDialog call. hideCustomProgressDialog checks
     * isInitialized, so hiding before any show does nothing.
     */
    private lateinit var customProgressDialog: CustomProgressDialog
    /**
     * Set by openMaterial to the edit flag it passes on, and cleared again on the next onResume.
     */
    var isEditSelect = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The root is not attached here (last argument false), because the fragment manager adds
        // the returned view itself.
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_lib_folder,
            container,
            false
        )

        return binding.root
    }

    /**
     * The order matters: preference and userData first, then the service, then the adapters, then
     * the listeners. attachListener reads userData.roleTitle, and every click path uses iService
     * and expAdapter.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        //  ========================== Define all objects =============================== //

        userPreference = UserPreference.getInstance(activity)
        userData = userPreference.userData

        // initialize object
        iService = DataRepo(IService::class.java, context).service

        // The library list starts empty. getFolderList fills it once a grade and subject are
        // chosen.
        myLibraryAdapter = MyLibraryAdapter(requireContext(), myLibraryList)

        binding.rvMyLibrary.layoutManager = LinearLayoutManager(context)
        binding.rvMyLibrary.adapter = myLibraryAdapter

        //  ========================== Bind All data =============================== //

        attachAdapter()

        //  ========================== Attach Listener =============================== //

        attachListener()
        // FIREBASE ANALYTICS SCREENS
        val mFirebaseAnalytics = FirebaseAnalytics.getInstance(requireContext())
        // The keys come from string resources and the values are simple class names, logged under
        // a single event name when the fragment is set up.
        val bundle = Bundle()
        bundle.putString(getString(R.string.str_menu_name), LibraryFragment::class.java.simpleName)
        bundle.putString(getString(R.string.str_sub_menu), LibFolderFragment::class.java.simpleName)
        bundle.putString(getString(R.string.str_page_name), LibFolderFragment::class.java.simpleName)
        mFirebaseAnalytics.logEvent("ScientificstudyApp", bundle)
    }

    //  ========================== All Listener Here  =============================== //

    private fun attachListener() {
        // Shows a fixed help text through showMessage, which offers a single OK button.
        binding.imgHelp.setOnClickListener {
            showMessage(
                "How to Create and share it",
                "Select Your Grade and Subject. Tap “+” to create Folders. Tap a Folder. Tap 3 dots to add a Learning material in a folder. Share material with your class."
            )
        }

        binding.edtSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })


        // Expanded or collapsed is decided from the list's current visibility. expand and collapse
        // animate its height rather than switching it at once.
        binding.txtMyLib.setOnClickListener {
            if (binding.rvMyLibrary.visibility == View.VISIBLE) {
                collapse(binding.rvMyLibrary)
            } else {
                expand(binding.rvMyLibrary)
            }
        }

        // The folder section is shown or hidden at once, with no animation.
        binding.txtFolder.setOnClickListener {
            binding.linearLayout.visibility =
                if (binding.linearLayout.visibility == View.VISIBLE)
                    View.GONE else View.VISIBLE
        }

        // Pull-to-refresh reloads everything. getFolderList turns the spinner off in both Retrofit
        // callbacks.
        binding.swipeRefresh.setOnRefreshListener { getFolderList() }

        // The bulk assignment entry is hidden only when roleTitle is exactly "Parent".
        binding.txtBulkAssignment.visibility =
            if (userData.roleTitle == "Parent")
                View.GONE else View.VISIBLE

        // The bulk share sheet reports back through this fragment's navigator methods.
        binding.txtBulkAssignment.setOnClickListener {
            val bsbmswc = BSBulkMaterialShareWithClass.newInstance()
            bsbmswc.setMListener(this@LibFolderFragment)
            bsbmswc.show(parentFragmentManager, "")
        }
    }

    //  ========================== All Adapter Bind Here  =============================== //

    private fun attachAdapter() {
        // Builds the folder adapter over folderList and routes its group and child clicks by the
        // id of the tapped view.
        expAdapter = FolderAdapter(requireContext(), folderList)

        expAdapter.setAdapterListener(object : FolderAdapter.AdapterListener {
            override fun onChildClick(groupPosition: Int, childPosition: Int, view: View) {
                // The material is looked up once for every child click, whatever view was tapped.
                val model = expAdapter.getChild(groupPosition, childPosition)
                when (view.id) {
                    // Tapping the title opens the material with its own isAllowEdit flag. The edit
                    // checkbox always opens it with editing on.
                    R.id.txtTitle -> openMaterial(model, model.isAllowEdit)
                    R.id.cbEdit -> openMaterial(model, true)
                    // Toggles the material's favourite flag on the server.
                    R.id.txtCommentCount -> callMarkUserLearningStatusLike(
                        groupPosition,
                        childPosition,
                        0,
                        view
                    )
                    R.id.imgMoreOption -> showChildMoreMenu(groupPosition, childPosition, view)
                    R.id.imgShare -> {
                        // Only the material id goes to the share sheet. The sheet returns results
                        // through the MaterialShareWithNavigator callbacks.
                        val bsmswc = BSMaterialShareWithClass.newInstance(model.id)
                        bsmswc.setMListener(this@LibFolderFragment)
                        bsmswc.show(parentFragmentManager, "")
                    }
                    R.id.linStatus -> showLearnTeachStatus(view, groupPosition, childPosition)
                    R.id.cbDiscussion -> {
                        // The discussion screen gets the material id and a fixed post type string.
                        val intent = Intent(requireContext(), UserDiscussionActivity::class.java)
                            .putExtra("ARG_POST_ID", model.id)
                            .putExtra("ARG_POST_TYPE", "learning material")
                        startActivity(intent)
                    }
                }
            }

            // Only the group's more-options icon reacts. Other group clicks are ignored here.
            override fun onGroupClick(view: View, groupPosition: Int) {
                if (view.id == R.id.imgMoreOption) {
                    showMoreMenu(view, groupPosition, folderList[groupPosition])
                }
            }
        })

        // Listens for clicks on assignment rows nested under a material and opens the unassign
        // sheet for the tapped assignment.
        expAdapter.setAssignAdapterListener(object : AssignAdapterListener {
            override fun onChildClick(
                mainGroupPos: Int,
                mainChildPos: Int,
                groupPos: Int,
                childPos: Int,
                view: View
            ) {
                Log.e(
                    "Assign Click:-",
                    "Main Group->$mainGroupPos\nMain Child:-$mainChildPos\nAssign Group:-$groupPos\nAssign Child:-$childPos"
                )
                val material = expAdapter.getChild(mainGroupPos, mainChildPos)
                // childPos indexes the material's itemAssignDetails. groupPos is only logged.
                val assignment = material.itemAssignDetails[childPos]
                // The assignment goes to the sheet as a Gson JSON string, with the material id and
                // a fixed type string. The sheet reports back through UnAssignNavigator.
                val dialog = BSUnAssignQues.newInstance(
                    material.id, Gson().toJson(assignment), "Learningmaterial"
                )
                dialog.setMListener(this@LibFolderFragment)
                dialog.show(parentFragmentManager, "")

            }

            override fun onGroupClick(view: View, groupPosition: Int) {

            }

        })

        // Nested scrolling is turned off for this list, so it does not start its own nested
        // scroll.
        binding.exFolderOne.layoutManager = LinearLayoutManager(requireContext())
        binding.exFolderOne.isNestedScrollingEnabled = false
        binding.exFolderOne.adapter = expAdapter
    }

    /**
     * Converts the material's type string to the integer EditMaterialActivity expects: "image"
     * gives 3, "link" gives 7, and any unknown type gives 0. The whole model goes along as JSON.
     */
    private fun openMaterial(model: LearningItemModel, isEdit: Boolean) {
        isEditSelect = isEdit
        val intent = Intent(context, EditMaterialActivity::class.java)
        val mType = when (model.type) {
            "startdiscussion" -> 1
            "image" -> 3
            "video" -> 4
            "learningmaterial" -> 5
            "link" -> 7
            else -> 0
        }
        intent.putExtra("EXT_MATERIAL_TYPE", mType)
        intent.putExtra("IS_EDIT", isEdit)
        intent.putExtra("EXT_MATERIAL_ITEM_DATA", Gson().toJson(model))
        requireContext().startActivity(intent)
    }

    /**
     * Measures the view to get its full height, shrinks it to 1 pixel, makes it visible, and then
     * grows it in step with the animation time. On the last frame it switches to WRAP_CONTENT, so
     * later changes to the content still resize it.
     */
    private fun expand(v: View) {
        v.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val targetHeight = v.measuredHeight

        v.layoutParams.height = 1
        v.visibility = View.VISIBLE
        val a = object : Animation() {
            override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                // At interpolatedTime 0.5 with a target of 600 pixels, the height is 300. At 1.0
                // it becomes WRAP_CONTENT rather than a fixed 600.
                v.layoutParams.height =
                    if (interpolatedTime == 1f) ViewGroup.LayoutParams.WRAP_CONTENT
                    else (targetHeight * interpolatedTime).toInt()
                v.requestLayout()
            }

            // Returning true tells the framework that this animation changes the view's bounds, so
            // layout follows every frame.
            override fun willChangeBounds(): Boolean = true
        }
        // The duration is one millisecond per dp of height: 600 pixels at density 2.0 gives 300
        // ms.
        a.duration = (targetHeight / v.context.resources.displayMetrics.density).toInt().toLong()
        v.startAnimation(a)
    }

    /**
     * Starts from the last measured height and shrinks it in step with the animation time. It sets
     * GONE on the final frame instead of a height of 0, so the stored layout height keeps its last
     * value until the next expand resets it.
     */
    private fun collapse(v: View) {
        val initialHeight = v.measuredHeight

        val a = object : Animation() {
            override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                if (interpolatedTime == 1f) {
                    v.visibility = View.GONE
                } else {
                    // With an initial height of 400 pixels at time 0.25, the height is 400 - 100 =
                    // 300.
                    v.layoutParams.height = initialHeight - (initialHeight * interpolatedTime).toInt()
                    v.requestLayout()
                }
            }

            override fun willChangeBounds(): Boolean = true
        }
        // Same rule as expand: 400 pixels at density 2.0 gives 200 ms.
        a.duration = (initialHeight / v.context.resources.displayMetrics.density).toInt().toLong()
        v.startAnimation(a)
    }

    /**
     * Rename and delete are hidden when the folder does not allow editing. Report and add-material
     * always stay visible.
     */
    private fun showMoreMenu(actionView: View, groupPosition: Int, folderModel: FolderModel) {
        val contextThemeWrapper = ContextThemeWrapper(requireContext(), R.style.PopupCustomTheme_PopupMenu)
        val menu = PopupMenu(contextThemeWrapper, actionView, Gravity.END)
        menu.menuInflater.inflate(R.menu.folder_edit_menu, menu.menu)

        if (!folderModel.isAllowEdit) {
            menu.menu.findItem(R.id.menu_rename).isVisible = false
            menu.menu.findItem(R.id.menu_delete).isVisible = false
        }

        menu.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.menu_delete -> {
                    // Deleting a folder goes through two dialogs before any request is sent.
                    showDeleteDialog("", groupPosition, folderModel)
                }
                R.id.menu_report_to_admins -> {
                    // Reports the folder by its id with the argument 1. The child menu passes 2
                    // for a material.
                    BSReportToAdmin.newInstance(folderModel.id, 1)
                        .show(parentFragmentManager, "")
                }
                R.id.menu_rename -> {

                    // Opens the folder sheet in edit mode with the folder as JSON.
                    val bsAddFolder = BSAddEditFolder.newInstance(true, Gson().toJson(folderModel))
                    bsAddFolder.show(parentFragmentManager, "")
                }
                R.id.menu_add_learning_material -> {
                    val intent = Intent(context, AddMaterialActivity::class.java)
                    // The folder id is passed as a string extra.
                    intent.putExtra("ARG_FOLDER_ID", folderModel.id.toString())
                    requireContext().startActivity(intent)
                }
            }
            // Returns true for every item, so each click counts as handled.
            true
        }
        menu.show()
    }

    /**
     * Uses the same menu resource as the folder menu but hides add-material and rename in every
     * case, and hides delete unless the material allows editing.
     */
    private fun showChildMoreMenu(groupPosition: Int, childPosition: Int, actionView: View) {
        val menu = PopupMenu(requireContext(), actionView, Gravity.END)
        menu.menuInflater.inflate(R.menu.folder_edit_menu, menu.menu)

        menu.menu.findItem(R.id.menu_add_learning_material).isVisible = false
        menu.menu.findItem(R.id.menu_rename).isVisible = false

        val child = expAdapter.getChild(groupPosition, childPosition)
        if (!child.isAllowEdit) {
            menu.menu.findItem(R.id.menu_delete).isVisible = false
        }

        menu.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.menu_delete -> {
                    showDeleteMaterialDialog("", groupPosition, childPosition)
                }
                R.id.menu_report_to_admins -> {
                    BSReportToAdmin.newInstance(child.id, 2)
                        .show(parentFragmentManager, "")
                }
            }
            true
        }
        menu.show()
    }

    //  ========================== All API Call Here  =============================== //

    private fun deleteFolder(folderModel: FolderModel, groupPosition: Int) {
        showCustomProgressDialog(false)

        iService.deleteFolder(
            userData.userId,
            folderModel.id
        ).enqueue(object : Callback<Bean> {
            override fun onResponse(
                call: Call<Bean>,
                response: Response<Bean>
            ) {
                // Hidden first, so a reply without a body does not leave the screen blocked.
                hideCustomProgressDialog()
                // A reply with no body ends here with only the dialog hidden.
                val model = response.body()
                model?.let {
                    when (it.rcode) {
                        100 -> {
                            hideCustomProgressDialog()
                            Utility.showToast(requireContext(), model.msg)
                            expAdapter.deleteGroup(folderModel)
                        }
                        502 -> {
                            hideCustomProgressDialog()
                            // The 502 branch and every other rcode both show the server's msg in a
                            // dialog.
                            showMessage("Please fix errors", model.msg)
                        }
                        else -> {
                            hideCustomProgressDialog()
                            showMessage("Please fix errors", model.msg)
                        }
                    }
                }
            }

            // A network failure only hides the dialog. The user sees no message.
            override fun onFailure(call: Call<Bean>, t: Throwable) {
                hideCustomProgressDialog()
            }
        })
    }

    /**
     * Reads the group and child before the request, so the ids sent are the ones under the tapped
     * positions. On success the item is removed by index, so both positions must still point to
     * the same material when the reply arrives.
     */
    private fun deleteMaterial(groupPosition: Int, childPosition: Int) {
        showCustomProgressDialog(false)

        val group = expAdapter.getGroup(groupPosition)
        val child = expAdapter.getChild(groupPosition, childPosition)

        iService.deleteLearningItemById(
            userData.userId,
            userData.studentId,
            userData.schoolId,
            child.id,
            group.id
        ).enqueue(object : Callback<Bean> {
            override fun onResponse(
                call: Call<Bean>,
                response: Response<Bean>
            ) {
                // Hidden first, so a reply without a body does not leave the screen blocked.
                hideCustomProgressDialog()
                val model = response.body()
                model?.let {
                    when (it.rcode) {
                        100 -> {
                            hideCustomProgressDialog()
                            Utility.showToast(requireContext(), model.msg)
                            // Removes the item from the backing list directly and then refreshes
                            // the whole adapter.
                            folderList[groupPosition].lerningItem.removeAt(childPosition)
                            expAdapter.notifyDataSetChanged()
                        }
                        502 -> {
                            hideCustomProgressDialog()
                            showMessage("Please fix errors", model.msg)
                        }
                        else -> {
                            hideCustomProgressDialog()
                            showMessage("Please fix errors", model.msg)
                        }
                    }
                }
            }

            override fun onFailure(call: Call<Bean>, t: Throwable) {
                hideCustomProgressDialog()
            }
        })
    }

    //  ========================== All Alert Dialog Here  =============================== //

    private fun showDeleteDialog(title: String, groupPosition: Int, folderModel: FolderModel) {
        // The first of the two folder-delete dialogs. It has no cancel button, so the user leaves
        // it with back or by tapping outside.
        val builder = AlertDialog.Builder(requireContext())
        builder.setTitle(title)
        builder.setMessage("This Folder will be deleted only if it has no Learning materials.")
        // Confirming here opens the second dialog. Nothing is deleted yet.
        builder.setPositiveButton("Delete") { di, which ->
            showConfirmDeleteDialog("", groupPosition, folderModel)
            di.dismiss()
        }
        builder.create().show()
    }

    /**
     * A single confirmation is enough for a material: Delete sends the request at once.
     */
    private fun showDeleteMaterialDialog(title: String, groupPosition: Int, childPosition: Int) {
        val builder = AlertDialog.Builder(requireContext())
        builder.setTitle(title)
        builder.setMessage("Are you sure to delete this learning material? Please verify content before deleting this.")
        builder.setPositiveButton("Delete") { di, which ->
            deleteMaterial(groupPosition, childPosition)
            di.dismiss()
        }
        builder.setNegativeButton("Cancel", DeleteMaterialCancelListener())
        builder.create().show()
    }


    /**
     * The final folder confirmation. Delete starts the request, and Cancel only closes the dialog.
     */
    private fun showConfirmDeleteDialog(title: String, groupPosition: Int, folderModel: FolderModel) {
        val builder = AlertDialog.Builder(requireContext())
        builder.setTitle(title)
        builder.setMessage("Are you sure to delete this Folder? It will delete your content.")
        builder.setPositiveButton("Delete") { di, which ->
            deleteFolder(folderModel, groupPosition)
            di.cancel()
        }
        builder.setNegativeButton("Cancel", DeleteFolderCancelListener())
        builder.create().show()
    }

    //  ========================== All Simple Listener  =============================== //

    private class DeleteMaterialCancelListener : DialogInterface.OnClickListener {
        /**
         * Each of these three listeners only dismisses the dialog it is attached to.
         */
        override fun onClick(di: DialogInterface?, which: Int) {
            di?.dismiss()
        }
    }

    private class DeleteFolderCancelListener : DialogInterface.OnClickListener {
        override fun onClick(di: DialogInterface?, which: Int) {
            di?.dismiss()
        }
    }

    private class MessageOkListener : DialogInterface.OnClickListener {
        override fun onClick(di: DialogInterface?, which: Int) {
            di?.dismiss()
        }
    }

    // ========================= All Dialogs Here =============================== //

    private fun showCustomProgressDialog(canCancel: Boolean) {
        // Every call dismisses the stored dialog before replacing it, since hideCustomProgressDialog
        // only reaches the most recent one; no earlier dialog is left on screen.
        hideCustomProgressDialog()
        customProgressDialog = CustomProgressDialog(requireContext())
        customProgressDialog.show()
        // Every caller in this class passes false, so the back button cannot dismiss the dialog
        // while a request is running.
        customProgressDialog.setCancelable(canCancel)
    }

    //  ========================== All Custom Retrofit Call  =============================== //

    fun hideCustomProgressDialog() {
        // Dismisses only when the dialog exists and is showing, so extra calls in a row are
        // harmless.
        if (this::customProgressDialog.isInitialized) {
            if (customProgressDialog.isShowing) {
                customProgressDialog.dismiss()
            }
        }
    }

    /**
     * Sends the opposite of the material's current favourite flag, together with its current
     * status. On rcode 100 the local flag is flipped and the row updated: a material with
     * isFavorite false sends true and becomes true. A 502 does nothing, and any other rcode shows
     * the no-record toast.
     */
    fun callMarkUserLearningStatusLike(
        groupPosition: Int,
        childPosition: Int,
        value: Int,
        view: View
    ) {
        val reqModel = LearningStatusReq()
        val child = expAdapter.getChild(groupPosition, childPosition)
        reqModel.setIsFavorite(!child.isFavorite)

        val status = child.learningTeachingStatus

        // A null status is only logged and an empty one is skipped, so in both cases the request
        // carries no status.
        if (status == null) {
            Log.e("Status", "No Status")
        } else if (status.isNotEmpty()) {
            reqModel.setLearningTeachingStatus(status)
        }

        // The action type, student id and material id are all sent as strings.
        reqModel.setReferenceActionType(child.actionType.toString())
        reqModel.setStudentId(userData.studentId.toString())
        reqModel.setReferenceId(child.id.toString())

        showCustomProgressDialog(false)
        iService.markUserLearningStatus(
            userData.userId,
            userData.schoolId,
            reqModel
        ).enqueue(object : Callback<Bean> {
            override fun onResponse(
                call: Call<Bean>,
                response: Response<Bean>
            ) {
                hideCustomProgressDialog()

                // A reply with no body returns quietly after the dialog is hidden.
                val model = response.body() ?: return
                when (model.rcode) {
                    100 -> {
                        Utility.showToast(requireContext(), model.msg)
                        // Flips the flag on the same child object read before the request, and
                        // then asks the adapter to redraw that position.
                        child.isFavorite = !child.isFavorite
                        expAdapter.updateChild(groupPosition, childPosition, child)
                    }
                    502 -> {
                    }
                    else -> {
                        Utility.showToast(
                            context,
                            getString(R.string.msg_no_record_found)
                        )
                    }
                }
            }

            override fun onFailure(call: Call<Bean>, t: Throwable) {
                hideCustomProgressDialog()
            }
        })
    }

    /**
     * Sets a new learning or teaching status while keeping the current favourite flag. On rcode
     * 100 it stores the status id as a string and its title on the material, then updates the row.
     */
    private fun callMarkLearningStatus(
        groupPosition: Int,
        childPosition: Int,
        status: LearningStatusModel,
        view: View
    ) {
        val reqModel = LearningStatusReq()
        val child = expAdapter.getChild(groupPosition, childPosition)

        reqModel.setIsFavorite(child.isFavorite)
        reqModel.setLearningTeachingStatus(status.id.toString())
        reqModel.setReferenceActionType(child.actionType.toString())
        reqModel.setStudentId(userData.studentId.toString())
        reqModel.setReferenceId(child.id.toString())

        showCustomProgressDialog(false)
        iService.markUserLearningStatus(
            userData.userId,
            userData.schoolId,
            reqModel
        ).enqueue(object : Callback<Bean> {
            override fun onResponse(
                call: Call<Bean>,
                response: Response<Bean>
            ) {
                hideCustomProgressDialog()
                val model = response.body()
                model?.let {
                    when (it.rcode) {
                        100 -> {
                            Utility.showToast(requireContext(), model.msg)
                            // The id and display name are stored together, so the row shows the
                            // new title without a reload.
                            child.learningTeachingStatus = status.id.toString()
                            child.learningTeachingStatusName = status.title
                            expAdapter.updateChild(groupPosition, childPosition, child)
                        }
                        502 -> {
                        }
                        else -> {
                            Utility.showToast(
                                context,
                                getString(R.string.msg_no_record_found)
                            )
                        }
                    }
                }
            }

            override fun onFailure(call: Call<Bean>, t: Throwable) {
                hideCustomProgressDialog()
            }
        })
    }

    //  ========================== All CommonFunction Here  =============================== //

    fun showMessage(title: String, message: String) {
        // A plain dialog whose single OK button only dismisses it.
        val builder = AlertDialog.Builder(requireContext())
        builder.setTitle(title)
        builder.setMessage(message)
        builder.setPositiveButton("OK", MessageOkListener())
        builder.create().show()
    }

    fun showLearnTeachStatus(mView: View?, groupPosition: Int, childPosition: Int) {
        // Shows a popup of statuses anchored to the tapped view. Choosing one sends
        // callMarkLearningStatus for that material and closes the popup. The last PopupWindow
        // argument, true, makes the popup focusable.
        val mInflater = LayoutInflater.from(requireContext())
        val popOver = mInflater.inflate(R.layout.lear_teach_status, null)
        val popupWindow = PopupWindow(popOver, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true)
        val recyclerView: RecyclerView = popOver.findViewById(R.id.recyclerView)

        var list: ArrayList<LearningStatusModel>?
        if (userData.roleTitle == "Parent") {
            // Parents only get the reading statuses
            val mainList: ArrayList<LearningStatusModel>? = userPreference.learTechStatusData.data
            // For parents the list keeps only titles equal to "To Read", "Have Read" or "Reading
            // Now", ignoring case. If the stored data is null, the list is null too.
            list = mainList?.filter {
                it.title.equals("To Read", true) ||
                        it.title.equals("Have Read", true) || it.title.equals("Reading Now", true)
            }?.toCollection(ArrayList())
        } else {
            // Every role other than "Parent" gets the full stored list.
            list = userPreference.learTechStatusData.data
        }

        val adapter = LearTechStatusAdapter(requireContext(), list)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())

        recyclerView.adapter = adapter
        adapter.setOnItemClickListener(object : LearTechStatusAdapter.OnItemClickListener {
            override fun onItemClick(position: Int, view: View) {
                val item = adapter.getItem(position)
                callMarkLearningStatus(groupPosition, childPosition, item, mView!!)
                popupWindow.dismiss()
            }
        })

        // The popup content is measured with no size limit before it is placed.
        popOver.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        val location = IntArray(2)
        // location[1] is the anchor's Y position in the window. It stays 0 if mView is null.
        mView?.getLocationInWindow(location)
        val position = location[1]
        println("Position Y:$position")

        // With an anchor 60 pixels tall and measured at 60, a Y below -2 shifts the popup by -60 -
        // 60 + 100 = -20. Otherwise it shifts by -60 - 60 - 100 = -220, which puts it above the
        // anchor's bottom edge.
        if(position < -2) {
            popupWindow.showAsDropDown(mView, 0, -mView!!.height - mView.measuredHeight + 100)
        } else {
            popupWindow.showAsDropDown(mView, 0, -mView!!.height - mView.measuredHeight - 100)
        }
    }

    //  ========================== All Event Listener  =============================== //

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMasterGradeEvent(event: MasterGradeEvent?) {
        // A change of grade reloads the folders, using the grade and subject currently saved in
        // UserPreference.
        Log.e(LibFolderFragment::class.java.simpleName, "MasterGradeEvent")
        getFolderList()
    }

    /**
     * A change of subject reloads the same way. Both events reach the fragment only between
     * onStart and onStop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMasterSubjectEvent(event: MasterSubjectEvent?) {
        getFolderList()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFolderGroupUpdate(model: FolderModel?) {
        // A non-zero id updates the group with that id in place. An id of 0 triggers a full
        // reload.
        if(model != null) {
            if(model.id != 0) {
                // indexOfFirst gives -1 when no folder in folderList has that id, and -1 is passed
                // to updateGroup as it is.
                expAdapter.updateGroup(folderList.indexOfFirst { it.id == model.id }, model)
            } else {
                getFolderList()
            }
        }
    }

    //  ========================== All Override Function  =============================== //

    override fun onStart() {
        super.onStart()
        // Registering in onStart and unregistering in onStop means events posted while the
        // fragment is stopped are not delivered. onResume reloads anyway.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    /**
     * When asked to show the empty state and grade or subject is missing, both lists are cleared
     * and the user is asked to choose. When both are set, the lists are left as they are and the
     * message depends on the role. Passing false hides the message and clears its text.
     */
    private fun setEmptyMessage(isVisible: Boolean) {
        if(isVisible) {
            if(userPreference.masterGradeData == null || userPreference.masterSubjectData == null) {
                folderList.clear()
                myLibraryList.clear()
                expAdapter.notifyDataSetChanged()
                myLibraryAdapter.notifyDataSetChanged()

                // includeBinding is asserted non-null on every branch of this method.
                binding.includeBinding!!.noRecord.visibility = View.VISIBLE
                binding.includeBinding!!.noRecordMsg.text = "Please select class and subject."
            } else {
                binding.includeBinding!!.noRecord.visibility = View.VISIBLE
                binding.includeBinding!!.noRecordMsg.text = when(userData.roleTitle) {
                    "Parent" -> "Find assigned content in the “Learn” menu. Create your own folders and content.  Learn with classmates."
                    else -> "Create Chapters and Learning materials for your students"
                }
            }
        } else {
            binding.includeBinding!!.noRecord.visibility = View.GONE
            binding.includeBinding!!.noRecordMsg.text = ""
        }

    }

    override fun onResume() {
        super.onResume()
        // Clears the edit flag set by openMaterial when the user comes back from the material
        // screen.
        if (isEditSelect) {
            isEditSelect = false
        }
        // Reloads only while the fragment is visible and both grade and subject are saved.
        // Otherwise it shows the empty state.
        if(isVisible) {
            if(this.userPreference.masterGradeData != null && this.userPreference.masterSubjectData != null) {
                getFolderList()
            } else {
                setEmptyMessage(true)
            }
        } else {
            setEmptyMessage(true)
        }
    }

    private fun getFolderList() {
        // Both guards show the empty state and return before any dialog or request starts.
        if(this.userPreference.masterGradeData == null) { setEmptyMessage(true); return }
        if(this.userPreference.masterSubjectData == null) { setEmptyMessage(true); return }

        this.showCustomProgressDialog(false)
        // Requests folders and library entries for the school, user, student, grade and subject in
        // a single call.
        iService.getLearningItemCount(
            userData.schoolId,
            userData.userId,
            userData.studentId,
            userPreference.masterGradeData.id,
            userPreference.masterSubjectData.id
        ).enqueue(object : Callback<FolderBean> {
            override fun onResponse(call: Call<FolderBean>, response: Response<FolderBean>) {
                val model = response.body()
                // The spinner and dialog are stopped before the body is checked, so any reply ends
                // the loading state.
                binding.swipeRefresh.isRefreshing = false
                hideCustomProgressDialog()
                // Only rcode 100 with a body replaces the two lists. The library list is refilled
                // before the folders.
                if(model != null && model.rcode == 100) {
                    setEmptyMessage(false)
                    myLibraryList.clear()
                    myLibraryList.addAll(model.allLibrary)
                    myLibraryAdapter.notifyDataSetChanged()
                    folderList.clear()
                    folderList.addAll(model.data?.folderList!!.toMutableList())

                    // An empty folder list shows the empty message, even though the library
                    // entries just loaded stay displayed.
                    if(folderList.isEmpty()) {
                        setEmptyMessage(true)
                    }
                    expAdapter.notifyDataSetChanged()
                } else if(model != null && model.rcode == 502) {
                    setEmptyMessage(true)
                } else {
                    setEmptyMessage(true)
                }
            }

            // On failure the lists and the empty message stay as they were.
            override fun onFailure(call: Call<FolderBean>, t: Throwable) {
                binding.swipeRefresh.isRefreshing = false
                hideCustomProgressDialog()
            }
        })
    }

    /**
     * The callback from the bottom sheets reloads the same way as pull-to-refresh.
     */
    override fun onRefreshData() {
        getFolderList()
    }
}
