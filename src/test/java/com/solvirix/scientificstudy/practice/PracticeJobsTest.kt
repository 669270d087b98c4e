/*
 * Robolectric tests of the Practice tab, run against a StubServer started and stopped around each
 * test. openPractice signs in through AppDriver, waits for the dashboard to store subject data in
 * UserPreference, switches the bottom navigation to Practice and waits for rows or the empty
 * message. The page, questionIds, emptyShown and stats getters look up the live child fragment's
 * view and adapters on every access, so checks after a filter, sort or reload see the current
 * list. Taps that open other screens are checked by popping the application's started-activity
 * queue with started() and decoding the questions carried in the intent with ids().
 */
package com.solvirix.scientificstudy.practice

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.Gson
import com.solvirix.scientificstudy.AppDriver
import com.solvirix.scientificstudy.Base.Model.ClassModel
import com.solvirix.scientificstudy.Base.activity.MainActivity
import com.solvirix.scientificstudy.Preference.UserPreference
import com.solvirix.scientificstudy.R
import com.solvirix.scientificstudy.feedback.FeedbackActivity
import com.solvirix.scientificstudy.practice.adapter.PracticeStatusAdapter
import com.solvirix.scientificstudy.practice.adapter.StudentQuesAdapter
import com.solvirix.scientificstudy.question.model.QueDetailRes
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWindowManagerImpl
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class PracticeJobsTest {
    private lateinit var server: StubServer
    /**
     * Set by openPractice; page and every helper read through it, so openPractice must run first
     * in each test.
     */
    private lateinit var main: MainActivity

    @Before fun start() { server = AppDriver.startServer() }
    @After fun stop() { server.stop() }

    private val pref get() = UserPreference.getInstance(RuntimeEnvironment.getApplication())
    /**
     * The fragment tagged "practice" must hold exactly one child fragment; single() fails the test
     * otherwise.
     */
    private val page: View
        get() = main.supportFragmentManager.findFragmentByTag("practice")!!.childFragmentManager.fragments.single().requireView()
    private fun <T : View> find(id: Int): T = page.findViewById(id)
    private val questionIds get() = (find<RecyclerView>(R.id.recyclerview).adapter as StudentQuesAdapter).currentList.map { it.id }
    /**
     * Checks the message's parent, the container that the empty state shows or hides.
     */
    private val emptyShown get() = (find<View>(R.id.noRecordMsg).parent as View).visibility == View.VISIBLE
    /**
     * Maps each status label to its count; a repeated label would keep only the last count.
     */
    private val stats get() = (find<RecyclerView>(R.id.rvPracticeStatus).adapter as PracticeStatusAdapter).currentList.associate { it.statusName to it.statusCount }

    /** Signs in, lets the dashboard pick the first class (or [pick]) and its subject, and opens the Practice tab. */
    private fun openPractice(user: String, password: String, pick: ClassModel? = null) {
        main = AppDriver.signIn(user, password) as MainActivity
        assertTrue(AppDriver.idleUntil { pref.subjectData != null })
        pick?.let { main.onClassListRowClick(it); assertTrue(AppDriver.idleUntil { pref.subjectData != null }) }
        main.findViewById<BottomNavigationView>(R.id.bottomNav).selectedItemId = R.id.nav_practice
        // runCatching treats a missing fragment or adapter as not ready yet, since the tab's page
        // may not exist on the first checks.
        assertTrue(AppDriver.idleUntil { runCatching { questionIds.isNotEmpty() || emptyShown }.getOrDefault(false) })
    }

    /** Opens the filter menu and taps the entry titled [title] (an AppCompat popup: its list is in its own window). */
    private fun filterBy(title: String) {
        find<View>(R.id.linFilter).performClick()
        AppDriver.idleUntil(500)
        val wm = Shadow.extract<ShadowWindowManagerImpl>(main.windowManager)
        // The popup's list sits in its own window, so every root view the window manager holds is
        // searched and the last one containing a ListView is used.
        val list = wm.views.mapNotNull { listIn(it) }.last()
        // Matches entries by their toString(); a title that is not listed throws
        // NoSuchElementException.
        val position = (0 until list.adapter.count).first { list.adapter.getItem(it).toString() == title }
        list.performItemClick(null, position, 0)
        AppDriver.idleUntil(500)
    }

    /**
     * Depth-first search returning the first ListView found.
     */
    private fun listIn(v: View): ListView? = when (v) {
        is ListView -> v
        is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { listIn(v.getChildAt(it)) }
        else -> null
    }

    /** The practice card whose label is [label]. */
    private fun card(label: String): View =
        generateSequence(withText(page, label)) { it.parent as? View }.first { it.id == R.id.main }

    /**
     * Depth-first search for a TextView whose whole text equals the given text.
     */
    private fun withText(v: View, text: String): View? = when (v) {
        is TextView -> v.takeIf { it.text.toString() == text }
        is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { withText(v.getChildAt(it), text) }
        else -> null
    }

    @Test
    fun practiceListAndStats() {
        openPractice("parent", "parent123")
        // Seeded for Rohan: q1 right, q4 wrong, q5 descriptive (answered, unmarked), q2, q3, q6 untouched.
        assertEquals(listOf(6, 5, 4, 3, 2, 1), questionIds)
        assertEquals("6 Questions", find<TextView>(R.id.txtTotalQue).text.toString())
        // Two wrong: q4 plus q5, which is answered but unmarked, so unmarked answers count with
        // the wrong ones.
        assertEquals(mapOf("Answered Right" to 1, "Answered Wrong" to 2, "Not Answered" to 3), stats)
        assertEquals("My Practice Points: 2", find<TextView>(R.id.title).text.toString())
        // One right of six is 16.67%, shown as 16.0%, so the value is cut down to a whole percent
        // rather than rounded.
        assertEquals("16.0%", find<TextView>(R.id.txtPercentage).text.toString())

        filterBy("Not answered")
        assertTrue(AppDriver.idleUntil { questionIds.size == 3 })
        // Only q2, q3 and q6 remain, still newest first.
        assertEquals(listOf(6, 3, 2), questionIds)
        assertEquals("Not answered", find<TextView>(R.id.txtFilterName).text.toString())
        // The stats still count the whole list, not the filtered rows.
        assertEquals(3, stats["Not Answered"])
    }

    /**
     * Pops the next started activity; the short class name is cut after its last dot. An empty
     * queue gives null and fails the test.
     */
    private fun started(): Pair<String, Intent> = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.let { it.component!!.shortClassName.substringAfterLast('.') to it }
    /**
     * The questions travel as a JSON array under ARG_QUE_ANS_DETAIL; Gson decodes it and only the
     * ids are kept.
     */
    private fun ids(intent: Intent) = Gson().fromJson(intent.getStringExtra("ARG_QUE_ANS_DETAIL"), Array<QueDetailRes>::class.java).map { it.id }

    @Test
    fun parentTapsOpenByAnswer() {
        openPractice("parent", "parent123")
        val rv = find<RecyclerView>(R.id.recyclerview)
        // Exact width and unbounded height lay out every row, so findViewHolderForAdapterPosition
        // finds each one.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        rv.layout(0, 0, rv.measuredWidth, rv.measuredHeight)
        fun tapRow(id: Int) = rv.findViewHolderForAdapterPosition(questionIds.indexOf(id))!!.itemView.findViewById<View>(R.id.mainRow).performClick()
        tapRow(1)
        // The answered q1 opens its summary in mode 7, while the untouched q2 opens the discussion
        // screen in mode 4 with just that question.
        started().let { (screen, intent) -> assertEquals("QueSummaryActivity" to 7, screen to intent.getIntExtra("ARG_MODE", 0)) }
        tapRow(2)
        started().let { (screen, intent) ->
            assertEquals("CollQueDiscussionActivity" to 4, screen to intent.getIntExtra("ARG_QUES_VIEW_MODE", 0))
            assertEquals(listOf(2), ids(intent))
        }
        // Practice takes only the answered questions.
        card(main.getString(R.string.str_practice_attempted_questions)).performClick()
        started().let { (_, intent) ->
            assertEquals(3 to listOf(5, 4, 1), intent.getIntExtra("ARG_QUES_VIEW_MODE", 0) to ids(intent))
            assertEquals(5, intent.extras!!.get("ARG_QUESTION_ID"))
        }

        // A question without an answer list counts as not answered.
        val adapter = rv.adapter as StudentQuesAdapter
        // Prepends a question with only its id set, so it has no answer list.
        adapter.submitList(listOf(QueDetailRes().apply { id = 7 }) + adapter.currentList)
        assertTrue(AppDriver.idleUntil { questionIds.size == 7 })
        card(main.getString(R.string.str_practice_attempted_questions)).performClick()
        started().let { (_, intent) -> assertEquals(listOf(5, 4, 1), ids(intent)) }
        // The list grew, so it is laid out again to bind a holder for the new row.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        rv.layout(0, 0, rv.measuredWidth, rv.measuredHeight)
        tapRow(7)
        // q7 opens like an unanswered question, in mode 4 with only itself.
        started().let { (_, intent) -> assertEquals(4 to listOf(7), intent.getIntExtra("ARG_QUES_VIEW_MODE", 0) to ids(intent)) }
    }

    @Test
    fun teacherSeesQuestionStatsAndSortReverses() {
        openPractice("teacher", "teacher123")
        assertEquals("Question Stats", find<TextView>(R.id.title).text.toString())
        assertEquals(mapOf("Created by me" to 6, "Shared by others" to 0), stats)
        // Teachers get no filter, only the sort button.
        assertEquals(View.GONE, find<View>(R.id.linFilter).visibility)
        // Captured before sorting; each press of btnSorting flips the order.
        val newestFirst = questionIds
        find<View>(R.id.btnSorting).performClick()
        assertTrue(AppDriver.idleUntil { questionIds == newestFirst.reversed() })
        find<View>(R.id.btnSorting).performClick()
        assertTrue(AppDriver.idleUntil { questionIds == newestFirst })
    }

    @Test
    fun noQuestionsShowsEmptyMessage() {
        // Class 3 has no questions on the server, so the page shows the empty state.
        openPractice("teacher", "teacher123", ClassModel().apply { Id = 3; Name = "7-A" })
        assertTrue(emptyShown)
        assertEquals("0 Questions", find<TextView>(R.id.txtTotalQue).text.toString())
        assertTrue(find<TextView>(R.id.noRecordMsg).text.startsWith("Dear Tarun Mehta, Please create questions"))
    }

    @Test
    fun feedbackReturnsOkAndReloads() {
        openPractice("parent", "parent123")
        filterBy("Not answered")
        assertTrue(AppDriver.idleUntil { questionIds.size == 3 })
        card(main.getString(R.string.str_improve_progress)).performClick()
        val feedback = AppDriver.nextActivity() as FeedbackActivity
        // Sending with no text shows the error and keeps the screen open.
        feedback.findViewById<View>(R.id.btnSend).performClick()
        assertEquals(View.VISIBLE, feedback.findViewById<View>(R.id.txtError).visibility)
        feedback.findViewById<TextView>(R.id.edtFeedback).text = "More practice on fractions, please"
        feedback.findViewById<View>(R.id.btnSend).performClick()
        assertTrue(AppDriver.idleUntil { feedback.isFinishing })
        assertEquals(Activity.RESULT_OK, shadowOf(feedback).resultCode)
        // Robolectric does not hand the result back by itself; receiveResult delivers RESULT_OK to
        // the main screen, which triggers the reload.
        shadowOf(main).receiveResult(feedback.intent, Activity.RESULT_OK, null)
        // The reload replaces the filtered rows with the whole list from the server.
        assertTrue(AppDriver.idleUntil { questionIds.size == 6 })
    }
}
