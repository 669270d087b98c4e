/*
 * Shows a message box for the class stored in UserPreference and posts its text through
 * IService.broadcastMessage using the send extension. Tapping Send first checks the stored class
 * and user, then the text. On success the reply message is toasted and the dialog closes;
 * otherwise the error line shows the server message or a generic failure text. The button stays
 * disabled while a request is in flight.
 */
package com.solvirix.scientificstudy.activity.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.solvirix.scientificstudy.Base.Repo.DataRepo
import com.solvirix.scientificstudy.Base.Repo.restService.IService
import com.solvirix.scientificstudy.Preference.UserPreference
import com.solvirix.scientificstudy.R
import com.solvirix.scientificstudy.Utilities.Utility
import com.solvirix.scientificstudy.classroom.send

/** Sends a message to the selected class; an empty message is refused. */
class DialogBroadcastMessage : DialogFragment() {

    private lateinit var edtMessage: EditText
    private lateinit var txtError: TextView
    private lateinit var btnSend: Button

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.dialog_broadcast_message, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        edtMessage = view.findViewById(R.id.edtMessage)
        txtError = view.findViewById(R.id.txtError)
        btnSend = view.findViewById(R.id.btnSend)
        btnSend.setOnClickListener { send() }
    }

    private fun showError(message: String?) {
        // A null message, from a network failure or a reply without msg, falls back to the generic
        // request-failed text.
        txtError.text = message ?: getString(R.string.msg_request_failed)
        txtError.visibility = View.VISIBLE
    }

    private fun send() {
        val message = edtMessage.text.toString().trim()
        val pref = UserPreference.getInstance(requireContext())
        val classData = pref.classData
        val user = pref.userData
        // Both checks come before the button is disabled, so a refused send leaves it usable; a
        // class without an Id is sent as 0.
        if (classData == null || user == null) return showError(getString(R.string.msg_select_class_first))
        if (message.isEmpty()) return showError(getString(R.string.msg_enter_message))
        btnSend.isEnabled = false
        // The application context is taken now so the toast can still show if the dialog has
        // closed by the time the reply arrives.
        val appContext = requireContext().applicationContext
        DataRepo(IService::class.java, context).service
            .broadcastMessage(user.userId, user.schoolId, classData.Id ?: 0, message)
            .send { ok, msg ->
                if (ok) Utility.showToast(appContext, msg)
                // The reply can arrive after the dialog's view is gone; then only the toast is
                // shown and the widgets are left alone.
                if (view == null) return@send
                btnSend.isEnabled = true
                if (ok) dismissAllowingStateLoss() else showError(msg)
            }
    }

    companion object {
        @JvmStatic
        fun newInstance() = DialogBroadcastMessage()
    }
}
