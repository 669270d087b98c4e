/*
 * Shows a bottom sheet that tells a student whether an answer passed or failed, with the image,
 * message and text colour all chosen from one boolean. newInstance stores that boolean in the
 * arguments, and onCreate reads it back through readArgument, applies a dialog style and loads the
 * stored user's data and role before onCreateView builds the content. onCreateDialog opens the
 * sheet expanded, and onStart sizes the window to the screen width with wrapped height on a
 * transparent background. Two helpers show and hide a separate progress dialog on request.
 */
package com.solvirix.scientificstudy.library.fragm

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.solvirix.scientificstudy.Base.Model.UserModel
import com.solvirix.scientificstudy.Preference.UserPreference
import com.solvirix.scientificstudy.R
import com.solvirix.scientificstudy.databinding.FragmentPassFailResultBinding
import com.solvirix.scientificstudy.widget.CustomProgressDialog

/**
 * Bundle key shared by newInstance, which writes the result, and readArgument, which reads it
 * back.
 */
private const val ARG_IS_PASS = "ARG_IS_PASS"

/**
 * A simple [Fragment] subclass.
 * Use the [BSPassFailResult.newInstance] factory method to
 * create an instance of this fragment.
 */
class BSPassFailResult : BottomSheetDialogFragment(), View.OnClickListener {

    var mContext: Context? = null
    lateinit var mViewBinding: FragmentPassFailResultBinding
    private var isPass:Boolean = false
    var mListener: QuizShareWithNavigator? = null
    private lateinit var customProgressDialog: CustomProgressDialog
    private lateinit var userData: UserModel
    private var role: String? = null

    lateinit var userPref: UserPreference

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = activity
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomBtn)

        // Must run before onCreateView, which reads isPass to pick the image, message and colour.
        readArgument()

        // User data and role are read once here, using the host activity taken into mContext just
        // above.
        userPref = UserPreference.getInstance(mContext)
        userData = userPref.getUserData()
        role = userData.getRoleTitle()

    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        mViewBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_pass_fail_result, container, false)

        mViewBinding.imgCancel.setOnClickListener {
            dismiss()
        }

        // True selects the pass image, yellow text and praise message; false, including a missing
        // argument, selects the fail image, white text and retry message.
        mViewBinding.imgPassFail.setImageResource(if (isPass) R.drawable.ic_student_pass else R.drawable.ic_student_fail)
        mViewBinding.txtMessage.text = if (isPass) "Awesome, You are right. Keep doing your best." else "Your answer is wrong. It’s not a big deal when you fail. Try again. Keep doing your best."
        mViewBinding.txtMessage.setTextColor(if (isPass) ContextCompat.getColor(requireContext(), R.color.yellow) else ContextCompat.getColor(requireContext(), R.color.white))

        return mViewBinding.root
    }
    /**
     * Each call builds a fresh dialog and stores it in the field, so hideCustomProgressDialog acts
     * on the latest one.
     */
    fun showCustomProgressDialog(canCancel: Boolean) {  // true = can cancel, false = can't be cancel
        customProgressDialog = CustomProgressDialog(requireContext())
        customProgressDialog.show()
        customProgressDialog.setCancelable(canCancel)
    }
    fun hideCustomProgressDialog() {
        // The initialization check lets hide be called before any show without throwing.
        if (this::customProgressDialog.isInitialized) {
            if (customProgressDialog.isShowing) {
                customProgressDialog.dismiss()
            }
        }
    }

    private fun attachClickListener() {

    }


    override fun onStart() {
        super.onStart()

        val windowSize = resources.displayMetrics.widthPixels
        // Wrap-content height keeps the sheet only as tall as its content, and the transparent
        // decor lets the layout's own background show through.
        dialog?.window?.setLayout(windowSize, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog?.window?.decorView?.setBackgroundResource(android.R.color.transparent)

    }
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setOnShowListener { dialogInterface ->
            val bd = dialogInterface as BottomSheetDialog
            // Looked up inside the show listener so the sheet container exists; the non-null
            // assertion throws if that id is not found.
            val bottomSheetInternal = bd.findViewById<FrameLayout>(R.id.design_bottom_sheet)
            val behaviour = BottomSheetBehavior.from(bottomSheetInternal!!)
            behaviour.state = BottomSheetBehavior.STATE_EXPANDED
        }
        return dialog
    }


    override fun onClick(view: View) {
    }

    companion object {
        fun newInstance(isPass: Boolean)=
                BSPassFailResult().apply {
                    arguments = Bundle().apply {
                        putBoolean(ARG_IS_PASS, isPass)
                    }
                }
    }

    private fun readArgument() {
        // The key check keeps isPass at false when the fragment was created without newInstance or
        // without the key.
        if (arguments != null && requireArguments().containsKey(ARG_IS_PASS)) {
            isPass = requireArguments().getBoolean(ARG_IS_PASS, false)
        }
    }

    interface QuizShareWithNavigator {
        fun onRefreshData()
    }
}
