/*
 * Shows a web page in a WebView, taking the page address and the action-bar title from the "url"
 * and "title" extras of the launching intent. onCreate inflates the layout and finds the WebView
 * and a progress bar by resource name. It then turns on JavaScript, DOM storage and database
 * storage, loads the address, and hides the bar once a page finishes. The system back key and the
 * action-bar up button both step back through the WebView history first, and leave the activity
 * only when there is no earlier page.
 */
package com.zenranex.connector.domestic.view

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar

import com.zenranex.core.utils.getIdResource
import com.zenranex.core.utils.getLayoutResource
import com.zenranex.core.utils.zenranexLog

@SuppressLint("SetJavaScriptEnabled")
class WebViewActivity : Activity() {
    private lateinit var webView: WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        actionBar?.setDisplayHomeAsUpEnabled(true)
        actionBar?.setDisplayShowHomeEnabled(false)

        this.setContentView(
            getLayoutResource(
                "connector_activity_webview"
            )
        )
        webView = findViewById(getIdResource("connector_web_view"))
        val pbWebView = findViewById<ProgressBar>(getIdResource("connector_pb_web_view"))

        // A missing extra becomes an empty string, so neither the title nor the URL is ever null.
        val title = intent.getStringExtra("title").orEmpty()
        actionBar?.title = title
        val url = intent.getStringExtra("url").orEmpty()
        zenranexLog("WebViewUrl $url")

        webView.settings.apply {
            // 如果希望js可以和webview交互，需要该属性
            javaScriptEnabled = true
            // 如果需要使用dom存储功能如sessionStorage或localStorage
            domStorageEnabled = true
            // 如果启用数据库存储（database storage）API功能
            databaseEnabled = true
        }
        webView.loadUrl(url)
        // Nothing makes the bar visible again, so after the first finished page it stays hidden
        // for every later navigation.
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                pbWebView.visibility = View.GONE
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack()
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            val canGoBack = webView.canGoBack()
            if (canGoBack) {
                webView.goBack() // 返回上一个页面
            } else {
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
