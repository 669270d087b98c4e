/*
 * Loads every learning item of the stored master grade and subject as check boxes labelled "folder
 * / item", then lists the user's classes as radio choices. Tapping the button sends the checked
 * items' ids as one comma-separated string, together with the chosen class and its subject. An
 * rcode 100 reply makes the listener refresh. The list of materials and the check boxes are filled
 * in the same loop, so a check box index is also an index into materials.
 */
package com.solvirix.scientificstudy.library.fragm

import com.solvirix.scientificstudy.R
import com.solvirix.scientificstudy.Utilities.Utility
import com.solvirix.scientificstudy.library.model.FolderBean
import com.solvirix.scientificstudy.library.model.LearningItemModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Assigns several learning materials of the stored master grade and subject to one class at once.
 */
class BSBulkMaterialShareWithClass : BSPickList() {

    private var mListener: MaterialShareWithNavigator? = null
    /**
     * Filled in step with the check box labels, so index i of one is index i of the other. For
     * example, folder A with items x and y and folder B with item z give the labels "A / x", "A /
     * y" and "B / z".
     */
    private val materials = ArrayList<LearningItemModel>()

    fun setMListener(listener: MaterialShareWithNavigator) {
        mListener = listener
    }

    override fun onSheetCreated() {
        setTexts(R.string.str_bulk_assignment, R.string.str_pick_class, R.string.str_share)
        val grade = userPref.masterGradeData
        val subject = userPref.masterSubjectData
        // Without both picks nothing is loaded, so the sheet stays empty and a save stops at the
        // pick-materials toast.
        if (grade == null || subject == null) {
            setMessage(getString(R.string.msg_select_grade))
            return
        }
        iService.getLearningItemCount(
            userData.schoolId, userData.userId, userData.studentId, grade.id, subject.id
        ).enqueue(object : Callback<FolderBean> {
            override fun onResponse(call: Call<FolderBean>, response: Response<FolderBean>) {
                if (!isAdded) return
                // A missing body, an rcode other than 100 or missing data all end as an empty
                // list, and the class load still follows.
                val folders = response.body()?.takeIf { it.rcode == 100 }?.data?.folderList ?: emptyList()
                materials.clear()
                val labels = ArrayList<String>()
                folders.forEach { folder ->
                    folder.lerningItem.forEach {
                        materials.add(it)
                        labels.add("${folder.title} / ${it.title}")
                    }
                }
                setItems(R.string.str_pick_materials, labels)
                // Classes load only after the items arrive, so a failed item call leaves the sheet
                // with no choices at all.
                loadClasses()
            }

            override fun onFailure(call: Call<FolderBean>, t: Throwable) {
                if (!isAdded) return
                setMessage(getString(R.string.msg_server_call_error))
            }
        })
    }

    override fun onSave() {
        val items = checkedItems()
        val pos = checkedChoice()
        if (items.isEmpty()) {
            Utility.showToast(context, getString(R.string.msg_pick_materials))
            return
        }
        // Materials are checked before the class, so with neither picked the user sees only the
        // materials toast.
        if (pos < 0) {
            Utility.showToast(context, getString(R.string.msg_pick_class))
            return
        }
        val classModel = classes[pos]
        // With x and z checked from the example above, items is [0, 2] and the materials sent are
        // "x.id,z.id". A null class Id or SubjectId goes out as 0.
        send(
            iService.shareMaterialWithClass(
                userData.userId, userData.schoolId, userData.studentId,
                items.joinToString(",") { materials[it].id.toString() },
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
        @JvmStatic
        fun newInstance() = BSBulkMaterialShareWithClass()
    }
}
