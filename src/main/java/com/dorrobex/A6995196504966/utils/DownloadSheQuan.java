/*
 * Downloads one fixed apk over HTTP into a DownLoad folder on external storage and hands it to the
 * package installer. showDialog asks first. download then copies on a new thread while a
 * non-cancelable progress dialog on the main thread shows thousands of bytes received. The
 * dialog's cancel button sets a volatile flag that the copy loop checks. A failed or cancelled
 * transfer deletes the partial file, and only a complete one is opened. showOpenDialog installs
 * the copy already at that path.
 */
package com.dorrobex.A6995196504966.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the partner app (社圈名品) into DownLoad/ with a progress dialog and opens its installer;
 * showOpenDialog offers to install a copy that is already there.
 */
public class DownloadSheQuan {

    /**
     * The saved file is named after this URL's last path segment.
     */
    private static final String APK_URL = "http://quanzi.shop.example/shequanmingpin.apk";

    private final Context context;
    /**
     * Bound to the main looper, so progress and result updates posted from the worker thread touch
     * the dialogs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Volatile because the main thread writes it and the worker thread reads it.
     */
    private volatile boolean cancelled;

    public DownloadSheQuan(Context context) {
        this.context = context;
    }

    private File apkFile() {
        // Both dialogs and the download use this one path, so an earlier download is overwritten
        // by a new one.
        return new File(Environment.getExternalStorageDirectory() + "/DownLoad/"
                + APK_URL.substring(APK_URL.lastIndexOf("/") + 1));
    }

    /** The apk is already downloaded: offer to install it. */
    public void showOpenDialog() {
        new AlertDialog.Builder(context).setTitle("社圈名品")
                .setMessage("社圈名品已下载，是否安装？")
                .setPositiveButton("安装", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openFile(apkFile());
                    }
                })
                .setNegativeButton("取消", null).show();
    }

    /** Asks, then downloads the apk with a progress dialog and opens it. */
    public void showDialog() {
        new AlertDialog.Builder(context).setTitle("社圈名品")
                .setMessage("是否下载社圈名品？")
                .setPositiveButton("下载", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        download();
                    }
                })
                .setNegativeButton("取消", null).show();
    }

    private void download() {
        final ProgressDialog progress = new ProgressDialog(context);
        progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progress.setTitle("下载");
        progress.setMessage("社圈名品下载中");
        // The back key cannot close it; only the cancel button stops the transfer.
        progress.setCancelable(false);
        progress.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only raises the flag; the loop stops before its next read, and the worker then
                // deletes the partial file.
                cancelled = true;
            }
        });
        progress.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File file = apkFile();
                boolean ok = false;
                HttpURLConnection connection = null;
                try {
                    // If the folder cannot be made, opening the output stream throws and the catch
                    // treats it as a failure.
                    file.getParentFile().mkdirs();
                    connection = (HttpURLConnection) new URL(APK_URL).openConnection();
                    // This is -1 when the server sends no length, which the progress math below
                    // handles.
                    final int length = connection.getContentLength();
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[4096];
                        int n, total = 0;
                        // The flag is tested before each read, so a cancel stops the copy within
                        // one 4 KB buffer.
                        while (!cancelled && (n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            total += n;
                            // Copied into a final local for the posted runnable, because total
                            // keeps changing.
                            final int done = total;
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Max is the larger of length and bytes so far, so an unknown
                                    // length of -1 still gives a growing bar. For example, length
                                    // 2,500,000 with 12,288 bytes done gives max 2500 and progress
                                    // 12.
                                    progress.setMax(Math.max(length, done) / 1000);
                                    progress.setProgress(done / 1000);
                                }
                            });
                        }
                    }
                    // A cancel that lands after the last read still makes ok false, so the file is
                    // deleted.
                    ok = !cancelled;
                } catch (Exception e) {
                    // Any network or storage error leaves ok false.
                    LogUtils.e("DownloadSheQuan " + e);
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                if (!ok) {
                    file.delete();
                }
                final boolean success = ok;
                // Dismissing the dialog and starting the installer must run on the main thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        progress.dismiss();
                        if (success) {
                            openFile(file);
                        } else if (!cancelled) {
                            Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Builds a view intent with the apk MIME type, so the system package installer handles the
     * file.
     */
    private void openFile(File f) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Needed because context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            uri = FileProvider.getUriForFile(context, "com.dorrobex.A6995196504966.fileprovider", f);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(f);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
