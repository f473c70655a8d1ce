/*
 * Shares a goods link to WeChat. onCreate registers the app with the WeChat API and shows the
 * name, serial number and thumbnail from the extras. A tap on either share label first checks that
 * WeChat is installed and supported, picks the chat or timeline scene from the tapped view, then
 * downloads the thumbnail through HttpUtils.saveImg. share builds a web-page message with the
 * link, title and description, adds a 100×100 thumbnail when the download worked, sends it and
 * finishes.
 */
package com.dorrobex.A6995196504966.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrobex.A6995196504966.AppBaseActivity;
import com.dorrobex.A6995196504966.R;
import com.dorrobex.A6995196504966.http.HttpUtils;
import com.dorrobex.A6995196504966.interfaces.ResultCallback;
import com.dorrobex.A6995196504966.utils.ShareUtils;
import com.dorrobex.A6995196504966.utils.Util;
import com.bumptech.glide.Glide;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 分享商品: sends the goods link (extras goods_name, goods_sn, share_url, goods_thumb) to a WeChat
 * chat or to the WeChat timeline.
 */
public class ShareActivity extends AppBaseActivity implements View.OnClickListener {
    Toolbar toolbar;
    ImageView iv_goods_thumb;
    TextView tv_goods_name, tv_goods_sn, tv_share_session, tv_share_timeline;
    IWXAPI api;
    private String goods_name, goods_sn, share_url, goods_thumb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        // The same app id is given to createWXAPI and registerApp, and registration runs before
        // share calls sendReq.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
        goods_name = getIntent().getStringExtra("goods_name");
        goods_sn = getIntent().getStringExtra("goods_sn");
        share_url = getIntent().getStringExtra("share_url");
        goods_thumb = getIntent().getStringExtra("goods_thumb");

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        iv_goods_thumb = (ImageView) findViewById(R.id.iv_goods_thumb);
        tv_goods_name = (TextView) findViewById(R.id.tv_goods_name);
        tv_goods_sn = (TextView) findViewById(R.id.tv_goods_sn);
        tv_share_session = (TextView) findViewById(R.id.tv_share_session);
        tv_share_timeline = (TextView) findViewById(R.id.tv_share_timeline);
        tv_goods_name.setText(goods_name);
        tv_goods_sn.setText("商品编号：" + goods_sn);
        Glide.with(this).load(goods_thumb).into(iv_goods_thumb);
        tv_share_session.setOnClickListener(this);
        tv_share_timeline.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // When the check fails, the tap only shows a toast and nothing is downloaded or sent.
        if (!ShareUtils.isWXAppInstalledAndSupported(this)) {
            Toast.makeText(this, "手机中不存在微信，或者版本过低", Toast.LENGTH_SHORT).show();
            return;
        }
        // Only the timeline label selects WXSceneTimeline; any other clicked view, here the chat
        // label, selects WXSceneSession.
        final int scene = v.getId() == R.id.tv_share_timeline
                ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        Toast.makeText(this, "正在启动微信...", Toast.LENGTH_SHORT).show();
        // The thumbnail is fetched first; without it the link is shared bare.
        HttpUtils.getInstance().saveImg(goods_thumb, new ResultCallback() {
            @Override
            public void onResponse(Object response) {
                share(scene, (Bitmap) response);
            }

            @Override
            public void onFailure(Exception error) {
                // A failed download still shares the link, just without a thumbnail.
                share(scene, null);
            }
        });
    }

    public void share(int scene, Bitmap thumb) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = share_url;
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = webpage;
        msg.title = goods_name;
        msg.description = "商品编号：" + goods_sn;
        if (thumb != null) {
            // The bitmap is scaled to exactly 100 by 100, ignoring its aspect ratio, before it is
            // turned into bytes.
            msg.thumbData = Util.bmpToByteArray(Bitmap.createScaledBitmap(thumb, 100, 100, true), true);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The timestamp makes each request's transaction string different, e.g. "webpage" followed
        // by the current milliseconds.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene;
        api.sendReq(req);
        // Finishes right after handing the request to WeChat; this activity handles no reply.
        finish();
    }
}
