/*
 * Signs in as a parent against the stub server and then reads MainActivity's log. The test expects
 * lines starting "Flow value " that carry the squares 0 to 100 in order.
 */
package com.solvirix.scientificstudy.Base

import android.os.Looper
import com.solvirix.scientificstudy.AppDriver
import com.solvirix.scientificstudy.Base.activity.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import stubserver.StubServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainActivityFlowTest {
    private lateinit var server: StubServer

    @Before fun start() { server = AppDriver.startServer() }
    @After fun stop() { server.stop() }

    @Test
    fun dashboardFlowEmitsTheSquares() {
        assertTrue(AppDriver.signIn("parent", "parent123") is MainActivity)
        // Moves the main looper's clock six seconds forward so any delayed values get emitted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        val values = ShadowLog.getLogsForTag("MainActivity").map { it.msg }
            .filter { it.startsWith("Flow value ") }.map { it.removePrefix("Flow value ").toInt() }
        // The expected list is 0, 1, 4, up to 100; a missing, extra or reordered value fails the
        // test.
        assertEquals((0..10).map { it * it }, values)
    }
}
