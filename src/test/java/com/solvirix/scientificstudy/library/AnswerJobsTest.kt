/*
 * Walks through answering practice questions, taking timed quizzes and entering marks on the
 * report screen, all against a stub server. mainAs signs a user in and waits for a subject; tab
 * switches the bottom navigation, and practiceRow and quizList reach a row to tap. The activity
 * that opens is taken with next, its question pages with page, and answers go in through choose or
 * typeAnswer. Results are read from the latest toast, the dialog message or the pass/fail sheet on
 * the report.
 */
package com.solvirix.scientificstudy.library

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import com.solvirix.scientificstudy.AppDriver
import com.solvirix.scientificstudy.Login.activity.AuthActivity
import com.solvirix.scientificstudy.Login.activity.LoginActivity
import com.solvirix.scientificstudy.Preference.UserPreference
import com.solvirix.scientificstudy.R
import com.solvirix.scientificstudy.library.fragm.BSPassFailResult
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import java.time.Duration

/** J14–J16: answering questions, taking a quiz and the assessment report, through the app's screens. */
@RunWith(RobolectricTestRunner::class)
class AnswerJobsTest {
    private lateinit var server: StubServer

    @Before fun start() { server = AppDriver.startServer() }
    @After fun stop() { server.stop() }

    private val pref get() = UserPreference.getInstance(RuntimeEnvironment.getApplication())

    /** Signs in (through the stored school key after the first time) and waits for the class and subject. */
    private fun mainAs(user: String, password: String): AppCompatActivity {
        // signIn is used only while no school key is stored; afterwards the login button on a
        // fresh auth screen opens LoginActivity, which is then submitted.
        val main = if (!pref.isSchoolKeyAvailable) AppDriver.signIn(user, password) else {
            Robolectric.buildActivity(AuthActivity::class.java).setup().get().findViewById<View>(R.id.btnLogin).performClick()
            AppDriver.submitLogin(AppDriver.nextActivity() as LoginActivity, user, password)
        }
        // Fails the test unless subjectData gets set, the sign that a class and subject are
        // picked.
        assertTrue(AppDriver.idleUntil { pref.subjectData != null })
        return main as AppCompatActivity
    }

    private fun tab(main: AppCompatActivity, id: Int, tag: String): Fragment {
        main.findViewById<BottomNavigationView>(R.id.bottomNav).selectedItemId = id
        // A fixed idle lets the selected tab commit its fragment; the !! on findFragmentByTag then
        // throws if the tag is still absent.
        AppDriver.idleUntil(1000)
        return main.supportFragmentManager.findFragmentByTag(tag)!!
    }

    /**
     * Only attached children are returned, so rows outside the laid-out area are not seen.
     */
    private fun rows(list: RecyclerView): List<View> = (0 until list.childCount).map { list.getChildAt(it) }

    private fun rowWith(list: RecyclerView, text: String): View? =
        rows(list).firstOrNull { row -> AppDriver.texts(row).any { it.contains(text) } }

    /** The Practice tab's question row with this title, once the list has loaded. */
    private fun practiceRow(main: AppCompatActivity, title: String): View {
        val practice = tab(main, R.id.nav_practice, "practice")
        var row: View? = null
        // The poll's result is not asserted; if no row appears, the row!! below throws instead.
        AppDriver.idleUntil {
            val list = practice.childFragmentManager.fragments.firstOrNull()?.view?.findViewById<RecyclerView>(R.id.recyclerview)
            row = list?.let { rowWith(it, title) }
            row != null
        }
        return row!!
    }

