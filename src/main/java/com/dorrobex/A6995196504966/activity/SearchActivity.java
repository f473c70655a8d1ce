/*
 * Runs a product search screen with two panes: search history and hot keywords, and a two-column
 * result grid. Typed text filters the history kept through DBHelper, and the hot keywords come
 * from a shuffled string array. Every search path (keyboard action, search icon, history row, hot
 * keyword) ends in query, which switches to the grid and calls getDataByKeyWords to POST the
 * keywords and fill list_search. showLoading and hidenLoading share the overlay in builder, and
 * hidenLoading posts to the UI thread so network callbacks can call it.
 */
package com.dorrobex.A6995196504966.activity;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrobex.A6995196504966.R;
import com.dorrobex.A6995196504966.adapter.search.HotSearchRecyclerAdapter;
import com.dorrobex.A6995196504966.adapter.search.SearchGoodsRecyclerAdapter;
import com.dorrobex.A6995196504966.database.DBHelper;
import com.dorrobex.A6995196504966.http.HttpUtils;
import com.dorrobex.A6995196504966.interfaces.ResultCallback;
import com.dorrobex.A6995196504966.kyloading.KyLoadingBuilder;
import com.dorrobex.A6995196504966.model.search.SearchGoodsListModel;
import com.dorrobex.A6995196504966.model.search.SearchRequestInfo;
import com.dorrobex.A6995196504966.spinerutils.CustemObject;
import com.dorrobex.A6995196504966.utils.LogUtils;
import com.dorrobex.A6995196504966.utils.ViewUtils;
import com.dorrobex.A6995196504966.views.ClearableEditText;
import com.dorrobex.A6995196504966.views.MyListView;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends Activity implements View.OnClickListener {
    private DBHelper dbHelper;
    private BaseAdapter adapter;
    LinearLayout l_record;
    TextView tv_clear, tv_cancel, tv_tip, tv_change_hot;
    ClearableEditText et_search_keyword;
    ImageView iv_search;
    MyListView listView;
    RecyclerView rv_hot_search, rc_search;
    ScrollView search_scrollview;
    KyLoadingBuilder builder;

    private SearchGoodsRecyclerAdapter searchGoodsRecyclerAdapter;
    private RecyclerAdapterWithHF mAdapter;
    GridLayoutManager gridLayoutManager;
    HotSearchRecyclerAdapter hotSearchRecyclerAdapter;

    /**
     * Holds every hot keyword. The hot adapter gets a live subList view of the first ten, so
     * reshuffling this list changes what it shows.
     */
    private List<CustemObject> nameList = new ArrayList<>();

    /**
     * Backs the grid through searchGoodsRecyclerAdapter, wrapped by mAdapter; each change must be
     * followed by mAdapter.notifyDataSetChanged.
     */
    List<SearchGoodsListModel> list_search = new ArrayList<SearchGoodsListModel>();

    public Map<String, String> params;

    HotSearchRecyclerAdapter.HotItemOnclickListener hotItemOnclickListener = new HotSearchRecyclerAdapter.HotItemOnclickListener() {
        @Override
        public void hotOnclickListener(View v, int position) {
            // position indexes nameList directly, which matches the adapter because its subList
            // starts at index 0.
            String name = nameList.get(position).toString();
            // setText fires afterTextChanged, which filters the history list to this name before
            // the checks below run.
            et_search_keyword.setText(name);
            boolean hasData = dbHelper.hasData(et_search_keyword.getText().toString().trim());
            if (!hasData) {
                dbHelper.insertData(name);
                // Saves a new keyword and resets the history list to all entries, which undoes the
                // filter that setText applied.
                queryData("");
            }
            query(name);
        }
    };

    SearchRequestInfo searchRequestInfo = new SearchRequestInfo();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_activity);
        overridePendingTransition(0,0);
        dbHelper = new DBHelper(this);
        init();
        // Must follow init, which creates hotSearchRecyclerAdapter.
        hotSearchRecyclerAdapter.setHotItemOnclickListener(hotItemOnclickListener);
    }

    public void init() {
        iv_search = (ImageView) findViewById(R.id.iv_search);
        iv_search.setOnClickListener(this);
        et_search_keyword = (ClearableEditText) findViewById(R.id.et_search_keyword);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(this);
        tv_change_hot = (TextView) findViewById(R.id.tv_change_hot);
        tv_change_hot.setOnClickListener(this);
        tv_tip = (TextView) findViewById(R.id.tv_tip);
        tv_clear = (TextView) findViewById(R.id.tv_clear);
        tv_clear.setOnClickListener(this);
        listView = (MyListView) findViewById(R.id.listView);
        l_record = (LinearLayout) findViewById(R.id.l_record);
        rv_hot_search = (RecyclerView) findViewById(R.id.rv_hot_search);
        search_scrollview = (ScrollView) findViewById(R.id.search_scrollview);
        rc_search = (RecyclerView) findViewById(R.id.rc_search);
        searchGoodsRecyclerAdapter = new SearchGoodsRecyclerAdapter(this, list_search);
        mAdapter = new RecyclerAdapterWithHF(searchGoodsRecyclerAdapter);
        gridLayoutManager = new GridLayoutManager(this, 2);
        rc_search.setLayoutManager(gridLayoutManager);
        rc_search.setAdapter(mAdapter);
        String[] names = getResources().getStringArray(R.array.hotsearch);
        for (int i = 0; i < names.length; i++) {
            CustemObject object = new CustemObject();
            object.data = names[i];
            nameList.add(object);
        }
        Collections.shuffle(nameList);
        // The array needs at least ten entries, or subList throws IndexOutOfBoundsException.
        hotSearchRecyclerAdapter = new HotSearchRecyclerAdapter(this, nameList.subList(0, 10));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_hot_search.setLayoutManager(linearLayoutManager);
        rv_hot_search.setAdapter(hotSearchRecyclerAdapter);

        et_search_keyword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the field brings back the history pane and hides the result grid.
                search_scrollview.setVisibility(View.VISIBLE);
                rc_search.setVisibility(View.GONE);
            }
        });

        et_search_keyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts the IME send action or a hardware Enter key; event is null for a plain
                // IME action.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    boolean hasData = dbHelper.hasData(et_search_keyword.getText().toString().trim());
                    // Only non-empty keywords not yet stored are inserted, so history gets no
                    // duplicates or blanks. query still runs on blank input and shows its prompt
                    // toast.
                    if (!hasData && !TextUtils.isEmpty(et_search_keyword.getText().toString().trim())) {
                        dbHelper.insertData(et_search_keyword.getText().toString().trim());
                        queryData("");
                    }
                    query(et_search_keyword.getText().toString().trim());
                    hidenLoading();
                    return true;
                }
                return false;
            }
        });
        et_search_keyword.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void afterTextChanged(Editable s) {
                // Switches the header between the history and results labels, depending on whether
                // the trimmed text is empty.
                if (s.toString().trim().length() == 0) {
                    tv_tip.setText("搜索历史");
                } else {
                    tv_tip.setText("搜索结果");
                }
                String tempName = et_search_keyword.getText().toString().trim();
                // Every edit filters history by the current text; an empty string lists all of it.
                queryData(tempName);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows use simple_list_item_1, so the keyword sits in the text1 view that
                // queryData binds.
                TextView textView = (TextView) view.findViewById(android.R.id.text1);
                String name = textView.getText().toString();
                et_search_keyword.setText(name);
                // The keyword came from history, so it is not inserted again.
                query(name);
            }
        });
        queryData("");
    }


    /**
     * Builds a new cursor adapter over the history rows matching tempName, maps their "name"
     * column to text1 and swaps it into the list.
     */
    public void queryData(String tempName) {
        Cursor cursor = dbHelper.queryData(tempName);
        adapter = new SimpleCursorAdapter(this, android.R.layout.simple_list_item_1,
                cursor, new String[]{"name"}, new int[]{android.R.id.text1},
                CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Empty keywords only get a prompt toast. Otherwise the old results are cleared and redrawn at
     * once, so stale items don't show while the request runs. Then the keyboard and history pane
     * are hidden, the grid is shown and the request starts.
     */
    public void query(String keywords) {
        if (keywords.isEmpty()) {
            Toast.makeText(SearchActivity.this, "请输入要搜索的内容", Toast.LENGTH_LONG).show();
        } else {
            list_search.clear();
            mAdapter.notifyDataSetChanged();
            hideSoftInputFromWindow();
            if (!TextUtils.isEmpty(keywords)) {
                search_scrollview.setVisibility(View.GONE);
            }
            rc_search.setVisibility(View.VISIBLE);
            getDataByKeyWords(keywords);
        }

    }


    public void hideSoftInputFromWindow() {
        // The keyboard is hidden only when the window's soft input mode is unspecified.
        if (getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    //按关键字搜索商品
    public void getDataByKeyWords(String keywords) {
        showLoading();
        // Single quotes are doubled before sending, e.g. rock'n becomes rock''n.
        searchRequestInfo.setKeywords(keywords.replace("'", "''"));
        params = searchRequestInfo.getURLParams();
        HttpUtils.getInstance().post("https://ca.store.example/wap/app_search.php", params, new ResultCallback<String>() {
            @Override
            public void onResponse(String response) {
                String str = response.replace("\ufeff", "");
                try {
                    str = str.replace("\ufeff", "");
                    LogUtils.json(str);
                    JSONObject jo = new JSONObject(str);
                    Integer errcode = jo.getInt("errcode");
                    // On success errmsg holds the result array as JSON text, which is parsed
                    // below; otherwise it is the server's message.
                    String errmsg = jo.getString("errmsg").toString();
                    // Cleared before errcode is checked, so any reply that isn't a success leaves
                    // the grid empty.
                    list_search.clear();
                    if (errcode != null && errcode == 1) {
                        JSONArray ja = new JSONArray(errmsg);
                        for (int i = 0; i < ja.length(); i++) {
                            Gson gson = new Gson();
                            SearchGoodsListModel searchGoodsListModel = gson.fromJson(ja.get(i).toString(), SearchGoodsListModel.class);
                            list_search.add(searchGoodsListModel);
                        }

                        mAdapter.notifyDataSetChanged();
                    } else if (errcode != null && errcode == 3028) {
                        if (!TextUtils.isEmpty(errmsg)) {
                            Toast.makeText(SearchActivity.this, "关键字为空,或有特殊符号存在", Toast.LENGTH_SHORT).show();
                        }
                    } else if (!TextUtils.isEmpty(errmsg)) {
                        Toast.makeText(SearchActivity.this, errmsg.toString(), Toast.LENGTH_SHORT).show();
                    }
                    // The overlay is dismissed on success, on error codes, after a JSONException
                    // and on network failure.
                    hidenLoading();
                } catch (JSONException e) {
                    e.printStackTrace();
                    hidenLoading();
                }
            }

            @Override
            public void onFailure(Exception error) {
                ViewUtils.toastError(error);
                hidenLoading();
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A single back press, not a key repeat, closes the screen with no animation, matching the
        // zero transition set in onCreate.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            finish();
            overridePendingTransition(0,0);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_search:
                // The search icon runs the same save-then-search steps as the keyboard action.
                boolean hasData = dbHelper.hasData(et_search_keyword.getText().toString().trim());
                if (!hasData && !TextUtils.isEmpty(et_search_keyword.getText().toString().trim())) {
                    dbHelper.insertData(et_search_keyword.getText().toString().trim());
                    queryData("");
                }
                query(et_search_keyword.getText().toString().trim());
                break;
            case R.id.tv_cancel:
                hideSoftInputFromWindow();
                finish();
                overridePendingTransition(0,0);
                break;
            case R.id.tv_change_hot:
                // Reshuffling reorders the elements under the shared subList, so the hot adapter
                // shows a new ten. shuffle only swaps elements, which keeps the view valid.
                Collections.shuffle(nameList);
                hotSearchRecyclerAdapter.notifyDataSetChanged();
                break;
            case R.id.tv_clear:
                // Empties the stored history, then queries again so the list shows nothing.
                dbHelper.deleteData();
                queryData("");
                break;
        }
    }


    /**
     * Replaces builder with a new overlay on each call; the overlay ignores outside touches and
     * closes on back.
     */
    public void showLoading() {
        builder = new KyLoadingBuilder(this);
        builder.setIcon(R.drawable.loading);
        builder.setOutsideTouchable(false);
        builder.setBackTouchable(true);
        builder.show();
    }

    //隐藏正在加载一层
    public void hidenLoading() {

        runOnUiThread(new Runnable() {         //通知UI更新界面：对Android UI操作并不是线程安全的，所以你要转到UI线程去做
            @Override
            public void run() {
                // builder is null until showLoading first runs, e.g. when query rejects empty
                // input and the keyboard path still calls hidenLoading.
                if (builder != null) {
                    builder.dismiss();
                }
            }
        });
    }

}
