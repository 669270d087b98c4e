/*
 * Robolectric tests of the Library tab's folder list, driven through the Folders helper object.
 * Folders signs a user in against a fresh StubServer, picks the grade and subject spinners, and
 * finds rows in the folder RecyclerView. It also taps popup menus, dialogs and bottom sheets.
 * Results are checked both on screen and by asking the server directly through serverFolders and
 * serverItem. Loads, dialogs and layout happen in posted work, so every helper waits through idle.
 * open must run before the other screen helpers, because they all read the Activity it returns.
 */
package com.solvirix.scientificstudy.library

import android.app.Activity
import android.app.AlertDialog
import android.os.Looper
import android.view.View
import android.widget.ListView
import android.widget.Spinner
import android.widget.TextView
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.solvirix.scientificstudy.AppDriver
import com.solvirix.scientificstudy.Base.Repo.DataRepo
import com.solvirix.scientificstudy.Base.Repo.restService.IService
import com.solvirix.scientificstudy.Preference.UserPreference
import com.solvirix.scientificstudy.R
import com.solvirix.scientificstudy.bottomsheet.BSUnAssignQues
import com.solvirix.scientificstudy.library.fragm.BSAddEditFolder
import com.solvirix.scientificstudy.library.fragm.BSMaterialShareWithClass
import com.solvirix.scientificstudy.library.model.FolderModel
import com.solvirix.scientificstudy.library.model.LearningItemModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import com.solvirix.scientificstudy.eventModel.MasterGradeEvent
import com.solvirix.scientificstudy.eventModel.MasterSubjectEvent
import com.solvirix.scientificstudy.widget.CustomProgressDialog
import org.greenrobot.eventbus.EventBus
import stubserver.StubServer
import java.time.Duration

