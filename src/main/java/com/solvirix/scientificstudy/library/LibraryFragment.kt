/*
 * Hosts the library screen: spinners for the master grade and subject, and a tab bar that swaps
 * LibFolderFragment, LibQuestionFragment or LibQueCollectionFragment into libContainer. Each
 * spinner starts with a placeholder whose id is -1 and then receives its server list through
 * Retrofit. A loaded flag for each spinner blocks its callbacks until that list has arrived and
 * the stored choice is selected. A user's pick is written to userPref and announced on EventBus,
 * and onAddClick uses currentTab and the stored choices to decide which sheet to open.
 */
package com.solvirix.scientificstudy.library

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Spinner
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.solvirix.scientificstudy.Base.Model.DropDownModel
import com.solvirix.scientificstudy.Base.Model.GradeModel
import com.solvirix.scientificstudy.Base.Model.SubjectModel
import com.solvirix.scientificstudy.Base.Repo.DataRepo
import com.solvirix.scientificstudy.Base.Repo.restService.IService
import com.solvirix.scientificstudy.Base.adapter.DropDownAdapter
import com.solvirix.scientificstudy.Preference.UserPreference
import com.solvirix.scientificstudy.R
import com.solvirix.scientificstudy.Utilities.Utility
import com.solvirix.scientificstudy.classroom.model.DataBean
import com.solvirix.scientificstudy.eventModel.CollectionQuestionTypeEvent
import com.solvirix.scientificstudy.eventModel.MasterGradeEvent
import com.solvirix.scientificstudy.eventModel.MasterSubjectEvent
import com.solvirix.scientificstudy.library.fragm.BSAddEditFolder
import com.solvirix.scientificstudy.library.fragm.BSCollectionQuestionType
import com.solvirix.scientificstudy.library.fragm.LibFolderFragment
import com.solvirix.scientificstudy.library.fragm.LibQueCollectionFragment
import com.solvirix.scientificstudy.library.fragm.LibQuestionFragment
import com.solvirix.scientificstudy.question.EditQuestionActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Library tab: master grade and subject pickers (stored in userPref, each change posted as
 * MasterGradeEvent / MasterSubjectEvent) over the Folders, Questions and Quizzes tabs.
 */
class LibraryFragment : Fragment() {

    private lateinit var userPref: UserPreference
    private lateinit var iService: IService
    private val grades = arrayListOf<DropDownModel>()
    private val subjects = arrayListOf<DropDownModel>()
    /**
     * Each flag stays false until its server list has been added and the stored choice selected.
     * Until then, spinner callbacks are ignored, including the one for the initial placeholder.
     */
    private var gradesLoaded = false
    private var subjectsLoaded = false
    /**
     * Index of the tab shown last: 0 is Folders, 1 is Questions and 2 is Quizzes. onAddClick
     * branches on this value.
     */
    private var currentTab = 0

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_library, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        userPref = UserPreference.getInstance(requireContext())
        iService = DataRepo(IService::class.java, requireContext()).service

        // Position 0 of each list is the "select" placeholder with id -1; picking it clears the
        // stored choice to null.
        grades.add(DropDownModel(-1, getString(R.string.str_select_grade)))
        subjects.add(DropDownModel(-1, getString(R.string.str_select_subject)))
        val spGrade = view.findViewById<Spinner>(R.id.spMasterGrade)
        val spSubject = view.findViewById<Spinner>(R.id.spMasterSubject)
        spGrade.adapter = DropDownAdapter(context, R.layout.row_spinner, grades)
        spSubject.adapter = DropDownAdapter(context, R.layout.row_spinner, subjects)
        spGrade.onItemSelectedListener = picked { position ->
            if (!gradesLoaded) return@picked
            val item = grades[position]
            // A stored null is compared as -1, so the placeholder matches it. For example, if the
            // stored grade id is 7 and the user picks the placeholder, -1 differs from 7, so the
            // grade is cleared to null and one MasterGradeEvent is posted; picking grade 7 again
            // posts nothing.
            if (item.id != (userPref.masterGradeData?.id ?: -1)) {
                userPref.masterGradeData = if (item.id == -1) null else GradeModel().apply {
                    id = item.id
                    text = item.text
                }
                EventBus.getDefault().post(MasterGradeEvent())
            }
        }
        spSubject.onItemSelectedListener = picked { position ->
            if (!subjectsLoaded) return@picked
            val item = subjects[position]
            // Same rule as the grade spinner: only a change from the stored subject id writes
            // userPref and posts MasterSubjectEvent.
            if (item.id != (userPref.masterSubjectData?.id ?: -1)) {
                userPref.masterSubjectData = if (item.id == -1) null else SubjectModel().apply {
                    id = item.id
                    text = item.text
                }
                EventBus.getDefault().post(MasterSubjectEvent())
            }
        }

