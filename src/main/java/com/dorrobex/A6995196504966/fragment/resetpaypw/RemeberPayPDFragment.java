/*
 * Changes the payment password for a user who knows the current one. The button starts disabled,
 * and a watcher on the new-password field styles it as active only at exactly 6 characters. A
 * click sends the stored token and username with the trimmed old and new passwords. On errcode 1
 * it shows the server message and finishes the host activity; otherwise it shows the server
 * message if one was parsed.
 */
package com.dorrobex.A6995196504966.fragment.resetpaypw;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.dorrobex.A6995196504966.R;
import com.dorrobex.A6995196504966.http.HttpUtils;
import com.dorrobex.A6995196504966.interfaces.ResultCallback;
import com.dorrobex.A6995196504966.model.personal.ChangePayPWRequestInfo;
import com.dorrobex.A6995196504966.utils.DataUtilHelper;
import com.dorrobex.A6995196504966.utils.LogUtils;
import com.dorrobex.A6995196504966.utils.ViewUtils;
import com.dorrobex.A6995196504966.views.ClearableEditText;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class RemeberPayPDFragment extends Fragment implements View.OnClickListener {
    /**
     * Replaced on each click by the map returned from changePayPWRequestInfo.getURLParams.
     */
    public Map<String, String> params = new HashMap<String, String>();
    Button btn_change_paypw;
    ClearableEditText cet_old_paypw, cet_new_paypw;
    private String oldPayPW, newPayPW;
    /**
     * A single request object is reused, and its setters overwrite the previous click's values.
     */
    ChangePayPWRequestInfo changePayPWRequestInfo = new ChangePayPWRequestInfo();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_remeber_pay_pd, container, false);

        cet_old_paypw = (ClearableEditText) view.findViewById(R.id.cet_old_paypw);
        cet_new_paypw = (ClearableEditText) view.findViewById(R.id.cet_new_paypw);
        btn_change_paypw = (Button) view.findViewById(R.id.btn_change_paypw);

        // Starting disabled means the button cannot be tapped until the watcher first sees a
        // 6-character new password.
        btn_change_paypw.setEnabled(false);
        btn_change_paypw.setOnClickListener(this);

        // Only the new-password field is watched, so the old-password content has no effect on the
        // button state.
        cet_new_paypw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // For example, "123456" enables and styles the button, and deleting back to
                // "12345" makes it unclickable with the inactive background. setEnabled is never
                // reset to false here.
                if (cet_new_paypw.getText().toString().length() == 6) {
                    btn_change_paypw.setEnabled(true);
                    btn_change_paypw.setClickable(true);
                    btn_change_paypw.setBackground(getResources().getDrawable(R.drawable.btn_shape));
                }else {
                    btn_change_paypw.setClickable(false);
                    btn_change_paypw.setBackground(getResources().getDrawable(R.drawable.unclickable_btn_shape));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        // Both values are trimmed before sending, while the watcher counted the untrimmed
        // new-password text.
        oldPayPW = cet_old_paypw.getText().toString().trim();
        newPayPW = cet_new_paypw.getText().toString().trim();
        changePayPWRequestInfo.setToken(DataUtilHelper.getToken(getContext()));
        changePayPWRequestInfo.setUsername(DataUtilHelper.getUserName(getContext()));
        changePayPWRequestInfo.setOld_password(oldPayPW);
        changePayPWRequestInfo.setNew_password(newPayPW);
        //初始化请求参数
        params = changePayPWRequestInfo.getURLParams();
        HttpUtils.getInstance().post("https://api.example/wap/app_distribute.php", params, new ResultCallback<String>() {
            @Override
            public void onResponse(String response) {
                // The user may have left the screen before the reply came.
                if (getActivity() == null) return;
                // Removes a U+FEFF byte-order mark so that JSONObject can parse the body.
                final String s = response.replace("\uFEFF", "");
                LogUtils.json(s);
                // These stay null if parsing fails, which sends the flow to the else branch; a
                // missing message shows no toast.
                Integer errcode=null;
                String errmsg=null;
                try {
                    JSONObject jo = new JSONObject(s);
                    errcode = jo.getInt("errcode");
                    errmsg = jo.getString("errmsg").toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Success is errcode 1: the message, if parsed, is shown, then finish closes the
                // screen hosting this fragment.
                if (errcode!= null && errcode==1) {
                    if (errmsg != null) {
                        Toast.makeText(getContext(), errmsg.toString(), Toast.LENGTH_SHORT).show();
                    }
                    getActivity().finish();
                } else if (errmsg != null) {
                    Toast.makeText(getContext(), errmsg.toString(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Exception e) {
                // Network or transport failures are handed to ViewUtils.toastError; unlike
                // onResponse, this path does not check whether the activity is still attached.
                ViewUtils.toastError(e);
            }
        });
    }
}
