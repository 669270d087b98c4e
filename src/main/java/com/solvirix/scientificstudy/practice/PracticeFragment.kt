/*
 * Inflates the Practice tab layout and places a PracticeQuestionFragment, created with two empty
 * arguments, into its container as a child fragment.
 */
package com.solvirix.scientificstudy.practice

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.solvirix.scientificstudy.R

/** The Practice tab: hosts PracticeQuestionFragment. */
class PracticeFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_practice, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Skipped when state is restored, because the child fragment manager brings back the
        // earlier child itself.
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction()
                .replace(R.id.practiceContainer, PracticeQuestionFragment.newInstance("", ""))
                .commit()
        }
    }
}
