/*
 * Adds, edits or deletes one shipping address through app_user.php. onCreate fills the form from
 * extras when act is "modify" and registers a receiver for the "SeedBlock" broadcast, which sets
 * the three region ids and the region label; onDestroy unregisters it. Tapping the region label
 * loads the top region level and opens SelectBlockActivity. save checks the required fields, then
 * calls send with edit_address or add_address, and delete calls send with drop_address after a
 * confirmation. send picks the params by result code, and on errcode 1 returns that code with the
 * row position and finishes.
 */
package com.dorrobex.A6995196504966.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrobex.A6995196504966.AppBaseActivity;
import com.dorrobex.A6995196504966.R;
import com.dorrobex.A6995196504966.http.HttpUtils;
import com.dorrobex.A6995196504966.interfaces.ResultCallback;
import com.dorrobex.A6995196504966.kyloading.KyLoadingBuilder;
import com.dorrobex.A6995196504966.model.BaseRequestInfo;
import com.dorrobex.A6995196504966.model.address.GetAddressBlockRequest;
import com.dorrobex.A6995196504966.utils.DataUtilHelper;
import com.dorrobex.A6995196504966.utils.Flag;
import com.dorrobex.A6995196504966.utils.LogUtils;
import com.dorrobex.A6995196504966.utils.ViewUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新增/修改地址. Started for result by AddressManageActivity (extra act "add" or "modify"); returns
 * 1 deleted (extra position), 2 added, 3 modified. The region comes from the SelectBlockActivity
 * chain through the "SeedBlock" broadcast.
 */
public class ModifyAddressActivity extends AppBaseActivity implements View.OnClickListener {
    /**
     * The three result codes also tell send which params to add.
     */
    private final int ADDRESS_DEL = 1;
    private final int ADDRESS_ADD = 2;
    private final int ADDRESS_MODIFY = 3;
    /** Parent id of the first region level (the provinces). */
    private final String TOP_REGION = "1";

    Toolbar tb_toolbar;
    TextView tv_title, tv_address_block;
    EditText et_consignee, et_tel, et_detail_address, et_zipcode;
    Button btn_save, btn_delete;
    KyLoadingBuilder builder;
    GetAddressBlockRequest getAddressBlockRequest = new GetAddressBlockRequest();

    /**
     * Stays empty in add mode; only modify mode fills it from the extras.
     */
    private String address_id = "";
    /**
     * Empty until a region is chosen or modify mode fills them; save refuses to send while
     * province_id is empty.
     */
    private String province_id = "", city_id = "", district_id = "";
    /**
     * Stays 0 in add mode; in modify mode it becomes -1 when the extra is missing.
     */
    private int position;

