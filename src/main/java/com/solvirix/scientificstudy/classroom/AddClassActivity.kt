/*
 * A form screen that schedules an online class for the class stored in UserPreference. onCreate
 * binds the four text fields, fills the date with today as yyyy-MM-dd and wires the button to
 * save. save trims and checks the input, then posts it with addOnlineClass through the send
 * extension, which reports success and the server's message. On success it shows the message as a
 * toast, returns RESULT_OK and closes; otherwise the message appears in txtError.
 */
package com.solvirix.scientificstudy.classroom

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
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Schedules an online class (title, date, time, link) for the selected class; RESULT_OK when stored. */
class AddClassActivity : AppCompatActivity() {

    private lateinit var edtTitle: EditText
    private lateinit var edtDate: EditText
    private lateinit var edtTime: EditText
    private lateinit var edtLink: EditText
    private lateinit var txtError: TextView
    private lateinit var btnSave: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_class)
        edtTitle = findViewById(R.id.edtTitle)
        edtDate = findViewById(R.id.edtDate)
        edtTime = findViewById(R.id.edtTime)
        edtLink = findViewById(R.id.edtLink)
        txtError = findViewById(R.id.txtError)
        btnSave = findViewById(R.id.btnSave)
        // Locale.US keeps yyyy-MM-dd in Western digits whatever the device language, so the server
        // gets the same form of date on every device.
        edtDate.setText(SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date()))
        btnSave.setOnClickListener { save() }
    }

    private fun showError(message: String?) {
        // A null message, as send gives on a network failure, falls back to the generic
        // request-failed text.
        txtError.text = message ?: getString(R.string.msg_request_failed)
        txtError.visibility = View.VISIBLE
    }

    private fun save() {
        val title = edtTitle.text.toString().trim()
        val date = edtDate.text.toString().trim()
        val time = edtTime.text.toString().trim()
        val link = edtLink.text.toString().trim()
        val pref = UserPreference.getInstance(this)
        val classData = pref.classData
        val user = pref.userData
        // If class or user data is missing, this stops before the field checks; the return hands
        // back showError's Unit.
        if (classData == null || user == null) return showError(getString(R.string.msg_select_class_first))
        if (title.isEmpty() || date.isEmpty() || time.isEmpty() || link.isEmpty())
            return showError(getString(R.string.msg_fill_all_fields))
        // The button stays disabled until the reply arrives, so repeated taps cannot post the
        // class twice. The callback enables it again on both outcomes.
        btnSave.isEnabled = false
        // A null classData.Id is sent as 0.
        DataRepo(IService::class.java, this).service
            .addOnlineClass(user.userId, user.schoolId, classData.Id ?: 0, title, date, time, link)
            .send { ok, msg ->
                btnSave.isEnabled = true
                if (ok) {
                    Utility.showToast(this, msg)
                    setResult(Activity.RESULT_OK)
                    finish()
                } else showError(msg)
            }
    }
}
