/*
 * Each question shown here lives in one mutable question object. onCreate either makes it blank
 * for a new question or loads it with loadQuestion, and both paths then call showQuestion.
 * showQuestion fills the inputs and builds one option row per choice, adding each row's check and
 * text to two index-aligned lists. saveQuestion reads those lists back by index, checks them,
 * copies the inputs into question and posts it. On success it returns RESULT_OK. Topic picks from
 * the bottom sheet also write into question, and every request runs behind a progress dialog.
 */
package com.solvirix.scientificstudy.question

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.solvirix.scientificstudy.Base.Constants
import com.solvirix.scientificstudy.Base.Model.Bean
import com.solvirix.scientificstudy.Base.Model.UserModel
import com.solvirix.scientificstudy.Base.Repo.DataRepo
import com.solvirix.scientificstudy.Base.Repo.restService.IService
import com.solvirix.scientificstudy.Dashboard.fragment.BSTopicListFragment
import com.solvirix.scientificstudy.Preference.UserPreference
import com.solvirix.scientificstudy.R
import com.solvirix.scientificstudy.Utilities.Utility
import com.solvirix.scientificstudy.question.model.Answer
import com.solvirix.scientificstudy.question.model.CollQuestionDetailBean
import com.solvirix.scientificstudy.question.model.QueDetailRes
import com.solvirix.scientificstudy.question.model.TopicDataModel
import com.solvirix.scientificstudy.widget.CustomProgressDialog
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Views (IS_EDIT false), edits (IS_EDIT true) or creates a question. An existing question comes
 * by id in Constants.EXTRA_SELECTED_QUE_ID; a new one gets its type in EXTRA_QUESTION_TYPE
 * (1 multiple choice, 2 multiple selection, 3 fill in the blank, 4 true/false, 5 descriptive,
 * 6 short answer) and the stored master grade and subject. The topic is picked from the question's
 * grade and subject (BSTopicListFragment), the difficulty from Easy, Medium and Hard.
 */
class EditQuestionActivity : AppCompatActivity(), BSTopicListFragment.TopicListListener {

    private lateinit var iService: IService
    private lateinit var userPref: UserPreference
    private lateinit var userData: UserModel
    /**
     * It ends up false only when an existing question is opened without IS_EDIT true. showQuestion
     * then disables every input and hides the save button.
     */
    private var isEdit = false
    /**
     * Replaced by the loaded question, updated by topic picks, and filled from the inputs by
     * saveQuestion just before it is sent.
     */
    private var question = QueDetailRes()
    private var customProgressDialog: CustomProgressDialog? = null

