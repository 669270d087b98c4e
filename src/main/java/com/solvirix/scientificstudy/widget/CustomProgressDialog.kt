/*
 * A title-less dialog whose only content is an indeterminate ProgressBar on a transparent window,
 * so just the spinner shows.
 */
package com.solvirix.scientificstudy.widget

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Window
import android.widget.ProgressBar

/** A borderless dialog showing an indeterminate spinner while a request runs. */
class CustomProgressDialog(context: Context) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Asked for before setContentView, since window features must be set before content.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(ProgressBar(context).apply { isIndeterminate = true })
        // The transparent background removes the dialog's default frame around the spinner.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }
}
