/*
 * Exercises the dashboard's class room against a stub server: the tabs each user sees, members
 * following the picked class, the exam tab, scheduling a class, searching the class list and the
 * parent's option sheet. Each test first signs in through openClassRoom, which sets main, and
 * page, openOptions and pickClass all read main. Pages are looked up in the class room fragment's
 * child fragment manager. The tests poll with AppDriver.idleUntil and lay views out with shown, so
 * RecyclerView rows exist before their texts are read.
 */
package com.solvirix.scientificstudy.classroom

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.solvirix.scientificstudy.AppDriver
import com.solvirix.scientificstudy.Base.activity.MainActivity
import com.solvirix.scientificstudy.Login.activity.LoginActivity
import com.solvirix.scientificstudy.Preference.UserPreference
import com.solvirix.scientificstudy.R
import com.solvirix.scientificstudy.activity.dialog.DialogBroadcastMessage
import com.solvirix.scientificstudy.classroom.frag.MemberFragment
import com.solvirix.scientificstudy.classroom.frag.OnlineClassFragment
import com.solvirix.scientificstudy.classroom.frag.OnlineExamFragment
import com.solvirix.scientificstudy.library.fragm.BSClassRoomOption
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class ClassRoomJobsTest {
    private lateinit var server: StubServer
    /**
     * Set by openClassRoom and replaced by switchUser, so it points at the dashboard of the latest
     * sign-in.
     */
    private lateinit var main: MainActivity

    @Before fun start() { server = AppDriver.startServer() }
    @After fun stop() { server.stop() }

    /**
     * A getter: every read calls getInstance with the application context.
     */
    private val pref get() = UserPreference.getInstance(RuntimeEnvironment.getApplication())

    /** Signs in, waits for the dashboard to pick the first class, and returns the class room. */
    private fun openClassRoom(user: String, password: String): ClassRoomFragment {
        main = AppDriver.signIn(user, password) as MainActivity
        // A non-null subjectData is taken as the sign that the dashboard has chosen a class; the
        // test stops here if it never appears.
        assertTrue(AppDriver.idleUntil { pref.subjectData != null })
        return main.supportFragmentManager.findFragmentByTag("classRoom") as ClassRoomFragment
    }

    private fun tabs(room: ClassRoomFragment) =
        (0 until room.binding.tabs.tabCount).map { room.binding.tabs.getTabAt(it)!!.text.toString() }

    /** A class room page, which the class room's own fragment manager holds. */
    private inline fun <reified T> page(): T =
        main.supportFragmentManager.findFragmentByTag("classRoom")!!.childFragmentManager.fragments.filterIsInstance<T>().single()

    /** Lays [v] out on a phone-wide screen and returns the texts it shows. */
    private fun shown(v: View): List<String> {
        // Width is fixed at 1080 pixels and height is left unspecified, so the view takes whatever
        // height its content asks for before its texts are collected.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        v.layout(0, 0, v.measuredWidth, v.measuredHeight)
        return AppDriver.texts(v)
    }

    /**
     * Depth-first search for the first TextView whose whole text equals the given string; any
     * other leaf view gives null.
     */
    private fun withText(v: View, text: String): View? = when (v) {
        is TextView -> v.takeIf { it.text.toString() == text }
        is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { withText(v.getChildAt(it), text) }
        else -> null
    }

    /** "+" on the class room: the option sheet's list, laid out. */
    private fun openOptions(): RecyclerView {
        main.findViewById<View>(R.id.txtAdd).performClick()
        // The sheet is added asynchronously, so its list can be read only once the fragment tagged
        // BSClassRoomOption has created its view.
        AppDriver.idleUntil { main.supportFragmentManager.findFragmentByTag("BSClassRoomOption")?.view != null }
        val list = (main.supportFragmentManager.findFragmentByTag("BSClassRoomOption") as BSClassRoomOption).binding.recyclerView
        // Laying the list out creates its row views, so callers can read childCount and click its
        // children.
        shown(list)
        return list
    }

    /** Signs in again on the stored school (the key screen is skipped) and returns the new class room. */
    private fun switchUser(user: String, password: String): ClassRoomFragment {
        // LoginActivity is built directly rather than reached from the auth screen; the dashboard
        // it returns becomes the new main.
        main = AppDriver.submitLogin(Robolectric.buildActivity(LoginActivity::class.java).setup().get(), user, password) as MainActivity
        return main.supportFragmentManager.findFragmentByTag("classRoom") as ClassRoomFragment
    }

    @Test
    fun classRoomTabsByRoleAndExamRight() {
        // Four tabs for admin, three for teacher and two for teacher2, which is expected to lack
        // Exam; the order is part of each check.
        assertEquals(listOf("Online Classes", "Members", "Exam", "Classes"), tabs(openClassRoom("admin", "admin123")))
        assertEquals(listOf("Online Classes", "Members", "Exam"), tabs(switchUser("teacher", "teacher123")))
        assertEquals(listOf("Online Classes", "Members"), tabs(switchUser("teacher2", "teacher123")))
    }

    /** Taps the class name in the toolbar and picks [name] from the class sheet. */
    private fun pickClass(name: String) {
        main.txtClassName.performClick()
        var list: RecyclerView? = null
        // Polls until the class sheet's list has at least one item; a sheet or list that does not
        // exist yet counts as zero.
        assertTrue(AppDriver.idleUntil {
            list = main.supportFragmentManager.findFragmentByTag("BSClassListFragment")?.view?.findViewById(R.id.recyclerView)
            (list?.adapter?.itemCount ?: 0) > 0
        })
        shown(list!!)
        (0 until list!!.childCount).map { list!!.getChildAt(it) }.first { withText(it, name) != null }
            .findViewById<View>(R.id.rowClass).performClick()
    }

    @Test
    fun membersFollowAPickedClass() {
        val room = openClassRoom("admin", "admin123")
        // Page index 1 is the Members tab in the admin's tab order.
        room.binding.viewPager.currentItem = 1
        // Gives an empty list while the members page or its view is missing, so the polls below
        // keep waiting instead of failing.
        val members = { runCatching { shown(page<MemberFragment>().requireView()) }.getOrDefault(emptyList()) }
        assertTrue(AppDriver.idleUntil { "Rohan Shah" in members() })
        pickClass("6-B")
        // Requiring the earlier class's member to be gone as well keeps a list that still holds
        // the old rows from passing.
        assertTrue(AppDriver.idleUntil { "Aarav Gupta" in members() && "Rohan Shah" !in members() })
        pickClass("6-A")
        assertTrue(AppDriver.idleUntil { "Rohan Shah" in members() && "Aarav Gupta" !in members() })
    }

    @Test
    fun examTabShowsTheExamWithItsActivities() {
        val room = openClassRoom("teacher", "teacher123")
        // Index 2 is Exam among the teacher's three tabs.
        room.binding.viewPager.currentItem = 2
        assertTrue(AppDriver.idleUntil { runCatching { page<OnlineExamFragment>().requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount == 1 }.getOrDefault(false) })
        val texts = shown(page<OnlineExamFragment>().requireView())
        assertTrue(texts.toString(), texts.containsAll(listOf("Unit Test 1 - Plants", "Section A", "Answer all multiple choice questions.", "Section B", "Write short answers.")))
    }

    @Test
    fun schedulingAClassAddsItToOnlineClasses() {
        openClassRoom("teacher", "teacher123")
        val online = page<OnlineClassFragment>().requireView()
        assertTrue(AppDriver.idleUntil { shown(online).contains("Science revision") })
        val options = openOptions()
        (0 until options.childCount).map { options.getChildAt(it) }
            .first { withText(it, main.getString(R.string.str_schedule_a_class)) != null }.performClick()
        val add = AppDriver.nextActivity() as AddClassActivity
        add.findViewById<TextView>(R.id.edtTitle).text = "Light lab"
        add.findViewById<TextView>(R.id.edtTime).text = "25:00"
        add.findViewById<TextView>(R.id.edtLink).text = "https://meet.example.com/light"
        add.findViewById<View>(R.id.btnSave).performClick()
        // The server refuses the time; the screen stays with its message.
        assertTrue(AppDriver.idleUntil { add.findViewById<TextView>(R.id.txtError).text == "Please enter the time as HH:mm" })
        assertFalse(add.isFinishing)
        // A valid time on the same screen must then save and finish it.
        add.findViewById<TextView>(R.id.edtTime).text = "15:30"
        add.findViewById<View>(R.id.btnSave).performClick()
        assertTrue(AppDriver.idleUntil { add.isFinishing })
        // resultCode is the result the screen set before it finished.
        assertEquals(Activity.RESULT_OK, shadowOf(add).resultCode)
        // The result is handed to main through its shadow; the online class list is then expected
        // to show the new title.
        shadowOf(main).receiveResult(add.intent, Activity.RESULT_OK, null)
        assertTrue(AppDriver.idleUntil { shown(online).contains("Light lab") })
        // Scheduling also leaves the option sheet closed.
        assertTrue(main.supportFragmentManager.findFragmentByTag("BSClassRoomOption") == null)
    }

    @Test
    fun classListSearchNarrowsByName() {
        val room = openClassRoom("admin", "admin123")
        room.binding.viewPager.currentItem = 3
        // Nullable item count of the Classes page's list; it throws while the page is missing,
        // hence the runCatching in the first poll.
        val classes = { page<ClassesListFragment>().requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter?.itemCount }
        assertTrue(AppDriver.idleUntil { runCatching { classes() == 3 }.getOrDefault(false) })
        // The search is typed in lower case yet is expected to leave only the 6-B class.
        page<ClassesListFragment>().requireView().findViewById<TextView>(R.id.edtSearch).text = "6-b"
        assertTrue(AppDriver.idleUntil { classes() == 1 })
        // A reload (as after editing a class) keeps the search applied.
        page<ClassesListFragment>().refreshData()
        // A fixed idle rather than a poll, because the count is already 1 and must stay at 1 after
        // the reload.
        AppDriver.idleUntil(1500)
        assertEquals(1, classes())
        assertTrue(shown(page<ClassesListFragment>().requireView()).contains("6-B"))
    }

    @Test
    fun parentOptionSheetHasTwoEntriesAndSendsAMessage() {
        openClassRoom("parent", "parent123")
        val texts = AppDriver.texts(openOptions())
        assertEquals(listOf(main.getString(R.string.str_send_a_message), main.getString(R.string.str_schedule_a_class)), texts)
        // openOptions taps + again and returns the laid-out list; its first row is the
        // send-a-message entry.
        openOptions().getChildAt(0).performClick()
        AppDriver.idleUntil { main.supportFragmentManager.fragments.any { it is DialogBroadcastMessage && it.view != null } }
        val dialog = main.supportFragmentManager.fragments.filterIsInstance<DialogBroadcastMessage>().single().requireView()
        dialog.findViewById<View>(R.id.btnSend).performClick()
        // Sending with no message shows the error view; the same dialog is then reused for the
        // real send.
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.txtError).visibility)
        dialog.findViewById<TextView>(R.id.edtMessage).text = "No school tomorrow"
        dialog.findViewById<View>(R.id.btnSend).performClick()
        assertTrue(AppDriver.idleUntil { ShadowToast.getTextOfLatestToast() == "Message sent to 6-A" })
    }
}
