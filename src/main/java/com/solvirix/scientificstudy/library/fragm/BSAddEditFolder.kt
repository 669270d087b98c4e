/*
 * Bottom sheet with one text field that sends a folder name to addEditFolder and reports success
 * on EventBus. newInstance stores the mode and the folder JSON as arguments. onCreateView reads
 * them, fills the field and, on Save, passes the trimmed name to saveFolder, which sends it with
 * the stored grade and subject ids. Save stays disabled while a request is pending and is
 * re-enabled only through onFail, so one sheet never has two requests in flight.
 */
package com.solvirix.scientificstudy.library.fragm

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.Gson
import com.solvirix.scientificstudy.Base.Model.Bean
import com.solvirix.scientificstudy.Base.Repo.DataRepo
import com.solvirix.scientificstudy.Base.Repo.restService.IService
import com.solvirix.scientificstudy.Preference.UserPreference
import com.solvirix.scientificstudy.R
import com.solvirix.scientificstudy.Utilities.Utility
import com.solvirix.scientificstudy.library.model.FolderModel
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Creates a folder for the stored master grade and subject, or renames the folder handed in as
 * JSON. On success it posts a FolderModel on EventBus: the renamed folder, or a new FolderModel
 * with id 0, which makes the folder list reload.
 */
class BSAddEditFolder : BottomSheetDialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.bs_text_input, container, false)
        val isEdit = requireArguments().getBoolean(ARG_IS_EDIT)
        val folder = if (isEdit) {
            // Only edit mode parses the JSON, so create mode ignores the folder argument and an
            // empty string is enough there.
            Gson().fromJson(requireArguments().getString(ARG_FOLDER), FolderModel::class.java)
        } else FolderModel()
        view.findViewById<TextView>(R.id.txtInputTitle)
            .setText(if (isEdit) R.string.str_rename_folder else R.string.str_new_folder)
        val edtName = view.findViewById<EditText>(R.id.edtInput)
        edtName.setHint(R.string.str_folder_name)
        edtName.setText(folder.title ?: "")
        val btnSave = view.findViewById<Button>(R.id.btnInputSave)
        btnSave.setText(R.string.str_save)
        btnSave.setOnClickListener {
            val name = edtName.text.toString().trim()
            if (name.isEmpty()) {
                // A blank or spaces-only name is refused: the field shows an error and no request
                // is sent.
                edtName.error = getString(R.string.str_folder_name)
            } else {
                btnSave.isEnabled = false
                saveFolder(folder, name) { btnSave.isEnabled = true }
            }
        }
        return view
    }

    private fun saveFolder(folder: FolderModel, name: String, onFail: () -> Unit) {
        val userPref = UserPreference.getInstance(requireContext())
        val userData = userPref.userData
        // A stored grade or subject that is missing is sent as id 0.
        DataRepo(IService::class.java, requireContext()).service.addEditFolder(
            userData.userId, userData.schoolId, userData.studentId, folder.id,
            userPref.masterGradeData?.id ?: 0, userPref.masterSubjectData?.id ?: 0, name
        ).enqueue(object : Callback<Bean> {
            override fun onResponse(call: Call<Bean>, response: Response<Bean>) {
                val bean = response.body()
                // The sheet may be dismissed before the reply arrives; in that case nothing is
                // shown, posted or re-enabled.
                if (!isAdded) return
                Utility.showToast(context, bean?.msg ?: getString(R.string.msg_server_call_error))
                // Only rcode 100 counts as success. Any other code keeps the sheet open and
                // re-enables Save through onFail.
                if (bean?.rcode == 100) {
                    // The title is set before posting so a renamed folder carries its new name.
                    // When folder.id is 0, a fresh FolderModel is posted instead of this one.
                    folder.title = name
                    EventBus.getDefault().post(if (folder.id != 0) folder else FolderModel())
                    dismiss()
                } else onFail()
            }

            override fun onFailure(call: Call<Bean>, t: Throwable) {
                if (!isAdded) return
                Utility.showToast(context, getString(R.string.msg_server_call_error))
                onFail()
            }
        })
    }

    companion object {
        private const val ARG_IS_EDIT = "ARG_IS_EDIT"
        private const val ARG_FOLDER = "ARG_FOLDER"

        @JvmStatic
        fun newInstance(isEdit: Boolean, folderJson: String) = BSAddEditFolder().apply {
            arguments = Bundle().apply {
                putBoolean(ARG_IS_EDIT, isEdit)
                putString(ARG_FOLDER, folderJson)
            }
        }
    }
}
