/*
 * A dialog with two actions. Cancel dismisses it, allowing state loss so it can close even after
 * state is saved. Confirm calls the caller's IntentCallback and leaves the dialog open.
 */
package com.dorrobex.A6995196504966.homefragment;

import android.view.View;

import com.dorrobex.A6995196504966.R;

public class TrackInfoDialog extends BaseNoTopDialog {

    private IntentCallback intentCallback ;

    public void setIntentCallback(IntentCallback intentCallback) {
        this.intentCallback = intentCallback;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_trackinfo;
    }

    @Override
    public void bindView(View v) {

        v.findViewById(R.id.tvCancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        v.findViewById(R.id.tvComfir).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setIntentCallback must run before the user can tap confirm, since the field
                // starts out null.
                intentCallback.intentUrl();
            }
        });
    }

    public interface IntentCallback {
        void intentUrl() ;
    }
}
