/*
 * The dashboard activity. It sends a signed-out user to AuthActivity; otherwise it shows the
 * stored class and subject and swaps the tab fragments, keyed by tag, as the bottom navigation
 * changes. Picking a class stores it in UserPreference, clears the subject, reloads it from the
 * server and notifies the class room pages. A subject reply applies only if its class is still
 * selected, and it resets the practice tab. With no stored class, the first class from the server
 * is picked automatically.
 */
package com.solvirix.scientificstudy.Base.activity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.solvirix.scientificstudy.Base.Model.ClassModel
import com.solvirix.scientificstudy.Base.Model.SubjectModel
import com.solvirix.scientificstudy.Base.Repo.DataRepo
import com.solvirix.scientificstudy.Base.Repo.restService.IService
import com.solvirix.scientificstudy.Base.navigator.MainNavigator
import com.solvirix.scientificstudy.Dashboard.fragment.BSClassListFragment
import com.solvirix.scientificstudy.Dashboard.navigator.DashboardTeachTabNavigator
import com.solvirix.scientificstudy.Login.activity.AuthActivity
import com.solvirix.scientificstudy.Preference.UserPreference
import com.solvirix.scientificstudy.R
import com.solvirix.scientificstudy.classroom.ClassRoomFragment
import com.solvirix.scientificstudy.classroom.ClassesListFragment
import com.solvirix.scientificstudy.classroom.frag.MemberFragment
import com.solvirix.scientificstudy.classroom.frag.OnlineClassFragment
import com.solvirix.scientificstudy.classroom.model.DataBean
import com.solvirix.scientificstudy.library.LibraryFragment
import com.solvirix.scientificstudy.library.fragm.BSClassRoomOption
import com.solvirix.scientificstudy.practice.PracticeFragment
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The dashboard: toolbar with the selected class (tap to pick another) and its subject, a "+"
 * whose action belongs to the shown tab, and the bottom navigation Class room / Library / Practice.
 * Signed out, it hands over to AuthActivity.
 */
