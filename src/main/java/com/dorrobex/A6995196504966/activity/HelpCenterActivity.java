/*
 * Shows a web page whose URL and toolbar title come from Intent extras, with a progress bar that
 * hides once loading reaches 100. The toolbar's back arrow first steps back through the page
 * history and leaves the screen only when there is none. Every link the page follows is
 * intercepted. Goods links open the native goods detail screen with the id cut out of the URL, and
 * any other link is loaded again in the same WebView.
 */
package com.dorrobex.A6995196504966.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorrobex.A6995196504966.AppBaseActivity;
import com.dorrobex.A6995196504966.R;
import com.dorrobex.A6995196504966.utils.LogUtils;

public class HelpCenterActivity extends AppBaseActivity {
    Toolbar toolbar;
    TextView tv_toolbar_title;
    private WebView wv_help_center;
    /**
     * Static, so the URL is held at class level rather than per activity instance; onCreate
     * overwrites it from the Intent each time the screen opens.
     */
    private static String post_url;
    private String title;
    ProgressBar pb;

    /**
     * Launch helper: the extra keys "post_url" and "title" are the ones onCreate reads back.
     */
    public static void StartHelpActivity(Activity activity, String post_url,String title) {
        Intent intent = new Intent(activity, HelpCenterActivity.class);
        intent.putExtra("post_url", post_url);
        intent.putExtra("title",title);
        activity.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_center);
        post_url = getIntent().getStringExtra("post_url");

        title = getIntent().getStringExtra("title");
        pb = (ProgressBar) findViewById(R.id.pb);
        // Max is 100 because WebChromeClient reports progress as a percentage from 0 to 100.
        pb.setMax(100);

        tv_toolbar_title = (TextView) findViewById(R.id.tv_toolbar_title);
        tv_toolbar_title.setText(title);
        wv_help_center = (WebView) findViewById(R.id.wv_help_center);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back walks the WebView's own history first, so pages opened inside it are undone
                // one by one before the activity closes.
                if (wv_help_center.canGoBack()) {
                    wv_help_center.goBack();
                } else {
                    onBackPressed();
                }
            }
        });
        load();
    }

    public void load() {
        wv_help_center.getSettings().setJavaScriptEnabled(true);//JavaScriptEnabled
        wv_help_center.getSettings().setSupportZoom(true);//支持缩放

        wv_help_center.getSettings().setBuiltInZoomControls(true);//原网页基础上缩放
        wv_help_center.setWebChromeClient(new WVClient());//重设置Client为自定义Client
        wv_help_center.loadUrl(post_url);
        // Because this handler always returns true, the WebView never follows a link by itself;
        // every navigation goes through the branch below.
        wv_help_center.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Goods links open the native goods detail page; everything else stays in the WebView
                if (url != null && url.contains("goods.php?id=")) {
                    // The goods id is whatever remains after removing the fixed URL prefix; with
                    // that prefix followed by "123", goods_id is "123".
                    String goods_id = url.replace("http://shop.example/wap/goods.php?id=", "");
                    LogUtils.d("goods_id：" + goods_id);
                    GoodsDetailActivity.startGDActivity(HelpCenterActivity.this, goods_id);
                }else{
                    // Non-goods URLs are loaded explicitly here, which is what keeps them inside
                    // this WebView.
                    view.loadUrl(url);
                }

                return true;
            }
        });
    }


    /**
     * Drives the progress bar from the page's load progress.
     */
    private class WVClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            pb.setProgress(newProgress);
            if (newProgress == 100) {
                // Nothing here makes the bar visible again, so later page loads in the same
                // WebView show no progress.
                pb.setVisibility(View.GONE);
            }
            super.onProgressChanged(view, newProgress);
        }
    }
}
