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

/**
 * 抽奖: the lottery page for the user in extra user_id (/wap/choujiang.php?user_id=) in a WebView.
 */
public class ChoujiangWebActivity extends AppBaseActivity {
    Toolbar toolbar;
    WebView wv_choujiang;
    ProgressBar pb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choujiang_web);
        wv_choujiang = (WebView) findViewById(R.id.wv_choujiang);
        pb = (ProgressBar) findViewById(R.id.pb);
        pb.setMax(100);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (wv_choujiang.canGoBack()) {
                    wv_choujiang.goBack();
                } else {
                    onBackPressed();
                }
            }
        });
        wv_choujiang.getSettings().setJavaScriptEnabled(true);
        wv_choujiang.setWebViewClient(new WebViewClient());
        wv_choujiang.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                pb.setProgress(newProgress);
                pb.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
                super.onProgressChanged(view, newProgress);
            }
        });
        wv_choujiang.loadUrl("https://shop.example/wap/choujiang.php?user_id="
                + getIntent().getStringExtra("user_id"));
    }
}
