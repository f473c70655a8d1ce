/*
 * Checks a server for a newer app build and, when the user agrees, downloads it and opens the
 * package installer. checkupdate stores the server version and download URL in fields, then calls
 * showDialog if that version is higher and the no-remind flag allows it. The update button runs
 * DownFile on a background thread, which streams the file to external storage and reports to the
 * Handler. The Handler drives the progress dialog and finally calls openFile. The connection,
 * streams and counters are fields shared by that thread, the Handler and the cancel action.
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
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.Toast;

import com.dorrobex.A6995196504966.R;
import com.dorrobex.A6995196504966.http.HttpUtils;
import com.dorrobex.A6995196504966.interfaces.ResultCallback;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 版本更新检测的相关工具类
 */
public class CheckUpdate {
    /**
     * Set by checkupdate and used later by the dialogs and openFile, so checkupdate must run
     * first.
     */
    Context context;
    /**
     * Server version text from errmsg.apk; it is parsed as an integer and compared with the
     * installed version code.
     */
    private String versionCode;
    /**
     * Download URL from errmsg.apk_update_url; its last path segment also becomes the saved file
     * name.
     */
    private String apk_update_url;
    ProgressDialog m_pDialog;
    /**
     * Held in fields rather than locals so the cancel button's thread can disconnect and close
     * them during a download.
     */
    private HttpURLConnection connection;
    private InputStream inputStream;
    private FileOutputStream outputStream;
    /**
     * Total size in bytes from the Content-Length header, or -1 when the server does not send it.
     */
    private int FileLength;//文件长度
    private int DownedFileLength;
    /**
     * Running byte total across reads, shown by the Handler in thousands: after three full
     * 4096-byte reads it is 12288 and the bar shows 12.
     */
    int total = 0;
    String newFilename;