    /** Quizzes tab of the Library for Grade 6 / Science; returns its list once rows show. */
    private fun quizList(main: AppCompatActivity): RecyclerView {
        val library = tab(main, R.id.nav_library, "library")
        val root = library.requireView()
        val grade = root.findViewById<Spinner>(R.id.spMasterGrade)
        val subject = root.findViewById<Spinner>(R.id.spMasterSubject)
        // Waits until both spinners hold more than one entry; entry 1 is then selected in each.
        AppDriver.idleUntil { grade.count > 1 && subject.count > 1 }
        grade.setSelection(1)
        subject.setSelection(1)
        AppDriver.idleUntil(500)
        // Tab index 2 is the third tab; its page is found in libContainer of the library's child
        // fragment manager, and the wait ends once that list has rows.
        root.findViewById<TabLayout>(R.id.tabLibrary).getTabAt(2)!!.select()
        var list: RecyclerView? = null
        assertTrue(AppDriver.idleUntil {
            list = library.childFragmentManager.findFragmentById(R.id.libContainer)?.view?.findViewById(R.id.recyclerView)
            (list?.childCount ?: 0) > 0
        })
        return list!!
    }

    private fun page(act: CollQueDiscussionActivity, i: Int): View {
        val pages = act.binding.rvQuestionDiscussion
        // Page 0 is already showing; any other page is reached by tapping its tab and idling the
        // main looper for two seconds so the pager can settle.
        if (i > 0) {
            act.binding.rvTab.findViewHolderForAdapterPosition(i)!!.itemView.performClick()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        }
        // The !! throws if that page's view holder is not laid out yet.
        return pages.findViewHolderForAdapterPosition(i)!!.itemView
    }

    private fun choose(page: View, vararg options: String) {
        val box = page.findViewById<LinearLayout>(R.id.linOptions)
        for (option in options) {
            (0 until box.childCount).map { box.getChildAt(it) as CompoundButton }.first { it.text.toString() == option }.performClick()
        }
    }

    /** Types [text] into a text question page's answer editor. */
    private fun typeAnswer(page: View, text: String) {
        val editor = page.findViewById<ViewGroup>(R.id.editor)
        (0 until editor.childCount).map { editor.getChildAt(it) }.filterIsInstance<EditText>().first().setText(text)
    }

    private fun dialogMessage(): String =
        ShadowDialog.getLatestDialog()!!.findViewById<TextView>(android.R.id.message).text.toString()

    private fun <T : Activity> next(cls: Class<T>): T {
        var next: Activity? = null
        // The also captures the activity the poll found, so the assert message can name it when
        // its class is wrong.
        assertTrue(AppDriver.idleUntil { AppDriver.nextActivity()?.also { next = it } != null })
        assertTrue("opened ${next!!.javaClass.simpleName}", cls.isInstance(next))
        @Suppress("UNCHECKED_CAST")
        return next as T
    }

    private fun passFail(report: QueSummaryActivity): String? {
        var sheet: BSPassFailResult? = null
        // The poll's result is not asserted; null comes back if the sheet never appears.
        AppDriver.idleUntil { sheet = report.supportFragmentManager.fragments.filterIsInstance<BSPassFailResult>().firstOrNull(); sheet != null }
        return sheet?.mViewBinding?.txtMessage?.text?.toString()
    }

    @Test
    fun answerQuestion() {
        val main = mainAs("parent3", "parent123")
        practiceRow(main, "What is 1/2 + 1/4?").findViewById<View>(R.id.mainRow).performClick()
        val answer = next(CollQueDiscussionActivity::class.java)
        AppDriver.idleUntil(500)
        assertEquals("Submit Your Answer", answer.binding.txtCollectionName.text.toString())
        val first = page(answer, 0)

        // Submitting with nothing chosen shows a dialog and opens no activity.
        first.findViewById<View>(R.id.btnSubmit).performClick()
        assertEquals("Please answer the question", dialogMessage())
        AppDriver.idleUntil(500)
        assertNull(AppDriver.nextActivity())

        choose(first, "3/4")
        first.findViewById<View>(R.id.btnSubmit).performClick()
        val report = next(QueSummaryActivity::class.java)
        // A correct answer finishes the question screen and opens the report with the right-answer
        // toast and message.
        assertTrue(answer.isFinishing)
        assertEquals("Right answer", ShadowToast.getTextOfLatestToast())
        assertEquals("Awesome, You are right. Keep doing your best.", passFail(report))
    }

