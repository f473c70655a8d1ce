package com.dorrobex.A6995196504966;

import android.app.Application;
import android.content.Context;

/**
 * The application: keeps its context for toasts, images and resources.
 */
public class WeiLaiGouApp extends Application {

    /**
     * Set once in onCreate; getApp returns null until the application has been created.
     */
    public static Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
    }

    public static Context getApp() {
        return mContext;
    }
}
