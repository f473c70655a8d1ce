/*
 * Loads the category tree from the server and shows it two ways: as a vertical category list and
 * as a pager that has one CatGoodsFragment page per category. init builds both adapters over the
 * same list_cat and listFra instances, so getCat refills those lists in place and only has to
 * notify the adapters. init must run before getCat, because the response handler uses the adapters
 * that init creates.
 */
package com.dorrobex.A6995196504966.fragment.mainpagerfragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.dorrobex.A6995196504966.views.NoScrollViewPager;
import com.dorrobex.A6995196504966.R;
import com.dorrobex.A6995196504966.adapter.cat.CatAdapter;
import com.dorrobex.A6995196504966.adapter.cat.CatRecyclerAdapter;
import com.dorrobex.A6995196504966.http.HttpUtils;
import com.dorrobex.A6995196504966.interfaces.ResultCallback;
import com.dorrobex.A6995196504966.model.cat.CatModel;
import com.dorrobex.A6995196504966.model.cat.CatRequestInfo;
import com.dorrobex.A6995196504966.utils.LogUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CatFragment extends Fragment {

    public Map<String, String> params;
    CatRequestInfo catRequestInfo = new CatRequestInfo();
    /**
     * Shared by both adapters and only ever changed in place, never reassigned, so the adapters
     * keep seeing the current categories.
     */
    List<CatModel.CatTree>list_cat=new ArrayList<>();

    NoScrollViewPager vp_cat_goods;
    RecyclerView rv_cat;
    LinearLayoutManager linearLayoutManager;

    CatAdapter catAdapter;
    CatRecyclerAdapter catRecyclerAdapter;

    /**
     * Holds one CatGoodsFragment per entry of list_cat, in the same order, after every successful
     * response.
     */
    List<Fragment> listFra;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cat, container, false);
        init(view);
        // Runs after init because its callback notifies catAdapter and catRecyclerAdapter, which
        // would still be null before init.
        getCat();
        return view;
    }

    public void init(View view) {
        rv_cat= (RecyclerView) view.findViewById(R.id.rv_cat);
        vp_cat_goods = (NoScrollViewPager) view.findViewById(R.id.vp_cat_goods);
        listFra = new ArrayList<>();
        // list_cat is still empty on the first view creation; the pages come with the categories.
        for (int i = 0; i < list_cat.size(); i++) {
            CatGoodsFragment catGoodsFragment = new CatGoodsFragment();
            listFra.add(catGoodsFragment);
        }

        // The pager adapter gets the same list references that getCat clears and refills, so
        // notifyDataSetChanged is enough to show the new pages.
        catAdapter = new CatAdapter(getFragmentManager(),listFra,list_cat);
        vp_cat_goods.setAdapter(catAdapter);

        catRecyclerAdapter=new CatRecyclerAdapter(getActivity(),list_cat);
        linearLayoutManager=new LinearLayoutManager(getActivity());
        rv_cat.setLayoutManager(linearLayoutManager);
        rv_cat.setAdapter(catRecyclerAdapter);

    }

    public void getCat() {
        params = catRequestInfo.getURLParams();
        HttpUtils.getInstance()
                .post("https://api.example/wap/app_category.php", params, new ResultCallback<String>() {

                    @Override
                    public void onResponse(String s) {
                        // strip the byte order mark before parsing
                        String s1 = s.replace("\ufeff", "");
                        LogUtils.json(s1);
                        try {
                            JSONObject jo = new JSONObject(s1);
                            Integer errcode = jo.getInt("errcode");
                            // errmsg must be a JSON object holding cat_tree, even before errcode
                            // is checked; a response without it throws here and goes to the catch
                            // block, so no toast appears.
                            String errmsg = jo.getJSONObject("errmsg").toString();
                            JSONArray ja_cat=new JSONArray(new JSONObject(errmsg).getString("cat_tree"));

                            // errcode 1 replaces the data, 1001 shows a fixed refresh message, and
                            // any other code shows errmsg as text.
                            if (errcode != null && errcode == 1) {
                                // Each answer replaces the categories and their pages.
                                list_cat.clear();
                                listFra.clear();
                                for(int i=0;i<ja_cat.length();i++){
                                    // Each array element is turned back into JSON text and mapped
                                    // by Gson onto one CatTree.
                                    CatModel.CatTree catTree=new Gson()
                                            .fromJson(ja_cat.get(i).toString(),CatModel.CatTree.class);
                                    list_cat.add(catTree);
                                    listFra.add(new CatGoodsFragment());
                                }
                                catRecyclerAdapter.notifyDataSetChanged();
                                catAdapter.notifyDataSetChanged();
                            } else if (errcode != null && errcode == 1001) {
                                Toast.makeText(getContext(), "请刷新重试", Toast.LENGTH_LONG).show();
                            } else if (errmsg != null) {
                                Toast.makeText(getContext(), errmsg.toString(), Toast.LENGTH_LONG).show();
                            }

                        } catch (JSONException e) {
                            // On a parse error the lists and both adapters keep their previous
                            // content.
                            e.printStackTrace();
                        }
                    }

                    // A network failure leaves the lists and the adapters unchanged and shows
                    // nothing.
                    @Override
                    public void onFailure(Exception error) {

                    }
                });
    }

}
