/*
 * Full-screen splash that shows the image from the "advert" extra during a short countdown, then
 * opens MainPagerActivity and closes itself. A Runnable and a Handler take turns: each run of
 * updateProgress counts up and sends the count, and the handler shows it on a five-step progress
 * bar and schedules the next run a second later until the count reaches 5. Tapping tv_jump cancels
 * the countdown and goes straight on, and with no image URL the screen forwards at once.
 */
package com.dorrobex.A6995196504966.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorrobex.A6995196504966.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * 广告页
 */
public class AdvertActivity extends Activity {
    private String AdvertImgUrl;

    TextView tv_jump;
    ImageView iv_advert;
    ProgressBar pb_progressbar;

    /**
     * arg1 carries the count; counts 1 to 4 schedule the next run 1000 ms later, while 5 ends the
     * chain.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            pb_progressbar.setProgress(msg.arg1);
            if (msg.arg1 < 5) {
                handler.postDelayed(updateProgress,1000);
            }
        }
    };

    Runnable updateProgress = new Runnable() {

        // The count lives inside the Runnable and is never reset, so each run continues from the
        // last one.
        int i = 0;
        @Override
        public void run() {
            i++;
            Message msg = handler.obtainMessage();
            msg.arg1 = i;
            handler.sendMessage(msg);
            // Timing: the first run at 0 s sends 1, and runs at about 1, 2, 3 and 4 s send 2 to 5,
            // so the main screen opens after roughly four seconds, on the fifth run.
            if (i == 5) {
                handler.removeCallbacks(updateProgress);
                startActivity(new Intent(getApplication(),MainPagerActivity.class));
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advert);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        AdvertImgUrl = getIntent().getStringExtra("advert");

        tv_jump = (TextView)findViewById(R.id.tv_jump);
        tv_jump.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线
        iv_advert = (ImageView)findViewById(R.id.iv_advert);
        pb_progressbar = (ProgressBar)findViewById(R.id.pb_progressbar);
        pb_progressbar.setMax(5);

        // With a URL, Glide loads it center-cropped and caches it on disk; without one the screen
        // forwards now and returns, so no listener or countdown is set up.
        if (!TextUtils.isEmpty(AdvertImgUrl)) {
            Glide.with(getApplicationContext())
                    .load(AdvertImgUrl)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(iv_advert);
        } else {
            startActivity(new Intent(getApplication(),MainPagerActivity.class));
            finish();
            return;
        }

        tv_jump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.removeCallbacks(updateProgress);
                startActivity(new Intent(getApplication(),MainPagerActivity.class));
                finish();
            }
        });

        // The first run goes immediately, giving the bar its first step at once.
        handler.post(updateProgress);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Back or a rotation ends this screen: its pending ticks go with it, so the countdown
        // opens no main screen for it.
        handler.removeCallbacksAndMessages(null);
    }
}
