/*
 * Shows the logged-in user's promotion details (nickname, invite code, link and promo image) and
 * lets the user copy or share the link, and save or share the image through WeChat. onCreate
 * registers the WeChat API, wires the views in init, then getData posts the stored username and
 * token and fills the views from the reply; that reply also sets the static imgUrl. Long-pressing
 * the link or the image opens popupmenu, whose item ids route to the clipboard, shareUrl, the
 * SavePicture task or shareImage. Both share paths build a SendMessageToWX request tagged by
 * buildTransaction and send it on a worker thread.
 */
package com.dorrobex.A6995196504966.activity;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrobex.A6995196504966.AppBaseActivity;
import com.dorrobex.A6995196504966.R;
import com.dorrobex.A6995196504966.http.HttpUtils;
import com.dorrobex.A6995196504966.interfaces.ResultCallback;
import com.dorrobex.A6995196504966.model.BaseRequestInfo;
import com.dorrobex.A6995196504966.model.mypromotion.MyPromotionRequestInfo;
import com.dorrobex.A6995196504966.model.mypromotion.PromotionModel;
import com.dorrobex.A6995196504966.utils.DataUtil;
import com.dorrobex.A6995196504966.utils.FileUtil;
import com.dorrobex.A6995196504966.utils.LogUtils;
import com.dorrobex.A6995196504966.utils.ShareUtils;
import com.dorrobex.A6995196504966.utils.Util;
import com.dorrobex.A6995196504966.utils.ViewUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/*
页面：
1 复制成功提示；
2 下载或分享图片成功提示；
 */
public class PromotionActivity extends AppBaseActivity {
	/**
	 * Static reference set to the most recently created instance in onCreate; nothing here clears
	 * it.
	 */
	public static PromotionActivity instance = null;
	TextView tv_nicheng, invite_code, tv_url, tv_flag;
	MyPromotionRequestInfo myPromotionRequestInfo = new MyPromotionRequestInfo();
	Toolbar tb_myorder;
	ImageView iv_promote_img;
	private ProgressDialog mypDialog;
	/**
	 * Static, so it holds the image URL from the last successful getData reply of any instance and
	 * is null until one arrives; the download and image-share actions both read it.
	 */
	static String imgUrl;
	/**
	 * Set by SavePicture to the last path segment of the image URL just before the file is saved.
	 */
	String fileName;
	/**
	 * WeChat API handle created and registered in onCreate; shareUrl and shareImage send their
	 * requests through it.
	 */
	IWXAPI api;
	/**
	 * Rebuilt on each popupmenu call for flag 0 or 1, together with menu.
	 */
	PopupMenu popupMenu;
	Menu menu;

	@Override
	public void onResume() {
		super.onResume();
	}

