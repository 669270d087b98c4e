package com.solvirix.scientificstudy.Login.activity

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.solvirix.scientificstudy.Base.Repo.DataRepo
import com.solvirix.scientificstudy.Base.Repo.restService.IService
import com.solvirix.scientificstudy.R
import com.solvirix.scientificstudy.Utilities.Utility
import com.solvirix.scientificstudy.classroom.send

/** Partner sign-up: name, school, phone and email sent to the server; empty fields are refused. */
class SignUpActivity : AppCompatActivity() {

    private lateinit var fields: List<EditText>
    private lateinit var txtError: TextView
    private lateinit var btnSubmit: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sign_up)
        fields = listOf(R.id.edtName, R.id.edtSchoolName, R.id.edtPhone, R.id.edtEmail).map { findViewById(it) }
        txtError = findViewById(R.id.txtError)
        btnSubmit = findViewById(R.id.btnSubmit)
        btnSubmit.setOnClickListener { submit() }
    }

    private fun showError(message: String?) {
        txtError.text = message ?: getString(R.string.msg_request_failed)
        txtError.visibility = View.VISIBLE
    }

    private fun submit() {
        val (name, school, phone, email) = fields.map { it.text.toString().trim() }
        if (listOf(name, school, phone, email).any { it.isEmpty() })
            return showError(getString(R.string.msg_fill_all_fields))
        btnSubmit.isEnabled = false
        DataRepo(IService::class.java, this).service.partnerSignUp(name, school, phone, email)
            .send { ok, msg ->
                btnSubmit.isEnabled = true
                if (ok) {
                    Utility.showToast(this, msg)
                    finish()
                } else showError(msg)
            }
    }
}
