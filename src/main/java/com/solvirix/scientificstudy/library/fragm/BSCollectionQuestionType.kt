/*
 * Presents a full-width bottom sheet of question-type cards and reports the tapped choice to other
 * components through the default EventBus. onActivityCreated hides two cards and wires click
 * listeners that each stamp a numeric type onto one shared CollectionQuestionTypeEvent, post it
 * and close the sheet. onCreateDialog makes the sheet open expanded once shown, and onStart
 * stretches the window to the screen width and full height.
 */
package com.solvirix.scientificstudy.library.fragm

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.databinding.DataBindingUtil

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.solvirix.scientificstudy.R
import com.solvirix.scientificstudy.databinding.FragmentQuestionTypeBinding
import com.solvirix.scientificstudy.eventModel.CollectionQuestionTypeEvent

import org.greenrobot.eventbus.EventBus

class BSCollectionQuestionType : BottomSheetDialogFragment() {

    private var param1: String? = null
    private var param2: String? = null
    lateinit var binding: FragmentQuestionTypeBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are optional; when they are absent, both fields keep their null default.
        arguments?.let {
            param1 = it.getString("param1")
            param2 = it.getString("param2")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // attachToParent is false because the fragment framework adds the returned root to the
        // container itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_question_type, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

    }

    companion object {

        @JvmStatic
        fun newInstance() =
                BSCollectionQuestionType().apply {
                    arguments = Bundle().apply {

                    }
                }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Runs after onCreateView, so binding is already set; the two hidden cards cannot be
        // tapped even though fill-in-the-blank still gets a listener below.
        binding.cardDescriptive.visibility = View.GONE
        binding.cardFillInTheBlank.visibility = View.GONE

        attachClickListener(CollectionQuestionTypeEvent())

    }

    /**
     * Every card shares the one event instance and overwrites its type before posting: true/false
     * 4, multiple choice 1, multiple selection 2, fill-in-the-blank 3, short answer 6.
     */
    private fun attachClickListener(questionTypeEvent: CollectionQuestionTypeEvent) {
        binding.cardTrueFalse.setOnClickListener {
            questionTypeEvent.type=4
            callQueTypeEvent(questionTypeEvent)
        }
        binding.cardMultipleChoice.setOnClickListener {
            questionTypeEvent.type=1
            callQueTypeEvent(questionTypeEvent)
        }
        binding.cardMultipleSelection.setOnClickListener {
            questionTypeEvent.type=2
            callQueTypeEvent(questionTypeEvent)
        }
        binding.cardFillInTheBlank.setOnClickListener {
            questionTypeEvent.type=3
            callQueTypeEvent(questionTypeEvent)
        }
        binding.cardShortAnswer.setOnClickListener {
            questionTypeEvent.type=6
            callQueTypeEvent(questionTypeEvent)
        }

    }

    /**
     * Posting comes before dismissing so subscribers receive the choice as the sheet closes;
     * delivery follows each subscriber's thread mode.
     */
    private fun callQueTypeEvent(questionTypeEvent: CollectionQuestionTypeEvent) {
        EventBus.getDefault().post(questionTypeEvent)
        dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Open the bottom sheet fully expanded
        dialog.setOnShowListener { dialogInterface ->
            val bd = dialogInterface as BottomSheetDialog
            // The lookup waits for the show listener so the dialog's view hierarchy is in place;
            // the non-null assertion throws if the bottom sheet container id is not found.
            val bottomSheetInternal = bd.findViewById<FrameLayout>(R.id.design_bottom_sheet)
            val behaviour = BottomSheetBehavior.from(bottomSheetInternal!!)
            behaviour.state = BottomSheetBehavior.STATE_EXPANDED
        }
        return dialog
    }

    override fun onStart() {
        super.onStart()

        val windowSize = resources.displayMetrics.widthPixels
        // Width is the display's pixel width, e.g. 1080 on a 1080-pixel-wide screen, while the
        // height fills the parent.
        dialog?.window?.setLayout(windowSize, ViewGroup.LayoutParams.MATCH_PARENT)
    }
}
