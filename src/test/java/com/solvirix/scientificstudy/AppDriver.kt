package com.solvirix.scientificstudy

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.solvirix.scientificstudy.Login.activity.AuthActivity
import com.solvirix.scientificstudy.Login.activity.LoginActivity
import com.solvirix.scientificstudy.Base.Constants
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/** Drives the app under Robolectric the way the system would: starts the stub server, follows started activities. */
object AppDriver {
    fun startServer(port: Int = 0): StubServer {
        val server = StubServer.start(port)
        Constants.BASE_URL = "http://127.0.0.1:${server.port()}/api/"
        return server
    }

    /** Runs the main looper (and waits for Retrofit's threads) until [done] holds or [millis] pass. */
    fun idleUntil(millis: Long = 5000, done: () -> Boolean = { false }): Boolean {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
        return done()
    }

    /** Launches the activity the app last started, as the system would, or null when none was started. */
    fun nextActivity(): Activity? {
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity ?: return null
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /** Follows started activities (passing the splash delay on the looper's clock) until no new one starts. */
    fun followToEnd(first: Activity, quietMillis: Long = 6000): Activity {
        var current = first
        var quietUntil = System.currentTimeMillis() + quietMillis
        while (System.currentTimeMillis() < quietUntil) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500))
            Thread.sleep(50)
            nextActivity()?.let { current = it; quietUntil = System.currentTimeMillis() + quietMillis }
        }
        return current
    }

    /** Signs in through AuthActivity, the school key screen and LoginActivity; returns the screen it lands on. */
    fun signIn(userName: String, password: String): Activity {
        val auth = Robolectric.buildActivity(AuthActivity::class.java).setup().get()
        auth.findViewById<View>(R.id.btnLogin).performClick()
        val key = nextActivity()!!
        key.findViewById<View>(R.id.btnNext).performClick()
        var login: Activity? = null
        idleUntil { nextActivity()?.also { login = it } != null }
        return submitLogin(login as LoginActivity, userName, password)
    }

    /** Types the credentials into LoginActivity and waits for the server's answer. */
    fun submitLogin(login: LoginActivity, userName: String, password: String): Activity {
        login.findViewById<EditText>(R.id.edtUserName).setText(userName)
        login.findViewById<EditText>(R.id.edtPassword).setText(password)
        login.findViewById<View>(R.id.btnLogin).performClick()
        var next: Activity? = null
        idleUntil { nextActivity()?.also { next = it } != null || login.findViewById<View>(R.id.txtError).visibility == View.VISIBLE }
        next?.let { idleUntil(1500) }
        return next ?: login
    }

    fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
