package com.pelnovel.feiqu.activity;

import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

/**
 * Shows the page (or video) at the extra "url" under the title in the extra "title". The WebView is
 * built here and placed below the base title bar, so there is no layout of its own.
 */
public class WebActivity extends BaseActivity {

    private WebView webView;

    @Override
    protected void initView() {
        setTitleStr(getIntent().getStringExtra("title"));
        webView = new WebView(this);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Links open inside this page rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        // The content root that BaseActivity set, which holds the title bar.
        ViewGroup root = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        root.addView(webView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void initData() {
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public int getContentView() {
        return 0;
    }
}