/** Drives the Library tab's folders (LibFolderFragment) the way a user would. */
object Folders {
    /** Runs the looper (its clock too, for layout and posted work) until [done]; without it, briefly. */
    fun idle(done: (() -> Boolean)? = null): Boolean = if (done == null) {
        // The form without a condition advances the main looper clock by 300 ms and always returns
        // true, so callers can use it as a plain statement. With a condition, each poll advances
        // 50 ms before asking done(), and the result of AppDriver.idleUntil is handed back for the
        // caller to assert.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); true
    } else AppDriver.idleUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); done() }

    /** Signs in, opens the Library tab and picks the grade and (when given) the subject. */
    fun open(user: String, grade: String, subject: String?): Activity {
        // The password follows the user name's prefix: names starting with "parent" get parent123,
        // and all others get teacher123.
        val main = AppDriver.signIn(user, if (user.startsWith("parent")) "parent123" else "teacher123")
        main.findViewById<BottomNavigationView>(R.id.bottomNav).selectedItemId = R.id.nav_library
        // The grade spinner only appears once the Library screen is built, so picking waits for it
        // to exist.
        idle { main.findViewById<View>(R.id.spMasterGrade) != null }
        pick(main, R.id.spMasterGrade, grade)
        // The subject is optional so that folderList can first see the screen with only a grade
        // chosen.
        subject?.let { pick(main, R.id.spMasterSubject, it) }
        return main
    }

    /**
     * Matches the spinner entry whose toString equals text exactly, then waits until the selection
     * has taken effect.
     */
    fun pick(main: Activity, spinnerId: Int, text: String) {
        val sp = main.findViewById<Spinner>(spinnerId)
        // at is a lambda that is recomputed on each poll, because the spinner's entries may arrive
        // after the call starts. For example, entries ["Select", "Grade 6"] give 1, and a missing
        // entry gives -1.
        val at = { (0 until sp.count).indexOfFirst { sp.getItemAtPosition(it).toString() == text } }
        assertTrue("$text offered", idle { at() >= 0 })
        sp.setSelection(at())
        idle { sp.selectedItemPosition == at() }
    }

    /** The folder list, laid out (a test window does not lay out nested lists by itself). */
    fun list(main: Activity): RecyclerView =
        main.findViewById<RecyclerView>(R.id.exFolderOne).apply { measure(0, 0); layout(0, 0, 1080, 20000) }

    /** Opens the folder [title] unless it is open already. */
    fun expand(main: Activity, title: String) {
        // Finding the row first waits for the folder to be on screen before the adapter is
        // searched.
        val group = row(main, title)
        val a = list(main).adapter as FolderAdapter
        // isExpand is checked because tapping an already open group would close it. first throws
        // if no group has this title.
        if (!a.isExpand((0 until a.groupCount).first { a.getGroup(it).title == title })) group.performClick()
        idle()
    }

    /** The shown row (group or material) whose title is [title]. */
    fun row(main: Activity, title: String): View {
        // Each poll lays the list out again and scans only its attached children. The tall 20000
        // px layout from list keeps every row attached.
        var found: View? = null
        idle {
            val rv = list(main)
            found = (0 until rv.childCount).map { rv.getChildAt(it) }.firstOrNull { AppDriver.texts(it).contains(title) }
            found != null
        }
        // On failure the error lists the texts currently shown, which makes a missing folder
        // easier to spot.
        return found ?: throw AssertionError("no row $title in ${titles(main)}")
    }

    /**
     * Returns every text in the list in order, counts included. For example, after a rename it is
     * ["Plants", "2", "Notes", "0"].
     */
    fun titles(main: Activity): List<String> = AppDriver.texts(list(main))

    /**
     * The message view is looked up beside the list, and its text counts only when its parent is
     * VISIBLE; otherwise the result is null.
     */
    fun emptyMessage(main: Activity): String? =
        (list(main).parent as View).findViewById<TextView>(R.id.noRecordMsg)
            .takeIf { (it.parent as View).visibility == View.VISIBLE }?.text?.toString()

    /** Taps the entry [title] of the popup menu last shown. */
    fun popupPick(title: String) {
        // Looks for a ListView inside the latest popup and picks the adapter entry whose MenuItem
        // title matches; first throws if none does.
        val list = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.let { findList(it) }!!
        val at = (0 until list.adapter.count).first { (list.adapter.getItem(it) as? android.view.MenuItem)?.title == title }
        list.performItemClick(null, at, 0)
        idle()
    }

    /**
     * Unlike popupPick, this casts every entry to MenuItem without a check, so any other entry
     * type fails the test.
     */
    fun menuTitles(): List<String> {
        val list = findList(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView)!!
        return (0 until list.adapter.count).map { (list.adapter.getItem(it) as android.view.MenuItem).title.toString() }
    }

    /**
     * A depth-first search in child order that returns the first ListView it finds, or null.
     */
    private fun findList(v: View): ListView? = when (v) {
        is ListView -> v
        is android.view.ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { findList(v.getChildAt(it)) }
        else -> null
    }

    /** The learning status list of the popup last shown, laid out. */
    fun statusList(): RecyclerView {
        // The status list lives in the latest popup window, not in the activity's own view tree.
        val rv = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
            .findViewById<RecyclerView>(R.id.recyclerView)
        // Lays out a 600 by 2000 px area on each poll until every adapter item has a child view,
        // so clickStatus can reach any status.
        idle { rv.measure(0, 0); rv.layout(0, 0, 600, 2000); rv.childCount == rv.adapter!!.itemCount }
        return rv
    }

    /**
     * A row matches only when its texts are exactly [title], so a row that shows extra text is
     * passed over.
     */
    fun clickStatus(rv: RecyclerView, title: String) {
        (0 until rv.childCount).map { rv.getChildAt(it) }.first { AppDriver.texts(it) == listOf(title) }.performClick()
        idle()
    }

    /** The bottom sheet [T] the screen shows, once its view exists. */
    inline fun <reified T : Fragment> sheet(screen: Activity): View {
        var f: T? = null
        // Walks nested child fragment managers and takes the last T found, then waits until its
        // view exists. The screen must be a FragmentActivity.
        idle { f = fragments((screen as FragmentActivity).supportFragmentManager).filterIsInstance<T>().lastOrNull(); f?.view != null }
        return f!!.requireView()
    }

    /**
     * Pre-order: each fragment comes before the fragments of its own child manager.
     */
    fun fragments(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

    /** Taps the positive button of the dialog last shown. */
    fun confirm() {
        // The cast in dialog() fails if the latest dialog is not an AlertDialog.
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
    }

    fun dialog(): AlertDialog = ShadowDialog.getLatestDialog() as AlertDialog

    fun dialogMessage(): String = shadowOf(dialog()).message.toString()

    /** The server's folders of a grade and subject, as the signed-in user sees them. */
    fun serverFolders(grade: Int, subject: Int): List<FolderModel> {
        val app = RuntimeEnvironment.getApplication()
        // The query uses the signed-in user's ids as stored in UserPreference, so it must run
        // after open.
        val u = UserPreference.getInstance(app).userData
        // The call is synchronous through execute(). Each !! fails the test if the response body,
        // its data or the folder list is null.
        return DataRepo(IService::class.java, app).service
            .getLearningItemCount(u.schoolId, u.userId, u.studentId, grade, subject).execute().body()!!.data!!.folderList!!
    }

    /**
     * Searches the items of all folders and returns the first with this id, or null.
     */
    fun serverItem(grade: Int, subject: Int, id: Int): LearningItemModel? =
        serverFolders(grade, subject).flatMap { it.lerningItem }.firstOrNull { it.id == id }
}

