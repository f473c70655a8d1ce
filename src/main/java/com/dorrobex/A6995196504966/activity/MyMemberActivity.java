/*
 * Shows the signed-in user's first-level distribution members in a list, with their count in the
 * title. onCreate binds the views, attaches an adapter over list_lowerMember, then requests the
 * members once. In a successful reply, the errmsg field carries a nested JSON object. Its
 * user_list entries are converted with Gson, appended to that shared list and announced to the
 * adapter.
 */
package com.dorrobex.A6995196504966.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.dorrobex.A6995196504966.AppBaseActivity;
import com.dorrobex.A6995196504966.R;
import com.dorrobex.A6995196504966.adapter.membercenter.LowerMemberRecyclerAdapter;
import com.dorrobex.A6995196504966.http.HttpUtils;
import com.dorrobex.A6995196504966.interfaces.ResultCallback;
import com.dorrobex.A6995196504966.model.vipmembercenter.MyLowerMemberModel;
import com.dorrobex.A6995196504966.model.vipmembercenter.MyLowerMemberRequestInfo;
import com.dorrobex.A6995196504966.utils.DataUtilHelper;
import com.dorrobex.A6995196504966.utils.LogUtils;
import com.dorrobex.A6995196504966.utils.ViewUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyMemberActivity extends AppBaseActivity {

    Toolbar tb_senior_member;
    RecyclerView recyclerview_senior_member;
    MyLowerMemberRequestInfo myLowerMemberRequestInfo = new MyLowerMemberRequestInfo();//提交信息类
    /**
     * Shared with the adapter by reference: rows appear only after items are added here and
     * notifyDataSetChanged is called.
     */
    List<MyLowerMemberModel.UserList> list_lowerMember = new ArrayList<>();
    private LowerMemberRecyclerAdapter lowerMemberRecyclerAdapter;
    LinearLayoutManager layoutManager;
    TextView tv_senior_member_title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_member);
        init();
        // The adapter and layout manager are set up before getData, because the request's callback
        // adds to list_lowerMember and notifies this adapter.
        lowerMemberRecyclerAdapter = new LowerMemberRecyclerAdapter(this, list_lowerMember);
        layoutManager = new LinearLayoutManager(MyMemberActivity.this);
        recyclerview_senior_member.setLayoutManager(layoutManager);
        recyclerview_senior_member.setAdapter(lowerMemberRecyclerAdapter);
        getData();
    }
    public void init() {
        tb_senior_member = (Toolbar) findViewById(R.id.tb_senior_member);

        // The toolbar's navigation icon acts like the back key.
        tb_senior_member.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        recyclerview_senior_member = (RecyclerView) findViewById(R.id.recyclerview_senior_member);
        tv_senior_member_title = (TextView) findViewById(R.id.tv_senior_member_title);
    }
    public void getData(){
        // Token and username come from DataUtilHelper using the application context, and the
        // request object turns them into POST parameters.
        myLowerMemberRequestInfo.setToken(DataUtilHelper.getToken(getApplicationContext()));
        myLowerMemberRequestInfo.setUsername(DataUtilHelper.getUserName(getApplicationContext()));
        params = myLowerMemberRequestInfo.getURLParams();
        HttpUtils.getInstance().post("https://api.shop.example/wap/app_distribute.php", params, new ResultCallback<String>() {
            @Override
            public void onResponse(String response) {
                String stringResult = response.replace("\ufeff", "");
                LogUtils.json(stringResult);
                try {
                    jo = new JSONObject(stringResult);
                    errcode = jo.getInt("errcode");
                    errmsg = jo.getString("errmsg").toString();
                    // On success errmsg is not a message but a JSON string holding count and
                    // user_list. A count of "3", for example, sets the title to the fixed prefix,
                    // then 3, then the people suffix.
                    if (errcode != null && errcode == 1) {
                        JSONObject jsonObject = new JSONObject(errmsg);
                        String count = jsonObject.getString("count");
                        tv_senior_member_title.setText("我的分销一级会员"+count+"人");
                        // user_list is read as a string and parsed again. Each element is turned
                        // back into text so Gson can map it onto UserList. An empty array adds
                        // nothing, and the list stays empty.
                        JSONArray jsonArray = new JSONArray(jsonObject.getString("user_list"));
                        LogUtils.d("jsonArray:"+jsonArray);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            MyLowerMemberModel.UserList userList = new Gson().fromJson(jsonArray.get(i).toString(), MyLowerMemberModel.UserList.class);
                            // Items are appended without clearing the list, which matches the
                            // single getData call from onCreate.
                            list_lowerMember.add(userList);
                        }
                        LogUtils.d("list_lowerMember:"+list_lowerMember);
                        lowerMemberRecyclerAdapter.notifyDataSetChanged();
                    }else if (errcode != null && errcode == 2003)
                    {
                        MainPagerActivity.startActivity(MyMemberActivity.this,true);
                    }
                    else
                    {
                        if (errmsg != null)
                        {
                            ShowToast(errmsg.toString());
                        }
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
}
