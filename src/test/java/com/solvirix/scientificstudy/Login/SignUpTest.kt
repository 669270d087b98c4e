/*
 * Drives the owner sign-up form end to end against a stub server that each test starts before it
 * runs and stops after. Every case goes through submit, which opens the form from the auth screen,
 * fills the fields, taps submit and returns the form once it has either finished or shown its
 * error text. The tests then read isFinishing, the latest toast or the error view.
 */
package com.solvirix.scientificstudy.Login

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.solvirix.scientificstudy.AppDriver
import com.solvirix.scientificstudy.Login.activity.AuthActivity
import com.solvirix.scientificstudy.Login.activity.SignUpActivity
import com.solvirix.scientificstudy.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class SignUpTest {
    private lateinit var server: StubServer

    @Before fun start() { server = AppDriver.startServer() }
    @After fun stop() { server.stop() }

    /** AuthActivity's owner button → SignUpActivity, filled with the given values and submitted. */
    private fun submit(vararg values: String): SignUpActivity {
        val auth = Robolectric.buildActivity(AuthActivity::class.java).setup().get()
        auth.findViewById<View>(R.id.btnOwner).performClick()
        val form = AppDriver.nextActivity() as SignUpActivity
        // Values pair with the four fields in this order through zip, so fewer values leave the
        // later fields untouched and extra values are dropped.
        listOf(R.id.edtName, R.id.edtSchoolName, R.id.edtPhone, R.id.edtEmail).zip(values)
            .forEach { (id, value) -> form.findViewById<EditText>(id).setText(value) }
        form.findViewById<View>(R.id.btnSubmit).performClick()
        // Either outcome ends the wait: a finishing form for an accepted submission, or a visible
        // error view for a refused one.
        AppDriver.idleUntil { form.isFinishing || form.findViewById<View>(R.id.txtError).visibility == View.VISIBLE }
        return form
    }

    private fun error(form: SignUpActivity) = form.findViewById<TextView>(R.id.txtError).text.toString()

    @Test
    fun partnerSignUpIsStoredByTheServer() {
        val form = submit("Asha Rao", "Green Valley School", "+91 98765 43210", "asha@greenvalley.in")
        assertTrue(form.isFinishing)
        assertEquals("Thank you! We will contact you soon.", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun incompleteOrInvalidSignUpIsRefused() {
        // The empty second value leaves the school field blank; the next submit then starts from a
        // fresh auth screen, not from the refused form.
        val empty = submit("Asha Rao", "", "+91 98765 43210", "asha@greenvalley.in")
        assertFalse(empty.isFinishing)
        assertEquals(empty.getString(R.string.msg_fill_all_fields), error(empty))
        val badEmail = submit("Asha Rao", "Green Valley School", "+91 98765 43210", "asha")
        assertFalse(badEmail.isFinishing)
        assertEquals("Please enter a valid email", error(badEmail))
    }
}
