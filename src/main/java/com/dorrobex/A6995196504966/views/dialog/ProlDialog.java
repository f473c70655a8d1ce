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
import android.widget.TextView;

/**
 * First-launch consent dialog (crash reports). 同意 calls AgreeInterface.onAgree and closes it; 不同意
 * only closes it. Views are built in code.
 */
public class ProlDialog extends DialogFragment {

    private static final String TAG = "prol_dialog";
    private static final String MESSAGE = "点击“同意”后，本应用开启崩溃报告，帮助我们发现和修复问题，以后启动不再询问；"
            + "点击“不同意”则本次不开启。";

    private AgreeInterface agreeInterface;

    public interface AgreeInterface {
        void onAgree();
    }

    public void setAgreeInterface(AgreeInterface agreeInterface) {
        this.agreeInterface = agreeInterface;
    }

    public void showDialog(FragmentManager fragmentManager) {
        if (!isAdded()) {
            // isAdded stops the same instance from being added twice. commitAllowingStateLoss
            // avoids an exception when called after state is saved.
            fragmentManager.beginTransaction().add(this, TAG).commitAllowingStateLoss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back and outside taps do not close the dialog, so one of the two buttons must be chosen.
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requestFeature has to come before the window gets its content, so it runs first here.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // A transparent window lets only the rounded white background show.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        float dp = getResources().getDisplayMetrics().density;
        int pad = (int) (16 * dp);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        // There is no bottom padding because the buttons carry their own vertical padding.
        root.setPadding(pad, pad, pad, 0);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(8 * dp);
        root.setBackground(bg);

        TextView title = new TextView(getContext());
        title.setText("崩溃报告");
        title.setTextSize(18);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setGravity(Gravity.CENTER);
        root.addView(title);

        TextView message = new TextView(getContext());
        message.setText(MESSAGE);
        message.setTextSize(14);
        message.setPadding(0, pad, 0, pad);
        root.addView(message);

        LinearLayout buttons = new LinearLayout(getContext());
        root.addView(buttons);
        // Order of adding sets order on screen: 不同意 on the left, 同意 on the right.
        TextView disagree = button("不同意", Color.GRAY, pad, buttons);
        TextView agree = button("同意", Color.rgb(0x2a, 0x8c, 0xeb), pad, buttons);
        disagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before onAgree runs. Without an AgreeInterface, 同意
                // behaves like 不同意.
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
        // Width 0 with weight 1 splits the row equally between the buttons.
        parent.addView(b, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return b;
    }
}