    /**
     * App Update Check
     */
    public void checkupdate(final Context context) {
        this.context = context;
        // Posts with no parameters; the reply is expected as JSON with an int errcode and an
        // errmsg object holding apk and apk_update_url.
        HttpUtils.getInstance().post("https://shop.example/wap/app_update.php", null, new ResultCallback<String>() {
            @Override
            public void onResponse(String response) {
                Integer errcode = null;
                String errmsg = null;
                LogUtils.d("检测新版本返回的信息" + response);
                JSONObject jo = null;
                // If parsing fails before errcode is read, errcode and errmsg stay null and the
                // checks below show nothing.
                try {
                    jo = new JSONObject(response);
                    errcode = jo.getInt("errcode");
                    errmsg = jo.getJSONObject("errmsg").toString();
                    LogUtils.d("返回的errcode:" + errcode + "和errmsg:" + errmsg);
                    //服务器版本号
                    versionCode = jo.getJSONObject("errmsg").getString("apk").toString();
                    //获得更新的服务器地址
                    apk_update_url = jo.getJSONObject("errmsg").getString("apk_update_url").toString();
                    System.out.println("server_shop=" + apk_update_url);
                    int app_version_code = GetVersionUtils.getVersionCode(context);//手机当前版本
                    LogUtils.d("当前versionCode" + app_version_code);
                    LogUtils.d("versionCode:" + versionCode + "/apk_update_url:" + apk_update_url);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Only errcode 1 leads to a version check; any other code shows the errmsg
                // object's text in a toast.
                if (errcode != null && errcode==1) {
                    // For example, installed 5 with server 7 passes, while server 5 or lower shows
                    // no dialog.
                    if (GetVersionUtils.getVersionCode(context) < Integer.parseInt(versionCode)) {//版本号需要大于当前的版本号
                        // The flag is update_tips in the update file: null (never written) or "0"
                        // shows the dialog, while any other value, such as the "1" stored by the
                        // no-remind button, suppresses it.
                        if (DataUtilHelper.getUpdateFlag(context) != null) {
                            if (DataUtilHelper.getUpdateFlag(context).equals("0")) {
                                showDialog();//显示更新对话框
                            }
                        }else if (DataUtilHelper.getUpdateFlag(context) == null) {
                            showDialog();//显示更新对话框
                        }
                    }
                } else if(errmsg!=null) {
                    Toast.makeText(context, errmsg.toString(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Exception error) {
                Toast.makeText(context, error.toString(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /*
    update Dialog
    */
    public void showDialog() {
        // Builds a non-cancelable prompt with three choices: download now, dismiss this time, or
        // stop reminding.
        new AlertDialog.Builder(context).setTitle("版本更新提示").setCancelable(false)
                .setMessage("检查到有新版本，是否更新")
                .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LogUtils.d("点击了更新按钮");
                        // Network and file work run on a separate thread; any exception escaping
                        // DownFile is dropped here.
                        Thread tDown = new Thread() {
                            public void run() {
                                try {
                                    DownFile(apk_update_url);
                                } catch (Exception ex) {
                                }
                            }
                        };
                        tDown.start();

                        m_pDialog = new ProgressDialog(context);
                        m_pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        m_pDialog.setTitle("更新");
                        m_pDialog.setMessage("新版本下载");
                        m_pDialog.setIcon(R.mipmap.icon);
                        m_pDialog.setIndeterminate(false);
                        m_pDialog.setCancelable(false);
                        m_pDialog.setButton("取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int i) {
                                // Dismisses the dialog and, on another thread, disconnects and
                                // closes the shared connection and streams to break off the read
                                // loop in DownFile; an aborted loop never sends code 2.
                                dialog.cancel();
                                //关闭下载
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (connection != null) {
                                            connection.disconnect();
                                        }
                                        if (inputStream != null) {
                                            try {
                                                inputStream.close();
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        if (outputStream != null) {
                                            try {
                                                outputStream.close();
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }).start();
                            }
                        });
                        m_pDialog.show();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //nothing to do
                    }
                }).setNeutralButton("不再提醒", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Writes "1" under update_tips in the update file, the same file and key
                // getUpdateFlag reads, so later checks skip the dialog.
                DataUtil.getUpdateTipsSharedPreferences(context).edit()
                        .putString(DataUtil.getUpdate_tips(), "1")
                        .commit();
            }
        }).show();
    }

    //进行下载任务
    private void DownFile(String url) {
        String savePath = Environment.getExternalStorageDirectory() + "/DownLoad";
        File file1 = new File(savePath);
        if (!file1.exists()) {
            file1.mkdir();
        }
        // Takes everything after the last slash, so a URL ending in /dir/shop.apk saves as
        // shop.apk.
        newFilename = apk_update_url.substring(apk_update_url.lastIndexOf("/")+1);
        LogUtils.d("文件名称"+newFilename);
        String savePathString = Environment.getExternalStorageDirectory() + "/DownLoad/" + newFilename;
        File file = new File(savePathString);
        if (file.exists()){
            file.delete();
        }
        Message message = new Message();
        try {
            URL urlLast = new URL(url);
            connection = (HttpURLConnection) urlLast.openConnection();
            inputStream = connection.getInputStream();
            outputStream = new FileOutputStream(file);
            BufferedInputStream bis = new BufferedInputStream(inputStream);//对应用程序和底层流操作
            byte[] buffer = new byte[1024 * 4];
            // With no Content-Length this is -1, which the Handler's integer division turns into a
            // maximum of 0.
            FileLength = connection.getContentLength();//得到软件的原始的大小
            message.what = 0;
            handler.sendMessage(message);
            // Each read returns up to 4096 bytes and posts one code 1 message, so a 5,000,000-byte
            // file posts at least 1,221 progress updates.
            while ((DownedFileLength = bis.read(buffer)) != -1) {
                outputStream.write(buffer, 0, DownedFileLength);
                total += DownedFileLength;
                Log.i("-------->", DownedFileLength + "");
                Message message3=new Message();
                message3.what=1;
                handler.sendMessage(message3);
            }
            // Sent only when the loop reaches end of stream without an exception, so a failed or
            // cancelled download never opens the installer.
            Message message2 = new Message();
            message2.what = 2;
            handler.sendMessage(message2);
        } catch (FileNotFoundException e) {
                e.printStackTrace();
        } catch (IOException e) {
                e.printStackTrace();
        }finally {
            try {
                if (connection != null) connection.disconnect();
                if (inputStream != null) inputStream.close();
                if (outputStream != null) outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    //进度条处理
    private Handler handler = new Handler() {
        // Code 0 sizes the bar, 1 moves it, and 2 completes it and starts installation.
        @Override
        public void handleMessage(Message msg) {
            if (!Thread.currentThread().isInterrupted()) {
                switch (msg.what) {
                    case 0:
                        //设置进度条的最大值，相当于进度条的总长100%
                        m_pDialog.setMax(FileLength / 1000);//设置进度条的max
                        Log.i("文件长度----------->", m_pDialog.getMax()+"");
                        break;
                    case 1:
                        int x = total / 1000;
                        m_pDialog.setProgress(x);
                        break;
                    case 2:
                        m_pDialog.setMessage("下载完成");
                        m_pDialog.setMax(FileLength / 1000);
                        m_pDialog.setProgress(FileLength / 1000);

                        // Rebuilds the path exactly as DownFile did, so both must keep using the
                        // last segment of apk_update_url under /DownLoad.
                        newFilename = apk_update_url.substring(apk_update_url.lastIndexOf("/")+1);
                        LogUtils.d("打开文件名称"+newFilename);
                        File file = new File(Environment.getExternalStorageDirectory()+ "/DownLoad/"+newFilename);
                        openFile(file);
                        m_pDialog.cancel();
                        break;
                }
            }
        }
    };

    /**
     * Starts an ACTION_VIEW for the downloaded file with the package-archive MIME type, which
     * Android routes to its installer.
     */
    private void openFile(File f) {
        Intent intent = new Intent();
        // From API 24 a file URI passed to another app throws FileUriExposedException, so a
        // FileProvider URI is used; its authority must match a provider declared in the manifest.
        if (Build.VERSION.SDK_INT>Build.VERSION_CODES.M){
            Uri apkuri = FileProvider.getUriForFile(context, "com.dorrobex.A6995196504966.fileprovider", f);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
            intent.setDataAndType(apkuri, "application/vnd.android.package-archive");
        }else{
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(f), "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
    }
}
