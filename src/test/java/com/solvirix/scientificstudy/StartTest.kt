/*
 * Starts the app at its splash screen against a stub server and checks where it ends up. Signed
 * out, the splash is followed to its last screen, which must be the auth screen with both buttons
 * shown. Signed in, the test waits for Constants.BASE_URL to take the endpoint that the remote
 * config defaults list for school vws, then lets the splash delay run and expects the dashboard to
 * be started.
 */
package com.solvirix.scientificstudy

import android.os.Looper
import android.view.View
import com.solvirix.scientificstudy.Base.Constants
import com.solvirix.scientificstudy.Base.activity.MainActivity
import com.solvirix.scientificstudy.Login.activity.AuthActivity
import com.solvirix.scientificstudy.Utilities.SplashActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class StartTest {
    private lateinit var server: StubServer

    @Before fun start() { server = AppDriver.startServer() }
    @After fun stop() { server.stop() }

    @Test
    fun signedOutStartEndsOnAuthActivity() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val screen = AppDriver.followToEnd(splash)
        assertTrue(screen is AuthActivity)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.btnLogin).visibility)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.btnOwner).visibility)
    }

    @Test
    fun splashSetsBaseUrlForSchoolVws() {
        // Sign-in comes before the splash is built, so the splash starts in the signed-in state.
        AppDriver.signIn("teacher", "teacher123")
        val defaults = File("src/main/res/xml/remote_config_defaults.xml").readText()
        // The regex takes the endpoint string that follows the schools list holding only vws in
        // the defaults file; the expected base URL is that endpoint plus /api/.
        val endpoint = Regex("\"schools\":\\[\"vws\"],\"endpoint\":\"([^\"]+)\"").find(defaults)!!.groupValues[1]
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        AppDriver.idleUntil { Constants.BASE_URL == "$endpoint/api/" }
        assertEquals("$endpoint/api/", Constants.BASE_URL)
        // After its delay the splash opens the dashboard.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        // nextStartedActivity reads the intent the application last started, so its component
        // names the screen the splash opened.
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertTrue(splash.isFinishing)
    }
}
