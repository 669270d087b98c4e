/*
 * Builds a classroom screen whose tabbed ViewPager holds online class, exam, member and class-list
 * pages, chosen by the signed-in user's role and by their exam and online-class permission flags.
 * onCreate loads the user from UserPreference and registers with EventBus. onCreateView inflates
 * the binding. onActivityCreated then calls setupViewPager, which picks one of three per-role
 * builders to fill a ViewPagerAdapter. When a class row is picked, the class name is shown in the
 * host activity and the data is passed on to whichever tab is showing.
 */
package com.solvirix.scientificstudy.classroom

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager

import com.solvirix.scientificstudy.Base.Model.ClassModel
import com.solvirix.scientificstudy.Base.Model.UserModel
import com.solvirix.scientificstudy.Base.Repo.DataRepo
import com.solvirix.scientificstudy.Base.Repo.restService.IService
import com.solvirix.scientificstudy.Base.activity.MainActivity
import com.solvirix.scientificstudy.Dashboard.fragment.BSClassListFragment
import com.solvirix.scientificstudy.Dashboard.navigator.DashboardTeachTabNavigator
import com.solvirix.scientificstudy.Preference.UserPreference
import com.solvirix.scientificstudy.R
import com.solvirix.scientificstudy.RedirectionViewModel
import com.solvirix.scientificstudy.Utilities.Helper
import com.solvirix.scientificstudy.classroom.frag.MemberFragment
import com.solvirix.scientificstudy.classroom.frag.OnlineClassFragment
import com.solvirix.scientificstudy.classroom.frag.OnlineExamFragment
import com.solvirix.scientificstudy.databinding.FragmentClassRoomBinding
import com.solvirix.scientificstudy.eventModel.ClassAddEditEvent
import com.solvirix.scientificstudy.model.TodayClassesModel
import com.solvirix.scientificstudy.viewPager.ViewPagerAdapter

import java.util.ArrayList

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Bundle keys that newInstance writes and onCreate reads back into param1 and param2.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

// Build-time school identifier; decides which tabs are shown
private const val BUILD_SCHOOL = "sample_school"

/**
 * As a ClassListListener it receives class-row clicks and forwards the chosen class to the page
 * currently on screen.
 */
class ClassRoomFragment : Fragment(), BSClassListFragment.ClassListListener {

