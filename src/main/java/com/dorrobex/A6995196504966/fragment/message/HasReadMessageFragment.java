/*
 * Lists read messages in a ListView inside a pull-to-refresh layout and opens a detail screen for
 * a tapped row. The first page of up to 10 messages is requested on every resume and again after a
 * pull. The fragment owns one list that the adapter reads directly, so clearing it, adding to it
 * and calling notifyDataSetChanged is how the rows change. A loading dialog is shown once when the
 * view is created and dismissed when a request finishes.
 */
package com.dorrobex.A6995196504966.fragment.message;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrobex.A6995196504966.R;
import com.dorrobex.A6995196504966.activity.MessageDetailActivity;
import com.dorrobex.A6995196504966.http.HttpUtils;
import com.dorrobex.A6995196504966.interfaces.ResultCallback;
import com.dorrobex.A6995196504966.kyloading.KyLoadingBuilder;
import com.dorrobex.A6995196504966.model.BaseRequestInfo;
import com.dorrobex.A6995196504966.model.personal.ReadMessageRequestInfo;
import com.dorrobex.A6995196504966.model.personal.UnReadMessageInfo;
import com.dorrobex.A6995196504966.utils.DataUtilHelper;
import com.dorrobex.A6995196504966.utils.LogUtils;
import com.dorrobex.A6995196504966.utils.ViewUtils;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HasReadMessageFragment extends Fragment {
    private ListView messagelv;
    private View rootviews;
    /**
     * The same list object is given to the adapter, so it is cleared and filled in place and never
     * reassigned.
     */
    private List<UnReadMessageInfo.ErrmsgBean> datas = new ArrayList<>();
    private ReadMessageAdapter readMessageAdapter;
    private PtrClassicFrameLayout ptr_comment;
    private ReadMessageRequestInfo readMessageRequestInfo = new ReadMessageRequestInfo();
    /**
     * START is static, so it already has its value when this instance field reads it, even though
     * it is declared below.
     */
    private String start = START;
    private String limit = "10";
    private static final String START = "0";
    private Map<String,String> urlParams = new HashMap<>();
    /**
     * Shown by showLoading and dismissed by both callbacks in getdatas.
     */
    KyLoadingBuilder builder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootviews = inflater.inflate(R.layout.message_fragment,container,false);
        messagelv = (ListView) rootviews.findViewById(R.id.message_lv);
        ptr_comment = (PtrClassicFrameLayout) rootviews.findViewById(R.id.ptr_comment);
        showLoading();
        readMessageAdapter = new ReadMessageAdapter(datas);
        messagelv.setAdapter(readMessageAdapter);

        ptr_comment.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Reloads after 1500 ms. refreshComplete runs right after the request is sent, so
                // the header closes before the answer arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        start = START;
                        datas.clear();
                        getdatas();
                        ptr_comment.refreshComplete();
                    }
                }, 1500);

            }
        });
        messagelv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), MessageDetailActivity.class);
                // The row position indexes datas directly, because the adapter shows one row per
                // element in order.
                intent.putExtra("message_title",datas.get(position).getTitle());
                intent.putExtra("message_content",datas.get(position).getContent());
                intent.putExtra("message_time",datas.get(position).getAdd_time1());
                startActivity(intent);
            }
        });
        return rootviews;
    }

    private void getdatas() {
        urlParams.clear();
        // Empties the rows before the request, so old messages are gone while it runs and stay
        // gone if it fails.
        datas.clear();
        readMessageAdapter.notifyDataSetChanged();
        readMessageRequestInfo.setUsername(DataUtilHelper.getUserName(getContext()));
        readMessageRequestInfo.setToken(DataUtilHelper.getToken(getContext()));
        // Time and sign come from the shared static fields on BaseRequestInfo, not from values
        // computed here.
        readMessageRequestInfo.setTime(BaseRequestInfo.Time);
        readMessageRequestInfo.setSign(BaseRequestInfo.Sign);
        readMessageRequestInfo.setStart(start);
        readMessageRequestInfo.setLimit(limit);
        urlParams = readMessageRequestInfo.getURLParams();
        HttpUtils.getInstance().post("https://shop.example/wap/app_user.php", urlParams, new ResultCallback<String>() {
            @Override
            public void onResponse(String response) {
                String  json = response.replace("\ufeff","");
                LogUtils.json(json);
                try {
                    JSONObject jo = new JSONObject(json);
                    Integer errcode = jo.getInt("errcode");
                    String errmsg = jo.getString("errmsg").toString();
                    // Only code 1 fills the list: errmsg is parsed as a JSON array, and Gson turns
                    // each element into an ErrmsgBean. Other codes leave the list empty without a
                    // message.
                    if (errcode == 1){
                        JSONArray jsonArray = new JSONArray(errmsg);
                        for (int i = 0 ; i<jsonArray.length() ;i++){
                            UnReadMessageInfo.ErrmsgBean unreadModel = new Gson().fromJson(jsonArray.get(i).toString(),UnReadMessageInfo.ErrmsgBean.class);
                            datas.add(unreadModel);
                        }
                        readMessageAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A JSONException is caught above, so the dialog is dismissed after a malformed
                // answer too.
                builder.dismiss();
            }

            @Override
            public void onFailure(Exception error) {
                ViewUtils.toastError(error);
                builder.dismiss();
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume, including the first one after onCreateView. That first request
        // closes the dialog opened there.
        getdatas();
    }

    /**
     * 加载
     */

    public void showLoading() {
        // Touches outside the dialog are ignored, but Back can close it.
        builder = new KyLoadingBuilder(getContext());
        builder.setIcon(R.drawable.loading);
        builder.setOutsideTouchable(false);
        builder.setBackTouchable(true);
        builder.show();
    }



    /**
     * Wraps the caller's list without copying it, so its count always matches datas.
     */
    class ReadMessageAdapter extends BaseAdapter {
        private List<UnReadMessageInfo.ErrmsgBean> data;

        public ReadMessageAdapter(List<UnReadMessageInfo.ErrmsgBean> data) {
            this.data = data;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder =null;
            // A recycled row keeps its ViewHolder in its tag, so the three findViewById lookups
            // happen once for each inflated row.
            if (convertView == null){
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.layout_message_item,null);
                viewHolder.tv_message_time= (TextView) convertView.findViewById(R.id.tv_message_time);
                viewHolder.tv_message_title= (TextView) convertView.findViewById(R.id.tv_message_title);
                viewHolder.tv_message_content= (TextView) convertView.findViewById(R.id.tv_message_content);
                convertView.setTag(viewHolder);
            }else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.tv_message_title.setText(data.get(position).getTitle());
            viewHolder.tv_message_content.setText(data.get(position).getContent());
            // Concatenating with "" passes a String, so setText never reads the time as a resource
            // id even if it is numeric.
            viewHolder.tv_message_time.setText(""+data.get(position).getAdd_time1());
            return convertView;
        }

        class ViewHolder{
            TextView tv_message_time;
            TextView tv_message_title;
            TextView tv_message_content;
        }
    }
}
