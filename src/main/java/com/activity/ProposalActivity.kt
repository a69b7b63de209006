/*
 * Shows the user agreement screen: sets its title, then loads the proposal.html file bundled in
 * the app's assets into the layout's DetailWebView.
 */
package com.activity

import android.os.Bundle
import com.widget.DetailWebView
import tv.vellalio.app.R

/**
 * 协议
 */
class ProposalActivity : TitleBarActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitleBarText("用户协议")
        setContentView(R.layout.activity_register_proposal)
        val webView = findViewById(R.id.wv_proposal) as DetailWebView
        webView.loadUrl("file:///android_asset/proposal.html")
    }
}
