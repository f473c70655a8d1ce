/*
 * Lets a signed-in user read their earlier suggestions and send a new one. onCreate reads the
 * stored username and token, wires the views, then loads the list with getData, which fills
 * list_info and refreshes the RecyclerView. Tapping tv_suggest opens a full-screen popup with a
 * byte-limited editor. Its submit button calls post, which on success closes the popup and calls
 * getData again so the new entry appears. Both requests share the inherited params, jo, errcode
 * and errmsg fields, and each response is parsed on its errcode, where 1 means success.
 */
package com.dorrobex.A6995196504966.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrobex.A6995196504966.AppBaseActivity;
import com.dorrobex.A6995196504966.R;
import com.dorrobex.A6995196504966.adapter.contact.SugeestRecyclerAdapter;
import com.dorrobex.A6995196504966.http.HttpUtils;
import com.dorrobex.A6995196504966.interfaces.ResultCallback;
import com.dorrobex.A6995196504966.model.personal.ContactPostRequestInfo;
import com.dorrobex.A6995196504966.model.personal.ContactUsRequestInfo;
import com.dorrobex.A6995196504966.model.personal.SuggestModel;
import com.dorrobex.A6995196504966.utils.DataUtilHelper;
import com.dorrobex.A6995196504966.utils.LogUtils;
import com.dorrobex.A6995196504966.utils.ViewUtils;
import com.dorrobex.A6995196504966.views.MaxByteLengthEditText;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactActivity extends AppBaseActivity {

    Toolbar toolbar;
    TextView tv_submit;
    MaxByteLengthEditText et_suggest;
    TextView tv_suggest;
    RecyclerView rv_contact;
    SugeestRecyclerAdapter sugeestRecyclerAdapter;
    TextView tv_suggest_num;

    ContactUsRequestInfo contactUsRequestInfo = new ContactUsRequestInfo();
    ContactPostRequestInfo contactPostRequestInfo = new ContactPostRequestInfo();

    /**
     * The adapter keeps this same list object, so getData must change it in place (clear and add)
     * and never replace it, or the RecyclerView would stop seeing updates.
     */
    List<SuggestModel> list_info = new ArrayList<>();

    private String username;
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
        // Both values are read once here, before getData and post copy them into their request
        // objects, so a later change to the stored login is not picked up while this screen stays
        // open.
        username = DataUtilHelper.getUserName(this);
        token = DataUtilHelper.getToken(this);
        init();
        getData();
    }

    public void init() {
        tv_suggest = (TextView) findViewById(R.id.tv_suggest);
        rv_contact = (RecyclerView) findViewById(R.id.rv_contact);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        sugeestRecyclerAdapter = new SugeestRecyclerAdapter(this, list_info);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rv_contact.setLayoutManager(linearLayoutManager);
        rv_contact.setAdapter(sugeestRecyclerAdapter);

        tv_suggest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCommentPop();
            }
        });
    }

    public void getData() {
        contactUsRequestInfo.setToken(token);
        contactUsRequestInfo.setUsername(username);
        // The request objects are fields that get reused, so every call sets token and username
        // again before building the URL parameters into the inherited params field.
        params = contactUsRequestInfo.getURLParams();
        HttpUtils.getInstance().post("https://ca.shopapp.example/wap/app_user.php", params, new ResultCallback<String>() {

            @Override
            public void onResponse(String response) {
                LogUtils.json(response);
                try {
                    jo = new JSONObject(response);
                    errcode = jo.getInt("errcode");
                    // errmsg is a JSON array of suggestions on success and a message otherwise.
                    errmsg = jo.getString("errmsg");
                    if (errcode != null && errcode == 1) {
                        // On success errmsg holds the serialized array itself, so it is parsed a
                        // second time. Each element goes through Gson into a SuggestModel.
                        JSONArray infoArray = new JSONArray(errmsg);
                        // The list is cleared before it is refilled, so a reload after post
                        // replaces the entries instead of adding duplicates.
                        list_info.clear();
                        for (int i = 0; i < infoArray.length(); i++) {
                            SuggestModel suggestModel = new Gson().fromJson(infoArray.get(i).toString(), SuggestModel.class);
                            list_info.add(suggestModel);
                        }
                        sugeestRecyclerAdapter.notifyDataSetChanged();
                    } else {
                        if (errmsg != null)
                            Toast.makeText(ContactActivity.this, errmsg.toString(), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    // A malformed body or a missing key is only printed to the log, so the list
                    // keeps what it last showed.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Exception error) {
                ViewUtils.toastError(error);
            }
        });
    }

    public void post(String suggest) {
        contactPostRequestInfo.setUsername(username);
        contactPostRequestInfo.setToken(token);
        contactPostRequestInfo.setInfo(suggest);
        params = contactPostRequestInfo.getURLParams();
        HttpUtils.getInstance().post("https://ca.shopapp.example/wap/app_user.php", params, new ResultCallback<String>() {

            @Override
            public void onResponse(String response) {
                LogUtils.json(response);
                try {
                    jo = new JSONObject(response);
                    errcode = jo.getInt("errcode");
                    errmsg = jo.getString("errmsg");
                    if (errcode != null && errcode == 1) {
                        ShowToast(errmsg.toString());
                        // This dismisses the popup that showCommentPop opened. Only then does
                        // getData reload the list, which now holds the submitted suggestion.
                        mpopupWindow.dismiss();
                        getData();
                    } else {
                        if (errmsg != null)
                            Toast.makeText(ContactActivity.this, errmsg.toString(), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Exception error) {
                ViewUtils.toastError(error);
            }
        });
    }

    /**
     * The window is created once, on the first showCommentPop. Later calls reuse it and only swap
     * in a freshly inflated content view.
     */
    public PopupWindow mpopupWindow;

    public void showCommentPop() {

        // A new view is inflated on every open. tv_submit, et_suggest and tv_suggest_num are
        // rebound to it, so TextChange and the submit listener always act on the editor that is
        // showing.
        View view = View.inflate(ContactActivity.this, R.layout.layout_popwindow_contact, null);
        LinearLayout l_comment_top = (LinearLayout) view.findViewById(R.id.l_comment_top);
        tv_submit = (TextView) view.findViewById(R.id.tv_submit);
        et_suggest = (MaxByteLengthEditText) view.findViewById(R.id.et_suggest);
        tv_suggest_num = (TextView) view.findViewById(R.id.tv_suggest_num);
        et_suggest.setEncoding("utf-8");
        // The limit counts UTF-8 bytes, not characters. Up to 255 ASCII letters fit, but only 85
        // three-byte CJK characters.
        et_suggest.setMaxByteLength(255);
        TextChange textChange = new TextChange();
        et_suggest.addTextChangedListener(textChange);
        // Tapping the top area of the popup closes it without sending anything.
        l_comment_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mpopupWindow.dismiss();
            }
        });
        if (mpopupWindow == null) {
            mpopupWindow = new PopupWindow(ContactActivity.this);
            mpopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            mpopupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // Giving the PopupWindow a background drawable, together with focusable and
            // outside-touchable, is the usual way to let a touch outside it or the back key
            // dismiss it.
            mpopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mpopupWindow.setAnimationStyle(R.style.popwin_anim_style);
            mpopupWindow.setFocusable(true);
            mpopupWindow.setOutsideTouchable(true);
        }
        mpopupWindow.setContentView(view);
        mpopupWindow.showAtLocation(rv_contact, Gravity.BOTTOM, 0, 0);
        mpopupWindow.update();

        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check runs on the trimmed text, so six spaces can enable the button but
                // still hit the empty-text toast instead of being sent.
                String suggest = et_suggest.getText().toString().trim();
                if (TextUtils.isEmpty(suggest)) {
                    ShowToast("请提出您的建议");
                } else {
                    post(suggest);
                }
            }
        });
    }

    class TextChange implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Nothing changes when the text becomes empty, so the counter and the button keep the
            // state they had after the last non-empty edit.
            if (s.length() > 0) {
                // The counter shows bytes in the default charset, while the threshold below counts
                // characters. For example, "你好" displays 6 but has length 2, so submit stays
                // disabled.
                tv_suggest_num.setText(s.toString().getBytes().length + "");
                if (s.length() >= 6) {
                    tv_submit.setEnabled(true);
                    tv_submit.setTextColor(getResources().getColor(R.color.btn_bule));
                } else {
                    tv_submit.setEnabled(false);
                    tv_submit.setTextColor(getResources().getColor(R.color.hui));
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
