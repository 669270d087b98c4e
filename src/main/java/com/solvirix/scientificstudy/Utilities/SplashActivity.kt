/*
 * A splash screen that chooses the API base URL, refreshes the endpoint configuration from
 * Firebase Remote Config, and then opens MainActivity. For a logged-in user, onCreate first sets
 * Constants.BASE_URL from the endpoint configuration already held in UserPreference, so a usable
 * URL exists before any network call. remoteConfig then starts an asynchronous fetch; on success
 * the completion listener stores the new configuration and applies the same school-matching rule
 * again. On success or failure, MainActivity opens three seconds later and the splash finishes,
 * while the app name fades and zooms in.
 */
package com.solvirix.scientificstudy.Utilities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.ProgressBar
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.solvirix.scientificstudy.Base.Constants
import com.solvirix.scientificstudy.Base.activity.MainActivity
import com.solvirix.scientificstudy.Preference.UserPreference
import com.solvirix.scientificstudy.R

class SplashActivity : AppCompatActivity() {
    private var spinner: ProgressBar? = null
    lateinit var txtAppName: AppCompatTextView
    private lateinit var remoteConfig: FirebaseRemoteConfig
    private lateinit var userPref: UserPreference
    var context: Context? = null
    var appName: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash_free)
        context = this
        userPref = UserPreference.getInstance(this)
        // The stored configuration is only applied for logged-in users; everyone else keeps the
        // current Constants.BASE_URL until the fetch completes.
        if(userPref.isLoggedIn){
            if(userPref.remoteConfigData!=null) {
                val endpoints = userPref.remoteConfigData.endpoints
                if (endpoints != null) {
                    if (endpoints.isNotEmpty()) {
                        // Picks the first entry whose schools list contains the lowercased school
                        // code, so the order of entries decides between overlapping matches.
                        val endpoint = endpoints.firstOrNull { it.schools.contains(userPref.schoolCode.lowercase()) }
                        if(endpoint!=null) {
                            // If a school matches but its endpoint is null or empty, BASE_URL is
                            // left alone and the default is not used either.
                            if(endpoint.endpoint!=null) {
                                if (endpoint.endpoint.isNotEmpty()) {
                                    Constants.BASE_URL = endpoint.endpoint + "/api/"
                                }
                            }
                        }
                        else{
                            // The default applies only when no entry matches, and only if the
                            // endpoints list is non-null and non-empty. For example, a default of
                            // "abc" gives "abc/api/".
                            if(userPref.remoteConfigData.default.isNotEmpty()){
                                Constants.BASE_URL = userPref.remoteConfigData.default + "/api/"
                            }
                        }
                    }
                }
            }
        }
        remoteConfig()

        txtAppName = findViewById(R.id.text1)
        txtAppName.setText(R.string.flavored_app_name)
        txtAppName.visibility = View.VISIBLE
        txtAppName.alpha = 0f  // Start invisible
        txtAppName.scaleX = 0f // Start with smaller scale
        txtAppName.scaleY = 0f
        txtAppName.animate()
            .alpha(1f)    // Fade in
            .scaleX(1f)   // Zoom in
            .scaleY(1f)
            .setDuration(2000) // Animation duration
            .start()
    }

    private fun remoteConfig() {
        remoteConfig = FirebaseRemoteConfig.getInstance()
        val configSettings = FirebaseRemoteConfigSettings.Builder()
            .setMinimumFetchIntervalInSeconds(60L * 60) // 1hour
            .build()
        // Settings and defaults are applied asynchronously and are not awaited before the fetch
        // starts.
        remoteConfig.setConfigSettingsAsync(configSettings)
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
        fetchRemoteConfig()
    }

    private fun fetchRemoteConfig() {
        // Because of the one-hour minimum interval, a fetch within an hour of the last one may
        // return cached values. Passing the activity to the listener scopes the callback to this
        // activity.
        remoteConfig.fetchAndActivate()
            .addOnCompleteListener(this) { task ->
                if (task.isSuccessful) {
                    val updated = task.result
                    Log.e("Remote Config", "Config params updated: $updated")
                    remoteConfig.activate()
                    // The endpoint_configuration string is handed to the preference object, and
                    // the lines below read the result back through remoteConfigData.
                    userPref.setRemoteConfigData(remoteConfig.getString("endpoint_configuration"))
                    userPref.remoteConfigData.default
                    if(userPref.remoteConfigData.endpoints!=null) {
                        if (userPref.remoteConfigData.endpoints.isNotEmpty()) {
                            val endpoint = userPref.remoteConfigData.endpoints.firstOrNull { it.schools.contains(userPref.schoolCode.lowercase()) }
                            if(endpoint!=null) {
                                if(endpoint.endpoint!=null) {
                                    if (endpoint.endpoint.isNotEmpty()) {
                                        Constants.BASE_URL = endpoint.endpoint + "/api/"
                                    }
                                }
                            }
                            else{
                                if(userPref.remoteConfigData.default.isNotEmpty()){
                                    Constants.BASE_URL = userPref.remoteConfigData.default + "/api/"
                                }
                            }
                        }
                    }
                    // The three-second delay keeps the splash visible. finish removes it from the
                    // back stack, so pressing Back from MainActivity does not return here.
                    Handler(Looper.getMainLooper()).postDelayed({
                        val i = Intent(this@SplashActivity, MainActivity::class.java)
                        startActivity(i)
                        finish()
                    }, 3000)


                } else {
                    // On failure, navigation still proceeds, using whatever BASE_URL onCreate set
                    // or the value it already had.
                    Toast.makeText(this@SplashActivity, "Fetch failed", Toast.LENGTH_SHORT).show()
                    Handler(Looper.getMainLooper()).postDelayed({
                        val i = Intent(this@SplashActivity, MainActivity::class.java)
                        startActivity(i)
                        finish()
                    }, 3000)

                }

            }
    }

}
