/*
 * Loads the user's store entry terms and lets them pay the entry fee. onCreate binds the views,
 * leaves the enter button disabled and calls getData, which posts the token and username to
 * app_user.php behind a loading dialog. A reply with errcode 1 carries the terms as JSON text in
 * errmsg; its fee is stored in a field and only then is the button enabled. The click handler
 * passes that stored fee to IWantBuyGiftsActivity.startBuyGiftsActivity.
 */
package com.dorrobex.A6995196504966.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorrobex.A6995196504966.AppBaseActivity;
import com.dorrobex.A6995196504966.R;
import com.dorrobex.A6995196504966.http.HttpUtils;
import com.dorrobex.A6995196504966.interfaces.ResultCallback;
import com.dorrobex.A6995196504966.kyloading.KyLoadingBuilder;
import com.dorrobex.A6995196504966.model.personal.IWantEnterRequestInfo;
import com.dorrobex.A6995196504966.utils.DataUtilHelper;
import com.dorrobex.A6995196504966.utils.LogUtils;
import com.dorrobex.A6995196504966.utils.ViewUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我要入驻: act zizhu returns the entry terms {desc, fee}; 我要入驻 pays the fee through
 * IWantBuyGiftsActivity (whose WX payment ends with 入驻完成).
 */
public class IWantEnterActivity extends AppBaseActivity {
    Toolbar toolbar;
    TextView tv_enter_desc, tv_enter_fee;
    Button btn_enter;
    KyLoadingBuilder builder;
    IWantEnterRequestInfo iWantEnterRequestInfo = new IWantEnterRequestInfo();
    /**
     * Set only from a successful getData reply and read only by the enter button's click handler.
     */
    private String fee;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_iwant_enter);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tv_enter_desc = (TextView) findViewById(R.id.tv_enter_desc);
        tv_enter_fee = (TextView) findViewById(R.id.tv_enter_fee);
        btn_enter = (Button) findViewById(R.id.btn_enter);
        // The button stays disabled until a successful reply sets fee, so a click before that
        // cannot pass a null fee.
        btn_enter.setEnabled(false);
        btn_enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IWantBuyGiftsActivity.startBuyGiftsActivity(IWantEnterActivity.this, fee);
            }
        });
        getData();
    }

    public void getData() {
        builder = new KyLoadingBuilder(this);
        builder.setIcon(R.drawable.loading);
        builder.setOutsideTouchable(false);
        builder.setBackTouchable(true);
        builder.show();
        // getURLParams is called after token and username are set so both reach the request;
        // params, jo, errcode and errmsg are inherited from AppBaseActivity.
        iWantEnterRequestInfo.setToken(DataUtilHelper.getToken(getApplicationContext()));
        iWantEnterRequestInfo.setUsername(DataUtilHelper.getUserName(getApplicationContext()));
        params = iWantEnterRequestInfo.getURLParams();
        HttpUtils.getInstance().post("https://shop.example/wap/app_user.php", params, new ResultCallback<String>() {
            @Override
            public void onResponse(String response) {
                // Removes any byte-order mark (U+FEFF) in front of the JSON, which would otherwise
                // make the JSONObject parse fail.
                String json = response.replace("\ufeff", "");
                LogUtils.json(json);
                // Dismissed before parsing so the dialog also closes when parsing throws.
                builder.dismiss();
                try {
                    jo = new JSONObject(json);
                    errcode = jo.getInt("errcode");
                    errmsg = jo.getString("errmsg");
                    if (errcode != null && errcode == 1) {
                        // On success errmsg is itself JSON object text, such as
                        // {"desc":"…","fee":"100"}; getString throws when fee is missing, while
                        // optString turns a missing desc into an empty string.
                        JSONObject enter = new JSONObject(errmsg);
                        fee = enter.getString("fee");
                        tv_enter_desc.setText(enter.optString("desc"));
                        // With fee "100" the label reads 入驻费用：¥100.
                        tv_enter_fee.setText("入驻费用：¥" + fee);
                        btn_enter.setEnabled(true);
                    } else if (errcode != null && errcode == 2003) {
                        // Error code 2003 leaves this screen for MainPagerActivity, started with
                        // true.
                        MainPagerActivity.startActivity(IWantEnterActivity.this, true);
                    } else if (errmsg != null) {
                        ShowToast(errmsg);
                    }
                } catch (JSONException e) {
                    // A malformed reply is only logged; the dialog is already closed and the
                    // button stays disabled.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Exception error) {
                // On a network failure the button also stays disabled, and nothing retries.
                ViewUtils.toastError(error);
                builder.dismiss();
            }
        });
    }
}
