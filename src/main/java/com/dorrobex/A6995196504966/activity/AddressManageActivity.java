/*
 * Lists the user's saved addresses and either hands one back to the caller or opens it for
 * editing, depending on whether the starting Intent carried a non-empty "buy" extra. onCreate
 * shows a loading dialog and calls getData, which posts token and user name and appends every
 * returned address to the list the adapter reads; each callback path dismisses that dialog.
 * Editing happens in ModifyAddressActivity, started for result, and onActivityResult then either
 * removes one row or clears the list and fetches again, according to the result code the edit
 * screen sets.
 */
package com.dorrobex.A6995196504966.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dorrobex.A6995196504966.AppBaseActivity;
import com.dorrobex.A6995196504966.R;
import com.dorrobex.A6995196504966.adapter.address.AddressRecyclerAdapter;
import com.dorrobex.A6995196504966.http.HttpUtils;
import com.dorrobex.A6995196504966.interfaces.ResultCallback;
import com.dorrobex.A6995196504966.kyloading.KyLoadingBuilder;
import com.dorrobex.A6995196504966.model.address.AddressModel;
import com.dorrobex.A6995196504966.model.address.AddressRequestInfo;
import com.dorrobex.A6995196504966.utils.DataUtilHelper;
import com.dorrobex.A6995196504966.utils.LogUtils;
import com.dorrobex.A6995196504966.utils.ViewUtils;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressManageActivity extends AppBaseActivity {
    /**
     * These values serve both as request codes when starting the edit screen and as the result
     * codes tested in onActivityResult; ADDRESS_DEFAULT is the fallback when no "position" extra
     * is present.
     */
    private final int ADDRESS_DEL = 1;
    private final int ADDRESS_ADD = 2;
    private final int ADDRESS_MODIFY = 3;
    private final int ADDRESS_DEFAULT = -1;

    /**
     * Non-empty when the "buy" extra was passed, which turns item taps from editing into picking
     * an address.
     */
    private String buyflag;//是否购买流程

    AddressRequestInfo addressRequestInfo = new AddressRequestInfo();

    /**
     * The row adapter reads this list directly, so rows change only through this list followed by
     * mAdapter.notifyDataSetChanged().
     */
    List<AddressModel> list_address = new ArrayList<AddressModel>();
    private AddressRecyclerAdapter addressRecyclerAdapter;
    private RecyclerAdapterWithHF mAdapter;

    Toolbar tb_toolbar;
    RecyclerView recyclerview_address_manage;
    TextView tv_address_add;

    /**
     * Created in showLoading and dismissed by every getData callback path, so showLoading has to
     * run before the first getData.
     */
    KyLoadingBuilder builder;

    LinearLayoutManager layoutManager;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.d("requestCode:" + requestCode);
        // Only a non-zero requestCode is checked; the branch depends on resultCode alone, so the
        // edit screen started with ADDRESS_DEL as its request code can still answer with
        // ADDRESS_ADD or ADDRESS_MODIFY.
        if (requestCode != 0) {
            switch (resultCode) {
                case ADDRESS_DEL://del
                    // The index is the one the item handler put into the Intent, so the list order
                    // must not have changed since that tap for it to point at the same address.
                    int p = data.getIntExtra("position", ADDRESS_DEFAULT);
                    list_address.remove(p);
                    mAdapter.notifyDataSetChanged();
                    break;
                case ADDRESS_ADD:
                    // getData appends, so the list is emptied first; otherwise the reloaded
                    // addresses would follow the old ones. This reload shows no new loading
                    // dialog.
                    list_address.clear();
                    getData();
                    break;
                case ADDRESS_MODIFY:
                    list_address.clear();
                    getData();
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_manage);

        // Read before init and the first request, and kept for the item handler to decide between
        // picking and editing.
        buyflag = getIntent().getStringExtra("buy");

        init();

        addressRecyclerAdapter = new AddressRecyclerAdapter(this, list_address);
        mAdapter = new RecyclerAdapterWithHF(addressRecyclerAdapter);
        layoutManager = new LinearLayoutManager(this);
        recyclerview_address_manage.setLayoutManager(layoutManager);
        recyclerview_address_manage.setAdapter(mAdapter);

        // Dialog first, then the request, since each callback path calls builder.dismiss().
        showLoading();
        getData();
        // The listener field was initialised when the activity was constructed, so it is already
        // non-null when passed here.
        addressRecyclerAdapter.setAddressItemOnclickListener(addressItemOnclickListener);
    }

    public void init() {
        tb_toolbar = (Toolbar) findViewById(R.id.tb_toolbar);
        tb_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        recyclerview_address_manage = (RecyclerView) findViewById(R.id.recyclerview_address_manage);
        tv_address_add = (TextView) findViewById(R.id.tv_address_add);
        tv_address_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddressManageActivity.this, ModifyAddressActivity.class);
                // The same edit screen is opened with act "add" here and "modify" from the item
                // handler; ADDRESS_ADD as request code only has to be non-zero for
                // onActivityResult to act.
                intent.putExtra("act", "add");
                intent.putExtra("title", "\u65b0\u589e\u5730\u5740");
                startActivityForResult(intent, ADDRESS_ADD);
            }
        });
    }

    /**
     * A single request without paging: every address in the response is appended to list_address.
     */
    public void getData() {
        addressRequestInfo.setToken(DataUtilHelper.getToken(getApplication()));
        addressRequestInfo.setUsername(DataUtilHelper.getUserName(getApplication()));

        params = addressRequestInfo.getURLParams();
        HttpUtils.getInstance().post("https://shop.example/wap/app_user.php", params, new ResultCallback<String>() {
            @Override
            public void onResponse(String response) {
                // Strips a byte order mark character so JSONObject can parse the text.
                String json = response.replace("\ufeff","");
                LogUtils.json(json);

                try {
                    JSONObject jo = new JSONObject(json);
                    Integer errcode = jo.getInt("errcode");
                    // With errcode 1, errmsg holds the addresses as JSON array text rather than a
                    // message.
                    String errmsg = jo.getString("errmsg").toString();

                    if (errcode != null && errcode == 1) {
                        JSONArray jo_address = new JSONArray(errmsg);
                        for (int i = 0; i < jo_address.length(); i++) {
                            AddressModel addressModel = new Gson().fromJson(jo_address.get(i).toString(), AddressModel.class);
                            list_address.add(addressModel);
                        }
                        mAdapter.notifyDataSetChanged();
                    } else if (errcode != null && errcode == 2003) {
                        MainPagerActivity.startActivity(AddressManageActivity.this, true);
                    } else if (errmsg != null) {
                        ShowToast(errmsg.toString());
                    }
                    // Reached for every parsed response, whatever the errcode, so the dialog
                    // closes in each of those cases.
                    builder.dismiss();
                } catch (JSONException e) {
                    // A response that does not parse closes the dialog, shows a toast and ends
                    // this screen, while onFailure below keeps the screen open.
                    e.printStackTrace();
                    builder.dismiss();
                    ShowToast("\u8bf7\u91cd\u8bd5\uff01");
                    finish();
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
     * 打开地址item事件
     */
    AddressRecyclerAdapter.AddressItemOnclickListener addressItemOnclickListener = new AddressRecyclerAdapter.AddressItemOnclickListener() {
        @Override
        public void itemOnclickListener(View v, int position) {
            //非空:购买  空:地址管理
            if (!TextUtils.isEmpty(buyflag)) {
                Intent intent = new Intent();
                intent.putExtra("address_id", list_address.get(position).getAddress_id());
                intent.putExtra("province_name", list_address.get(position).getProvince());
                intent.putExtra("city_name", list_address.get(position).getCity());
                intent.putExtra("district_name", list_address.get(position).getDistrict());
                intent.putExtra("address", list_address.get(position).getAddress());
                intent.putExtra("consignee", list_address.get(position).getConsignee());
                intent.putExtra("tel", list_address.get(position).getTel());
                setResult(4, intent);
                finish();
            } else {
                Intent intent = new Intent(AddressManageActivity.this, ModifyAddressActivity.class);
                intent.putExtra("act", "modify");
                intent.putExtra("title", "\u4fee\u6539\u5730\u5740");
                intent.putExtra("address_id", list_address.get(position).getAddress_id());
                intent.putExtra("province_id", list_address.get(position).getProvince_id());
                intent.putExtra("city_id", list_address.get(position).getCity_id());
                intent.putExtra("district_id", list_address.get(position).getDistrict_id());
                intent.putExtra("consignee", list_address.get(position).getConsignee());
                intent.putExtra("tel", list_address.get(position).getTel());
                // Joins province, city and district names with no separator, e.g. "A", "B" and "C"
                // give "ABC".
                intent.putExtra("address_block", list_address.get(position).getProvince() + list_address.get(position).getCity() + list_address.get(position).getDistrict());
                intent.putExtra("detail_address", list_address.get(position).getAddress());
                intent.putExtra("zipcode", list_address.get(position).getZipcode());
                // Lets onActivityResult remove the right row if the edit screen answers with
                // ADDRESS_DEL.
                intent.putExtra("position", position);

                startActivityForResult(intent, ADDRESS_DEL);
            }
        }
    };

    /**
     * Builds a new dialog on each call; it ignores outside touches but closes on the back key.
     */
    public void showLoading() {
        builder = new KyLoadingBuilder(this);
        builder.setIcon(R.drawable.loading);
        builder.setOutsideTouchable(false);
        builder.setBackTouchable(true);//返回键触摸取消
        builder.show();
    }
}