    BroadcastReceiver seedBlockReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // seedblock "广东,深圳,南山," and block_id "6,77,700," (one entry per level).
            String names = intent.getStringExtra("seedblock");
            // split drops trailing empty strings, so "6,77,700," gives three ids and "6,77," gives
            // two, which leaves district_id empty.
            String[] ids = intent.getStringExtra("block_id").split(",");
            province_id = ids.length > 0 ? ids[0] : "";
            city_id = ids.length > 1 ? ids[1] : "";
            district_id = ids.length > 2 ? ids[2] : "";
            // Removing the commas joins the names: "广东,深圳,南山," becomes 广东深圳南山.
            tv_address_block.setText(names.replace(",", ""));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_address);
        init();
        // act is inherited from AppBaseActivity; save reads it later to choose between edit and
        // add.
        act = getIntent().getStringExtra("act");
        tv_title.setText(getIntent().getStringExtra("title"));
        if ("modify".equals(act)) {
            Intent i = getIntent();
            address_id = i.getStringExtra("address_id");
            province_id = i.getStringExtra("province_id");
            city_id = i.getStringExtra("city_id");
            district_id = i.getStringExtra("district_id");
            position = i.getIntExtra("position", -1);
            et_consignee.setText(i.getStringExtra("consignee"));
            et_tel.setText(i.getStringExtra("tel"));
            tv_address_block.setText(i.getStringExtra("address_block"));
            et_detail_address.setText(i.getStringExtra("detail_address"));
            et_zipcode.setText(i.getStringExtra("zipcode"));
            btn_delete.setVisibility(View.VISIBLE);
        } else {
            btn_delete.setVisibility(View.GONE);
        }
        // Stays registered until onDestroy, so the broadcast still arrives while
        // SelectBlockActivity is in front.
        registerReceiver(seedBlockReceiver, new IntentFilter("SeedBlock"));
    }

    @Override
    protected void onDestroy() {
        // Pairs with registerReceiver in onCreate; without it the receiver would outlive the
        // activity.
        unregisterReceiver(seedBlockReceiver);
        super.onDestroy();
    }

    public void init() {
        tb_toolbar = (Toolbar) findViewById(R.id.tb_toolbar);
        tb_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tv_title = (TextView) findViewById(R.id.tv_title);
        et_consignee = (EditText) findViewById(R.id.et_consignee);
        et_tel = (EditText) findViewById(R.id.et_tel);
        tv_address_block = (TextView) findViewById(R.id.tv_address_block);
        et_detail_address = (EditText) findViewById(R.id.et_detail_address);
        et_zipcode = (EditText) findViewById(R.id.et_zipcode);
        btn_save = (Button) findViewById(R.id.btn_save);
        btn_delete = (Button) findViewById(R.id.btn_delete);
        tv_address_block.setOnClickListener(this);
        btn_save.setOnClickListener(this);
        btn_delete.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_address_block:
                getTopBlock();
                break;
            case R.id.btn_save:
                save();
                break;
            case R.id.btn_delete:
                new AlertDialog.Builder(this).setMessage("确定删除该地址吗？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Deletion is sent only after confirming; 取消 just closes the
                                // dialog.
                                send("drop_address", ADDRESS_DEL);
                            }
                        })
                        .setNegativeButton("取消", null).show();
                break;
        }
    }

    /** Loads the first region level and opens the SelectBlockActivity chain on it. */
    public void getTopBlock() {
        showLoading();
        // Asks for the children of TOP_REGION, which are the provinces.
        getAddressBlockRequest.setId(TOP_REGION);
        params = getAddressBlockRequest.getURLParams();
        HttpUtils.getInstance().post("https://shop.example/wap/app_user.php", params, new ResultCallback<String>() {
            @Override
            public void onResponse(String response) {
                String json = response.replace("\ufeff", "");
                LogUtils.json(json);
                builder.dismiss();
                try {
                    jo = new JSONObject(json);
                    errcode = jo.getInt("errcode");
                    errmsg = jo.getString("errmsg");
                    // Only errcode 1 with a non-empty level opens the picker; errcode 1 with "[]"
                    // does nothing and shows no toast.
                    if (errcode != null && errcode == 1 && !errmsg.equals("[]")) {
                        // SelectBlockActivity reads the level from this reply and appends the
                        // tapped names/ids to Block/block_id; flag 1 marks the first level.
                        Flag.ClearFlag();
                        Intent intent = new Intent(ModifyAddressActivity.this, SelectBlockActivity.class);
                        // The whole reply travels as JSON text; Block and block_id start empty so
                        // the collected names and ids begin at the first level.
                        intent.putExtra("block", json);
                        intent.putExtra("Block", "");
                        intent.putExtra("block_id", "");
                        startActivity(intent);
                    } else if (errcode != null && errcode != 1) {
                        ShowToast(errmsg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Exception error) {
                ViewUtils.toastError(error);
                builder.dismiss();
            }
        });
    }

    public void save() {
        // The checks run in order and stop at the first failure, so only one toast appears; the
        // zipcode is optional, and the region is checked only through province_id.
        if (TextUtils.isEmpty(et_consignee.getText().toString().trim())) {
            ShowToast("请填写收货人姓名");
        } else if (TextUtils.isEmpty(et_tel.getText().toString().trim())) {
            ShowToast("请填写联系电话");
        } else if (TextUtils.isEmpty(province_id)) {
            ShowToast("请选择所在地区");
        } else if (TextUtils.isEmpty(et_detail_address.getText().toString().trim())) {
            ShowToast("请填写详细地址");
        } else if ("modify".equals(act)) {
            send("edit_address", ADDRESS_MODIFY);
        } else {
            send("add_address", ADDRESS_ADD);
        }
    }

    /** Posts one address act to app_user.php; on success returns resultCode to the list. */
    public void send(String act, final int resultCode) {
        showLoading();
        BaseRequestInfo requestInfo = new BaseRequestInfo();
        requestInfo.setUsername(DataUtilHelper.getUserName(getApplicationContext()));
        requestInfo.setToken(DataUtilHelper.getToken(getApplicationContext()));
        params = requestInfo.getURLParams();
        // Username, token and act are set directly on the map that getURLParams returned.
        params.put("username", requestInfo.getUsername());
        params.put("token", requestInfo.getToken());
        params.put("act", act);
        // Delete and edit name the existing address; add sends no address_id.
        if (resultCode != ADDRESS_ADD) {
            params.put("address_id", address_id);
        }
        // Delete sends only act, username, token and address_id; add and edit send the whole form,
        // where city_id or district_id may be empty.
        if (resultCode != ADDRESS_DEL) {
            params.put("consignee", et_consignee.getText().toString().trim());
            params.put("tel", et_tel.getText().toString().trim());
            params.put("province_id", province_id);
            params.put("city_id", city_id);
            params.put("district_id", district_id);
            params.put("address", et_detail_address.getText().toString().trim());
            params.put("zipcode", et_zipcode.getText().toString().trim());
        }
        HttpUtils.getInstance().post("https://shop.example/wap/app_user.php", params, new ResultCallback<String>() {
            @Override
            public void onResponse(String response) {
                String json = response.replace("\ufeff", "");
                LogUtils.json(json);
                builder.dismiss();
                try {
                    jo = new JSONObject(json);
                    errcode = jo.getInt("errcode");
                    errmsg = jo.getString("errmsg");
                    if (errcode != null && errcode == 1) {
                        Intent intent = new Intent();
                        // position is returned with every result code; in add mode it is 0.
                        intent.putExtra("position", position);
                        setResult(resultCode, intent);
                        finish();
                    } else if (errcode != null && errcode == 2003) {
                        // Error code 2003 leaves for MainPagerActivity, started with true, instead
                        // of returning a result.
                        MainPagerActivity.startActivity(ModifyAddressActivity.this, true);
                    } else if (errmsg != null) {
                        ShowToast(errmsg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Exception error) {
                ViewUtils.toastError(error);
                builder.dismiss();
            }
        });
    }

    /**
     * Each call creates a new dialog and stores it in builder, and each callback dismisses
     * whichever dialog builder holds at that time.
     */
    public void showLoading() {
        builder = new KyLoadingBuilder(this);
        builder.setIcon(R.drawable.loading);
        builder.setOutsideTouchable(false);
        builder.setBackTouchable(true);
        builder.show();
    }
}
