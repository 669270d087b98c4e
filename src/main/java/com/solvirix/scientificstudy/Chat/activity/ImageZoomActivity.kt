/*
 * Displays one remote image full screen through Glide, with platform placeholder and error icons.
 * A pinch gesture scales the ImageView, and closing runs any shared-element return transition.
 */
package com.solvirix.scientificstudy.Chat.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.ScaleGestureDetector
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.solvirix.scientificstudy.R

/**
 * Shows the image at the "IMAGE" extra (a full URL) on its own; pinching zooms it between 1x and
 * 4x.
 */
class ImageZoomActivity : AppCompatActivity() {

    /**
     * Running zoom factor kept across gestures. It is not saved, so a recreated activity starts
     * again at 1x.
     */
    private var scale = 1f

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_zoom)

        val imgZoom = findViewById<ImageView>(R.id.imgZoom)
        findViewById<View>(R.id.imgClose).setOnClickListener { supportFinishAfterTransition() }

        Glide.with(this)
            .load(intent.getStringExtra("IMAGE"))
            .apply(RequestOptions().placeholder(android.R.drawable.ic_menu_gallery).error(android.R.drawable.ic_menu_report_image))
            .into(imgZoom)

        val detector = ScaleGestureDetector(this, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
            override fun onScale(detector: ScaleGestureDetector): Boolean {
                // Each scale step multiplies the current zoom and clamps it: 3.5 times a factor of
                // 1.3 is 4.55, which is stored as 4. Both axes get the same value, so the image
                // keeps its proportions.
                scale = (scale * detector.scaleFactor).coerceIn(1f, 4f)
                imgZoom.scaleX = scale
                imgZoom.scaleY = scale
                return true
            }
        })
        imgZoom.setOnTouchListener { _, event -> detector.onTouchEvent(event) }
    }
}