    @Test
    fun textAnswersAreCheckedAndAWrongOptionFails() {
        val main = mainAs("parent", "parent123")
        practiceRow(main, "Which gas do plants take in").findViewById<View>(R.id.mainRow).performClick()
        val short = next(CollQueDiscussionActivity::class.java)
        AppDriver.idleUntil(500)
        val page = page(short, 0)
        page.findViewById<View>(R.id.btnSubmit).performClick()
        assertEquals("Please enter Answer", dialogMessage())
        // The answer has two spaces between the words and is still expected to be marked right.
        typeAnswer(page, "Carbon  Dioxide")
        page.findViewById<View>(R.id.btnSubmit).performClick()
        next(QueSummaryActivity::class.java)
        assertEquals("Right answer", ShadowToast.getTextOfLatestToast())

        practiceRow(main, "Which of these are living things?").findViewById<View>(R.id.mainRow).performClick()
        val multi = next(CollQueDiscussionActivity::class.java)
        AppDriver.idleUntil(500)
        val options = page(multi, 0)
        // Choosing Dog and Rock is expected to fail, with a pass/fail message that begins with the
        // wrong-answer text.
        choose(options, "Dog", "Rock")
        options.findViewById<View>(R.id.btnSubmit).performClick()
        val report = next(QueSummaryActivity::class.java)
        assertEquals("Wrong answer", ShadowToast.getTextOfLatestToast())
        assertTrue(passFail(report)!!.startsWith("Your answer is wrong"))
    }

