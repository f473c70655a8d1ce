/*
 * Fetches the user's savings totals with one POST when the screen opens and shows them as overall,
 * today, this week, this month and last month. onCreate shows the loading overlay, binds the five
 * text views and then calls getdatas. getdatas signs a request with the stored token and user
 * name, and its callback either fills the views or toasts the server's message.
 */
package com.dorrobex.A6995196504966.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrobex.A6995196504966.AppBaseActivity;
import com.dorrobex.A6995196504966.R;
import com.dorrobex.A6995196504966.http.HttpUtils;
import com.dorrobex.A6995196504966.interfaces.ResultCallback;
import com.dorrobex.A6995196504966.kyloading.KyLoadingBuilder;
import com.dorrobex.A6995196504966.model.BaseRequestInfo;
import com.dorrobex.A6995196504966.model.personal.SaveMoneyModel;
import com.dorrobex.A6995196504966.model.personal.SaveMoneyRequestInfo;
import com.dorrobex.A6995196504966.utils.DataUtilHelper;
import com.dorrobex.A6995196504966.utils.LogUtils;
import com.dorrobex.A6995196504966.utils.ViewUtils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**节省详情*/

public class SaveMoneyActivity extends AppBaseActivity{
    private TextView tv_sum_money;
    private TextView tv_today_money;
    private TextView tv_week_money;
    private TextView tv_month_money;
    private TextView tv_near_money;
    /**
     * Reused request object; getdatas sets its time, token, sign and username before turning it
     * into form parameters.
     */
    private SaveMoneyRequestInfo moneyRequestInfo = new SaveMoneyRequestInfo();
    private Map<String, String> urlParams = new HashMap<>();
    /**
     * Set by showLoading and dismissed by both callbacks, so showLoading must run before getdatas.
     */
    private KyLoadingBuilder builder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_money);
        // The loading overlay is shown before the request and is dismissed on a reply with a
        // parsable body or a failed request; an unparsable body leaves it up until the user
        // presses back.
        showLoading();
        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tv_sum_money = (TextView) findViewById(R.id.tv_sum_money);
        tv_today_money = (TextView) findViewById(R.id.tv_today_money);
        tv_week_money = (TextView) findViewById(R.id.tv_week_money);
        tv_month_money = (TextView) findViewById(R.id.tv_month_money);
        tv_near_money = (TextView) findViewById(R.id.tv_near_money);
        // Runs last, because the reply writes to the views bound above.
        getdatas();
    }

    private void getdatas() {
        moneyRequestInfo.setTime(BaseRequestInfo.Time);
        moneyRequestInfo.setToken(DataUtilHelper.getToken(this));
        moneyRequestInfo.setSign(BaseRequestInfo.Sign);
        moneyRequestInfo.setUsername(DataUtilHelper.getUserName(this));
        urlParams = moneyRequestInfo.getURLParams();
        HttpUtils.getInstance().post("https://store.example/wap/app_user.php", urlParams, new ResultCallback<String>() {
            @Override
            public void onResponse(String response) {
                // Strips any byte-order mark (U+FEFF) in front of the body, because JSONObject
                // would reject the text with it.
                String  str = response.replace("\ufeff", "");
                LogUtils.json(str);
                try {
                    jo = new JSONObject(str);
                    errcode = jo.getInt("errcode");
                    // errmsg is read as a string on every reply. On success it is the JSON text of
                    // an object that is parsed again below; otherwise it is the message for the
                    // toast. A missing key throws JSONException and skips the dismiss.
                    errmsg = jo.getString("errmsg").toString();
                    // Only errcode 1 is success; any other code falls through to the toast.
                    if (errcode != null && errcode == 1) {
                        JSONObject mjson = jo.getJSONObject("errmsg");
                        Gson gson = new Gson();
                        // Maps the errmsg object onto the bean whose getters supply the five
                        // figures.
                        SaveMoneyModel.ErrmsgBean saveMoneyModel = gson.fromJson(mjson.toString(), SaveMoneyModel.ErrmsgBean.class);
                        // Each value gets a yuan prefix, e.g. a total_income of 12.5 shows as "¥
                        // 12.5".
                        tv_sum_money.setText("¥ " + saveMoneyModel.getTotal_income());
                        tv_today_money.setText("¥ " + saveMoneyModel.getToday_income());
                        tv_week_money.setText("¥ " + saveMoneyModel.getWeek_income());
                        tv_month_money.setText("¥ " + saveMoneyModel.getMonth_income());
                        tv_near_money.setText("¥ " + saveMoneyModel.getLast_month_income());
                    } else if (errmsg != null) {
                        Toast.makeText(SaveMoneyActivity.this, errmsg.toString(), Toast.LENGTH_SHORT).show();
                    }
                    builder.dismiss();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Exception error) {
                // On a transport failure the error is reported and the overlay cleared, so the
                // screen stays usable.
                ViewUtils.toastError(error);
                builder.dismiss();
            }
        });
    }

    public void showLoading() {
        builder = new KyLoadingBuilder(this);
        builder.setIcon(R.drawable.loading);
        builder.setOutsideTouchable(false);
        builder.setBackTouchable(true);
        builder.show();
    }

}
