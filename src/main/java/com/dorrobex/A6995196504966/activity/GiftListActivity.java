/*
 * Lets the user pick one gift from a list handed over by the launching screen and returns the
 * choice to that screen. onCreate copies the serialized list into the adapter's backing list, then
 * initView builds a vertical RecyclerView over it. A tap puts the chosen gift's name, id and
 * number into a result Intent and closes the screen.
 */
package com.dorrobex.A6995196504966.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.dorrobex.A6995196504966.AppBaseActivity;
import com.dorrobex.A6995196504966.R;
import com.dorrobex.A6995196504966.adapter.DividerItemDecoration;
import com.dorrobex.A6995196504966.adapter.GiftListAdapter;
import com.dorrobex.A6995196504966.model.shopcart.BalanceModel;

import java.util.ArrayList;
import java.util.List;

public class GiftListActivity extends AppBaseActivity{

    RecyclerView mRecyclerView;
    private GiftListAdapter giftListAdapter;
    /**
     * Backing list the adapter is built on; the click handler indexes it by adapter position, so
     * it must keep the same order as the adapter.
     */
    List<BalanceModel.GiftListBean> datas=new ArrayList<>();
    private List<BalanceModel.GiftListBean> giftList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_giftlist);
        // The launching code must put a serializable List of GiftListBean under the key "datas",
        // and it is copied into datas on the next line.
        giftList = (List<BalanceModel.GiftListBean>) getIntent().getSerializableExtra("datas");
        datas.addAll(giftList);
        initView();
    }


    private void initView() {

        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));//这里用线性显示 类似于listview
        mRecyclerView.addItemDecoration(new DividerItemDecoration(
                this, LinearLayoutManager.VERTICAL));

        // The adapter gets datas itself, so later changes to datas show only after the adapter is
        // notified.
        giftListAdapter = new GiftListAdapter(datas);
        mRecyclerView.setAdapter(giftListAdapter);
        giftListAdapter.setOnItemClickListener(new GiftListAdapter.OnItemClickListener() {
            @Override
            public void onClickListener(int position) {
                Intent intent=new Intent();
                // All three values travel as strings; id and number are turned into text by
                // concatenating with "", so a number 2 becomes "2".
                intent.putExtra("giftName",datas.get(position).getGift_name());
                intent.putExtra("giftId",""+datas.get(position).getGift_id());
                intent.putExtra("giftNum",""+datas.get(position).getNumber());
                // Result code 111 is what the caller has to match in onActivityResult to read the
                // gift extras.
                setResult(111,intent);
                finish();
            }
        });

    }
}
