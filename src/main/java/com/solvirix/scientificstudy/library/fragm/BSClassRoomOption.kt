/*
 * Shows a bottom sheet of classroom actions whose rows depend on the signed-in user's role. The
 * rows are built once in onActivityCreated: a title, an icon and a color are matched by position
 * and passed to LibraryOptionAdapter. Tapping a row opens a class screen through a result
 * launcher, the broadcast-message dialog or the staff screen. The launcher callback tells the host
 * MainNavigator when a class screen returns success, then closes the sheet. onCreateDialog and
 * onStart set the sheet's size and how far it opens.
 */
package com.solvirix.scientificstudy.library.fragm

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.solvirix.scientificstudy.Base.navigator.MainNavigator
import com.solvirix.scientificstudy.Preference.UserPreference
import com.solvirix.scientificstudy.R
import com.solvirix.scientificstudy.Teacher.activity.AddEditStaffActivity
import com.solvirix.scientificstudy.activity.dialog.DialogBroadcastMessage
import com.solvirix.scientificstudy.bottomsheet.BSHelpSupport
import com.solvirix.scientificstudy.classroom.AddClassActivity
import com.solvirix.scientificstudy.classroom.AddEditClassActivity
import com.solvirix.scientificstudy.databinding.FragmentClassRoomOptionBinding
import com.solvirix.scientificstudy.library.adapter.LibraryOptionAdapter
import com.solvirix.scientificstudy.library.model.LibraryOptionModel

/**
 * Bottom sheet listing the classroom options.
 * Use the [BSClassRoomOption.newInstance] factory method to
 * create an instance of this fragment.
 */
class BSClassRoomOption : BottomSheetDialogFragment() {

