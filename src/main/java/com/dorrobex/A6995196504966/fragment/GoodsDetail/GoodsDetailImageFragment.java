/*
 * Loads a product's detail images once, when this fragment becomes visible as the second page of
 * the activity's pager, and shows them in a WebView. The first visible call shows a loading
 * dialog, then starts a background request with the stored token, the stored user name and the
 * goods id. On success the response's errmsg field holds a JSON array of image records, which
 * become img tags in a generated HTML page and a matching list of preview entries. Once the page
 * finishes loading, injected JavaScript gives each img a click handler that calls back into Java
 * with the image source, which opens a preview at the matching index.
 */
package com.dorrobex.A6995196504966.fragment.GoodsDetail;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.dorrobex.A6995196504966.R;
import com.dorrobex.A6995196504966.fragment.preview.ImageHelper;
import com.dorrobex.A6995196504966.fragment.preview.ImageInfo;
import com.dorrobex.A6995196504966.http.HttpUtils;
import com.dorrobex.A6995196504966.interfaces.ResultCallback;
import com.dorrobex.A6995196504966.kyloading.KyLoadingBuilder;
import com.dorrobex.A6995196504966.model.product.ImagesDetailModel;
import com.dorrobex.A6995196504966.model.product.ProductDetailImageRequestInfo;
import com.dorrobex.A6995196504966.utils.DataUtilHelper;
import com.dorrobex.A6995196504966.utils.LogUtils;
import com.dorrobex.A6995196504966.utils.ViewUtils;
import com.dorrobex.A6995196504966.views.NoScrollViewPager;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsDetailImageFragment extends Fragment {
    /**
     * Created by showLoading and dismissed by every callback path in getDetailImage, so
     * showLoading must run before the request starts, as setUserVisibleHint does.
     */
    KyLoadingBuilder builder;

    public Map<String, String> params;

    public Integer errcode;
    public String errmsg = null;

    public JSONObject jo = null;

    /**
     * One request object is reused, and its token, user name and id are set again before each
     * call.
     */
    ProductDetailImageRequestInfo productDetailImageRequestInfo = new ProductDetailImageRequestInfo();
    /**
     * These three lists are filled in the same per-image order, so index i refers to the same
     * image in each of them.
     */
    List<ImagesDetailModel.Image> list_id = new ArrayList<>();
    List<ImageInfo> imageInfoList = new ArrayList<>();
    List<String> imageList = new ArrayList<>();

    private String goods_id;
    public NoScrollViewPager vp_content;

    WebView wv_image;

    /**
     * Stays 1 until the first load starts and is then set to 0, so the request runs at most once
     * per fragment instance.
     */
    Integer flag = 1;
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Item 1 of the host pager is this image page, and vp_content must already be set by
        // onCreateView when a visible hint arrives.
        if (isVisibleToUser&&flag==1&&vp_content.getCurrentItem()==1) {
            showLoading();
            getDetailImage();
            flag = 0;
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_goods_detail_image, container, false);
        // The fragment's arguments must carry "goods_id", because it is sent as the request id.
        goods_id = getArguments().getString("goods_id");
        initView(view);
        // Looked up in the host activity's layout, not in this fragment's view.
        vp_content = (NoScrollViewPager) getActivity().findViewById(R.id.vp_content);
        return view;
    }

    public void initView(View view) {
        wv_image = (WebView) view.findViewById(R.id.wv_image);

        new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        wv_image.getSettings().setJavaScriptEnabled(true);    //开启js功能
        wv_image.getSettings().setSupportZoom(true);     //支持缩放
        wv_image.getSettings().setBuiltInZoomControls(true);  //启用内置缩放
        wv_image.getSettings().setDisplayZoomControls(false);
        // Wide viewport and overview mode together let the full-width images fit the screen, while
        // pinch zoom stays on and the on-screen zoom buttons are hidden.
        wv_image.getSettings().setUseWideViewPort(true);
        wv_image.getSettings().setLoadWithOverviewMode(true);

        wv_image.setWebChromeClient(new WebChromeClient());
        wv_image.getSettings().setJavaScriptEnabled(true);
        // Exposed to the page as window.jsCallJavaObj, and only the method annotated with
        // JavascriptInterface can be called from script.
        wv_image.addJavascriptInterface(new JsCallJavaObj() {
            @JavascriptInterface
            @Override
            public void showBigImg(String url) {
                // Position falls back to 0 when no entry matches, and the last matching entry
                // wins; for example, a url equal to the entry whose imageIndex is 2 opens the
                // preview at 2.
                int position = 0;
                for (ImageInfo imageInfo : imageInfoList){
                    if (url.equals(imageInfo.bigImageUrl)) {
                        position = imageInfo.imageIndex;
                    }
                }
                ImageHelper.getInstance().init(getActivity()).intentPrew(imageInfoList, position ,true);
            }
        },"jsCallJavaObj");
        //通过addJavascriptInterface（）将Java对象映射到JS对象
        //参数1：Java对象，参数2：JS中的对象名

        wv_image.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Click handlers are attached here because the img elements only exist once the
                // page has finished loading.
                setWebImageClick(view);
            }
        });
    }

    public void getDetailImage() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // If either the token or the user name is missing, both are sent as empty strings.
                if (DataUtilHelper.getToken(getContext()) != null && DataUtilHelper.getUserName(getContext()) != null) {
                    productDetailImageRequestInfo.setToken(DataUtilHelper.getToken(getContext()));
                    productDetailImageRequestInfo.setUsername(DataUtilHelper.getUserName(getContext()));
                } else {
                    productDetailImageRequestInfo.setToken("");
                    productDetailImageRequestInfo.setUsername("");
                }
                productDetailImageRequestInfo.setId(goods_id);
                params = productDetailImageRequestInfo.getURLParams();
                HttpUtils.getInstance().post("https://shop.example/wap/app_goods.php", params,
                        new ResultCallback<String>() {
                            @Override
                            public void onResponse(String s) {
                                //去掉json数据开头的\ufeff
                                s = s.replace("\ufeff", "");
                                LogUtils.json(s);

                                try {
                                    // The leading byte-order mark is stripped first so that this
                                    // parse does not fail on it.
                                    jo = new JSONObject(s);
                                    errcode = jo.getInt("errcode");
                                    errmsg = jo.getString("errmsg").toString();
                                    JSONArray ja_image = new JSONArray(errmsg);

                                    // An errcode of 1 means success, and in that case the array
                                    // parsed from errmsg is the image list.
                                    if (errcode != null && errcode == 1) {
                                        for (int i = 0; i < ja_image.length(); i++) {
                                            // Each array element is turned back into text and
                                            // mapped by Gson onto an Image record.
                                            ImagesDetailModel.Image imagesDetailModel = new Gson().fromJson(ja_image.get(i).toString(), ImagesDetailModel.Image.class);
                                            list_id.add(imagesDetailModel);
                                            imageList.add(imagesDetailModel.getImage());

                                        }
                                        String bodyHTML = "";
                                        for (int i = 0; i < list_id.size(); i++) {
                                            // htmlEncode escapes quotes and angle brackets in the
                                            // URL so it stays inside the src attribute, and alt
                                            // holds the index; for example, three images give alt
                                            // values 0, 1 and 2.
                                            bodyHTML += "<img src=\"" + TextUtils.htmlEncode(String.valueOf(list_id.get(i).getImage())) + "\" alt=\"" + i + "\" />";
                                            // Each entry is built from the complete imageList and
                                            // index i, which the previous loop has already filled.
                                            ImageInfo imageInfo = ImageHelper.getInstance().init(getContext()).setImageInfo(imageList,i);
                                            imageInfoList.add(imageInfo);
                                        }
                                        // Each image fills the page width at its natural aspect
                                        // ratio, with 15px margins on the left, right and top.
                                        String head = "<style type=\"text/css\"> img {width:100%;height:auto;}body {margin-right:15px;margin-left:15px;margin-top:15px;font-size:45px;}</style>";
                                        String html = "<html><header>" + head + "</header><body>" + bodyHTML + "</body></html>";
                                        // A null base URL is used because the page only refers to
                                        // image URLs taken from the response.
                                        wv_image.loadDataWithBaseURL(null, html, "text/html", "utf-8",null);

                                    } else {
                                        // When errcode is not 1, errmsg is shown as the error
                                        // text.
                                        if (errmsg != null) {
                                            Toast.makeText(getContext(), errmsg.toString(), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                    // The dialog is dismissed on the success path, the error-code
                                    // path and the parse-failure path alike.
                                    builder.dismiss();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    builder.dismiss();
                                }

                            }

                            @Override
                            public void onFailure(Exception error) {
                                ViewUtils.toastError(error);
                                builder.dismiss();
                            }
                        });
            }
        }).start();
    }

    public void showLoading() {
        // A new dialog is built on each call, replacing any earlier reference.
        builder = new KyLoadingBuilder(getContext());
        builder.setIcon(R.drawable.loading);
        builder.setOutsideTouchable(false);
        // The back key can close the dialog, but a touch outside it cannot.
        builder.setBackTouchable(true);
        builder.show();
    }

    //js通信接口
    private interface JsCallJavaObj {
        void showBigImg(String url);
    }

    //给网页中的图片设置点击事件，点击时调用showBigImg
    private void setWebImageClick(WebView view) {
        // Loading a javascript: URL runs this script in the current page, and this.src passes the
        // image's URL, which showBigImg compares with each entry's bigImageUrl.
        String js =  "javascript:(function(){var imgs=document.getElementsByTagName(\"img\");" +
                "for(var i=0;i<imgs.length;i++){" +
                "imgs[i].onclick=function(){" +
                "window.jsCallJavaObj.showBigImg(this.src);}}})()";
        wv_image.loadUrl(js);
    }
}