	public void init() {
		tb_myorder = (Toolbar) findViewById(R.id.tb_myorder);
		tb_myorder.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		tv_nicheng = (TextView) findViewById(R.id.tv_nicheng);
		invite_code = (TextView) findViewById(R.id.invite_code);
		tv_url = (TextView) findViewById(R.id.tv_url);
		tv_flag = (TextView) findViewById(R.id.tv_flag);
		iv_promote_img = (ImageView) findViewById(R.id.iv_promote_img);
		// Long-pressing the link opens the copy/share-link menu; returning true consumes the
		// event.
		tv_url.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				popupmenu(0);
				return true;
			}
		});
		// Long-pressing the promo image opens the download/share-image menu.
		iv_promote_img.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				popupmenu(1);
				return false;
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_promotion);
		// The WeChat API is created and registered here so that api is ready before any share
		// request is sent.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
		api.registerApp("YOUR_WECHAT_APP_ID");
		instance = this;
		// init must run before getData, because the response callback writes into the views that
		// init looks up.
		init();
		getData();

	}

	/**
	 * Builds the request from the username and token kept in the loginInfo shared preferences, the
	 * shared Sign and Time values and act "dianpu", then posts it to the user endpoint.
	 */
	public void getData() {
		myPromotionRequestInfo.setUsername(DataUtil.getSharedPreferencesInfo(this, "loginInfo", "username"));
		myPromotionRequestInfo.setToken(DataUtil.getSharedPreferencesInfo(this, "loginInfo", "token"));
		myPromotionRequestInfo.setSign(BaseRequestInfo.Sign);
		myPromotionRequestInfo.setTime(BaseRequestInfo.Time);
		myPromotionRequestInfo.setAct("dianpu");
		params = myPromotionRequestInfo.getURLParams();
		HttpUtils.getInstance().post("https://shop.example/wap/app_user.php", params, new ResultCallback<String>() {

			@Override
			public void onResponse(String s) {
				// Removes any U+FEFF byte order mark so JSONObject does not fail on a leading
				// invisible character.
				s = s.replace("\ufeff", "");
				LogUtils.json(s);
				try {
					jo = new JSONObject(s);
					errcode = jo.getInt("errcode");
					errmsg = jo.getString("errmsg").toString();
					// errcode 1 means success, and errmsg then carries the promotion data as a
					// JSON string that Gson maps onto PromotionModel. 2003 sends the user to
					// MainPagerActivity with true. Any other code shows errmsg as a toast, and a
					// reply that is not valid JSON only prints the stack trace.
					if (errcode != null && errcode == 1) {
						PromotionModel promotionModel = new Gson().fromJson(
								errmsg,
								PromotionModel.class);
						tv_nicheng.setText(promotionModel.getNicheng());
						invite_code.setText(promotionModel.getInvite_code());
						tv_url.setText(promotionModel.getUrl());

						LogUtils.d("img:" + promotionModel.getImg());
						Glide.with(PromotionActivity.this).load("https://shop.example/" + promotionModel.getImg())
								.centerCrop()
								.diskCacheStrategy(DiskCacheStrategy.ALL)
								.into(iv_promote_img);
						PromotionActivity.imgUrl = "https://shop.example/" + promotionModel.getImg();
					} else if (errcode != null && errcode == 2003) {
						MainPagerActivity.startActivity(PromotionActivity.this, true);
					} else if (errmsg != null) {
						ShowToast(errmsg.toString());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Exception error) {
				ViewUtils.toastError(error);
			}
		});
	}

	/**
	 * flag 0 anchors a menu with items 0 (copy) and 1 (share link) to the link view; flag 1
	 * anchors items 2 (download) and 3 (share image) to tv_flag. Because the ids never overlap,
	 * one switch in the listener serves both menus.
	 */
	public void popupmenu(int flag) {
		if (flag == 0) {
			popupMenu = new PopupMenu(this, tv_url);
			menu = popupMenu.getMenu();
			menu.add(Menu.NONE, 0, Menu.NONE, "复制链接");
			menu.add(Menu.NONE, 1, Menu.NONE, "分享链接到微信");
		} else if (flag == 1) {
			popupMenu = new PopupMenu(this, tv_flag);
			menu = popupMenu.getMenu();
			menu.add(Menu.NONE, 2, Menu.NONE, "下载图片");
			menu.add(Menu.NONE, 3, Menu.NONE, "分享图片到微信");
		}
		popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				switch (item.getItemId()) {
					case 0://复制
						// An empty link, as before getData's reply fills it, only gives a failure
						// toast; otherwise the link goes to the system clipboard as plain text
						// labelled "tv_url".
						if (TextUtils.isEmpty(tv_url.getText())) {
							LogUtils.d("复制失败，地址为空");
							Toast.makeText(PromotionActivity.this, "复制失败，地址为空", Toast.LENGTH_SHORT).show();
						} else {
							ClipboardManager c = (ClipboardManager) PromotionActivity.this.getSystemService(PromotionActivity.this.CLIPBOARD_SERVICE);
							ClipData cd = ClipData.newPlainText("tv_url", tv_url.getText());
							c.setPrimaryClip(cd);
							LogUtils.d("复制成功=" + tv_url.getText());
							Toast.makeText(PromotionActivity.this, "复制成功", Toast.LENGTH_SHORT).show();
						}
						break;
					case 1://分享链接到微信
						shareUrl();
						break;
					case 2://下载图片
						// The dialog can be dismissed with Back but not by touching outside;
						// SavePicture's onPostExecute dismisses it in both outcomes. The task
						// downloads whatever imgUrl holds at this moment.
						mypDialog = new ProgressDialog(PromotionActivity.this);
						mypDialog.setMessage("请稍等");
						mypDialog.setIndeterminate(false);
						mypDialog.setCanceledOnTouchOutside(false);
						mypDialog.setCancelable(true);
						mypDialog.show();
						new SavePicture().execute(imgUrl);

						break;
					case 3://分享图片到微信
						shareImage();
						break;
				}
				return false;
			}
		});
		popupMenu.show();
	}

	/**
	 * Background task that fetches the image at the given URL through HttpUtils.saveImg and writes
	 * it with FileUtil, reporting 1 for saved and 2 for failed to onPostExecute.
	 */
	class SavePicture extends AsyncTask<String, Integer, Integer> {
		/**
		 * Result flag: starts at 2 (failed) and is set to 1 only in the saveImg success callback.
		 */
		Integer i = 2;

		protected void onPreExecute() {

		}

		@Override
		protected Integer doInBackground(String... strs) {
			String imgUrl = strs[0];
			HttpUtils.getInstance().saveImg(imgUrl, new ResultCallback() {

				@Override
				public void onResponse(Object s) {
					Bitmap bm = (Bitmap) s;
					// The file name is the text after the last slash, so ".../upload/a.png" gives
					// "a.png"; a URL with no slash keeps the whole string, because lastIndexOf
					// returns -1 and substring starts at 0.
					fileName = imgUrl.substring(imgUrl.lastIndexOf("/") + 1, imgUrl.length());
					FileUtil.saveFile(getApplicationContext(), fileName, bm);
					i = 1;
				}

				@Override
				public void onFailure(Exception error) {
					i = 2;
				}
			});
			// Returns whatever i holds once saveImg has returned.
			return i;
		}

		/**
		 * Any value other than 1, including the initial 2, is reported as a save failure.
		 */
		protected void onPostExecute(Integer i) {
			if (i == 1) {
				mypDialog.dismiss();
				Toast.makeText(getApplicationContext(), "图片保存成功", Toast.LENGTH_SHORT).show();
			} else {
				mypDialog.dismiss();
				Toast.makeText(getApplicationContext(), "图片保存失败", Toast.LENGTH_SHORT).show();
			}
		}
	}

	//分享链接
	public void shareUrl() {
		// The send runs on a new thread, and the toast shown first is the only feedback, since the
		// result of sendReq is not checked.
		if (ShareUtils.isWXAppInstalledAndSupported(this)) {
			Toast.makeText(this, "正在启动微信...", Toast.LENGTH_LONG).show();
			new Thread(new Runnable() {
				@Override
				public void run() {
					// 初始化一个WXTextObject对象
					WXTextObject textObj = new WXTextObject();
					// The link text is used both as the shared text and as the message
					// description.
					textObj.text = tv_url.getText().toString();

					// 用WXTextObject对象初始化一个WXMediaMessage对象
					WXMediaMessage msg = new WXMediaMessage();
					msg.mediaObject = textObj;
					msg.description = tv_url.getText().toString();

					// 构造一个Req
					SendMessageToWX.Req req = new SendMessageToWX.Req();
					req.transaction = buildTransaction("text"); // transaction字段用于唯一标识一个请求
					req.message = msg;
					req.scene = SendMessageToWX.Req.WXSceneSession; // 发送到聊天界面

					// 调用api接口发送数据到微信
					api.sendReq(req);
				}
			}).start();
		} else {

			Toast.makeText(this, "手机中不存在微信，或者版本过低", Toast.LENGTH_SHORT).show();
		}
	}

	//分享图片
	public void shareImage() {
		if (ShareUtils.isWXAppInstalledAndSupported(this)) {
			Toast.makeText(this, "正在启动微信...", Toast.LENGTH_LONG).show();
			new Thread(new Runnable() {
				@Override
				public void run() {
					Bitmap bitmap = null;
					try {
						// Downloads the image on this worker thread, because Android forbids
						// network access on the main thread. A null imgUrl makes new URL throw
						// MalformedURLException, which is an IOException, so it is caught like any
						// read error and ends at the null check below.
						bitmap = BitmapFactory.decodeStream(new URL(imgUrl).openStream());
					} catch (IOException e) {
						e.printStackTrace();
					}
					// 图片未能加载时不分享
					if (bitmap == null) {
						return;
					}
					WXImageObject imageObject = new WXImageObject(bitmap);
					WXMediaMessage wxMediaMessage = new WXMediaMessage();
					wxMediaMessage.mediaObject = imageObject;
					// The thumbnail is forced to 60 by 100 pixels with filtering, whatever the
					// source aspect ratio; the full bitmap is recycled after the thumbnail exists
					// and before the thumbnail bytes are built.
					Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 60, 100, true);
					bitmap.recycle();
					wxMediaMessage.thumbData = Util.bmpToByteArray(thumbBmp, true);
					SendMessageToWX.Req req = new SendMessageToWX.Req();
					req.transaction = buildTransaction("img");
					req.message = wxMediaMessage;
					req.scene = SendMessageToWX.Req.WXSceneSession;
					api.sendReq(req);
				}
			}).start();
		} else {
			Toast.makeText(this, "手机中不存在微信，或者版本过低", Toast.LENGTH_SHORT).show();
		}
	}


	/**
	 * Makes a request id from the type plus the current time in milliseconds: "img" at 1234 ms
	 * gives "img1234", and a null type yields only the digits.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}

}
