/*
 * Opens one page in a WebView with a close button and a title bar, and back steps through the page
 * history before leaving the screen. An empty URL shows a "no page" message instead of loading
 * anything.
 */
package com.solvirix.scientificstudy.Chat.activity

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.solvirix.scientificstudy.R
import com.solvirix.scientificstudy.Utilities.Helper

/**
 * Shows the page at the "webUrl" extra in a WebView, under the "title" extra (the URL when no
 * title is given). A path without a scheme is a school file, read from the school's file address.
 */
class HelpActivity : AppCompatActivity() {

    private lateinit var webView: WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_help)

        val webUrl = intent.getStringExtra("webUrl").orEmpty()
        val title = intent.getStringExtra("title")
        val progressBar = findViewById<ProgressBar>(R.id.progressBar)
        val txtNoPage = findViewById<TextView>(R.id.txtNoPage)
        webView = findViewById(R.id.webView)

        findViewById<TextView>(R.id.txtTitle).text = if (title.isNullOrEmpty()) webUrl else title
        findViewById<View>(R.id.imgClose).setOnClickListener { finish() }

        // Nothing is loaded, so the progress bar is hidden here because onPageFinished would never
        // run to hide it.
        if (webUrl.isEmpty()) {
            progressBar.visibility = View.GONE
            webView.visibility = View.GONE
            txtNoPage.visibility = View.VISIBLE
            return
        }
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                progressBar.visibility = View.GONE
            }
        }
        // A URL counts as full only when it contains "://". Otherwise the school address and the
        // path are joined with exactly one slash, so an address ending in "/" and a path starting
        // with "/" do not give "//".
        val url = if (webUrl.contains("://")) webUrl
        else Helper.imageBaseUrl(this).trimEnd('/') + "/" + webUrl.trimStart('/')
        webView.loadUrl(url)
    }

    override fun onBackPressed() {
        if (this::webView.isInitialized && webView.canGoBack()) webView.goBack() else super.onBackPressed()
    }
}
