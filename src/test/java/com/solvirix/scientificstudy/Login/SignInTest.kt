/*
 * Signs in through AuthActivity, the school key screen and LoginActivity against the stub server.
 * The tests then check the landing screen and what UserPreference stored. Parent and teacher
 * accounts should reach MainActivity; a wrong password should stay on login with a visible error.
 */
package com.solvirix.scientificstudy.Login

import android.view.View
import android.widget.TextView
import com.solvirix.scientificstudy.AppDriver
import com.solvirix.scientificstudy.Base.activity.MainActivity
import com.solvirix.scientificstudy.Login.activity.LoginActivity
import com.solvirix.scientificstudy.Preference.UserPreference
import com.solvirix.scientificstudy.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class SignInTest {
    private lateinit var server: StubServer

    @Before fun start() { server = AppDriver.startServer() }
    @After fun stop() { server.stop() }

    private val pref get() = UserPreference.getInstance(RuntimeEnvironment.getApplication())

    @Test
    fun parentSignInStoresTheChild() {
        val screen = AppDriver.signIn("parent", "parent123")
        assertTrue(screen is MainActivity)
        assertEquals("Parent", pref.userData.roleTitle)
        assertEquals("Rohan Shah", pref.selectedChild.Name)
        // After a parent signs in, the user's studentId must be the selected child's id.
        assertEquals(pref.selectedChild.StudentId, pref.userData.studentId)
        assertEquals("vws", pref.schoolData.SubDomain)
    }

    @Test
    fun teacherSignInReachesTheDashboard() {
        val screen = AppDriver.signIn("teacher", "teacher123")
        assertTrue(screen is MainActivity)
        assertEquals("Teacher", pref.userData.roleTitle)
        assertTrue(pref.isLoggedIn)
    }

    @Test
    fun wrongPasswordStaysOnLogin() {
        // The server rejects the password, so submitLogin returns the login screen once its error
        // shows.
        val screen = AppDriver.signIn("teacher", "nope")
        assertTrue(screen is LoginActivity)
        val error = screen.findViewById<TextView>(R.id.txtError)
        assertEquals(View.VISIBLE, error.visibility)
        assertTrue(error.text.isNotBlank())
        // A failed sign-in must leave the logged-in flag unset.
        assertTrue(!pref.isLoggedIn)
    }
}
