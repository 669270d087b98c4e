/*
 * Inflates bs_help_support and fills its title and text from a pair of string resources, picked by
 * the type string stored in the fragment arguments.
 */
package com.solvirix.scientificstudy.bottomsheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.solvirix.scientificstudy.R

/**
 * Bottom sheet with the help text of one screen, picked by [newInstance]'s type
 * ("class", "practice"; anything else gets the general help).
 */
class BSHelpSupport : BottomSheetDialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.bs_help_support, container, false)
        // A missing arguments bundle or an unknown type falls through to the general help, e.g.
        // newInstance("quiz") shows the str_help_general_title and str_help_general_text pair.
        val (title, text) = when (arguments?.getString(ARG_TYPE)) {
            "class" -> R.string.str_help_class_title to R.string.str_help_class_text
            "practice" -> R.string.str_help_practice_title to R.string.str_help_practice_text
            else -> R.string.str_help_general_title to R.string.str_help_general_text
        }
        view.findViewById<TextView>(R.id.txtHelpTitle).setText(title)
        view.findViewById<TextView>(R.id.txtHelpText).setText(text)
        return view
    }

    companion object {
        private const val ARG_TYPE = "ARG_TYPE"

        @JvmStatic
        fun newInstance(type: String) = BSHelpSupport().apply {
            // The type travels in the arguments rather than in a field, so it survives the system
            // recreating the fragment.
            arguments = Bundle().apply { putString(ARG_TYPE, type) }
        }
    }
}