    private var param1: String? = null
    private var param2: String? = null
    lateinit var binding: FragmentClassRoomOptionBinding
    private lateinit var libraryAdapter: LibraryOptionAdapter
    lateinit var userPref: UserPreference
    /**
     * Assigned in onAttach only when the host activity implements MainNavigator. It is read by the
     * launcher callback when a result is RESULT_OK.
     */
    private lateinit var navigator: MainNavigator

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString("param1")
            param2 = it.getString("param2")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(
            inflater, R.layout.fragment_class_room_option, container, false
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Must be loaded before the role checks below, because both the icon array and the title
        // array depend on userData.roleTitle.
        userPref = UserPreference.getInstance(requireContext())

        var list = ArrayList<LibraryOptionModel>()
        // Icons are looked up by the same index as titles, so each role branch keeps the same
        // order and length in both arrays. Admin gets four of each and every other role gets two
        // of each.
        val titlesIcon = if (userPref.userData.roleTitle == "Admin") {
            intArrayOf(
                R.drawable.ic_classroom_send_a_message,
                R.drawable.ic_classroom_schedule_class,
                R.drawable.ic_classroom_add_class,
                R.drawable.ic_classroom_add_staff
            )
        } else {
            intArrayOf(
                R.drawable.ic_classroom_send_a_message,
                R.drawable.ic_classroom_schedule_class

            )
        }
        val titles: Array<String>

        if ("school_alpha".equals("school_beta", true)) {
            titles = arrayOf(
                getString(R.string.str_send_a_message),
                getString(R.string.str_schedule_a_class),
                getString(R.string.str_add_edit_a_class),
            )
        } else {
            titles = if (userPref.userData.roleTitle == "Admin") {
                arrayOf(
                    getString(R.string.str_send_a_message),
                    getString(R.string.str_schedule_a_class),
                    getString(R.string.str_add_edit_a_class),
                    getString(R.string.str_add_staff)
                )
            } else {
                arrayOf(
                    getString(R.string.str_send_a_message),
                    getString(R.string.str_schedule_a_class),

                    )
            }
        }

        // For example, an Admin's fourth title (index 3) is the add-staff string, so it gets
        // ic_classroom_add_staff and the classroom_add_staff color.
        for (title in titles.withIndex()) {
            // The color is chosen by comparing the title with the localized strings. A title that
            // matches none of them falls back to the send-a-message color.
            val color =
                if (title.value == getString(R.string.str_send_a_message)) ContextCompat.getColor(
                    requireContext(), R.color.classroom_send_a_message
                ) else if (title.value == getString(R.string.str_schedule_a_class)) ContextCompat.getColor(
                    requireContext(),
                    R.color.classroom_schedule_a_class
                ) else if (title.value == getString(R.string.str_add_edit_a_class)) ContextCompat.getColor(
                    requireContext(),
                    R.color.classroom_add_class
                ) else if (title.value == getString(R.string.str_add_staff)) ContextCompat.getColor(
                    requireContext(),
                    R.color.classroom_add_staff
                ) else ContextCompat.getColor(
                    requireContext(),
                    R.color.classroom_send_a_message
                )
            val icon = titlesIcon[title.index]
            list.add(
                LibraryOptionModel(title.value, icon, color)
            )
        }
        libraryAdapter = LibraryOptionAdapter(requireContext(), list)
        libraryAdapter.setOnItemClickListener(object : LibraryOptionAdapter.OnItemClickListener {
            override fun onItemClick(position: Int, view: View?) {
                // Rows are identified by their display text, not their position, so each branch
                // below must compare against the same string resources used to build the list.
                val title: String = libraryAdapter.getItem(position).name

                if (title == getString(R.string.str_schedule_a_class)) {
                    val intent = Intent(requireContext(), AddClassActivity::class.java)
                    addEditClassLauncher.launch(intent)
                    // Dismissed when the result comes back: a dismissed sheet's launcher is unregistered.
                    return
                } else if (title == getString(R.string.str_send_a_message)) {
                    // It is shown on the parent's fragment manager so that the dialog survives the
                    // dismiss() call below. Inside apply, javaClass is the dialog's class, so its
                    // canonical name is the tag.
                    DialogBroadcastMessage.newInstance().apply {
                        show(this@BSClassRoomOption.parentFragmentManager, javaClass.canonicalName)
                    }
                } else if (title == getString(R.string.str_add_edit_a_class)) {
                    val intent = Intent(requireContext(), AddEditClassActivity::class.java)
                    addEditClassLauncher.launch(intent)
                    // It skips dismiss() for the same reason as the schedule branch, since the
                    // launcher callback closes the sheet.
                    return
                } else if (title == getString(R.string.str_add_staff)) {
                    val intent = Intent(requireContext(), AddEditStaffActivity::class.java)
                    // A plain start with no result, so the sheet closes right away after it.
                    startActivity(intent)
                }
                // Reached for the message and staff rows and for any title that matches no branch.
                // The two launcher branches return before this line.
                dismiss()
            }
        })
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = libraryAdapter

        binding.imgHelp.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // The help sheet opens on the parent manager alongside this one, and this sheet
                // stays open.
                val fragment: BSHelpSupport = BSHelpSupport.newInstance(type = "class")
                fragment.show(this@BSClassRoomOption.parentFragmentManager, "")
            }
        })
    }

    /**
     * Returns true only when both master grade and master subject are set in preferences.
     * Otherwise it shows an error alert and returns false.
     */
    private fun isGradeAndSubjectSelect(): Boolean {
        if (userPref.masterGradeData == null || userPref.masterSubjectData == null) {
            showMessage(
                getString(R.string.str_pls_fix_error), "Please select master grade and subject"
            )
            return false
        } else if (userPref.masterGradeData == null) {
            showMessage(getString(R.string.str_pls_fix_error), "Please select master grade")
            return false
        } else if (userPref.masterSubjectData == null) {
            showMessage(getString(R.string.str_pls_fix_error), "Please select master subject")
            return false
        }
        return true
    }

    /**
     * The alert is built on the fragment's context, so it must be called while the fragment is
     * attached.
     */
    fun showMessage(title: String, message: String) {
        val builder = AlertDialog.Builder(requireContext())
        builder.setTitle(title)
        builder.setMessage(message)
        // The button only closes the dialog
        builder.setPositiveButton("OK") { _, _ -> }
        builder.create().show()
    }

    /**
     * The bottom-sheet container exists only once the dialog is shown, so the behavior is set up
     * in the show listener rather than here.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setOnShowListener { dialogInterface ->
            val d = dialogInterface as BottomSheetDialog

            // If the sheet container cannot be found, the listener returns and the default
            // behavior stays.
            val bottomSheet = d
                .findViewById<FrameLayout>(R.id.design_bottom_sheet)
                ?: return@setOnShowListener

            // The sheet opens collapsed at an automatic peek height rather than fully expanded.
            BottomSheetBehavior.from<FrameLayout>(bottomSheet).state =
                BottomSheetBehavior.STATE_COLLAPSED

            BottomSheetBehavior.from<FrameLayout>(bottomSheet).peekHeight =
                BottomSheetBehavior.PEEK_HEIGHT_AUTO
        }
        return dialog
    }

    /**
     * The size is set after super.onStart(), once the dialog's window exists. Before that,
     * dialog?.window could be null and the call would do nothing.
     */
    override fun onStart() {
        super.onStart()
        val displayMetrics = resources.displayMetrics
        val width = displayMetrics.widthPixels
        // The window spans the full screen width in pixels and the full height.
        dialog?.window?.setLayout(width, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement MainNavigator leaves navigator unassigned.
        if (context is MainNavigator) {
            navigator = context
        }
    }

    /**
     * This is registered in a property initializer, so it runs when the fragment is constructed,
     * before it reaches STARTED, which registerForActivityResult requires. AddClassActivity and
     * AddEditClassActivity both report back through it. On RESULT_OK the host navigator's
     * classListener() is called, and the sheet is dismissed whatever the result.
     */
    private var addEditClassLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            navigator.classListener()
        }
        dismiss()
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment.
         *
         * @return A new instance of fragment BSClassRoomOption.
         */
        @JvmStatic
        fun newInstance(): BSClassRoomOption {
            // The arguments bundle is empty, so onCreate finds no "param1" or "param2" and both
            // fields stay null.
            return BSClassRoomOption().apply {
                arguments = Bundle().apply {

                }
            }
        }
    }
}
