/*
 * Shows one level of a region picker and walks the user down the levels, one activity instance per
 * level. Each level is opened with the previous reply's JSON under "block" and lists the regions
 * it holds. Tapping one posts that region's id: a reply with more regions opens the next level,
 * carrying the comma-terminated name and id paths, while an empty reply broadcasts the finished
 * path and ends the picker. The shared Flag counters track depth and direction: addFlag on going
 * deeper, reduceFlag on back, ClearFlag when done, with forward set to 1 on a tap and 2 on back so
 * onResume can trim the path.
 */
package com.dorrobex.A6995196504966.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;

import com.dorrobex.A6995196504966.AppBaseActivity;
import com.dorrobex.A6995196504966.R;
import com.dorrobex.A6995196504966.adapter.address.SelectBlockRecyclerAdapter;
import com.dorrobex.A6995196504966.http.HttpUtils;
import com.dorrobex.A6995196504966.interfaces.ResultCallback;
import com.dorrobex.A6995196504966.kyloading.KyLoadingBuilder;
import com.dorrobex.A6995196504966.model.address.GetAddressBlockModel;
import com.dorrobex.A6995196504966.model.address.GetAddressBlockRequest;
import com.dorrobex.A6995196504966.utils.CacheActivity;
import com.dorrobex.A6995196504966.utils.Flag;
import com.dorrobex.A6995196504966.utils.LogUtils;
import com.dorrobex.A6995196504966.utils.ViewUtils;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectBlockActivity extends AppBaseActivity {
    /**
     * Set to each new level in onCreate, so with several levels open it points at the most
     * recently created one.
     */
    public static SelectBlockActivity instance  = null;
    Toolbar tb_toolbar;
    RecyclerView recyclerview_selectblock;
    KyLoadingBuilder builder;
    private RecyclerAdapterWithHF mAdapter;
    private SelectBlockRecyclerAdapter selectBlockRecyclerAdapter;
    LinearLayoutManager layoutManager;
    /**
     * One request object is reused for every tap; only its id is set before each post.
     */
    GetAddressBlockRequest getAddressBlockRequest = new GetAddressBlockRequest();
    /**
     * Filled once from the JSON this level was opened with; the inner adapter is built over this
     * same list, so refreshing mAdapter shows what was added.
     */
    List<GetAddressBlockModel> list_addressblock = new ArrayList<>();
    /**
     * Region names chosen on the levels above, each followed by a comma; block_id holds the
     * matching region ids in the same order.
     */
    private String Block = "";
    private String block_id ;
    @Override
    public void setSwipeBackEnable(boolean enable) {
        super.setSwipeBackEnable(enable);
    }
    @Override
    public void onResume()
    {
        super.onResume();
        LogUtils.d("flag:"+ Flag.flag);
        // A tap does not change this level's path, so when the user comes back from the next level
        // (forward == 2) it is still the one this level was opened with: with flag 1 it is set
        // empty again, with flag 2 it is cut after its first comma, which keeps "A," as "A,".
        if (Flag.flag == 1 && Flag.forward == 2){
            Block = "";
            block_id = "";
            LogUtils.d(Block+"-1--"+block_id);
        }else if (Flag.flag == 2 && Flag.forward == 2){
            LogUtils.d(Block+"-2前--"+block_id);
            Block = Block.substring(0,Block.indexOf(","))+",";
            block_id = block_id.substring(0,block_id.indexOf(","))+",";
            LogUtils.d(Block+"-2后--"+block_id);
        }
    }


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_block);
        instance = this;
        init();
        setSwipeBackEnable(false);
        // The contains check keeps a level from being listed twice in CacheActivity's list.
        if (!CacheActivity.activityList.contains(this)){
            CacheActivity.addActivity(this);
        }
        // A screen opened without these extras starts from an empty path.
        this.Block = Objects.toString(getIntent().getStringExtra("Block"), "");
        this.block_id = Objects.toString(getIntent().getStringExtra("block_id"), "");
        // The lowercase "block" extra is the full reply of the previous request, not a path;
        // init() must already have built mAdapter, which getData refreshes.
        getData(getIntent().getStringExtra("block"));

        // Set after init(), which creates the adapter this listener attaches to.
        selectBlockRecyclerAdapter.setBlockItemOnclickListener(blockItemOnclickListener);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes this level as the toolbar's arrow does, and the Flag counters follow.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
            Flag.reduceFlag();
            Flag.forward = 2;
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Builds the adapter chain: the region adapter is wrapped in RecyclerAdapterWithHF, and that
     * wrapper is what the RecyclerView displays.
     */
    public void init(){
        tb_toolbar = (Toolbar)findViewById(R.id.tb_toolbar);
        tb_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                Flag.reduceFlag();
                Flag.forward = 2;
            }
        });
        recyclerview_selectblock=(RecyclerView) findViewById(R.id.recyclerview_selectblock);

        selectBlockRecyclerAdapter = new SelectBlockRecyclerAdapter(this,list_addressblock);
        mAdapter = new RecyclerAdapterWithHF(selectBlockRecyclerAdapter);
        layoutManager = new LinearLayoutManager(this);
        recyclerview_selectblock.setLayoutManager(layoutManager);
        recyclerview_selectblock.setAdapter(mAdapter);
    }

    /**
     * Expects an object whose "errmsg" is a JSON array held as a string, as in
     * {"errcode":1,"errmsg":"[{...}]"}; each element is decoded by Gson into a
     * GetAddressBlockModel and appended. A JSONException is only printed, keeping whatever was
     * appended before it and skipping the refresh.
     */
    public void getData(String json){
        try {
            jo = new JSONObject(json);
            errmsg = jo.getString("errmsg").toString();
            JSONArray jo_block = new JSONArray(errmsg);
            for(int i =0 ;i<jo_block.length();i++){
                GetAddressBlockModel getAddressBlockModel = new Gson().fromJson(jo_block.get(i).toString(),GetAddressBlockModel.class);
                list_addressblock.add(getAddressBlockModel);
            }
            mAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    SelectBlockRecyclerAdapter.BlockItemOnclickListener blockItemOnclickListener = new SelectBlockRecyclerAdapter.BlockItemOnclickListener() {
        @Override
        public void itemOnclickListener(View v, final int position) {
            // The next level gets this level's path with the tapped region added, for example "A,"
            // then "A,B,"; this level's own path stays as it came, whatever the reply.
            showLoading();
            // The position indexes list_addressblock directly, and the same region's id is both
            // the request id and the next entry of the id path.
            getBlock(list_addressblock.get(position).getRegion_id(),
                    Block + list_addressblock.get(position).getRegion_name() + ",",
                    block_id + list_addressblock.get(position).getRegion_id() + ",");
            // Set as soon as the request is sent, before any reply arrives.
            Flag.forward = 1;
        }
    };
    /**
     * Runs the request for one region; blockName and blockIds are the paths the next level or the
     * broadcast will carry. showLoading() must have run first, since both callbacks dismiss
     * builder.
     */
    public void getBlock(String id ,final String blockName,final String blockIds){
        getAddressBlockRequest.setId(id);
        params = getAddressBlockRequest.getURLParams();
        HttpUtils.getInstance().post("https://shop.example/wap/app_user.php",params, new ResultCallback<String>() {
            @Override
            public void onResponse(String response) {
                // A leading byte-order mark is removed first so the text starts with the JSON
                // object.
                String json = response.replace("\uFEFF","");
                LogUtils.json(json);

                try {
                    jo = new JSONObject(json);
                    errcode = jo.getInt("errcode");
                    errmsg = jo.getString("errmsg").toString();
                    // errcode 1 means success; errmsg then holds the child regions as array text.
                    if (errcode != null && errcode == 1) {

                        // An errmsg of exactly "[]" means the tapped region has no children and is
                        // the final pick.
                        if (!errmsg.equals("[]")) {
                            Intent intent = new Intent(SelectBlockActivity.this, SelectBlockActivity.class);
                            // The whole reply goes to the next level, whose getData reads its
                            // errmsg array; addFlag runs before the start, so the depth counter
                            // already counts the new level.
                            intent.putExtra("block", json);
                            intent.putExtra("Block", blockName);
                            intent.putExtra("block_id", blockIds);
                            Flag.addFlag();
                            startActivity(intent);
                        }else {
                            Intent intent = new Intent("SeedBlock");
                            // The picked path is the one this request was made for.
                            intent.putExtra("seedblock",blockName);
                            intent.putExtra("block_id",blockIds);
                            sendBroadcast(intent);
                            // After the broadcast the Flag counters are reset and
                            // CacheActivity.finishActivity() is called, with the slide-out
                            // animation applied to this transition.
                            Flag.ClearFlag();
                            CacheActivity.finishActivity();
                            overridePendingTransition(R.anim.swipeback_stack_right_in, R.anim.swipeback_stack_right_out);
                        }
                    } else if (errmsg != null) {
                        ShowToast(errmsg.toString());
                    }
                }catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after a JSON error too, so the loading dialog does not stay on screen.
                builder.dismiss();
            }
            @Override
            public void onFailure(Exception error) {
                ViewUtils.toastError(error);
                builder.dismiss();
            }
        });

    }
    /**
     * A new dialog is built for every tap and replaces the previous builder; it ignores touches
     * outside it but can be closed with back.
     */
    public void showLoading(){
        builder = new KyLoadingBuilder(this);
        builder.setIcon(R.drawable.loading);
        builder.setOutsideTouchable(false);
        builder.setBackTouchable(true);
        builder.show();
    }

}
