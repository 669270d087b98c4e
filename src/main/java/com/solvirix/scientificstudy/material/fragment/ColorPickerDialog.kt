/*
 * Each call to show builds a fresh five-column grid of swatches and puts it inside an AlertDialog.
 * Tapping a swatch passes its colour to colorSelected and then dismisses the dialog, and dismissal
 * fires dialogDismissed. A pick therefore gives colorSelected followed by dialogDismissed, while
 * Cancel or back gives only dialogDismissed.
 */
package com.solvirix.scientificstudy.material.fragment

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.GridLayout
import androidx.appcompat.app.AlertDialog
import com.solvirix.scientificstudy.R

/**
 * A small palette for the editor's text colour. Tapping a swatch reports its colour and closes the
 * dialog; every close, with or without a pick, ends with dialogDismissed.
 */
class ColorPickerDialog(private val context: Context, private val listener: ColorPickerListener) {

    /**
     * Fifteen colours, which fill three rows of the five-column grid.
     */
    private val palette = intArrayOf(
        Color.BLACK, Color.parseColor("#022E5F"), Color.parseColor("#1565C0"), Color.parseColor("#00838F"), Color.parseColor("#2E7D32"),
        Color.parseColor("#9E9D24"), Color.parseColor("#F9A825"), Color.parseColor("#EF6C00"), Color.parseColor("#C62828"), Color.parseColor("#AD1457"),
        Color.parseColor("#6A1B9A"), Color.parseColor("#4E342E"), Color.parseColor("#546E7A"), Color.parseColor("#9E9E9E"), Color.WHITE
    )

    fun show() {
        // Sizes are dp converted to pixels. At density 2.0 a swatch is 88 px square and each
        // margin is 8 px.
        val density = context.resources.displayMetrics.density
        val size = (44 * density).toInt()
        val margin = (4 * density).toInt()
        val grid = GridLayout(context)
        grid.columnCount = 5
        // Padding is four margins on the top and sides (16 px at density 2.0) and none at the
        // bottom.
        grid.setPadding(margin * 4, margin * 4, margin * 4, 0)

        // The dialog is created before the swatches so that their click handlers can dismiss it.
        val dialog = AlertDialog.Builder(context)
            .setTitle(R.string.str_pick_colour)
            .setView(grid)
            .setNegativeButton(android.R.string.cancel, null)
            .create()

        for (color in palette) {
            val swatch = View(context)
            // A grey edge keeps the white swatch visible on the dialog's white background.
            swatch.background = GradientDrawable().apply {
                setColor(color)
                // The stroke is one dp in pixels, kept to at least 1 px because density 0.75 would
                // truncate to 0.
                setStroke(density.toInt().coerceAtLeast(1), Color.GRAY)
            }
            // Masking drops the alpha byte so the description is six hex digits; Color.BLACK gives
            // #000000.
            swatch.contentDescription = String.format("#%06X", 0xFFFFFF and color)
            swatch.setOnClickListener {
                listener.colorSelected(color)
                dialog.dismiss()
            }
            val params = GridLayout.LayoutParams()
            params.width = size
            params.height = size
            params.setMargins(margin, margin, margin, margin)
            grid.addView(swatch, params)
        }
        // Set on the dialog itself so that it runs on every way of closing, including a swatch
        // tap.
        dialog.setOnDismissListener { listener.dialogDismissed() }
        dialog.show()
    }

    interface ColorPickerListener {
        fun colorSelected(color: Int)
        fun dialogDismissed()
    }
}
