/*
 * Reuses the generic bs_text_input layout as a report form. It relabels the title, hint and
 * button, checks the reason on tap, then enqueues IService.reportToAdmin with the stored user's
 * ids plus the id and type from the arguments. The reply decides the outcome: rcode 100 closes the
 * sheet, while anything else, including a failed call, toasts a message and re-enables the button
 * through onFail.
 */
package com.solvirix.scientificstudy.bottomsheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.solvirix.scientificstudy.Base.Model.Bean
import com.solvirix.scientificstudy.Base.Repo.DataRepo
import com.solvirix.scientificstudy.Base.Repo.restService.IService
import com.solvirix.scientificstudy.Preference.UserPreference
import com.solvirix.scientificstudy.R
import com.solvirix.scientificstudy.Utilities.Utility
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Sends a reason to the school admins about a folder (type 1), a material (2) or a question (4).
 */
class BSReportToAdmin : BottomSheetDialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.bs_text_input, container, false)
        view.findViewById<TextView>(R.id.txtInputTitle).setText(R.string.str_report_to_admins)
        val edtReason = view.findViewById<EditText>(R.id.edtInput)
        edtReason.setHint(R.string.str_report_reason)
        val btnReport = view.findViewById<Button>(R.id.btnInputSave)
        btnReport.setText(R.string.str_send)
        btnReport.setOnClickListener {
            val reason = edtReason.text.toString().trim()
            // A blank or whitespace-only reason only marks the field; nothing is sent and the
            // button stays enabled.
            if (reason.isEmpty()) {
                edtReason.error = getString(R.string.str_report_reason)
                return@setOnClickListener
            }
            // Disabled until the reply so repeated taps don't send duplicates; only the failure
            // paths turn it back on, since success dismisses the sheet.
            btnReport.isEnabled = false
            sendReport(reason) { btnReport.isEnabled = true }
        }
        return view
    }

    private fun sendReport(reason: String, onFail: () -> Unit) {
        // requireArguments throws if the sheet was not created through newInstance.
        val args = requireArguments()
        val userData = UserPreference.getInstance(requireContext()).userData
        DataRepo(IService::class.java, requireContext()).service.reportToAdmin(
            userData.userId, userData.schoolId, userData.studentId,
            args.getInt(ARG_ID), args.getInt(ARG_TYPE), reason
        ).enqueue(object : Callback<Bean> {
            override fun onResponse(call: Call<Bean>, response: Response<Bean>) {
                val bean = response.body()
                // The callback may arrive after the sheet was dismissed; without this check
                // getString and dismiss would run on a detached fragment and throw.
                if (!isAdded) return
                // A missing body, e.g. from an HTTP error response, falls back to the generic
                // server error text.
                Utility.showToast(context, bean?.msg ?: getString(R.string.msg_server_call_error))
                if (bean?.rcode == 100) dismiss() else onFail()
            }

            override fun onFailure(call: Call<Bean>, t: Throwable) {
                if (!isAdded) return
                Utility.showToast(context, getString(R.string.msg_server_call_error))
                onFail()
            }
        })
    }

    companion object {
        private const val ARG_ID = "ARG_ID"
        private const val ARG_TYPE = "ARG_TYPE"

        /** type: 1 folder, 2 learning material, 4 question. */
        @JvmStatic
        fun newInstance(id: Int, type: Int) = BSReportToAdmin().apply {
            arguments = Bundle().apply {
                putInt(ARG_ID, id)
                putInt(ARG_TYPE, type)
            }
        }
    }
}
