/*
 * Works as a loading screen between a question id and the discussion screen. It shows a progress
 * spinner, fetches the question detail and, on success, starts CollQueDiscussionActivity with the
 * result as JSON. Every outcome ends in finish(), so leaving the discussion returns the user to
 * the caller, not to this screen.
 */
package com.solvirix.scientificstudy.library

import android.content.Intent
import android.os.Bundle
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.Gson
import com.solvirix.scientificstudy.Base.Repo.DataRepo
import com.solvirix.scientificstudy.Base.Repo.restService.IService
import com.solvirix.scientificstudy.Preference.UserPreference
import com.solvirix.scientificstudy.R
import com.solvirix.scientificstudy.Utilities.Utility
import com.solvirix.scientificstudy.question.model.CollQuestionDetailBean
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Loads the question ARG_QUE_ID and shows it through CollQueDiscussionActivity (module 2, the
 * list handed in; view mode 1, preview), then closes.
 */
class QuePreviewActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ProgressBar(this))
        // A missing extra gives id 0, which is still sent to the server.
        val queId = intent.getIntExtra("ARG_QUE_ID", 0)
        val userData = UserPreference.getInstance(this).userData
        DataRepo(IService::class.java, this).service
            .getQuestionDetail(userData.userId, userData.schoolId, userData.studentId, queId)
            .enqueue(object : Callback<CollQuestionDetailBean> {
                override fun onResponse(
                    call: Call<CollQuestionDetailBean>,
                    response: Response<CollQuestionDetailBean>
                ) {
                    // The data counts only when the body's rcode is 100. Any other code, a missing
                    // body or an empty list all take the error branch.
                    val list = response.body()?.takeIf { it.rcode == 100 }?.data
                    if (list.isNullOrEmpty()) {
                        // The server's message is preferred; the generic error text is used when
                        // the body is null or has no message.
                        Utility.showToast(this@QuePreviewActivity, response.body()?.msg
                            ?: getString(R.string.msg_server_call_error))
                    } else {
                        // The question list is serialized with Gson and passed as a string extra,
                        // together with the id that was requested.
                        startActivity(
                            Intent(this@QuePreviewActivity, CollQueDiscussionActivity::class.java)
                                .putExtra("ARG_MODULE_TYPE", 2)
                                .putExtra("ARG_QUES_VIEW_MODE", 1)
                                .putExtra("ARG_QUE_ANS_DETAIL", Gson().toJson(list))
                                .putExtra("ARG_QUESTION_ID", queId)
                        )
                    }
                    finish()
                }

                override fun onFailure(call: Call<CollQuestionDetailBean>, t: Throwable) {
                    Utility.showToast(this@QuePreviewActivity, getString(R.string.msg_server_call_error))
                    finish()
                }
            })
    }
}
