/*
 * Shows the comments of one post in a ListView and lets the user add one. onCreate reads the post
 * id and type from the intent, builds an ArrayAdapter over the comments list, wires the send
 * button and then calls loadComments. Sending goes through addComment, which reloads the whole
 * list when the server answers with code 100 and then calls back so the button is enabled again
 * and the box is cleared. Each row is built from three fields of the returned JSON objects through
 * the text helper.
 */
package com.solvirix.scientificstudy.discussion

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.JsonObject
import com.solvirix.scientificstudy.Base.Model.Bean
import com.solvirix.scientificstudy.Base.Model.UserModel
import com.solvirix.scientificstudy.Base.Repo.DataRepo
import com.solvirix.scientificstudy.Base.Repo.restService.IService
import com.solvirix.scientificstudy.Preference.UserPreference
import com.solvirix.scientificstudy.R
import com.solvirix.scientificstudy.Utilities.Utility
import com.solvirix.scientificstudy.classroom.model.DataBean
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The comments on one post (ARG_POST_ID of kind ARG_POST_TYPE: "learning material" or
 * "online questions"), oldest first, and a box to add one.
 */
class UserDiscussionActivity : AppCompatActivity() {

    private lateinit var iService: IService
    private lateinit var userData: UserModel
    private var postId = 0
    private var postType = ""
    private val comments = ArrayList<String>()
    private lateinit var adapter: ArrayAdapter<String>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_discussion)
        iService = DataRepo(IService::class.java, this).service
        userData = UserPreference.getInstance(this).userData
        // A missing extra leaves post id 0 and an empty type, and the server is still queried with
        // those values.
        postId = intent.getIntExtra("ARG_POST_ID", 0)
        postType = intent.getStringExtra("ARG_POST_TYPE") ?: ""

        // The adapter wraps this same comments list, so changing the list and then calling
        // notifyDataSetChanged refreshes the rows.
        adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, comments)
        findViewById<ListView>(R.id.lvComments).adapter = adapter
        findViewById<View>(R.id.imgClose).setOnClickListener { finish() }
        val edtComment = findViewById<EditText>(R.id.edtComment)
        val btnSend = findViewById<Button>(R.id.btnSendComment)
        btnSend.setOnClickListener {
            val text = edtComment.text.toString().trim()
            if (text.isEmpty()) {
                edtComment.error = getString(R.string.str_write_comment)
            } else {
                // Stays disabled until the request's callback runs, so the same text cannot be
                // sent twice while the request is in flight.
                btnSend.isEnabled = false
                addComment(text) { added ->
                    btnSend.isEnabled = true
                    // On failure the text stays in the box so the user can send it again.
                    if (added) edtComment.setText("")
                }
            }
        }
        loadComments()
    }

    private fun loadComments() {
        iService.getPostComments(userData.userId, userData.schoolId, postId, postType)
            .enqueue(object : Callback<DataBean<ArrayList<JsonObject>>> {
                override fun onResponse(
                    call: Call<DataBean<ArrayList<JsonObject>>>,
                    response: Response<DataBean<ArrayList<JsonObject>>>
                ) {
                    // The old rows are cleared before the result is checked, so a null body or an
                    // rcode other than 100 leaves an empty list with txtNoComments visible.
                    comments.clear()
                    for (c in response.body()?.takeIf { it.rcode == 100 }?.data ?: emptyList()) {
                        // Builds the name, two spaces and the date, then the comment on a new
                        // line; a missing or JSON-null field becomes an empty string.
                        comments.add("${c.text("createdByName")}  ${c.text("createdOnString")}\n${c.text("comment")}")
                    }
                    adapter.notifyDataSetChanged()
                    findViewById<View>(R.id.txtNoComments).visibility =
                        if (comments.isEmpty()) View.VISIBLE else View.GONE
                }

                // On a network failure the previous rows stay on screen and only a toast is shown.
                override fun onFailure(call: Call<DataBean<ArrayList<JsonObject>>>, t: Throwable) {
                    Utility.showToast(this@UserDiscussionActivity, getString(R.string.msg_server_call_error))
                }
            })
    }

    private fun addComment(text: String, done: (Boolean) -> Unit) {
        iService.addPostComment(userData.userId, userData.schoolId, userData.studentId, postId, postType, text)
            .enqueue(object : Callback<Bean> {
                override fun onResponse(call: Call<Bean>, response: Response<Bean>) {
                    val bean = response.body()
                    // Only rcode 100 counts as added; a null body counts as a failure.
                    val added = bean?.rcode == 100
                    if (added) loadComments()
                    else Utility.showToast(this@UserDiscussionActivity, bean?.msg ?: getString(R.string.msg_server_call_error))
                    // Runs right after the reload is started, not after the reload finishes.
                    done(added)
                }

                override fun onFailure(call: Call<Bean>, t: Throwable) {
                    Utility.showToast(this@UserDiscussionActivity, getString(R.string.msg_server_call_error))
                    done(false)
                }
            })
    }

    /**
     * Returns an empty string when the key is absent or its value is JSON null.
     */
    private fun JsonObject.text(key: String): String =
        get(key)?.takeIf { !it.isJsonNull }?.asString ?: ""
}
