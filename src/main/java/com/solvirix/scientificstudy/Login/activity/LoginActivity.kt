package com.solvirix.scientificstudy.Login.activity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.solvirix.scientificstudy.Base.Model.UserModel
import com.solvirix.scientificstudy.Base.Repo.DataRepo
import com.solvirix.scientificstudy.Base.Repo.restService.IService
import com.solvirix.scientificstudy.Base.activity.MainActivity
import com.solvirix.scientificstudy.Preference.UserPreference
import com.solvirix.scientificstudy.R
import com.solvirix.scientificstudy.classroom.model.DataBean
import com.solvirix.scientificstudy.library.model.LearningStatusBean
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * User name and password, checked by the server for the stored school key. Success stores the
 * user (a Parent's first child becomes selectedChild and userData.studentId), the learning
 * statuses and isLoggedIn, then opens MainActivity on a fresh task.
 */
class LoginActivity : AppCompatActivity() {

    private lateinit var edtUserName: EditText
    private lateinit var edtPassword: EditText
    private lateinit var txtError: TextView
    private lateinit var btnLogin: Button
    private lateinit var userPref: UserPreference
    private lateinit var iService: IService

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        userPref = UserPreference.getInstance(this)
        iService = DataRepo(IService::class.java, this).service
        edtUserName = findViewById(R.id.edtUserName)
        edtPassword = findViewById(R.id.edtPassword)
        txtError = findViewById(R.id.txtError)
        btnLogin = findViewById(R.id.btnLogin)
        btnLogin.setOnClickListener { login() }
    }

    private fun showError(message: String?) {
        txtError.text = message ?: getString(R.string.msg_request_failed)
        txtError.visibility = View.VISIBLE
    }

    private fun login() {
        val userName = edtUserName.text.toString().trim()
        val password = edtPassword.text.toString()
        if (userName.isEmpty() || password.isEmpty()) return showError(getString(R.string.msg_enter_user_pass))
        txtError.visibility = View.GONE
        btnLogin.isEnabled = false
        iService.login(userPref.schoolCode, userName, password)
            .enqueue(object : Callback<DataBean<LoginData>> {
                override fun onResponse(call: Call<DataBean<LoginData>>, response: Response<DataBean<LoginData>>) {
                    val bean = response.body()
                    val user = bean?.data?.user
                    if (bean?.rcode != 100 || user == null) {
                        btnLogin.isEnabled = true
                        return showError(bean?.msg)
                    }
                    if (user.roleTitle == "Parent") {
                        val child = bean.data?.children?.firstOrNull()
                        userPref.selectedChild = child
                        user.studentId = child?.StudentId ?: child?.Id ?: 0
                    }
                    userPref.userData = user
                    userPref.classData = null
                    userPref.subjectData = null
                    loadLearningStatuses(user)
                }

                override fun onFailure(call: Call<DataBean<LoginData>>, t: Throwable) {
                    Log.e("LoginActivity", "Login failed", t)
                    btnLogin.isEnabled = true
                    showError(null)
                }
            })
    }

    /** The school's learning statuses are kept for the library; sign-in goes on either way. */
    private fun loadLearningStatuses(user: UserModel) {
        iService.getLearningStatus(user.userId, user.schoolId)
            .enqueue(object : Callback<LearningStatusBean> {
                override fun onResponse(call: Call<LearningStatusBean>, response: Response<LearningStatusBean>) {
                    val bean = response.body()
                    if (bean?.rcode == 100) userPref.learTechStatusData = bean
                    openDashboard()
                }

                override fun onFailure(call: Call<LearningStatusBean>, t: Throwable) {
                    Log.e("LoginActivity", "Learning statuses failed", t)
                    openDashboard()
                }
            })
    }

    private fun openDashboard() {
        userPref.isLoggedIn = true
        startActivity(
            Intent(this, MainActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        )
        finish()
    }
}