    @Test
    fun takeQuiz() {
        val parent = mainAs("parent", "parent123")
        rowWith(quizList(parent), "Plants quiz")!!.performClick()
        val quiz = next(CollQueDiscussionActivity::class.java)
        // Waits for all three questions to load before reading the title and the submit button.
        assertTrue(AppDriver.idleUntil { quiz.queAnsAdapter.itemCount == 3 })
        assertEquals("Plants quiz", quiz.binding.txtCollectionName.text.toString())
        assertEquals(View.VISIBLE, quiz.binding.btnSubmit.visibility)

        choose(page(quiz, 0), "Leaf")
        quiz.binding.btnSubmit.performClick()
        // With only question 1 answered, submit shows a summary that lists questions 2 and 3,
        // numbered from 1, as not answered, and the quiz stays open.
        assertTrue(dialogMessage().startsWith("Answered = 1\nNot Answered = 2,3"))
        assertTrue(!quiz.isFinishing)

        choose(page(quiz, 1), "Dog", "Tree")
        val timed = page(quiz, 2)
        choose(timed, "True")
        val timer = timed.findViewById<TextView>(R.id.txtTimer)
        assertEquals(View.VISIBLE, timer.visibility)
        // Sixty-one seconds of looper time run out the third question's timer, which then reads
        // 00:00 in red.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        assertEquals("00:00", timer.text.toString())
        assertEquals(quiz.getColor(R.color.red), timer.currentTextColor)
        quiz.binding.btnSubmit.performClick()
        // With every question answered, submit finishes the quiz with RESULT_OK.
        assertTrue(AppDriver.idleUntil { quiz.isFinishing })
        assertEquals(Activity.RESULT_OK, shadowOf(quiz).resultCode)

        // Text questions: what is typed on each page is that page's answer.
        rowWith(quizList(parent), "Light quiz")!!.performClick()
        val light = next(CollQueDiscussionActivity::class.java)
        assertTrue(AppDriver.idleUntil { light.queAnsAdapter.itemCount == 2 })
        // The first question has a 45 second timer.
        val lightTimer = page(light, 0).findViewById<TextView>(R.id.txtTimer)
        assertEquals(View.VISIBLE, lightTimer.visibility)
        // Forty-six seconds run one second past that timer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(46))
        assertEquals("00:00", lightTimer.text.toString())
        // The answers are typed after the timer has ended and are still submitted.
        typeAnswer(page(light, 0), "line")
        typeAnswer(page(light, 1), "CO2")
        light.binding.btnSubmit.performClick()
        assertTrue(AppDriver.idleUntil { light.isFinishing })

        // Marks are then read as the teacher, from each quiz's results dialog.
        val teacher = mainAs("teacher", "teacher123")
        fun rohanMarks(quizTitle: String): EditText {
            // Tapping a quiz as the teacher opens an alert dialog whose view is a RecyclerView of
            // results; the student's marks field is taken from it and the dialog is dismissed,
            // while the field's reference is kept.
            rowWith(quizList(teacher), quizTitle)!!.performClick()
            assertTrue(AppDriver.idleUntil { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true })
            val results = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).view as RecyclerView
            AppDriver.idleUntil { rowWith(results, "Rohan Shah") != null }
            return rowWith(results, "Rohan Shah")!!.findViewById<EditText>(R.id.txtRank).also { ShadowAlertDialog.getLatestAlertDialog().dismiss() }
        }
        val plants = rohanMarks("Plants quiz")
        assertEquals("5", plants.text.toString())
        // The first quiz's marks show 5 and cannot be edited; the second quiz shows 2.
        assertTrue(!plants.isEnabled)
        assertEquals("2", rohanMarks("Light quiz").text.toString())
    }

    @Test
    fun teacherSavesDescriptiveMarks() {
        val main = mainAs("teacher", "teacher123")
        // txtAction on the row, not mainRow, opens the report for this descriptive question.
        practiceRow(main, "Describe how a plant grows").findViewById<View>(R.id.txtAction).performClick()
        val report = next(QueSummaryActivity::class.java)
        val students = report.binding.rvUser
        // The report lists two students, hides the no-record view and shows the save-marks button.
        assertTrue(AppDriver.idleUntil { students.childCount == 2 })
        assertEquals(View.GONE, report.binding.includeBinding!!.noRecord.visibility)
        assertEquals(View.VISIBLE, report.binding.txtBtnSaveMarks.visibility)

        rowWith(students, "Rohan Shah")!!.findViewById<EditText>(R.id.txtRank).setText("4")
        report.binding.txtBtnSaveMarks.performClick()
        assertTrue(AppDriver.idleUntil { ShadowToast.getTextOfLatestToast() == "Marks saved" })
        // After the saved toast and an idle, the field must still hold 4.
        AppDriver.idleUntil(1000)
        assertEquals("4", rowWith(students, "Rohan Shah")!!.findViewById<EditText>(R.id.txtRank).text.toString())

        rowWith(students, "Meera Nair")!!.findViewById<EditText>(R.id.txtRank).setText("6")
        report.binding.txtBtnSaveMarks.performClick()
        // 6 is above the total, so saving is refused at once with a toast, which is checked with
        // no wait.
        assertEquals("Please enter marks less than TOTAL marks.", ShadowToast.getTextOfLatestToast())
        report.binding.txtBtnRefresh.performClick()
        AppDriver.idleUntil(1000)
        // After a refresh the data is read from the adapter's current list rather than the views:
        // the refused student stays at 0 and the earlier save of 4 is kept.
        val meera = report.studSummary().first { it.studentName == "Meera Nair" }
        assertEquals(0, meera.obtainedMarks)
        assertNotNull(report.studSummary().first { it.studentName == "Rohan Shah" && it.obtainedMarks == 4 })
    }

    /**
     * Casts the report's adapter to AllStudentAdapter and returns its currentList, the list the
     * adapter shows.
     */
    private fun QueSummaryActivity.studSummary() =
        (binding.rvUser.adapter as com.solvirix.scientificstudy.practice.adapter.AllStudentAdapter).currentList
}
