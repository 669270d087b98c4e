/*
 * Checks a typed school key with one checkSchoolKey request per tap of Next and, on success, moves
 * on to login. Next is disabled while a request is out and enabled again by either callback, so
 * repeated taps cannot start overlapping checks. Errors appear in one text view below the field.
 */
package com.solvirix.scientificstudy.Login.activity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.solvirix.scientificstudy.Base.Model.SchoolModel
import com.solvirix.scientificstudy.Base.Repo.DataRepo
import com.solvirix.scientificstudy.Base.Repo.restService.IService
import com.solvirix.scientificstudy.Preference.UserPreference
import com.solvirix.scientificstudy.R
import com.solvirix.scientificstudy.classroom.model.DataBean
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The school key: the server checks it and names the school, which is stored with the key
 * (schoolData, schoolCode, isSchoolKeyAvailable) before LoginActivity opens. A paid build
 * ("isPaidApp") brings its key ("schoolKey") preset and locked.
 */
class EnterSchoolKeyActivity : AppCompatActivity() {

    private lateinit var edtSchoolKey: EditText
    private lateinit var txtError: TextView
    private lateinit var btnNext: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_enter_school_key)
        edtSchoolKey = findViewById(R.id.edtSchoolKey)
        txtError = findViewById(R.id.txtError)
        btnNext = findViewById(R.id.btnNext)
        val schoolKey = intent.getStringExtra("schoolKey").orEmpty()
        // Both the flag and a non-empty key are needed. A paid build without a key leaves the
        // field editable.
        if (intent.getBooleanExtra("isPaidApp", false) && schoolKey.isNotEmpty()) {
            edtSchoolKey.setText(schoolKey)
            edtSchoolKey.isEnabled = false
        }
        btnNext.setOnClickListener { checkKey() }
    }

    private fun showError(message: String?) {
        txtError.text = message ?: getString(R.string.msg_request_failed)
        txtError.visibility = View.VISIBLE
    }

    private fun checkKey() {
        val key = edtSchoolKey.text.toString().trim()
        // A blank or spaces-only key shows the prompt and sends nothing.
        if (key.isEmpty()) return showError(getString(R.string.msg_enter_school_key))
        btnNext.isEnabled = false
        DataRepo(IService::class.java, this).service.checkSchoolKey(key)
            .enqueue(object : Callback<DataBean<SchoolModel>> {
                override fun onResponse(
                    call: Call<DataBean<SchoolModel>>, response: Response<DataBean<SchoolModel>>
                ) {
                    btnNext.isEnabled = true
                    val bean = response.body()
                    val school = bean?.data
                    // Success needs rcode 100 and a school. Otherwise the server's message is
                    // shown, or the generic request-failed text when there is no body or no
                    // message.
                    if (bean?.rcode != 100 || school == null) return showError(bean?.msg)
                    val pref = UserPreference.getInstance(this@EnterSchoolKeyActivity)
                    pref.schoolData = school
                    // The key is stored trimmed, exactly as it was sent to the server.
                    pref.schoolCode = key
                    pref.isSchoolKeyAvailable = true
                    startActivity(Intent(this@EnterSchoolKeyActivity, LoginActivity::class.java))
                    // Finishing removes this screen, so going back from login does not return to
                    // key entry.
                    finish()
                }

                override fun onFailure(call: Call<DataBean<SchoolModel>>, t: Throwable) {
                    Log.e("EnterSchoolKey", "Key check failed", t)
                    btnNext.isEnabled = true
                    // Network or parsing failures show the generic message, and the cause is only
                    // logged.
                    showError(null)
                }
            })
    }
}
