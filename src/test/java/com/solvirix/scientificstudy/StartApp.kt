package com.solvirix.scientificstudy

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import com.solvirix.scientificstudy.Utilities.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream

/**
 * The program's start (README): the stub server on the port res/xml/remote_config_defaults.xml names, then
 * SplashActivity until the screen settles; prints that activity and its texts, saves target/screen.png.
 * Not a test: surefire runs it only when named with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val defaults = File("src/main/res/xml/remote_config_defaults.xml").readText()
        val port = Regex("127\\.0\\.0\\.1:(\\d+)").find(defaults)!!.groupValues[1].toInt()
        val server = AppDriver.startServer(port)
        try {
            val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
            val screen = AppDriver.followToEnd(splash)
            val root = screen.window.decorView
            println("Activity: " + screen.javaClass.name)
            AppDriver.texts(root).forEach { println("  text: $it") }
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            root.layout(0, 0, 1080, 1920)
            val bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            FileOutputStream("target/screen.png").use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Screenshot: target/screen.png")
        } finally {
            server.stop()
        }
    }
}
