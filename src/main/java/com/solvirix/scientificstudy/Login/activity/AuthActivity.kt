/*
 * Shows the entry screen that sends a user either to sign-in or to partner sign-up. onCreate
 * stores the context, fetches the shared UserPreference, inflates the view binding and only then
 * wires listeners and styling, so binding exists before either step runs. The login button checks
 * for a stored school key and opens LoginActivity if one exists, otherwise EnterSchoolKeyActivity
 * with a preset key and paid flag. The owner button opens either an external page or
 * SignUpActivity, chosen by a case-insensitive comparison of two fixed strings.
 */
package com.solvirix.scientificstudy.Login.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.solvirix.scientificstudy.Preference.UserPreference
import com.solvirix.scientificstudy.R
import com.solvirix.scientificstudy.Utilities.Utility
import com.solvirix.scientificstudy.databinding.ActivityAuthBinding

class AuthActivity : AppCompatActivity() {
    /**
     * Stays null until onCreate assigns the activity itself, which is then handed to
     * UserPreference.getInstance.
     */
    var context: Context? = null
    /**
     * Reading this lateinit field before onCreate assigns it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var userPref: UserPreference

    lateinit var binding: ActivityAuthBinding

    companion object {
        private const val TAG = "LoginLogs"

        private const val EMAIL = "email"
        private const val USER_POSTS = "user_posts"

        private const val AUTH_TYPE = "rerequest"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must be assigned first because the next line passes context into getInstance.
        context = this
        userPref = UserPreference.getInstance(context)

        binding = ActivityAuthBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Listeners are attached only after setContentView, so the bound views are already on
        // screen.
        attachListener()
        initView()
    }

    private fun initView() {
        // equals with ignoreCase true compares two literals, and the branch it picks sets the
        // background drawable.
        binding.parent.background =
            if ("vivekananda_world_school".equals("qul_beans", true)) {
                ContextCompat.getDrawable(this, R.drawable.start_page_bg_qulbean)
            } else {
                ContextCompat.getDrawable(this, R.drawable.start_page_bg)
            }
        // The same comparison chooses between a string resource and the fixed two-line label.
        binding.btnOwner.text =
            if ("vivekananda_world_school".equals("qul_beans", true)) {
                getString(R.string.str_qulbean_register_text)
            } else {
                "i am a school owner,\n i want to partner with you"
            }
    }

    private fun attachListener() {
        binding.btnLogin.setOnClickListener {
            openLogin()
        }

        binding.btnOwner.setOnClickListener {
            // This repeats the check from initView, so the button's action agrees with the label
            // it shows.
            if ("vivekananda_world_school".equals("qul_beans", true)) {
                Utility.openLinkInSystemBrowser(
                    "http://partner-signup.example/signup",
                    R.string.urlError,
                    this@AuthActivity
                )
            } else {
                startActivity(Intent(this@AuthActivity, SignUpActivity::class.java))
            }
        }
    }

    private fun openLogin() {
        // A stored key skips key entry and goes straight to login.
        if (userPref.isSchoolKeyAvailable) {
            redirectToLogin()
        } else {
            redirectToEnterKey()
        }
    }

    fun redirectToLogin() {
        startActivity(Intent(this, LoginActivity::class.java))
    }

    // Paid school builds open the key screen with their school key preset.
    fun redirectToEnterKey() {
        var schoolKey = ""
        var isPaidApp = false
        // The subject is a fixed identifier, so exactly one branch runs; for
        // "vivekananda_world_school" the key becomes "vws" and isPaidApp true, while an unmatched
        // value reaches else with an empty key and false.
        when ("vivekananda_world_school") {
            "little_one_jaipuria_preschool" -> {
                schoolKey = "littleone"
                isPaidApp = true
            }

            "om_shree_sant_academy" -> {
                schoolKey = "ossacademy"
                isPaidApp = true
            }

            "dps_sitapur" -> {
                schoolKey = "dpssitapur"
                isPaidApp = true
            }

            "him_international_school" -> {
                schoolKey = "himschool"
                isPaidApp = true
            }

            "loyal_public_school" -> {
                schoolKey = "Loyal"
                isPaidApp = true
            }

            "vidya_sanskar_school" -> {
                schoolKey = "vidyasanskar"
                isPaidApp = true
            }

            "yadgar_public_school" -> {
                schoolKey = "yadgar"
                isPaidApp = true
            }

            "yadgarpublic_school" -> {
                schoolKey = "yadgar"
                isPaidApp = true
            }

            "sufiapublic_school" -> {
                schoolKey = "sufia"
                isPaidApp = true
            }

            "vivekananda_world_school" -> {
                schoolKey = "vws"
                isPaidApp = true
            }

            "qul_beans" -> {
                schoolKey = "qulbeans"
                isPaidApp = true
            }

            else -> {
                schoolKey = ""
                isPaidApp = false
            }
        }

        // The receiving screen has to read these extras under the same keys, "schoolKey" and
        // "isPaidApp".
        startActivity(
            Intent(this, EnterSchoolKeyActivity::class.java).apply {
                putExtra("schoolKey", schoolKey)
                putExtra("isPaidApp", isPaidApp)
            })
    }
}
