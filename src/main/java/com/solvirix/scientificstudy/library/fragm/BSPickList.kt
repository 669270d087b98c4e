/*
 * Inflates one bottom-sheet layout, sets up the REST service and the stored user, and then hands
 * control to a subclass through onSheetCreated. Subclasses fill the sheet with the protected
 * helpers and read the picks back by index with checkedItems and checkedChoice, which line up with
 * the lists they passed in. The button calls onSave, where the subclass builds a call and passes
 * it to send. On rcode 100, send calls onSaved and dismisses the sheet. Each callback returns
 * early once the fragment is no longer added.
 */
package com.solvirix.scientificstudy.library.fragm

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.solvirix.scientificstudy.Base.Model.Bean
import com.solvirix.scientificstudy.Base.Model.ClassModel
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
 * Shared body of the library's pick-and-send sheets (bs_pick_list): a title, an optional
 * message, optional check boxes (items), one radio choice (a class or a quiz) and a button that
 * sends the pick to the server.
 */
abstract class BSPickList : BottomSheetDialogFragment() {

    /**
     * These lateinit fields are set in onCreateView, so a helper used before that throws.
     */
    protected lateinit var iService: IService
    protected lateinit var userPref: UserPreference
    protected lateinit var userData: UserModel
    protected lateinit var sheet: View
    /** The classes offered by [loadClasses], in radio order. */
    protected val classes = ArrayList<ClassModel>()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        sheet = inflater.inflate(R.layout.bs_pick_list, container, false)
        iService = DataRepo(IService::class.java, requireContext()).service
        userPref = UserPreference.getInstance(requireContext())
        userData = userPref.userData
        // The listener is set before onSheetCreated, so the button exists while rows still load;
        // showProgress disables it during each call.
        sheet.findViewById<Button>(R.id.btnSheetSave).setOnClickListener { onSave() }
        // Runs last because subclasses use sheet, iService and userData straight away.
        onSheetCreated()
        return sheet
    }

    /** Sets the texts and starts loading the rows. */
    abstract fun onSheetCreated()

    /** Sends the pick (button tap). */
    abstract fun onSave()

    /** Told after the server accepted the pick, just before the sheet closes. */
    open fun onSaved() {}

    /** choicesLabel 0: no choices label. */
    protected fun setTexts(title: Int, choicesLabel: Int, save: Int) {
        sheet.findViewById<TextView>(R.id.txtSheetTitle).setText(title)
        val label = sheet.findViewById<TextView>(R.id.txtChoicesLabel)
        if (choicesLabel == 0) label.visibility = View.GONE else label.setText(choicesLabel)
        sheet.findViewById<Button>(R.id.btnSheetSave).setText(save)
    }

    protected fun setMessage(message: String?) {
        val txt = sheet.findViewById<TextView>(R.id.txtSheetEmpty)
        txt.text = message
        // An empty string hides the message just as null does.
        txt.visibility = if (message.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    protected fun showProgress(show: Boolean) {
        sheet.findViewById<View>(R.id.pbSheet).visibility = if (show) View.VISIBLE else View.GONE
        // Disabling the button while a call runs keeps a second tap from starting a second
        // request.
        sheet.findViewById<View>(R.id.btnSheetSave).isEnabled = !show
    }

    protected fun setChoices(labels: List<String>) {
        val group = sheet.findViewById<RadioGroup>(R.id.rgChoices)
        group.removeAllViews()
        labels.forEach { label ->
            val rb = RadioButton(requireContext())
            // RadioGroup tracks the checked button by id, so each button needs its own id for
            // checkedRadioButtonId to point at it.
            rb.id = View.generateViewId()
            rb.text = label
            group.addView(rb)
        }
        // Only an empty list sets the message here.
        if (labels.isEmpty()) setMessage(getString(R.string.msg_no_record_found))
    }

    /** Index of the checked choice, or -1. */
    protected fun checkedChoice(): Int {
        val group = sheet.findViewById<RadioGroup>(R.id.rgChoices)
        // With nothing checked the id is View.NO_ID, findViewById returns null and indexOfChild
        // gives -1. Otherwise the index is the label's position in the list given to setChoices.
        return group.indexOfChild(group.findViewById(group.checkedRadioButtonId))
    }

    protected fun setItems(label: Int, labels: List<String>) {
        sheet.findViewById<TextView>(R.id.txtItemsLabel).apply {
            setText(label)
            visibility = View.VISIBLE
        }
        val lin = sheet.findViewById<LinearLayout>(R.id.linItems)
        lin.removeAllViews()
        labels.forEach { text ->
            val cb = CheckBox(requireContext())
            cb.text = text
            lin.addView(cb)
        }
    }

    /** Indexes of the checked items. */
    protected fun checkedItems(): List<Int> {
        val lin = sheet.findViewById<LinearLayout>(R.id.linItems)
        // Every child is a CheckBox added by setItems, so the cast holds. Checking the first and
        // third boxes gives [0, 2].
        return (0 until lin.childCount).filter { (lin.getChildAt(it) as CheckBox).isChecked }
    }

    /** Loads the user's classes (each with its subject) as the choices. */
    protected fun loadClasses() {
        showProgress(true)
        iService.getClassList(userData.userId, userData.schoolId, userData.studentId)
            .enqueue(object : Callback<DataBean<ArrayList<ClassModel>>> {
                override fun onResponse(
                    call: Call<DataBean<ArrayList<ClassModel>>>,
                    response: Response<DataBean<ArrayList<ClassModel>>>
                ) {
                    // A reply after the sheet closed would call getString on a detached fragment,
                    // so it is dropped.
                    if (!isAdded) return
                    showProgress(false)
                    classes.clear()
                    response.body()?.takeIf { it.rcode == 100 }?.data?.let { classes.addAll(it) }
                    // Null parts are left out of the label. "7A" and "Physics" give "7A ·
                    // Physics", a null subject gives just "7A", and both null give an empty label.
                    setChoices(classes.map { listOfNotNull(it.Name, it.SubjectName).joinToString(" · ") })
                }

                override fun onFailure(call: Call<DataBean<ArrayList<ClassModel>>>, t: Throwable) {
                    if (!isAdded) return
                    showProgress(false)
                    setMessage(getString(R.string.msg_server_call_error))
                }
            })
    }

    /** Sends [call]; rcode 100 shows the message, calls [onSaved] and closes the sheet. */
    protected fun send(call: Call<Bean>) {
        showProgress(true)
        call.enqueue(object : Callback<Bean> {
            override fun onResponse(call: Call<Bean>, response: Response<Bean>) {
                if (!isAdded) return
                showProgress(false)
                val bean = response.body()
                // The server's msg is shown for success and refusal alike; only a missing body
                // falls back to the generic error.
                Utility.showToast(context, bean?.msg ?: getString(R.string.msg_server_call_error))
                // Any other rcode leaves the sheet open with its picks, so the user can tap again.
                if (bean?.rcode == 100) {
                    // onSaved runs before dismiss, while the fragment is still added.
                    onSaved()
                    dismiss()
                }
            }

            override fun onFailure(call: Call<Bean>, t: Throwable) {
                if (!isAdded) return
                showProgress(false)
                Utility.showToast(context, getString(R.string.msg_server_call_error))
            }
        })
    }
}