class MainActivity : AppCompatActivity(), MainNavigator, DashboardTeachTabNavigator,
    BSClassListFragment.ClassListListener {

    lateinit var txtClassName: TextView
    private lateinit var txtSubjectName: TextView
    private lateinit var txtAdd: TextView
    private lateinit var bottomNav: BottomNavigationView
    private lateinit var userPref: UserPreference
    private lateinit var iService: IService
    /**
     * Tag of the tab last shown; onAddClick and reloadPractice read it. It starts on the class
     * room until showTab sets it from the bottom navigation.
     */
    private var currentTag = TAG_CLASS_ROOM

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        userPref = UserPreference.getInstance(this)
        // Checked before setContentView, so a signed-out start never inflates the dashboard. The
        // return also stops the code below, since the lateinit views are never set on this path.
        if (!userPref.isLoggedIn) {
            startActivity(Intent(this, AuthActivity::class.java))
            finish()
            return
        }
        setContentView(R.layout.activity_main)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        txtClassName = findViewById(R.id.txtClassName)
        txtSubjectName = findViewById(R.id.txtSubjectName)
        txtAdd = findViewById(R.id.txtAdd)
        bottomNav = findViewById(R.id.bottomNav)
        iService = DataRepo(IService::class.java, this).service

        // Shows the stored class and subject at once, before any network reply arrives.
        showSelection()
        txtClassName.setOnClickListener {
            BSClassListFragment.newInstance()
                .show(supportFragmentManager, BSClassListFragment::class.java.simpleName)
        }
        txtAdd.setOnClickListener { onAddClick() }
        bottomNav.setOnItemSelectedListener { item ->
            showTab(item.itemId)
            true
        }
        // showTab finds existing fragments by tag, so fragments the FragmentManager restored after
        // a recreation are reused rather than added twice.
        showTab(bottomNav.selectedItemId)
        // Runs only when no class is stored; loadFirstClass then selects the first class in the
        // list.
        if (userPref.classData == null) loadFirstClass()

        // lifecycleScope cancels this collection when the activity is destroyed; each value is
        // only logged.
        lifecycleScope.launch {
            SquaringFlow(zeroToTenFlow()).collect { value ->
                Log.d(TAG, "Flow value $value")
            }
        }
    }

    private fun tagOf(itemId: Int): String = when (itemId) {
        R.id.nav_library -> TAG_LIBRARY
        R.id.nav_practice -> TAG_PRACTICE
        else -> TAG_CLASS_ROOM
    }

    /** Shows the tab's fragment, creating it on first use; the others are kept but hidden. */
    private fun showTab(itemId: Int) {
        // Any item id other than library or practice maps to the class room tab.
        currentTag = tagOf(itemId)
        val fm = supportFragmentManager
        val transaction = fm.beginTransaction()
        // Hides every other tab fragment that already exists; tabs not yet created are skipped.
        for (tag in arrayOf(TAG_CLASS_ROOM, TAG_LIBRARY, TAG_PRACTICE)) {
            val fragment = fm.findFragmentByTag(tag)
            if (fragment != null && tag != currentTag) transaction.hide(fragment)
        }
        val shown = fm.findFragmentByTag(currentTag)
        if (shown == null) transaction.add(R.id.mainContainer, newTabFragment(currentTag), currentTag)
        else transaction.show(shown)
        // commit is asynchronous, so a findFragmentByTag made right after may not yet see a
        // fragment just added here.
        transaction.commit()
        // The practice tab has no add action, so the "+" is hidden there.
        txtAdd.visibility = if (currentTag == TAG_PRACTICE) View.GONE else View.VISIBLE
    }

    private fun newTabFragment(tag: String): Fragment = when (tag) {
        TAG_LIBRARY -> LibraryFragment()
        TAG_PRACTICE -> PracticeFragment()
        else -> ClassRoomFragment.newInstance("", "")
    }

    private fun onAddClick() {
        // On the practice tab nothing happens. The library forwards the click to its own fragment
        // and does nothing if that fragment isn't found.
        when (currentTag) {
            TAG_CLASS_ROOM -> BSClassRoomOption.newInstance()
                .show(supportFragmentManager, BSClassRoomOption::class.java.simpleName)
            TAG_LIBRARY -> (supportFragmentManager.findFragmentByTag(TAG_LIBRARY) as? LibraryFragment)
                ?.onAddClick()
        }
    }

    private fun showSelection() {
        txtClassName.text = userPref.classData?.Name ?: getString(R.string.str_select_class)
        txtSubjectName.text = userPref.subjectData?.text ?: ""
    }

    /** A picked class: stored, shown, its subject loaded and the class room and its Members page told. */
    override fun onClassListRowClick(itemData: ClassModel) {
        userPref.classData = itemData
        // The subject is cleared before loading, so the previous class's subject is never shown
        // beside the new class while loadSubject is in flight.
        userPref.subjectData = null
        showSelection()
        loadSubject(itemData)
        val classRoom = supportFragmentManager.findFragmentByTag(TAG_CLASS_ROOM) as? ClassRoomFragment
        // Only a class room that already has a view is told directly; one not yet created has no
        // view to update.
        if (classRoom?.view != null) classRoom.onClassListRowClick(itemData)
        // Pages the class room hasn't created are missing from the list and load fresh data when
        // they appear.
        classRoomPages().filterIsInstance<MemberFragment>().forEach { it.refreshClassData() }
    }

    /** The class room's pages, which its own (child) fragment manager holds. */
    private fun classRoomPages(): List<Fragment> =
        supportFragmentManager.findFragmentByTag(TAG_CLASS_ROOM)?.childFragmentManager?.fragments.orEmpty()

    /** Classes were added or edited: the class room's online classes and class list reload. */
    override fun classListener() {
        for (fragment in classRoomPages()) {
            if (fragment is OnlineClassFragment) fragment.refreshClassData()
            if (fragment is ClassesListFragment) fragment.refreshData()
        }
    }

    private fun loadFirstClass() {
        // Without a stored user nothing can be requested, so the method returns silently.
        val user = userPref.userData ?: return
        iService.getClassList(user.userId, user.schoolId, user.studentId)
            .enqueue(object : Callback<DataBean<ArrayList<ClassModel>>> {
                override fun onResponse(
                    call: Call<DataBean<ArrayList<ClassModel>>>,
                    response: Response<DataBean<ArrayList<ClassModel>>>
                ) {
                    // Ignores the reply if the activity is closing or a class was picked in the
                    // meantime, so the user's own choice is never overwritten.
                    if (isFinishing || isDestroyed || userPref.classData != null) return
                    // An empty list, a missing body or null data leave no class selected.
                    response.body()?.data?.firstOrNull()?.let { onClassListRowClick(it) }
                }

                override fun onFailure(call: Call<DataBean<ArrayList<ClassModel>>>, t: Throwable) {
                    Log.e(TAG, "Class list failed", t)
                }
            })
    }

    private fun loadSubject(classModel: ClassModel) {
        val user = userPref.userData ?: return
        // A class without an Id is sent as 0.
        iService.getClassSubjects(user.userId, user.schoolId, classModel.Id ?: 0)
            .enqueue(object : Callback<DataBean<ArrayList<SubjectModel>>> {
                override fun onResponse(
                    call: Call<DataBean<ArrayList<SubjectModel>>>,
                    response: Response<DataBean<ArrayList<SubjectModel>>>
                ) {
                    if (isFinishing || isDestroyed) return
                    // Drops a stale reply. For example, pick class A, then class B; if A's
                    // subjects arrive last, B stays with its own subject.
                    if (userPref.classData?.Id != classModel.Id) return
                    // An empty or missing list sets the subject to null, which shows as blank
                    // text.
                    userPref.subjectData = response.body()?.data?.firstOrNull()
                    showSelection()
                    reloadPractice()
                }

                override fun onFailure(call: Call<DataBean<ArrayList<SubjectModel>>>, t: Throwable) {
                    Log.e(TAG, "Subjects failed", t)
                }
            })
    }

    /** The practice list belongs to the class and subject: drop it so it loads them afresh. */
    private fun reloadPractice() {
        // If practice was never shown there is nothing to reset; it loads fresh when first opened.
        val practice = supportFragmentManager.findFragmentByTag(TAG_PRACTICE) ?: return
        val transaction = supportFragmentManager.beginTransaction().remove(practice)
        // If practice is on screen it is re-added at once; otherwise it is only removed, and
        // showTab creates it again when that tab is next picked.
        if (currentTag == TAG_PRACTICE) transaction.add(R.id.mainContainer, PracticeFragment(), TAG_PRACTICE)
        transaction.commit()
    }

    companion object {
        private const val TAG = "MainActivity"
        /**
         * These strings are also the tags the fragments are added under, so they must stay unique.
         */
        private const val TAG_CLASS_ROOM = "classRoom"
        private const val TAG_LIBRARY = "library"
        private const val TAG_PRACTICE = "practice"
    }
}
