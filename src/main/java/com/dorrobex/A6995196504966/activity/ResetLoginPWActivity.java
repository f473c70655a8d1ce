/*
 * Lets a logged-in user change the login password by entering the old and the new one. init wires
 * the toolbar, both fields and the submit button, and a single TextChange watcher on both fields
 * enables the button only while each field holds at least 6 characters. On click, onClick trims
 * both values, checks the new one with RegEx.passwordLimit, then posts the stored token and
 * username with both passwords. It closes the screen when the server answers errcode 1.
 */
package com.dorrobex.A6995196504966.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import com.dorrobex.A6995196504966.AppBaseActivity;
import com.dorrobex.A6995196504966.R;
import com.dorrobex.A6995196504966.http.HttpUtils;
import com.dorrobex.A6995196504966.interfaces.ResultCallback;
import com.dorrobex.A6995196504966.model.personal.ChangeLoginPWRequestInfo;
import com.dorrobex.A6995196504966.utils.DataUtilHelper;
import com.dorrobex.A6995196504966.utils.LogUtils;
import com.dorrobex.A6995196504966.utils.RegEx;
import com.dorrobex.A6995196504966.utils.ViewUtils;
import com.dorrobex.A6995196504966.views.ClearableEditText;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetLoginPWActivity extends AppBaseActivity implements View.OnClickListener {
	Toolbar tb_toolbar;
	Button btn_reset_loginpw;
	ClearableEditText cet_old_loginpw, cet_new_loginpw;
	/**
	 * Request model reused across clicks; each submit overwrites all four values before building
	 * params.
	 */
	ChangeLoginPWRequestInfo changeLoginPWRequestInfo = new ChangeLoginPWRequestInfo();
	private String newpw, oldpw;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_login_pw);
		init();
	}

	public void init() {
		tb_toolbar = (Toolbar) findViewById(R.id.tb_toolbar);
		tb_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		cet_old_loginpw = (ClearableEditText) findViewById(R.id.cet_old_loginpw);
		cet_new_loginpw = (ClearableEditText) findViewById(R.id.cet_new_loginpw);
		btn_reset_loginpw = (Button) findViewById(R.id.btn_reset_loginpw);
		btn_reset_loginpw.setOnClickListener(this);
		// One watcher instance serves both fields, because its check reads both fields each time
		// instead of the changed text s.
		TextChange textChange = new TextChange();
		cet_old_loginpw.addTextChangedListener(textChange);
		cet_new_loginpw.addTextChangedListener(textChange);
	}

	@Override
	public void onClick(View v) {
		oldpw = cet_old_loginpw.getText().toString().trim();
		newpw = cet_new_loginpw.getText().toString().trim();
		// Only the new password goes through RegEx.passwordLimit, and the toast text states the
		// rule to the user; the old password is sent as typed, apart from trimming.
		if (!RegEx.passwordLimit(newpw)) {
			ShowToast("密码以字母开头，长度在6-18之间，只能包含字母、数字和下划线");
		} else {
			changeLoginPWRequestInfo.setToken(DataUtilHelper.getToken(getApplicationContext()));
			changeLoginPWRequestInfo.setUsername(DataUtilHelper.getUserName(getApplicationContext()));
			changeLoginPWRequestInfo.setNew_password(newpw);
			changeLoginPWRequestInfo.setOld_password(oldpw);
			params = changeLoginPWRequestInfo.getURLParams();
			HttpUtils.getInstance().post("https://shop.example/wap/app_user.php", params, new ResultCallback<String>() {
				@Override
				public void onResponse(String s) {
					// Strips a byte order mark before JSON parsing.
					s = s.replace("\ufeff", "");
					LogUtils.json(s);
					try {
						jo = new JSONObject(s);
						errcode = jo.getInt("errcode");
						errmsg = jo.getString("errmsg").toString();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// On errcode 1 the server's errmsg is shown as the success message and the
					// screen closes; any other code shows errmsg and keeps the user here to try
					// again.
					if (errcode != null && errcode == 1) {
						ShowToast(errmsg.toString());
						finish();
					} else {
						ShowToast(errmsg.toString());
					}
				}

				@Override
				public void onFailure(Exception error) {
					ViewUtils.toastError(error);
				}
			});
		}
	}

	class TextChange implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Lengths are counted before trimming: old "abc123" (6) with new "abc12" (5) keeps the
			// button disabled, while six spaces in each field enable it even though onClick trims
			// them to empty strings.
			if (cet_old_loginpw.getText().toString().length() >= 6 && cet_new_loginpw.getText().toString().length() >= 6) {
				btn_reset_loginpw.setEnabled(true);
				btn_reset_loginpw.setClickable(true);
				btn_reset_loginpw.setBackground(getResources().getDrawable(R.drawable.btn_shape));
			} else {
				// The disabled state also swaps to the unclickable background so the button's look
				// matches its state.
				btn_reset_loginpw.setEnabled(false);
				btn_reset_loginpw.setBackground(getResources().getDrawable(R.drawable.unclickable_btn_shape));
			}
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	}
}