@RunWith(RobolectricTestRunner::class)
class FolderJobsTest {
    /**
     * A new stub server is started for each test and stopped after it, so no changes carry from
     * one test to the next.
     */
    private lateinit var server: StubServer

    @Before fun start() { server = AppDriver.startServer() }
    @After fun stop() { server.stop() }

    @Test
    fun folderList() {
        val main = Folders.open("teacher", "Grade 6", null)
        // With only a grade picked, the screen shows the prompt to choose a subject.
        assertEquals("Please select class and subject.", Folders.emptyMessage(main))
        Folders.pick(main, R.id.spMasterSubject, "Science")
        assertTrue(Folders.idle { "Revision notes" in Folders.titles(main) })
        assertTrue("Plants" in Folders.titles(main))
        // Numbers belongs to another subject (Mathematics in folderMenuFollowsOwnership), so it
        // must not appear under Science.
        assertFalse("Numbers" in Folders.titles(main))
        assertEquals(null, Folders.emptyMessage(main))
        // The teacher sees the bulk assignment entry; parentSeesReadingStatuses expects it GONE
        // for a parent.
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.txtBulkAssignment).visibility)
        // Two loads started back to back leave no progress dialog behind.
        EventBus.getDefault().post(MasterGradeEvent())
        EventBus.getDefault().post(MasterSubjectEvent())
        // Every CustomProgressDialog ever shown is checked, so one left open by either load fails
        // the test.
        assertTrue(Folders.idle { ShadowDialog.getShownDialogs().filterIsInstance<CustomProgressDialog>().none { it.isShowing } })
        // A subject without folders shows the role's message.
        Folders.pick(main, R.id.spMasterSubject, "English")
        assertTrue(Folders.idle { Folders.emptyMessage(main)?.startsWith("Create Chapters") == true })
    }

    @Test
    fun deleteFolder() {
        val main = Folders.open("teacher", "Grade 6", "Science")
        Folders.row(main, "Revision notes").findViewById<View>(R.id.imgMoreOption).performClick()
        Folders.popupPick("Delete")
        // Deleting takes two confirmations, one for each dialog the delete path shows in turn.
        Folders.confirm()
        Folders.confirm()
        assertTrue(Folders.idle { "Revision notes" !in Folders.titles(main) })
        // Also checked on the server, using the grade and subject ids 1 and 1 that these tests use
        // for Grade 6 and Science.
        assertFalse("Revision notes" in Folders.serverFolders(1, 1).map { it.title })
        // A folder that still holds materials is refused with the server's message.
        Folders.row(main, "Plants").findViewById<View>(R.id.imgMoreOption).performClick()
        Folders.popupPick("Delete")
        Folders.confirm()
        Folders.confirm()
        // The refusal arrives as a dialog, and the folder stays in the list.
        assertTrue(Folders.idle { Folders.dialogMessage().contains("has learning materials") })
        assertTrue("Plants" in Folders.titles(main))
    }

    @Test
    fun favouriteAndStatus() {
        val main = Folders.open("teacher", "Grade 6", "Science")
        Folders.expand(main, "Plants")
        // Tapping the view with id txtCommentCount is what marks item 1 as a favourite on the
        // server.
        Folders.row(main, "Parts of a plant").findViewById<View>(R.id.txtCommentCount).performClick()
        assertTrue(Folders.idle { Folders.serverItem(1, 1, 1)?.isFavorite == true })
        Folders.row(main, "Parts of a plant").findViewById<View>(R.id.linStatus).performClick()
        val statuses = Folders.statusList()
        // A teacher is offered six statuses; a parent is offered three (see
        // parentSeesReadingStatuses).
        assertEquals(6, statuses.adapter!!.itemCount)
        Folders.clickStatus(statuses, "Teaching Now")
        // The row must show the new status once the change has been applied.
        assertTrue(Folders.idle { AppDriver.texts(Folders.row(main, "Parts of a plant")).contains("Teaching Now") })
        val item = Folders.serverItem(1, 1, 1)!!
        assertEquals("Teaching Now", item.learningTeachingStatusName)
        assertTrue("the status keeps the favourite", item.isFavorite)
    }

    @Test
    fun parentSeesReadingStatuses() {
        val main = Folders.open("parent", "Grade 6", "Science")
        assertEquals(View.GONE, main.findViewById<View>(R.id.txtBulkAssignment).visibility)
        Folders.expand(main, "Plants")
        Folders.row(main, "Parts of a plant").findViewById<View>(R.id.linStatus).performClick()
        val rv = Folders.statusList()
        // The parent's statuses appear in this exact order.
        assertEquals(listOf("To Read", "Reading Now", "Have Read"), AppDriver.texts(rv))
    }

    @Test
    fun folderMenuFollowsOwnership() {
        val main = Folders.open("teacher", "Grade 6", "Science")
        // Renaming the second folder changes that row, not the first.
        Folders.row(main, "Revision notes").findViewById<View>(R.id.imgMoreOption).performClick()
        Folders.popupPick("Rename")
        val sheet = Folders.sheet<BSAddEditFolder>(main)
        sheet.findViewById<EditText>(R.id.edtInput).setText("Notes")
        sheet.findViewById<View>(R.id.btnInputSave).performClick()
        // The counts stay after each title and the order is unchanged, so only the second folder's
        // row was renamed.
        assertTrue(Folders.idle { Folders.titles(main) == listOf("Plants", "2", "Notes", "0") })
        assertEquals(listOf("Plants", "Notes"), Folders.serverFolders(1, 1).map { it.title })
        // Another teacher's folder offers neither rename nor delete.
        Folders.pick(main, R.id.spMasterSubject, "Mathematics")
        Folders.row(main, "Numbers").findViewById<View>(R.id.imgMoreOption).performClick()
        // For a folder the user does not own, the menu holds just these two entries.
        assertEquals(listOf("Add learning material", "Report to admins"), Folders.menuTitles())
    }

    @Test
    fun shareThenUnassign() {
        val main = Folders.open("teacher", "Grade 6", "Science")
        Folders.expand(main, "Plants")
        Folders.row(main, "How seeds grow").findViewById<View>(R.id.imgShare).performClick()
        val share = Folders.sheet<BSMaterialShareWithClass>(main)
        val classes = share.findViewById<RadioGroup>(R.id.rgChoices)
        // Class choices appear once loaded; checking index 1 below shares with 7-A only.
        assertTrue(Folders.idle { AppDriver.texts(classes) == listOf("6-A · Science", "7-A · Science") })
        (classes.getChildAt(1) as RadioButton).isChecked = true
        share.findViewById<View>(R.id.btnSheetSave).performClick()
        // The server must list 7-A as the only class this item is assigned to.
        assertTrue(Folders.idle { Folders.serverItem(1, 1, 2)!!.itemAssignDetails.map { it.className } == listOf("7-A") })
        // The list reloads; tapping the assigned class unassigns it.
        val assigned = Folders.row(main, "How seeds grow").findViewById<RecyclerView>(R.id.rvAssigned)
        // The nested list of assigned classes is laid out by hand on each poll; the test waits for
        // two children and taps the second.
        assertTrue(Folders.idle { assigned.layout(0, 0, 1000, 1000); assigned.childCount == 2 })
        assigned.getChildAt(1).performClick()
        // The unassign sheet's save button confirms the removal.
        Folders.sheet<BSUnAssignQues>(main).findViewById<View>(R.id.btnSheetSave).performClick()
        assertTrue(Folders.idle { Folders.serverItem(1, 1, 2)!!.itemAssignDetails.isEmpty() })
        // Once nothing is assigned, the row shows the prompt to share.
        assertTrue(Folders.idle { "Not assigned to classes. Please share" in AppDriver.texts(Folders.row(main, "How seeds grow")) })
    }
}