    private lateinit var edtTitle: EditText
    private lateinit var edtMarks: EditText
    private lateinit var edtAnswerText: EditText
    private lateinit var edtTopic: EditText
    private lateinit var spDifficulty: Spinner
    private lateinit var linOptions: LinearLayout
    /**
     * optionChecks and optionTexts hold one entry per option row, at the same index. saveQuestion
     * also uses that index to find the row's old answer id.
     */
    private val optionChecks = ArrayList<CompoundButton>()
    private val optionTexts = ArrayList<EditText>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_question)
        iService = DataRepo(IService::class.java, this).service
        userPref = UserPreference.getInstance(this)
        // Read once; its user, school and student ids go with every request.
        userData = userPref.userData

        edtTitle = findViewById(R.id.edtQueTitle)
        edtMarks = findViewById(R.id.edtQueMarks)
        edtAnswerText = findViewById(R.id.edtAnswerText)
        linOptions = findViewById(R.id.linOptions)
        edtTopic = findViewById(R.id.edtTopic)
        spDifficulty = findViewById(R.id.spDifficulty)
        edtTopic.setOnClickListener {
            // Falls back to 0 when the question has no grade or subject yet.
            BSTopicListFragment.newInstance(question.grade ?: 0, question.subjectId ?: 0)
                .show(supportFragmentManager, BSTopicListFragment::class.java.simpleName)
        }
        findViewById<View>(R.id.imgClose).setOnClickListener { finish() }
        findViewById<Button>(R.id.btnSaveQuestion).setOnClickListener { saveQuestion() }

        // A missing or non-numeric id (toIntOrNull turns "abc" into null) means a new question,
        // and editing is then forced on whatever IS_EDIT says.
        isEdit = intent.getBooleanExtra("IS_EDIT", false)
        val queId = intent.getStringExtra(Constants.EXTRA_SELECTED_QUE_ID)?.toIntOrNull()
        if (queId == null) {
            isEdit = true
            // Defaults to 1 (multiple choice) when no type extra was passed.
            question.questionType = intent.getIntExtra(EXTRA_QUESTION_TYPE, 1)
            question.quesType = typeName(question.questionType)
            findViewById<TextView>(R.id.txtHeader).setText(R.string.str_new_question)
            showQuestion()
        } else {
            findViewById<TextView>(R.id.txtHeader).setText(
                if (isEdit) R.string.str_edit_question else R.string.str_view_question
            )
            loadQuestion(queId)
        }
    }

    private fun loadQuestion(queId: Int) {
        showProgress()
        iService.getQuestionDetail(userData.userId, userData.schoolId, userData.studentId, queId)
            .enqueue(object : Callback<CollQuestionDetailBean> {
                override fun onResponse(
                    call: Call<CollQuestionDetailBean>,
                    response: Response<CollQuestionDetailBean>
                ) {
                    hideProgress()
                    // Success means rcode 100 and at least one question in data; only the first
                    // one is used.
                    val que = response.body()?.takeIf { it.rcode == 100 }?.data?.firstOrNull()
                    // With no usable question the screen shows the server's message, or a generic
                    // one, and closes.
                    if (que == null) {
                        Utility.showToast(this@EditQuestionActivity, response.body()?.msg
                            ?: getString(R.string.msg_server_call_error))
                        finish()
                        return
                    }
                    question = que
                    showQuestion()
                }

                override fun onFailure(call: Call<CollQuestionDetailBean>, t: Throwable) {
                    hideProgress()
                    Utility.showToast(this@EditQuestionActivity, getString(R.string.msg_server_call_error))
                    finish()
                }
            })
    }

    private fun showQuestion() {
        val type = question.questionType ?: 1
        findViewById<TextView>(R.id.txtQueType).text = typeName(type)
        edtTitle.setText(question.title ?: "")
        edtMarks.setText(question.mark?.toString() ?: "")
        edtTopic.setText(question.topicTitle ?: "")
        val levels = resources.getStringArray(R.array.question_difficulty_levels)
        // indexOf gives -1 when the difficulty is null or not in the array, and this is raised to
        // 0 so the first level is selected.
        spDifficulty.setSelection(levels.indexOf(question.diffLevel).coerceAtLeast(0))
        val answers = question.answer ?: emptyList()
        // Clearing first keeps a second call from adding rows twice and keeps both lists aligned
        // with the rows on screen.
        linOptions.removeAllViews()
        optionChecks.clear()
        optionTexts.clear()
        if (isOptionType(type)) {
            // True/false always gets two rows. The other option types show at least four rows, or
            // one per stored answer: 6 answers give 6 rows, while 2 answers give 4 rows with the
            // last two blank.
            val count = if (type == 4) 2 else maxOf(4, answers.size)
            for (i in 0 until count) {
                // A stored text wins. A true/false row without one gets True for the first row and
                // False for the second; the other types get an empty row.
                val text = answers.getOrNull(i)?.answer
                    ?: if (type == 4) getString(if (i == 0) R.string.str_true else R.string.str_false) else ""
                addOptionRow(type, text, answers.getOrNull(i)?.isCorrect == true)
            }
        } else {
            // Non-option types use the single text field, filled from the first stored answer.
            edtAnswerText.visibility = View.VISIBLE
            edtAnswerText.setText(answers.firstOrNull()?.answer ?: "")
        }
        if (!isEdit) {
            edtTitle.isEnabled = false
            edtMarks.isEnabled = false
            edtAnswerText.isEnabled = false
            edtTopic.isEnabled = false
            spDifficulty.isEnabled = false
            optionChecks.forEach { it.isEnabled = false }
            optionTexts.forEach { it.isEnabled = false }
            findViewById<View>(R.id.btnSaveQuestion).visibility = View.GONE
        }
    }

    private fun addOptionRow(type: Int, text: String, isCorrect: Boolean) {
        val row = LinearLayout(this)
        row.orientation = LinearLayout.HORIZONTAL
        // Multiple selection allows several correct options; the other option types only one.
        val check: CompoundButton = if (type == 2) CheckBox(this) else RadioButton(this)
        check.isChecked = isCorrect
        check.setOnCheckedChangeListener { button, checked ->
            if (checked && type != 2) optionChecks.filter { it !== button }.forEach { it.isChecked = false }
        }
        val edt = EditText(this)
        // Rows are numbered from 1 by the count before this row is added, so the third row gets 3.
        edt.hint = getString(R.string.str_question_option, optionTexts.size + 1)
        edt.setText(text)
        // True and false are fixed option texts.
        edt.isEnabled = type != 4
        row.addView(check)
        // Zero width with weight 1 lets the text field take the rest of the row.
        row.addView(edt, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        linOptions.addView(row)
        optionChecks.add(check)
        optionTexts.add(edt)
    }

    private fun saveQuestion() {
        val type = question.questionType ?: 1
        val title = edtTitle.text.toString().trim()
        if (title.isEmpty()) {
            showError(getString(R.string.msg_enter_question_title))
            return
        }
        val oldAnswers = question.answer ?: emptyList()
        val answers = ArrayList<Answer>()
        if (isOptionType(type)) {
            // Blank rows are skipped, but the index still matches each row to its old answer. For
            // rows "A", "", "C", A takes the id at index 0 and C the id at index 2, and a row with
            // no stored answer gets 0.
            optionTexts.forEachIndexed { i, edt ->
                val text = edt.text.toString().trim()
                if (text.isNotEmpty()) {
                    answers.add(makeAnswer(oldAnswers.getOrNull(i)?.id ?: 0, text, optionChecks[i].isChecked))
                }
            }
            // Needs at least two non-blank options.
            if (answers.size < 2) {
                showError(getString(R.string.msg_enter_options))
                return
            }
            // At least one option must be marked correct.
            if (answers.none { it.isCorrect }) {
                showError(getString(R.string.msg_choose_correct_option))
                return
            }
        } else {
            val text = edtAnswerText.text.toString().trim()
            // Only short answer (type 6) needs text. Fill in the blank and descriptive may be
            // saved with an empty answer, which is still sent as one correct answer.
            if (text.isEmpty() && type == 6) {
                showError(getString(R.string.msg_enter_answer))
                return
            }
            answers.add(makeAnswer(oldAnswers.firstOrNull()?.id ?: 0, text, true))
        }
        // Only a question without an id takes the stored master grade and subject; an existing one
        // keeps its own.
        if (question.id == null) {
            val grade = userPref.masterGradeData
            val subject = userPref.masterSubjectData
            if (grade == null || subject == null) {
                showError(getString(R.string.msg_select_grade))
                return
            }
            question.grade = grade.id
            question.subjectId = subject.id
        }
        question.title = title
        // Empty or non-numeric marks become 1.
        question.mark = edtMarks.text.toString().toIntOrNull() ?: 1
        question.quesType = typeName(type)
        // Stored as the spinner's text, which showQuestion matches back with indexOf.
        question.diffLevel = spDifficulty.selectedItem.toString()
        question.answer = answers

        showProgress()
        iService.saveQuestion(userData.userId, userData.schoolId, userData.studentId, question)
            .enqueue(object : Callback<Bean> {
                override fun onResponse(call: Call<Bean>, response: Response<Bean>) {
                    hideProgress()
                    val bean = response.body()
                    // On success the screen closes with RESULT_OK. Otherwise the error dialog
                    // leaves it open so the user can retry.
                    if (bean?.rcode == 100) {
                        Utility.showToast(this@EditQuestionActivity, bean.msg)
                        setResult(RESULT_OK)
                        finish()
                    } else {
                        showError(bean?.msg ?: getString(R.string.msg_server_call_error))
                    }
                }

                override fun onFailure(call: Call<Bean>, t: Throwable) {
                    hideProgress()
                    showError(getString(R.string.msg_server_call_error))
                }
            })
    }

    /**
     * Only updates question and the field; the topic is sent with the next save.
     */
    override fun onTopicListRowClick(itemData: TopicDataModel) {
        question.topicId = itemData.id
        question.topicTitle = itemData.title
        edtTopic.setText(itemData.title)
    }

    /** Answer keeps its fields read-only, so it is built through Gson. */
    private fun makeAnswer(id: Int, text: String, isCorrect: Boolean): Answer {
        val json = JsonObject()
        json.addProperty("id", id)
        // A new question has no id yet, so its answers carry questionId 0.
        json.addProperty("questionId", question.id ?: 0)
        json.addProperty("answer", text)
        json.addProperty("isCorrect", isCorrect)
        return Gson().fromJson(json, Answer::class.java)
    }

    /**
     * Types 1, 2 and 4 use option rows; the rest use one free-text answer.
     */
    private fun isOptionType(type: Int) = type == 1 || type == 2 || type == 4

    /**
     * Any other value, null included, maps to Short Answer; typeName(7) gives "Short Answer".
     */
    private fun typeName(type: Int?): String = when (type) {
        1 -> "Multiple Choice"
        2 -> "Multiple Selection"
        3 -> "Fill in the blanks"
        4 -> "True or False"
        5 -> "Descriptive"
        else -> "Short Answer"
    }

    private fun showError(message: String) {
        AlertDialog.Builder(this)
            .setTitle(R.string.str_pls_fix_error)
            .setMessage(message)
            .setPositiveButton(R.string.ok) { dialog, _ -> dialog.dismiss() }
            .show()
    }

    private fun showProgress() {
        // Each call makes a new dialog and keeps only the latest in the field.
        customProgressDialog = CustomProgressDialog(this)
        customProgressDialog?.show()
        // Not cancellable, so the user cannot close it while a request runs.
        customProgressDialog?.setCancelable(false)
    }

    private fun hideProgress() {
        // Does nothing when no dialog was made or it is no longer showing.
        if (customProgressDialog?.isShowing == true) customProgressDialog?.dismiss()
    }

    companion object {
        const val EXTRA_QUESTION_TYPE = "EXTRA_QUESTION_TYPE"
    }
}