        val tabs = view.findViewById<TabLayout>(R.id.tabLibrary)
        for (title in intArrayOf(R.string.str_folders, R.string.str_questions, R.string.str_quizzes)) {
            tabs.addTab(tabs.newTab().setText(title))
        }
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) = showTab(tab.position)
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        // Only a fresh start adds the first tab's fragment; after recreation, the child fragment
        // manager restores the fragment it held.
        if (savedInstanceState == null) showTab(0)

        loadGrades(spGrade)
        loadSubjects(spSubject)
    }

    private fun showTab(position: Int) {
        currentTab = position
        val fragment = when (position) {
            0 -> LibFolderFragment()
            1 -> LibQuestionFragment()
            else -> LibQueCollectionFragment()
        }
        // replace removes the previous tab's fragment, so every tab switch creates a new child
        // fragment.
        childFragmentManager.beginTransaction().replace(R.id.libContainer, fragment).commit()
    }

    /** The host's "+": a new folder on Folders, a new question on Questions. */
    fun onAddClick() {
        // On the Quizzes tab only a toast is shown, and no sheet opens.
        if (currentTab == 2) {
            Utility.showToast(context, getString(R.string.msg_add_quiz_questions))
            return
        }
        // New folders and questions need both master choices. If either is missing, a dialog is
        // shown and nothing opens.
        if (userPref.masterGradeData == null || userPref.masterSubjectData == null) {
            AlertDialog.Builder(requireContext())
                .setTitle(R.string.str_pls_fix_error)
                .setMessage(R.string.msg_select_grade)
                .setPositiveButton(R.string.ok) { dialog, _ -> dialog.dismiss() }
                .show()
            return
        }
        if (currentTab == 0) {
            // Create mode: isEdit is false, so the empty folder JSON is never parsed.
            BSAddEditFolder.newInstance(false, "").show(childFragmentManager, "")
        } else {
            BSCollectionQuestionType.newInstance().show(childFragmentManager, "")
        }
    }

    /**
     * Runs on the main thread for any CollectionQuestionTypeEvent posted while the fragment is
     * started, and opens the question editor for the event's type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onQuestionTypeEvent(event: CollectionQuestionTypeEvent) {
        startActivity(
            Intent(requireContext(), EditQuestionActivity::class.java)
                .putExtra("IS_EDIT", true)
                .putExtra(EditQuestionActivity.EXTRA_QUESTION_TYPE, event.type)
        )
    }

    override fun onStart() {
        super.onStart()
        // Registration is paired with unregistration in onStop, so events posted while the
        // fragment is stopped are not delivered here.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    private fun loadGrades(spinner: Spinner) {
        val user = userPref.userData
        iService.getMasterGrades(user.userId, user.schoolId)
            .enqueue(object : Callback<DataBean<ArrayList<GradeModel>>> {
                override fun onResponse(
                    call: Call<DataBean<ArrayList<GradeModel>>>,
                    response: Response<DataBean<ArrayList<GradeModel>>>
                ) {
                    // The reply can arrive after the view is destroyed; in that case the lists and
                    // the spinner are left untouched.
                    if (view == null) return
                    response.body()?.data?.forEach { grades.add(DropDownModel(it.id, it.text)) }
                    (spinner.adapter as DropDownAdapter).notifyDataSetChanged()
                    val stored = userPref.masterGradeData?.id
                    // Selects the stored grade's row, or the placeholder when no row matches: a
                    // stored id of 7 at index 3 selects row 3, while a missing id gives -1, which
                    // is coerced to 0. The loaded flag is set after this call, so callbacks that
                    // run before it are ignored.
                    spinner.setSelection(grades.indexOfFirst { it.id == stored }.coerceAtLeast(0), false)
                    gradesLoaded = true
                }

                override fun onFailure(call: Call<DataBean<ArrayList<GradeModel>>>, t: Throwable) {
                    // After a failure the loaded flag stays false, so the spinner keeps only the
                    // placeholder and ignores picks.
                    Utility.showToast(context, getString(R.string.msg_server_call_error))
                }
            })
    }

    private fun loadSubjects(spinner: Spinner) {
        val user = userPref.userData
        iService.getMasterSubjects(user.userId, user.schoolId)
            .enqueue(object : Callback<DataBean<ArrayList<SubjectModel>>> {
                override fun onResponse(
                    call: Call<DataBean<ArrayList<SubjectModel>>>,
                    response: Response<DataBean<ArrayList<SubjectModel>>>
                ) {
                    if (view == null) return
                    response.body()?.data?.forEach { subjects.add(DropDownModel(it.id, it.text)) }
                    (spinner.adapter as DropDownAdapter).notifyDataSetChanged()
                    val stored = userPref.masterSubjectData?.id
                    // Same selection rule as for grades, applied to the stored subject id.
                    spinner.setSelection(subjects.indexOfFirst { it.id == stored }.coerceAtLeast(0), false)
                    subjectsLoaded = true
                }

                override fun onFailure(call: Call<DataBean<ArrayList<SubjectModel>>>, t: Throwable) {
                    Utility.showToast(context, getString(R.string.msg_server_call_error))
                }
            })
    }

    /**
     * Wraps a position callback as a spinner listener; a cleared selection is ignored.
     */
    private fun picked(onPick: (Int) -> Unit) = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) =
            onPick(position)

        override fun onNothingSelected(parent: AdapterView<*>?) {}
    }
}
