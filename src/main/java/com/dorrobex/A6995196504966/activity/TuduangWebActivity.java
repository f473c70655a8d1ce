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
 * 我要推广: the logged-in user's promotion page (/wap/tuiguang.php?username=&token=) in a WebView.
 */
public class TuduangWebActivity extends AppBaseActivity {
    Toolbar toolbar;
    WebView wv_tuduang;
    ProgressBar pb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tuduang_web);
        wv_tuduang = (WebView) findViewById(R.id.wv_tuduang);
        pb = (ProgressBar) findViewById(R.id.pb);
        pb.setMax(100);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (wv_tuduang.canGoBack()) {
                    wv_tuduang.goBack();
                } else {
                    onBackPressed();
                }
            }
        });
        wv_tuduang.getSettings().setJavaScriptEnabled(true);
        wv_tuduang.setWebViewClient(new WebViewClient());
        wv_tuduang.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                pb.setProgress(newProgress);
                pb.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
                super.onProgressChanged(view, newProgress);
            }
        });
        wv_tuduang.loadUrl("https://shop.example/wap/tuiguang.php?username="
                + DataUtilHelper.getUseNname(getApplicationContext())
                + "&token=" + DataUtilHelper.getToken(getApplicationContext()));
    }
}
