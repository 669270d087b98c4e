package com.solvirix.scientificstudy.Teacher.activity

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.solvirix.scientificstudy.Base.Repo.DataRepo
import com.solvirix.scientificstudy.Base.Repo.restService.IService
import com.solvirix.scientificstudy.Preference.UserPreference
import com.solvirix.scientificstudy.R
import com.solvirix.scientificstudy.Utilities.Utility
import com.solvirix.scientificstudy.classroom.send

/** Adds a staff member (name, email, role) to the school on the server. */
class AddEditStaffActivity : AppCompatActivity() {

    private lateinit var edtName: EditText
    private lateinit var edtEmail: EditText
    private lateinit var spRole: Spinner
    private lateinit var txtError: TextView
    private lateinit var btnSave: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_edit_staff)
        edtName = findViewById(R.id.edtName)
        edtEmail = findViewById(R.id.edtEmail)
        spRole = findViewById(R.id.spRole)
        txtError = findViewById(R.id.txtError)
        btnSave = findViewById(R.id.btnSave)
        btnSave.setOnClickListener { save() }
    }

    private fun showError(message: String?) {
        txtError.text = message ?: getString(R.string.msg_request_failed)
        txtError.visibility = View.VISIBLE
    }

    private fun save() {
        val name = edtName.text.toString().trim()
        val email = edtEmail.text.toString().trim()
        val role = spRole.selectedItem?.toString().orEmpty()
        val user = UserPreference.getInstance(this).userData ?: return
        if (name.isEmpty() || email.isEmpty() || role.isEmpty())
            return showError(getString(R.string.msg_fill_all_fields))
        btnSave.isEnabled = false
        DataRepo(IService::class.java, this).service
            .addStaff(user.userId, user.schoolId, name, email, role)
            .send { ok, msg ->
                btnSave.isEnabled = true
                if (ok) {
                    Utility.showToast(this, msg)
                    finish()
                } else showError(msg)
            }
    }
}
