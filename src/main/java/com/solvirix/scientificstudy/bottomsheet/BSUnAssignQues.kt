/*
 * A confirmation sheet on BSPickList that removes one class and subject assignment from an item.
 * newInstance puts the item id, the assignment as JSON and the item type into the arguments.
 * onSheetCreated parses that JSON into assign and shows its class and subject names. onSave sends
 * unAssignItem with the item id, assign.id and the type, and onSaved asks the registered listener
 * to refresh.
 */
package com.solvirix.scientificstudy.bottomsheet

import android.os.Bundle
import com.google.gson.Gson
import com.solvirix.scientificstudy.R
import com.solvirix.scientificstudy.library.fragm.BSPickList
import com.solvirix.scientificstudy.library.model.AssignClassSubjectModel

/**
 * Removes one class assignment (handed in as JSON) from a learning material ("Learningmaterial")
 * or a question ("Question").
 */
class BSUnAssignQues : BSPickList() {

    private var mListener: UnAssignNavigator? = null
    /**
     * Set in onSheetCreated. onSave reads assign.id, so onSheetCreated has to run before onSave.
     */
    private lateinit var assign: AssignClassSubjectModel

    fun setMListener(listener: UnAssignNavigator) {
        mListener = listener
    }

    override fun onSheetCreated() {
        setTexts(R.string.str_unassign, 0, R.string.str_unassign)
        assign = Gson().fromJson(requireArguments().getString(ARG_ASSIGN), AssignClassSubjectModel::class.java)
        // Null names are dropped. Class "X" with subject "Y" reads "X · Y", and a missing subject
        // leaves just "X".
        val name = listOfNotNull(assign.className, assign.subjectName).joinToString(" · ")
        setMessage(getString(R.string.msg_unassign_confirm, name))
    }

    override fun onSave() {
        val args = requireArguments()
        send(
            iService.unAssignItem(
                userData.userId, userData.schoolId, args.getInt(ARG_ID), assign.id,
                args.getString(ARG_TYPE) ?: ""
            )
        )
    }

    override fun onSaved() {
        // If setMListener was never called, the listener is null and this does nothing.
        mListener?.onRefreshData()
    }

    interface UnAssignNavigator {
        fun onRefreshData()
    }

    companion object {
        private const val ARG_ID = "ARG_ID"
        private const val ARG_ASSIGN = "ARG_ASSIGN"
        private const val ARG_TYPE = "ARG_TYPE"

        /** type: "Learningmaterial" or "Question". */
        @JvmStatic
        fun newInstance(id: Int, assignJson: String, type: String) = BSUnAssignQues().apply {
            arguments = Bundle().apply {
                putInt(ARG_ID, id)
                putString(ARG_ASSIGN, assignJson)
                putString(ARG_TYPE, type)
            }
        }
    }
}
