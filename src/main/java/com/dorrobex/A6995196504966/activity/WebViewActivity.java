/*
 * Opens a web page for the QQ number passed in the "qq" extra. When the page navigates to a link,
 * the activity hands that link to an outside app through an ACTION_VIEW intent and closes. A
 * "please wait" overlay is shown at creation and dismissed when the activity is destroyed or back
 * is pressed on it.
 */
package com.dorrobex.A6995196504966.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrobex.A6995196504966.R;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.Holder;
import com.orhanobut.dialogplus.OnBackPressListener;
import com.orhanobut.dialogplus.ViewHolder;

public class WebViewActivity extends AppCompatActivity {
    WebView webview;
    String qq;

    DialogPlus dialogInfo;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideDialogInfo();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the activity directly. Returning false leaves the event unconsumed for every
        // key.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            finish();
        }
        return false;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        showDialogInfo();
        webview = (WebView)findViewById(R.id.webview);
        qq = getIntent().getStringExtra("qq");
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setSupportZoom(true);
        webview.getSettings().setBuiltInZoomControls(true);
        // Uri.encode keeps characters of the number from breaking the query string.
        webview.loadUrl("http://wpa.b.qq.com/cgi/wpa.php?ln=2&uin="+Uri.encode(qq));
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view,String url) {
                // The view is hidden before the link is loaded in it and passed to an outside app.
                webview.setVisibility(View.GONE);
                webview.loadUrl(url);
                // A browsable ACTION_VIEW intent with component and selector cleared lets the
                // system pick any app that handles the URL. If there is none, a toast is shown.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(WebViewActivity.this, "没有可以打开此链接的应用", Toast.LENGTH_SHORT).show();
                }
                // The activity closes whether or not an app was found, and returning true stops
                // the WebView from handling the URL itself.
                finish();
                //如果不需要其他对点击链接事件的处理返回true，否则返回false
                return true;
            }
        });
    }

    /**
     * Inflates the wait message into a centered, transparent, non-cancelable DialogPlus. Only its
     * back press listener or onDestroy dismisses it.
     */
    public void showDialogInfo() {

        View dialogview = getLayoutInflater().inflate(R.layout.dialog_info, null);
        TextView tvInfo = (TextView) dialogview.findViewById(R.id.tv_dialog_info);
        tvInfo.setText("请稍等");
        Holder holder = new ViewHolder(dialogview);

        dialogInfo = DialogPlus.newDialog(this)
                .setContentBackgroundResource(android.R.color.transparent)
                .setContentHolder(holder)
                .setGravity(Gravity.CENTER)
                .setExpanded(false)
                .setCancelable(false)
                .setOnBackPressListener(new OnBackPressListener() {
                    @Override
                    public void onBackPressed(DialogPlus dialog) {
                        hideDialogInfo();
                    }
                })
                .setOverlayBackgroundResource(android.R.color.transparent)
                .create();

        dialogInfo.show();
    }

    /**
     * Runs on the UI thread and checks isShowing, so calls from onDestroy after the dialog is gone
     * do nothing.
     */
    public void hideDialogInfo() {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                if (dialogInfo != null && dialogInfo.isShowing()) {
                    dialogInfo.dismiss();
                }
            }
        };
        runOnUiThread(r);
    }
}
