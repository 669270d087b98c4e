/*
 * Lets the user pick one of their classes and assigns the material id given to newInstance to it,
 * together with that class's subject. The id goes out as text through the same call the bulk sheet
 * uses for its comma-separated list, and an rcode 100 reply tells the listener to refresh.
 */
package com.solvirix.scientificstudy.library.fragm

import android.os.Bundle
import com.solvirix.scientificstudy.R
import com.solvirix.scientificstudy.Utilities.Utility

/**
 * Assigns one learning material to a class (and that class's subject).
 */
class BSMaterialShareWithClass : BSPickList() {

    private var mListener: MaterialShareWithNavigator? = null

    fun setMListener(listener: MaterialShareWithNavigator) {
        mListener = listener
    }

    override fun onSheetCreated() {
        setTexts(R.string.str_share_with_class, R.string.str_pick_class, R.string.str_share)
        loadClasses()
    }

    override fun onSave() {
        val pos = checkedChoice()
        if (pos < 0) {
            Utility.showToast(context, getString(R.string.msg_pick_class))
            return
        }
        val classModel = classes[pos]
        // A null class Id or SubjectId is sent as 0. For example, material 42 for class 7 sends
        // "42" and 7.
        send(
            iService.shareMaterialWithClass(
                userData.userId, userData.schoolId, userData.studentId,
                requireArguments().getInt(ARG_MATERIAL_ID).toString(),
                classModel.Id ?: 0, classModel.SubjectId ?: 0
            )
        )
    }

    override fun onSaved() {
        mListener?.onRefreshData()
    }

    interface MaterialShareWithNavigator {
        fun onRefreshData()
    }

    companion object {
        private const val ARG_MATERIAL_ID = "ARG_MATERIAL_ID"

        @JvmStatic
        fun newInstance(materialId: Int) = BSMaterialShareWithClass().apply {
            arguments = Bundle().apply { putInt(ARG_MATERIAL_ID, materialId) }
        }
    }
}