    companion object {
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            ClassRoomFragment().apply {
                // Arguments are stored in a Bundle, which the framework keeps when it re-creates
                // the fragment, so onCreate can still read them.
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }

    private var param1: String? = null
    private var param2: String? = null
    lateinit var mNavigator: DashboardTeachTabNavigator
    lateinit var viewModel: RedirectionViewModel
    lateinit var binding: FragmentClassRoomBinding
    lateinit var iService: IService
    private lateinit var role: String
    lateinit var userPreference: UserPreference
    lateinit var userData: UserModel
    private var onlineClassList: ArrayList<TodayClassesModel>?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
        viewModel = ViewModelProvider(this).get(RedirectionViewModel::class.java)
        iService = DataRepo(IService::class.java, context).service
        userPreference = UserPreference.getInstance(activity)
        // The user data and role are read once here, so the tab layout reflects the user as stored
        // at creation time.
        userData = userPreference.userData
        role = userData.roleTitle
        onlineClassList= ArrayList()
        // This registration pairs with the unregister call in onDestroy, so ClassAddEditEvent
        // posts reach this fragment for its whole created lifetime, not only while it is visible.
        EventBus.getDefault().register(this);
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_class_room, container, false)
        return binding.root
    }

    /**
     * Each setVP builder replaces this adapter, and refreshData reads pages from it, so
     * setupViewPager must have run before any row click arrives.
     */
    private lateinit var adapter: ViewPagerAdapter

    /**
     * setupViewPager needs userData from onCreate and binding from onCreateView, and both are set
     * by this point.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupViewPager()
    }

    private fun setVPForAdmin(viewPager: ViewPager){
        // The comparison ignores case. With BUILD_SCHOOL as declared it is false, so the
        // four-title list is used.
        var tabTitles = if (BUILD_SCHOOL.equals("sample_brand",true))
            arrayOf("Online Classes", "Members", "Classes")
        else
            arrayOf("Online Classes", "Exam", "Members", "Classes")
        // Example: an admin with exams disallowed and online classes allowed ends with tabTitles
        // holding Online Classes, Members and Classes.
        if(!userData.isAllowExam)
            tabTitles = Helper.remove(tabTitles, tabTitles.indexOf("Exam"))
        if(!userData.isAllowOnlineClass)
            tabTitles = Helper.remove(tabTitles, tabTitles.indexOf("Online Classes"))

        val examIndex = tabTitles.indexOf("Exam")
        val onlineClassIndex = tabTitles.indexOf("Online Classes")
        val memberIndex = tabTitles.indexOf("Members")

        // Pages are added in a fixed order (Online Classes, Members, Exam, Classes), not in
        // tabTitles order. Each indexOf only checks that the title is present and fetches its
        // label.
        adapter = ViewPagerAdapter(childFragmentManager)

        if (onlineClassIndex >= 0)
            adapter.addFragment(
                OnlineClassFragment(), tabTitles[onlineClassIndex]
            )
        if (memberIndex >= 0)
            adapter.addFragment(MemberFragment(), tabTitles[memberIndex])
        if (!BUILD_SCHOOL.equals("sample_brand",true)) {
            if (examIndex >= 0){
            adapter.addFragment(
                OnlineExamFragment(),
                tabTitles[examIndex]
            )}
        }
        if (tabTitles.indexOf("Classes")>=0) {
            adapter.addFragment(ClassesListFragment(), tabTitles[tabTitles.indexOf("Classes")])
        }
        viewPager.adapter = adapter
        // The tabs take their labels from the adapter's page titles, so they must be linked after
        // the adapter is set.
        binding.tabs.setupWithViewPager(binding.viewPager)
    }

    /**
     * This follows the admin filtering but has no Classes page. Neither flag removes Members, so
     * its lookup always finds a title.
     */
    private fun setVPForTeacher(viewPager: ViewPager){
        var tabTitles = if (BUILD_SCHOOL.equals("sample_brand",true))
            arrayOf("Online Classes", "Members")
        else
            arrayOf("Online Classes", "Exam", "Members")
            if(!userData.isAllowExam)
                tabTitles = Helper.remove(tabTitles, tabTitles.indexOf("Exam"))
            if(!userData.isAllowOnlineClass)
                tabTitles = Helper.remove(tabTitles, tabTitles.indexOf("Online Classes"))
        adapter = ViewPagerAdapter(childFragmentManager)
        if (tabTitles.indexOf("Online Classes") >= 0)
            adapter.addFragment(
                OnlineClassFragment(),
                tabTitles[tabTitles.indexOf("Online Classes")]
            )
        adapter.addFragment(MemberFragment(), tabTitles[tabTitles.indexOf("Members")])
        if (!BUILD_SCHOOL.equals("sample_brand",true) && tabTitles.indexOf("Exam") >= 0) {
            adapter.addFragment(
                OnlineExamFragment(),
                tabTitles[tabTitles.indexOf("Exam")]
            )
        }
        viewPager.adapter = adapter
        binding.tabs.setupWithViewPager(binding.viewPager)
    }

    /**
     * This matches the teacher layout step for step: Online Classes and Exam depend on the user's
     * flags, and Members is always added.
     */
    private fun setVPForParent(viewPager: ViewPager){
        var tabTitles = if (BUILD_SCHOOL.equals("sample_brand",true))
            arrayOf("Online Classes", "Members")
        else
            arrayOf("Online Classes", "Exam", "Members")
        if(!userData.isAllowExam)
            tabTitles = Helper.remove(tabTitles, tabTitles.indexOf("Exam"))
        if(!userData.isAllowOnlineClass)
            tabTitles = Helper.remove(tabTitles, tabTitles.indexOf("Online Classes"))
        adapter = ViewPagerAdapter(childFragmentManager)
        if (tabTitles.indexOf("Online Classes") >= 0)
            adapter.addFragment(
                OnlineClassFragment(),
                tabTitles[tabTitles.indexOf("Online Classes")]
            )
        adapter.addFragment(MemberFragment(), tabTitles[tabTitles.indexOf("Members")])
        if (!BUILD_SCHOOL.equals("sample_brand",true) && tabTitles.indexOf("Exam") >= 0) {
            adapter.addFragment(
                OnlineExamFragment(),
                tabTitles[tabTitles.indexOf("Exam")]
            )
        }
        viewPager.adapter = adapter
        binding.tabs.setupWithViewPager(binding.viewPager)
    }

    private fun setupViewPager(){
        // Only the exact strings "Teacher" and "Parent" choose their layouts. Every other role,
        // including unexpected values, gets the admin layout with the Classes tab.
        when (role) {
            "Teacher" -> setVPForTeacher(binding.viewPager)
            "Parent" -> setVPForParent(binding.viewPager)
            else -> setVPForAdmin(binding.viewPager)
        }
        // This selects the first tab, whichever page ended up first after filtering. The safe call
        // skips selection when there are no tabs.
        binding.tabs.getTabAt(0)?.select()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onClassListRowClick(itemData: ClassModel) {
        Log.e("On Row Click","On Row Click")
        (context as MainActivity).txtClassName.text=itemData.Name
        refreshData(itemData)
    }
    private fun refreshData(itemData: ClassModel){
        // Only the visible page is refreshed. The exam page receives the class model, the online
        // class page reloads without it, and the member and class-list pages ignore the click.
        val fr = adapter.getItem(binding.viewPager.currentItem)
        if (fr is OnlineExamFragment)
            fr.refreshClassData(itemData)
        if (fr is OnlineClassFragment)
            fr.refreshClassData()
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)

        // mNavigator is assigned only when the host implements DashboardTeachTabNavigator.
        // Otherwise the lateinit property stays unset.
        if (context is DashboardTeachTabNavigator) {
            mNavigator = context
        }

    }

    /**
     * Events are delivered on the main thread. The handler only logs, so posting ClassAddEditEvent
     * does not rebuild any page here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshData(event: ClassAddEditEvent?) {
        Log.e("Refresh Data","onRefreshData")
    }
    override fun onStart() {
        super.onStart()
    }
    override fun onDestroy() {
        super.onDestroy()
        Log.e("Des::","onDestroy")
        // This unregisters only in onDestroy, matching the onCreate registration, so events can
        // still arrive after the view is destroyed.
        EventBus.getDefault(). unregister(this);
    }
}
