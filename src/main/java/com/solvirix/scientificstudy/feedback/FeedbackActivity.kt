/*
 * Collects feedback text and sends it with the stored user's ids. onCreate finds the three views
 * and connects the button to send. send checks the input and disables the button, and the callback
 * enables it again, then either shows the server message and finishes with RESULT_OK or shows the
 * message in txtError.
 */
package com.solvirix.scientificstudy.feedback

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.solvirix.scientificstudy.Base.Repo.DataRepo
import com.solvirix.scientificstudy.Base.Repo.restService.IService
import com.solvirix.scientificstudy.Preference.UserPreference
import com.solvirix.scientificstudy.R
import com.solvirix.scientificstudy.Utilities.Utility
import com.solvirix.scientificstudy.classroom.send

/** Sends the user's feedback to the server; RESULT_OK once it is stored. */
class FeedbackActivity : AppCompatActivity() {

    private lateinit var edtFeedback: EditText
    private lateinit var txtError: TextView
    private lateinit var btnSend: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feedback)
        edtFeedback = findViewById(R.id.edtFeedback)
        txtError = findViewById(R.id.txtError)
        btnSend = findViewById(R.id.btnSend)
        btnSend.setOnClickListener { send() }
    }

    private fun showError(message: String?) {
        // A null message falls back to the generic request-failed string.
        txtError.text = message ?: getString(R.string.msg_request_failed)
        txtError.visibility = View.VISIBLE
    }

    private fun send() {
        val feedback = edtFeedback.text.toString().trim()
        // With no stored user, send returns quietly without showing an error.
        val user = UserPreference.getInstance(this).userData ?: return
        // Text that is empty after trimming shows a prompt, and no request is sent.
        if (feedback.isEmpty()) return showError(getString(R.string.msg_enter_feedback))
        // Stays disabled until the callback runs, so repeated taps cannot send duplicates.
        btnSend.isEnabled = false
        DataRepo(IService::class.java, this).service
            .sendFeedback(user.userId, user.schoolId, user.studentId, feedback)
            .send { ok, msg ->
                btnSend.isEnabled = true
                if (ok) {
                    Utility.showToast(this, msg)
                    setResult(Activity.RESULT_OK)
                    finish()
                } else showError(msg)
            }
    }
}
