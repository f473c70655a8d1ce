package com.dorrobex.A6995196504966.views.dialog;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * First-launch consent dialog (user agreement and privacy policy). 同意 calls AgreeInterface.onAgree and
 * closes it; 不同意 closes it and the host screen. Views are built in code.
 */
public class ProlDialog extends DialogFragment {

    private static final String TAG = "prol_dialog";
    private static final String MESSAGE = "欢迎使用本应用！\n\n我们非常重视您的个人信息和隐私保护。"
            + "在您使用本应用前，请仔细阅读《用户协议》和《隐私政策》。为向您提供购物、下单、支付、客服等服务，"
            + "我们会按照上述协议收集、使用必要的信息（如设备信息、手机号码、收货地址、订单信息），"
            + "并使用第三方服务（如崩溃统计、消息推送、微信支付与分享）。\n\n"
            + "点击“同意”即表示您已阅读并同意上述协议；点击“不同意”将退出应用。";

    private AgreeInterface agreeInterface;

    public interface AgreeInterface {
        void onAgree();
    }

    public void setAgreeInterface(AgreeInterface agreeInterface) {
        this.agreeInterface = agreeInterface;
    }

    public void showDialog(FragmentManager fragmentManager) {
        if (!isAdded()) {
            fragmentManager.beginTransaction().add(this, TAG).commitAllowingStateLoss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        float dp = getResources().getDisplayMetrics().density;
        int pad = (int) (16 * dp);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, 0);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(8 * dp);
        root.setBackground(bg);

        TextView title = new TextView(getContext());
        title.setText("用户协议和隐私政策");
        title.setTextSize(18);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setGravity(Gravity.CENTER);
        root.addView(title);

        ScrollView scroll = new ScrollView(getContext());
        TextView message = new TextView(getContext());
        message.setText(MESSAGE);
        message.setTextSize(14);
        message.setPadding(0, pad, 0, pad);
        scroll.addView(message);
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (260 * dp)));

        LinearLayout buttons = new LinearLayout(getContext());
        root.addView(buttons);
        TextView disagree = button("不同意", Color.GRAY, pad, buttons);
        TextView agree = button("同意", Color.rgb(0x2a, 0x8c, 0xeb), pad, buttons);
        disagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
        agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
                if (agreeInterface != null) {
                    agreeInterface.onAgree();
                }
            }
        });
        return root;
    }

    private TextView button(String text, int color, int pad, LinearLayout parent) {
        TextView b = new TextView(getContext());
        b.setText(text);
        b.setTextSize(16);
        b.setTextColor(color);
        b.setGravity(Gravity.CENTER);
        b.setPadding(0, pad, 0, pad);
        parent.addView(b, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return b;
    }
}
