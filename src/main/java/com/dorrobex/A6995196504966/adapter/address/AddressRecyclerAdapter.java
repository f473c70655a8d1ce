/*
 * Lists the user's saved addresses and lets a tap on a row's radio button make that address the
 * default on the server. At bind time a model whose is_default is "1" is marked checked, and the
 * is_check flag drives the radio and its label. Tapping an unchecked radio shows a loading dialog,
 * fills the shared request object with the stored token, username and the row's address id, and
 * posts it. The response callback then updates the flags across the whole list and rebinds. The
 * builder field links showLoading to the callbacks that dismiss the dialog.
 */
package com.dorrobex.A6995196504966.adapter.address;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrobex.A6995196504966.R;
import com.dorrobex.A6995196504966.activity.MainPagerActivity;
import com.dorrobex.A6995196504966.http.HttpUtils;
import com.dorrobex.A6995196504966.interfaces.ResultCallback;
import com.dorrobex.A6995196504966.kyloading.KyLoadingBuilder;
import com.dorrobex.A6995196504966.model.address.AddressModel;
import com.dorrobex.A6995196504966.model.address.DefaultAddressRequestInfo;
import com.dorrobex.A6995196504966.utils.DataUtilHelper;
import com.dorrobex.A6995196504966.utils.LogUtils;
import com.dorrobex.A6995196504966.utils.ViewUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    Context context;
    List<AddressModel> data;
    AddressItemOnclickListener addressItemOnclickListener;
    /**
     * One request object serves every tap; each tap overwrites all three of its fields before
     * params is built.
     */
    DefaultAddressRequestInfo defaultAddressRequestInfo=new DefaultAddressRequestInfo();
    public Map<String,String> params;
    /**
     * Holds the dialog from the latest showLoading call. The response callbacks dismiss whatever
     * it points to, so showLoading must run before the post.
     */
    KyLoadingBuilder builder;

    public AddressRecyclerAdapter(Context context, List<AddressModel> data) {
        this.context = context;
        this.data = data;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_address_item,parent,false);
        return new ItemViewHolder(view);
    }

    public AddressItemOnclickListener getAddressItemOnclickListener() {
        return addressItemOnclickListener;
    }

    public void setAddressItemOnclickListener(AddressItemOnclickListener addressItemOnclickListener) {
        this.addressItemOnclickListener = addressItemOnclickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        // This step only promotes a row: nothing here clears is_check, so a row whose is_default
        // stays "1" is checked again on every bind.
        if (data.get(position).getIs_default().equals("1")){
            data.get(position).setIs_check(true);
        }


        if (data.get(position).is_check()){
            ((ItemViewHolder) holder).rb_default.setChecked(true);
            ((ItemViewHolder) holder).tv_isdefault.setText("默认地址");
        }else {
            ((ItemViewHolder) holder).rb_default.setChecked(false);
            ((ItemViewHolder) holder).tv_isdefault.setText("设为默认");
        }


        ((ItemViewHolder) holder).tv_consignee.setText(data.get(position).getConsignee());
        ((ItemViewHolder) holder).tv_tel.setText(data.get(position).getTel());
        ((ItemViewHolder) holder).tv_detail_address.setText(data.get(position).getProvince()+data.get(position).getCity()+data.get(position).getDistrict()+data.get(position).getAddress());

        ((ItemViewHolder) holder).rb_default.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tapping the row that is already checked sends no request.
                if (!data.get(position).is_check()) {
                    showLoading();
                    // The model is captured before the asynchronous post so the callback tests the
                    // same object the request was sent for.
                    final AddressModel addressModel=data.get(position);

                    defaultAddressRequestInfo.setToken(DataUtilHelper.getToken(context));
                    defaultAddressRequestInfo.setUsername(DataUtilHelper.getUserName(context));
                    defaultAddressRequestInfo.setAddress_id(data.get(position).getAddress_id());

                    params=defaultAddressRequestInfo.getURLParams();

                    HttpUtils.getInstance().post("https://shop.example/wap/app_user.php", params, new ResultCallback<String>() {
                        @Override
                        public void onResponse(String s) {
                            // Strips a U+FEFF byte order mark that would otherwise sit before the
                            // opening brace and make JSONObject fail to parse.
                            String s1 = s.replace("\ufeff", "");
                            LogUtils.json(s1);
                            try {
                                JSONObject jo = new JSONObject(s1);
                                // getInt and getString throw JSONException when the key is
                                // missing, which lands in the catch below.
                                Integer errcode = jo.getInt("errcode");
                                String errmsg = jo.getString("errmsg").toString();

                                if (errcode != null && errcode == 1)
                                {

                                    // Example with three addresses, index 0 the default, and a tap
                                    // on index 2: index 2 becomes checked, and indices 0 and 1
                                    // become unchecked with is_default "0".
                                    if (!addressModel.is_check()){
                                        for (int i=0;i<data.size();i++){
                                            if (i==position){
                                                data.get(i).setIs_check(true);
                                            }else {
                                                // is_default must drop to "0" here; otherwise the
                                                // bind step would re-check the old default on the
                                                // next rebind.
                                                data.get(i).setIs_default("0");
                                                data.get(i).setIs_check(false);
                                            }
                                        }
                                    }
                                    notifyDataSetChanged();
                                    // The loading dialog is closed in every branch.
                                    builder.dismiss();
                                }else if (errcode != null && errcode == 2003) {
                                    builder.dismiss();
                                    // Error code 2003 opens MainPagerActivity with true. The cast
                                    // requires the adapter's context to be an Activity.
                                    MainPagerActivity.startActivity((Activity)context, true);
                                } else if (null != errmsg) {
                                    // Rebinding unchecks the tapped radio, as nothing changed.
                                    notifyDataSetChanged();
                                    builder.dismiss();
                                    // For any other code, the server's errmsg is shown as a long
                                    // toast.
                                    Toast.makeText(context, errmsg.toString(), Toast.LENGTH_LONG).show();
                                }

                            } catch (JSONException e) {
                                // A malformed body only logs and closes the dialog. With no
                                // rebind, the tapped radio stays visually checked.
                                e.printStackTrace();
                                builder.dismiss();
                            }

                        }

                        @Override
                        public void onFailure(Exception error) {
                            // 异常情况，关闭弹窗
                            ViewUtils.toastError(error);
                            notifyDataSetChanged();
                            builder.dismiss();

                        }
                    });
                }

            }
        });

        // The row tap handler is attached only if a listener is set when the row is bound.
        if(addressItemOnclickListener!=null) {
            ((ItemViewHolder) holder).rl_address.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addressItemOnclickListener.itemOnclickListener(v, position);
                }
            });
        }


    }

    @Override
    public int getItemCount() {
        return data.size();
    }





    /**
     * Caches the row's views once per inflated layout.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder{
        TextView tv_consignee;
        TextView tv_tel;
        TextView tv_detail_address;
        RelativeLayout rl_address;
        TextView tv_default;
        TextView tv_line;
        TextView tv_isdefault;
        RadioButton rb_default;

        public ItemViewHolder(View view){
            super(view);

            tv_consignee=(TextView)view.findViewById(R.id.tv_consignee);
            tv_tel=(TextView)view.findViewById(R.id.tv_tel);
            tv_detail_address=(TextView)view.findViewById(R.id.tv_detail_address);
            rl_address=(RelativeLayout)view.findViewById(R.id.rl_address);
            tv_default=(TextView)view.findViewById(R.id.tv_default);
            tv_line=(TextView)view.findViewById(R.id.tv_line);
            tv_isdefault=(TextView)view.findViewById(R.id.tv_isdefault);
            rb_default=(RadioButton)view.findViewById(R.id.rb_default);

        }



    }

    public interface AddressItemOnclickListener{
        void itemOnclickListener(View v,int position);
    }



    /**
     * Creates a fresh dialog on each call and stores it in builder so the response callbacks can
     * dismiss it. Touches outside the dialog do not close it.
     */
    public void showLoading() {
        builder = new KyLoadingBuilder(context);
        builder.setIcon(R.drawable.loading);
        builder.setOutsideTouchable(false);
        builder.setBackTouchable(true);
        builder.show();
    }


}
