/*
 * Adds a class or edits an existing one on the same form. If EXTRA_CLASS_DATA is given, onCreate
 * parses it into classModel and fills in the name and teacher fields. save trims both fields,
 * requires a name and posts addEditClass. That call carries classModel's Id, or 0 when there is no
 * classModel or its Id is null. A successful reply gives RESULT_OK and closes the screen; a
 * failure shows the message in txtError.
 */
package com.solvirix.scientificstudy.classroom

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.Gson
import com.solvirix.scientificstudy.Base.Model.ClassModel
import com.solvirix.scientificstudy.Base.Repo.DataRepo
import com.solvirix.scientificstudy.Base.Repo.restService.IService
import com.solvirix.scientificstudy.Preference.UserPreference
import com.solvirix.scientificstudy.R
import com.solvirix.scientificstudy.Utilities.Utility

/**
 * Adds a class, or edits the one in EXTRA_CLASS_DATA (JSON of ClassModel): its name and class
 * teacher. RESULT_OK when the server stored it.
 */
class AddEditClassActivity : AppCompatActivity() {

    private lateinit var edtClassName: EditText
    private lateinit var edtClassTeacher: EditText
    private lateinit var txtError: TextView
    private lateinit var btnSave: Button
    /**
     * Null when no extra was passed, which is the add case.
     */
    private var classModel: ClassModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_edit_class)
        edtClassName = findViewById(R.id.edtClassName)
        edtClassTeacher = findViewById(R.id.edtClassTeacher)
        txtError = findViewById(R.id.txtError)
        btnSave = findViewById(R.id.btnSave)
        classModel = intent.getStringExtra(EXTRA_CLASS_DATA)
            ?.let { Gson().fromJson(it, ClassModel::class.java) }
        classModel?.let {
            edtClassName.setText(it.Name)
            edtClassTeacher.setText(it.classTeacher)
        }
        btnSave.setOnClickListener { save() }
    }

    private fun showError(message: String?) {
        txtError.text = message ?: getString(R.string.msg_request_failed)
        txtError.visibility = View.VISIBLE
    }

    private fun save() {
        val name = edtClassName.text.toString().trim()
        val teacher = edtClassTeacher.text.toString().trim()
        // Without stored user data the tap does nothing and shows no error.
        val user = UserPreference.getInstance(this).userData ?: return
        // Only the name is required; an empty teacher field is sent as an empty string.
        if (name.isEmpty()) return showError(getString(R.string.msg_fill_all_fields))
        // Blocks a second tap while the request is in flight; both outcomes enable the button
        // again.
        btnSave.isEnabled = false
        DataRepo(IService::class.java, this).service
            .addEditClass(user.userId, user.schoolId, classModel?.Id ?: 0, name, teacher)
            .send { ok, msg ->
                btnSave.isEnabled = true
                if (ok) {
                    Utility.showToast(this, msg)
                    setResult(Activity.RESULT_OK)
                    finish()
                } else showError(msg)
            }
    }

    companion object {
        /**
         * Key for the ClassModel JSON; ClassesListFragment fills it with Gson().toJson of the
         * tapped class.
         */
        const val EXTRA_CLASS_DATA = "EXTRA_CLASS_DATA"
    }
}
