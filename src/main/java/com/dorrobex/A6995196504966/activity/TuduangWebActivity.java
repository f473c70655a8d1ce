/*
 * Shows a server page in a WebView with a top progress bar and a toolbar whose back arrow walks
 * the page history before it leaves the screen. onCreate inflates layout() and loads pageUrl(), so
 * a subclass changes the screen by overriding those two methods. Its layout must still supply the
 * webview, pb and toolbar ids, because onCreate looks them up unconditionally.
 */
package com.dorrobex.A6995196504966.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.dorrobex.A6995196504966.AppBaseActivity;
import com.dorrobex.A6995196504966.R;
import com.dorrobex.A6995196504966.utils.DataUtilHelper;

/**
 * 我要推广: the logged-in user's promotion page (/wap/tuiguang.php?username=&token=) in a WebView;
 * the base of the other web pages of the personal centre.
 */
public class TuduangWebActivity extends AppBaseActivity {
    Toolbar toolbar;
    WebView webview;
    ProgressBar pb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout());
        webview = (WebView) findViewById(R.id.webview);
        pb = (ProgressBar) findViewById(R.id.pb);
        pb.setMax(100);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back steps through pages visited inside the WebView first, and closes the screen
                // only when no history is left.
                if (webview.canGoBack()) {
                    webview.goBack();
                } else {
                    onBackPressed();
                }
            }
        });
        webview.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to an external browser.
        webview.setWebViewClient(new WebViewClient());
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                pb.setProgress(newProgress);
                // Hidden at exactly 100 and shown for any lower value, so a new navigation makes
                // it visible again.
                pb.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
                super.onProgressChanged(view, newProgress);
            }
        });
        webview.loadUrl(pageUrl());
    }

    protected int layout() {
        return R.layout.activity_tuduang_web;
    }

    /**
     * Username and token are read from DataUtilHelper on each call, so the page uses the login
     * stored at that moment.
     */
    protected String pageUrl() {
        return "https://shop.example/wap/tuiguang.php?username="
                + DataUtilHelper.getUserName(getApplicationContext())
                + "&token=" + DataUtilHelper.getToken(getApplicationContext());
    }
}
