/*
 * Robolectric tests of the Library tab's Questions list, driven through MainActivity and the
 * LibQuestionFragment held in LibraryFragment's child manager. The adapter's currentList stands
 * for what is shown, and question ids are compared against it. The tests cover the tabs each role
 * sees, filtering by topic and search, and deleting, sharing and unassigning. They also cover the
 * edit, view and preview screens, the more menu, and the checks made when creating a question.
 * openQuestions must run first in each test, because it sets main, which every helper reads.
 */
package com.solvirix.scientificstudy.library

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ListView
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import com.solvirix.scientificstudy.AppDriver
import com.solvirix.scientificstudy.Base.activity.MainActivity
import com.solvirix.scientificstudy.Dashboard.fragment.BSTopicListFragment
import com.solvirix.scientificstudy.R
import com.solvirix.scientificstudy.bottomsheet.BSUnAssignQues
import com.solvirix.scientificstudy.library.fragm.BSCollectionList
import com.solvirix.scientificstudy.library.fragm.BSCollectionQuestionType
import com.solvirix.scientificstudy.library.fragm.BSQueShareWithClass
import com.solvirix.scientificstudy.library.fragm.LibQuestionFragment
import com.solvirix.scientificstudy.question.EditQuestionActivity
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
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class QuestionJobsTest {
    private lateinit var server: StubServer
    /**
     * Set by openQuestions; any helper that runs before it fails on this uninitialised field.
     */
    private lateinit var main: MainActivity

    @Before fun start() { server = AppDriver.startServer() }
    @After fun stop() { server.stop() }

    /**
     * single() fails unless exactly one LibraryFragment is attached.
     */
    private fun library() = main.supportFragmentManager.fragments.filterIsInstance<LibraryFragment>().single()
    /**
     * The cast fails unless the Questions tab's fragment is the one in libContainer.
     */
    private fun questions() = library().childFragmentManager.findFragmentById(R.id.libContainer) as LibQuestionFragment
    /**
     * This is the adapter's submitted list, which is not necessarily what has been laid out.
     */
    private fun shown() = questions().questionsAdapter.currentList
    private fun ids() = shown().map { it.id!! }
    /**
     * Unlike Folders.sheet, this does not wait and searches only the library's direct child
     * fragments; single() fails on zero or several.
     */
    private inline fun <reified T : Fragment> sheet() =
        library().childFragmentManager.fragments.filterIsInstance<T>().single().requireView()

    /** Signs in, opens Library, picks Grade 6 and Science and the Questions tab. */
    private fun openQuestions(user: String, password: String) {
        main = AppDriver.signIn(user, password) as MainActivity
        main.findViewById<BottomNavigationView>(R.id.bottomNav).selectedItemId = R.id.nav_library
        choose(R.id.spMasterGrade, "Grade 6")
        choose(R.id.spMasterSubject, "Science")
        // Tab position 1 of tabLibrary is the Questions tab.
        main.findViewById<TabLayout>(R.id.tabLibrary).getTabAt(1)!!.select()
        // runCatching turns a failed lookup or cast into false, so the wait also covers the
        // fragment not being attached yet.
        assertTrue(AppDriver.idleUntil { runCatching { ids().isNotEmpty() }.getOrDefault(false) })
    }

    private fun choose(spinnerId: Int, text: String) {
        val spinner = { main.findViewById<Spinner>(spinnerId) }
        // The spinner is looked up again on each poll, and a missing spinner counts as -1, so the
        // wait covers a spinner that is not yet created.
        val index = { spinner()?.run { (0 until count).indexOfFirst { getItemAtPosition(it).toString() == text } } ?: -1 }
        assertTrue(AppDriver.idleUntil { index() >= 0 })
        spinner().setSelection(index())
        // No condition confirms the selection; a fixed idle follows instead.
        AppDriver.idleUntil(500)
    }

    /** Taps the label of tab [position] (its radio button, which fills the row). */
    private fun tab(position: Int) {
        // findViewHolderForAdapterPosition returns null for a tab that is not laid out, which
        // fails the !!.
        questions().binding.rvMenu.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.rbTodayClass).performClick()
        AppDriver.idleUntil(300)
    }

    /** The row of question [id] on screen. */
    private fun row(id: Int): View {
        AppDriver.idleUntil(300)
        // An id that is not shown gives position -1 and no holder, which fails the test at the !!.
        return questions().binding.recyclerView.findViewHolderForAdapterPosition(ids().indexOf(id))!!.itemView
    }

    private fun click(parent: View, id: Int) {
        parent.findViewById<View>(id).performClick()
        AppDriver.idleUntil(300)
    }

    /** Waits for a pick sheet's choices, checks the one starting with [label] and sends it. */
    private fun pick(sheet: View, label: String): List<String> {
        val group = sheet.findViewById<RadioGroup>(R.id.rgChoices)
        assertTrue(AppDriver.idleUntil { group.childCount > 0 })
        val choices = (0 until group.childCount).map { group.getChildAt(it) as CompoundButton }
        choices.first { it.text.startsWith(label) }.isChecked = true
        click(sheet, R.id.btnSheetSave)
        return choices.map { it.text.toString() }
    }

    /** The entries of question [id]'s more menu (an appcompat PopupMenu, shown as a list popup). */
    private fun moreMenu(id: Int): ListView {
        click(row(id), R.id.imgMore)
        fun list(v: View): ListView? = v as? ListView
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { list(g.getChildAt(it)) } }
        return list(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView)!!
    }

    /**
     * Each entry is cast to MenuItem, so any other entry type fails.
     */
    private fun ListView.itemIds() = (0 until adapter.count).map { (adapter.getItem(it) as MenuItem).itemId }

    /** "+" on the Questions tab, then the type card [card]. */
    private fun newQuestion(card: Int): EditQuestionActivity {
        // txtAdd is searched for across the whole window, not only inside the fragment.
        click(main.window.decorView, R.id.txtAdd)
        click(sheet<BSCollectionQuestionType>(), card)
        return AppDriver.nextActivity() as EditQuestionActivity
    }

    private fun save(edit: Activity) = click(edit.window.decorView, R.id.btnSaveQuestion)

    private fun refusal(): String {
        val dialog = ShadowDialog.getLatestDialog()
        // The dialog is dismissed after reading, so the next refusal is read from a fresh dialog.
        return dialog.findViewById<TextView>(android.R.id.message).text.toString().also { dialog.dismiss() }
    }

    /** What the system does to [activity] when a screen it started closes again. */
    private fun backTo(activity: Activity) {
        // Calls Activity's performPause and then performResume with false and "back" through
        // reflection. The checks that follow rely on this resume to bring changes made in the
        // closed screen into the list.
        ReflectionHelpers.callInstanceMethod<Any>(Activity::class.java, activity, "performPause")
        ReflectionHelpers.callInstanceMethod<Any>(Activity::class.java, activity, "performResume",
            ClassParameter.from(Boolean::class.javaPrimitiveType, false), ClassParameter.from(String::class.java, "back"))
    }

    @Test
    fun teacherTabsSplitByCreatorAndNarrowByTopicAndSearch() {
        openQuestions("teacher", "teacher123")
        assertEquals(listOf("My questions", "Shared with me", "Created by students"), AppDriver.texts(questions().binding.rvMenu))
        // The teacher's first tab holds questions 1 to 6, the second holds 7, and the third holds
        // 8 and 9.
        assertEquals(listOf(1, 2, 3, 4, 5, 6), ids())
        tab(1)
        assertEquals(listOf(7), ids())
        tab(2)
        assertEquals(listOf(8, 9), ids())
        tab(0)
        choose(R.id.spTopic, "Light and Shadows")
        assertEquals(listOf(3, 4), ids())
        // A reload keeps the picked topic applied.
        questions().onRefreshData()
        AppDriver.idleUntil(1000)
        assertEquals(listOf(3, 4), ids())
        questions().binding.edtSearch.setText("SHADOW")
        // The query is upper case yet still yields question 4, so the test expects matching to
        // ignore case.
        assertTrue(AppDriver.idleUntil { ids() == listOf(4) })
    }

    @Test
    fun parentSeesTwoTabsOfStudentQuestions() {
        openQuestions("parent", "parent123")
        assertEquals(listOf("My questions", "Shared by classmates"), AppDriver.texts(questions().binding.rvMenu))
        // The parent's first tab shows 8 and the second shows 9.
        assertEquals(listOf(8), ids())
        tab(1)
        assertEquals(listOf(9), ids())
        // A classmate's question: view only, no preview; sharing is practice with the class.
        val texts = AppDriver.texts(row(9))
        assertTrue("View" in texts && "Practice with class" in texts)
        // txtPreview is GONE on a classmate's question.
        assertEquals(View.GONE, row(9).findViewById<View>(R.id.txtPreview).visibility)
    }

    @Test
    fun subjectChangeReloadsTheListAndHelpExplains() {
        openQuestions("teacher", "teacher123")
        choose(R.id.spMasterSubject, "Mathematics")
        // After the subject change, the first tab is empty and the second shows question 10.
        assertTrue(AppDriver.idleUntil { ids().isEmpty() })
        tab(1)
        assertEquals(listOf(10), ids())
        // The topics follow the subject.
        choose(R.id.spTopic, "Fractions")
        assertEquals(listOf(10), ids())
        click(questions().binding.root, R.id.imgHelp)
        // The help icon opens an alert whose title is checked.
        assertEquals("How to Create and share it", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title)
    }

    @Test
    fun deleteAssignUnassignAndViewOnly() {
        openQuestions("teacher", "teacher123")
        click(row(6), R.id.txtDelete)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(AppDriver.idleUntil { ids() == listOf(1, 2, 3, 4, 5) })

        tab(1)
        click(row(7), R.id.txtShare)
        pick(sheet<BSQueShareWithClass>(), "6-A")
        // single() relies on tab 1 showing only question 7.
        val assigned = { shown().single().assignClassSubject!!.map { it.className } }
        assertTrue(AppDriver.idleUntil { assigned() == listOf("6-A") })
        val inner = row(7).findViewById<RecyclerView>(R.id.rvAssigned)
        (0 until inner.childCount).map { inner.getChildAt(it) }
            .first { AppDriver.texts(it).any { t -> t.startsWith("6-A") } }.performClick()
        AppDriver.idleUntil(300)
        click(sheet<BSUnAssignQues>(), R.id.btnSheetSave)
        assertTrue(AppDriver.idleUntil { assigned().isEmpty() })

        // The admin's question: the teacher may only view it, and the view cannot save.
        assertEquals(View.GONE, row(7).findViewById<View>(R.id.txtEdit).visibility)
        // The edit and delete actions are hidden on question 7.
        assertEquals(View.GONE, row(7).findViewById<View>(R.id.txtDelete).visibility)
        click(row(7), R.id.txtView)
        val view = AppDriver.nextActivity() as EditQuestionActivity
        val title = view.findViewById<EditText>(R.id.edtQueTitle)
        assertTrue(AppDriver.idleUntil { title.text.isNotEmpty() })
        // The view screen fills in the title but keeps it disabled and hides the save button.
        assertFalse(title.isEnabled)
        assertEquals(View.GONE, view.findViewById<View>(R.id.btnSaveQuestion).visibility)
    }

    @Test
    fun aRemovedRowStaysGoneAndAFailedOrLateLoadEndsQuietly() {
        openQuestions("teacher", "teacher123")
        // The adapter's own deleteItemData is called directly, without going through the server.
        questions().questionsAdapter.deleteItemData(shown().first { it.id == 6 })
        // Resetting the search runs the filter again, and question 6 must still be absent
        // afterwards.
        questions().binding.edtSearch.setText("")
        assertTrue(AppDriver.idleUntil { ids() == listOf(1, 2, 3, 4, 5) })

        // With the server stopped, the refresh fails, and both the progress bar and the
        // pull-to-refresh spinner must clear.
        server.stop()
        // Refreshing is set first so the test can see the failed load turn it off.
        questions().binding.swipeRefresh.isRefreshing = true
        questions().onRefreshData()
        assertTrue(AppDriver.idleUntil { questions().binding.progressBar.visibility == View.GONE && !questions().binding.swipeRefresh.isRefreshing })
        // The screen is left while its loads are still under way.
        val left = questions()
        left.onRefreshData()
        // commitNow removes the library at once, while the load just started is still pending.
        main.supportFragmentManager.beginTransaction().remove(library()).commitNow()
        AppDriver.idleUntil(1500)
        // The test passes if the pending loads finish without an exception and the fragment is no
        // longer added.
        assertFalse(left.isAdded)
    }

    @Test
    fun editSavesAndPreviewShowsTheQuestion() {
        openQuestions("teacher", "teacher123")
        click(row(1), R.id.txtEdit)
        val edit = AppDriver.nextActivity() as EditQuestionActivity
        val title = edit.findViewById<EditText>(R.id.edtQueTitle)
        assertTrue(AppDriver.idleUntil { title.text.isNotEmpty() })
        title.setText("Which part of a plant makes its food?")
        save(edit)
        assertTrue(AppDriver.idleUntil { edit.isFinishing })
        backTo(main)
        // Question 1 is first in the list, so the edited title is expected at index 0.
        assertTrue(AppDriver.idleUntil { shown()[0].title == "Which part of a plant makes its food?" })

        click(row(1), R.id.txtPreview)
        // The first activity started after the tap is skipped; the test waits for a further one
        // and expects it to be CollQueDiscussionActivity.
        AppDriver.nextActivity()
        var preview: Activity? = null
        assertTrue(AppDriver.idleUntil { AppDriver.nextActivity()?.also { preview = it } != null })
        assertTrue(preview is CollQueDiscussionActivity)
        assertTrue(AppDriver.idleUntil { "Which part of a plant makes its food?" in AppDriver.texts(preview!!.window.decorView) })
    }

    @Test
    fun moreMenuAddsToAQuizExceptFillInTheBlanksAndShareAppNamesTheClass() {
        openQuestions("teacher", "teacher123")
        // Question 3's menu holds only these two entries.
        assertEquals(listOf(R.id.menu_discuss_improve_question, R.id.menu_report_to_admins), moreMenu(3).itemIds())
        val menu = moreMenu(1)
        // Clicks the entry by its position among the menu's item ids.
        menu.performItemClick(menu, menu.itemIds().indexOf(R.id.menu_add_to_a_quiz), 0)
        AppDriver.idleUntil(300)
        // The quiz sheet offers these two quizzes in this order.
        assertEquals(listOf("Plants quiz", "Light quiz"), pick(sheet<BSCollectionList>(), "Light quiz"))
        assertTrue(AppDriver.idleUntil { ShadowToast.getTextOfLatestToast() == "Question added to Light quiz" })

        click(row(1), R.id.txtShareApp)
        // Sharing starts a chooser, and the shared text is carried in the chooser's wrapped
        // EXTRA_INTENT.
        val chooser = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val text = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        // The text holds the question and a line naming the class and subject.
        assertTrue(text, "Which part of the plant makes food?" in text && "Class: 6-A, Subject: Science" in text)
    }

    @Test
    fun newMultipleChoiceNeedsACorrectOption() {
        openQuestions("teacher", "teacher123")
        val edit = newQuestion(R.id.cardMultipleChoice)
        edit.findViewById<EditText>(R.id.edtQueTitle).setText("Which organ pumps blood?")
        val options = edit.findViewById<ViewGroup>(R.id.linOptions)
        // In each option row, child 0 is the check button and child 1 is the option's text field.
        val option = { i: Int, child: Int -> (options.getChildAt(i) as ViewGroup).getChildAt(child) }
        listOf("Lung", "Heart", "Liver").forEachIndexed { i, text -> (option(i, 1) as EditText).setText(text) }
        save(edit)
        // Saving without a correct option is refused with a dialog, and the screen stays open.
        assertEquals(edit.getString(R.string.msg_choose_correct_option), refusal())
        assertFalse(edit.isFinishing)

        (option(1, 0) as CompoundButton).isChecked = true
        click(edit.window.decorView, R.id.edtTopic)
        val topics = edit.supportFragmentManager.fragments.filterIsInstance<BSTopicListFragment>().single().requireView()
            .findViewById<RecyclerView>(R.id.rvTopic)
        // The topic sheet must list two topics before one is picked.
        assertTrue(AppDriver.idleUntil { topics.adapter!!.itemCount == 2 })
        // The sheet's list is measured at an exact width and laid out by hand so its rows exist as
        // children.
        topics.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST))
        topics.layout(0, 0, 1080, topics.measuredHeight)
        (0 until topics.childCount).map { topics.getChildAt(it) as TextView }.first { it.text == "Living Things" }.performClick()
        // Difficulty index 1 shows up in the row below as Medium.
        edit.findViewById<Spinner>(R.id.spDifficulty).setSelection(1)
        save(edit)
        assertTrue(AppDriver.idleUntil { edit.isFinishing })
        backTo(main)
        assertTrue(AppDriver.idleUntil { shown().any { it.title == "Which organ pumps blood?" } })
        val id = shown().first { it.title == "Which organ pumps blood?" }.id!!
        assertTrue("Multiple Choice, Point: 1, Difficulty: Medium" in AppDriver.texts(row(id)))
        choose(R.id.spTopic, "Living Things")
        // Filtering by the chosen topic keeps the new question.
        assertTrue(id in ids())
    }

    @Test
    fun newQuestionTypesAndTheirRefusals() {
        openQuestions("teacher", "teacher123")
        click(main.window.decorView, R.id.txtAdd)
        val types = sheet<BSCollectionQuestionType>()
        // The teacher's type sheet hides the descriptive and fill-in-the-blank cards.
        assertEquals(View.GONE, types.findViewById<View>(R.id.cardDescriptive).visibility)
        assertEquals(View.GONE, types.findViewById<View>(R.id.cardFillInTheBlank).visibility)
        types.findViewById<View>(R.id.cardShortAnswer).performClick()
        AppDriver.idleUntil(300)
        val edit = AppDriver.nextActivity() as EditQuestionActivity
        save(edit)
        // An empty question is refused for its missing title first.
        assertEquals(edit.getString(R.string.msg_enter_question_title), refusal())
        edit.findViewById<EditText>(R.id.edtQueTitle).setText("Name the gas we breathe out.")
        save(edit)
        // With a title but no answer, the answer refusal follows and the screen stays open.
        assertEquals(edit.getString(R.string.msg_enter_answer), refusal())
        assertFalse(edit.isFinishing)
    }
}
