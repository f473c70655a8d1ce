/*
 * Shows the installed version and lets the user check a server for a newer build, download it and
 * hand it to the system installer. A tap on the check row posts to the update URL, and if the
 * returned apk code is higher than the installed one, a dialog offers the update. Accepting starts
 * DownFile on a background thread, which streams the file to external storage and reports to the
 * main-thread handler; the handler drives a progress dialog and opens the file when the download
 * is done. openFile launches the installer only after hasSameSigner confirms the package name and
 * signing certificates match this app.
 */
package com.dorrobex.A6995196504966.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrobex.A6995196504966.AppBaseActivity;
import com.dorrobex.A6995196504966.R;
import com.dorrobex.A6995196504966.http.HttpUtils;
import com.dorrobex.A6995196504966.interfaces.ResultCallback;
import com.dorrobex.A6995196504966.utils.GetVersionUtils;
import com.dorrobex.A6995196504966.utils.LogUtils;
import com.dorrobex.A6995196504966.utils.ViewUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

public class AboutActivity extends AppBaseActivity {
    Toolbar toolbar;
    private TextView tv_nowversion;
    RelativeLayout r_checkversion,r_contact_us;
    /**
     * Shared between the download thread and the cancel button's thread, which closes them to stop
     * a running download.
     */
    private HttpURLConnection connection;
    private InputStream inputStream;
    private FileOutputStream outputStream;
    /**
     * Size reported by the server in bytes; getContentLength gives -1 when the size is unknown.
     */
    private int FileLength;
    /**
     * Byte count of the last chunk read, not a running total; the running total is kept in total.
     */
    private int DownedFileLength;
    /**
     * The server's apk version code as a string, set by getUpdateInfo and compared in showDialog.
     */
    private String versionCode;
    private String apk_update_url;
    ProgressDialog m_pDialog;
    String newFilename;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        init();
    }

    public void init() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tv_nowversion = (TextView)findViewById(R.id.tv_nowversion);
        tv_nowversion.setText("立务微源"+GetVersionUtils.getVersionName(this));
        r_checkversion = (RelativeLayout)findViewById(R.id.r_checkversion);
        r_contact_us = (RelativeLayout)findViewById(R.id.r_contact_us);
        r_contact_us.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AboutActivity.this, ContactActivity.class);
                startActivity(intent);
            }
        });
        r_checkversion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getUpdateInfo();
            }
        });
    }

    //    检查版本更新用
    public void getUpdateInfo() {
        LogUtils.d("点击了检查新版本"+GetVersionUtils.getVersionCode(AboutActivity.this));
        // Posts with no parameters; the callback expects JSON with an integer errcode and an
        // errmsg object holding apk and apk_update_url.
        HttpUtils.getInstance().post("https://update.example/wap/app_update.php", null, new ResultCallback<String>() {
            @Override
            public void onResponse(String s) {
                // Removes any byte order mark, which would otherwise make the JSON parser reject
                // the text.
                s = s.replace("\uFEFF", "");
                LogUtils.json(s);
                try {
                    JSONObject jo = new JSONObject(s);
                    Integer errcode = jo.getInt("errcode");
                    // These reads come before errcode is checked, so a reply whose errmsg is not
                    // an object with both keys ends in the JSONException catch and nothing is
                    // shown.
                    String errmsg = jo.getJSONObject("errmsg").toString();
                    LogUtils.d("返回的errcode:" + errcode + "和errmsg:" + errmsg);
                    versionCode = jo.getJSONObject("errmsg").getString("apk").toString();
                    apk_update_url = jo.getJSONObject("errmsg").getString("apk_update_url").toString();
                    LogUtils.d("versionCode:"+versionCode+"/apk_update_url:"+apk_update_url);
                    if (errcode != null) {
                        if (errcode == 1) {//检查版本获得数据成功

                            // Compares the installed code with the server's, e.g. installed 306
                            // and server "307" opens the update dialog, "306" reports up to date,
                            // and a lower server code shows "error".
                            if (GetVersionUtils.getVersionCode(AboutActivity.this)<Integer.parseInt(versionCode)){//对比本地版本号小于从服务器获得的APK版本号 就弹出版本更新窗口
                                showDialog();
                            }else if(GetVersionUtils.getVersionCode(AboutActivity.this)==Integer.parseInt(versionCode)){
                                Toast.makeText(AboutActivity.this,"当前已是最新版本",Toast.LENGTH_LONG).show();
                            }else {
                                Toast.makeText(AboutActivity.this,"error",Toast.LENGTH_LONG).show();
                            }
                        } else {
                            // Any errcode other than 1 shows the errmsg object's JSON text as a
                            // toast.
                            if (errmsg != null) {
                                Toast.makeText(AboutActivity.this, errmsg.toString(), Toast.LENGTH_LONG).show();

                            }
                        }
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

//    更新弹窗
    public void showDialog(){
       new AlertDialog.Builder(this)
               .setTitle("版本更新提示")
               .setCancelable(false)
               .setMessage("检查到有新版本，是否更新")
               .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                   @Override
                   public void onClick(DialogInterface dialog, int which) {
                       LogUtils.d("点击了更新按钮 getversioncode:"+getapkversioncode());
                       LogUtils.d("versioncode: getversioncode:" + getapkversioncode() + " GetVersionUtils.getVersionCode(getContext()):"+GetVersionUtils.getVersionCode(AboutActivity.this));
                       // getapkversioncode gives 0 when the saved weilaigou.apk is missing, so
                       // with no earlier download 0 < 307 starts a new one; a saved file already
                       // at the server code is installed without downloading.
                       if (getapkversioncode()<Integer.parseInt(versionCode)){
                           // The download runs off the UI thread and reports only through handler;
                           // any exception from DownFile ends the thread without sending a
                           // message.
                           Thread downLoadThread = new Thread() {
                               @Override
                               public void run() {
                                   try {
                                       DownFile(apk_update_url);
                                   } catch (Exception e) {
                                   }
                               }
                           };
                           downLoadThread.start();
                             // Created after the thread starts, but handler only reads it while
                             // processing messages on the main thread, which cannot happen before
                             // this click handler returns.
                             m_pDialog = new ProgressDialog(AboutActivity.this);
                             m_pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                             m_pDialog.setTitle("更新");
                             m_pDialog.setMessage("新版本下载");
                             m_pDialog.setIcon(R.mipmap.icon);
                             m_pDialog.setIndeterminate(false);
                             m_pDialog.setCancelable(false);
                             m_pDialog.setButton("取消", new DialogInterface.OnClickListener() {
                                 @Override
                                 public void onClick(DialogInterface dialog, int which) {
                                     // Resets the byte counter, then closes the connection and
                                     // streams on a new thread so that work stays off the UI
                                     // thread and the read loop in DownFile stops.
                                     total = 0;
                                     new Thread(new Runnable() {
                                         @Override
                                         public void run() {
                                             try {
                                                 if (connection != null) {
                                                     connection.disconnect();
                                                 }
                                                 if (inputStream != null) {
                                                     inputStream.close();
                                                 }
                                                 if (outputStream != null) {
                                                     outputStream.close();
                                                 }
                                             } catch (IOException e) {
                                                 e.printStackTrace();
                                             }
                                         }
                                     }).start();
                                     dialog.cancel();
                                 }
                             });

                             m_pDialog.show();
                       }else if(getapkversioncode()==Integer.parseInt(versionCode)){
                           File file = new File(Environment.getExternalStorageDirectory() + "/DownLoad/weilaigou.apk");
                           openFile(file);
                       }
                   }
               })
               .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                   @Override
                   public void onClick(DialogInterface dialog, int which) {

                   }
               })
               .show();


    }
    /**
     * Running count of bytes written for the current download; handler reads it to set progress,
     * and the cancel button resets it.
     */
    int total = 0;
    private void DownFile(String urlString) {

        // mkdir creates only this one folder, so the external storage root must already exist.
        String savePath = Environment.getExternalStorageDirectory() + "/DownLoad";
        File file1 = new File(savePath);
        if (!file1.exists()) {
            file1.mkdir();
        }
        // Saves under the last path segment of the URL, e.g. a URL ending in /apk/app-307.apk
        // gives app-307.apk; an existing file of that name is deleted first.
        newFilename = apk_update_url.substring(apk_update_url.lastIndexOf("/") + 1);
        LogUtils.d("文件名称"+newFilename);
        String savePathString = Environment.getExternalStorageDirectory() + "/DownLoad/"+newFilename;
        File file = new File(savePathString);
        if (file.exists()) {
            file.delete();
        }
        Message message = new Message();
        try {
            URL url = new URL(urlString);
            connection = (HttpURLConnection) url.openConnection();

            inputStream = connection.getInputStream();
            outputStream = new FileOutputStream(file);
            BufferedInputStream bis = new BufferedInputStream(inputStream);
            byte[] buffer = new byte[1024 * 4];
            FileLength = connection.getContentLength();
            message.what = 0;
            handler.sendMessage(message);
            // Reads up to 4 KB per pass and sends message 1 after each chunk so the bar follows
            // total; read returns -1 at end of stream.
            while ((DownedFileLength = bis.read(buffer)) != -1) {
                outputStream.write(buffer, 0, DownedFileLength);
                total += DownedFileLength;
                Log.i("-------->", "" + DownedFileLength);
                Message message1 = new Message();
                message1.what = 1;
                handler.sendMessage(message1);
            }

            // Message 2 is sent only after a complete read, so an IOException during the download
            // never triggers installation.
            Message message2 = new Message();
            message2.what = 2;
            handler.sendMessage(message2);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                connection.disconnect();
                inputStream.close();
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Created on the main thread with its looper, so updates sent from the download thread are
     * applied to the dialog on the UI thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message message) {
            if (!Thread.currentThread().isInterrupted()) {
                switch (message.what) {
                    case 0:
                        // Units are thousands of bytes, e.g. 5,200,000 bytes gives a max of 5200
                        // and a total of 2,048,000 shows as 2048; integer division turns an
                        // unknown length of -1 into 0.
                        m_pDialog.setMax(FileLength / 1000);
                        Log.i("文件长度----------->", "" + m_pDialog.getMax());
                        break;
                    case 1:
                        m_pDialog.setProgress(total / 1000);
                        break;
                    case 2:
                        m_pDialog.setMessage("下载完成");
                        m_pDialog.setMax(FileLength / 1000);
                        m_pDialog.setProgress((FileLength / 1000));
                        // Recomputes the same name DownFile saved under and passes that file to
                        // openFile, which checks its signer before installing.
                        newFilename = apk_update_url.substring(apk_update_url.lastIndexOf("/") + 1);
                        LogUtils.d("打开文件名称"+newFilename);
                        File file = new File(Environment.getExternalStorageDirectory()+"/DownLoad/"+newFilename);
                        openFile(file);
                        m_pDialog.cancel();
                        break;
                }
            }
        }
    };

    /**
     * Refuses with a toast when hasSameSigner fails, so an unverified file never reaches the
     * installer.
     */
    private void openFile(File file) {
        if (!hasSameSigner(file)) {
            ShowToast("安装包校验失败");
            return;
        }
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            Uri apkuri = FileProvider.getUriForFile(this,"com.dorrobex.A6995196504966.fileprovider",file);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction("android.intent.action.VIEW");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
            intent.setDataAndType(apkuri,"application/vnd.android.package-archive");
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction("android.intent.action.VIEW");
            intent.setDataAndType(Uri.fromFile(file),"application/vnd.android.package-archive");
        }
        startActivity(intent);
    }

    /**
     * Returns true only when the archive parses, names this app's package and has exactly the same
     * set of signing certificates as the installed app; order does not matter because both sides
     * are compared as HashSets.
     */
    private boolean hasSameSigner(File file) {
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        // Missing info, an empty signature list or a different package name rejects the file
        // before the installed signatures are looked up.
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            Signature[] own = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            return own != null && own.length > 0
                    && new HashSet<Signature>(Arrays.asList(own)).equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

//    获得安装包的版本号
    public int getapkversioncode(){
        // Always this fixed name, whatever name DownFile saved under; GET_ACTIVITIES is enough
        // because only versionCode is read.
        String archiveFilePath = Environment.getExternalStorageDirectory() + "/DownLoad/weilaigou.apk";
        LogUtils.d("安装包的archiveFilePath:"+archiveFilePath);
        PackageInfo info = getPackageManager().getPackageArchiveInfo(archiveFilePath,
                PackageManager.GET_ACTIVITIES);
                int versioncode = 0;
                // A missing or unreadable archive leaves the result at 0, lower than any positive
                // server code.
                if (info != null) {
                    LogUtils.d("安装包的info:"+info);
                    versioncode = info.versionCode;
                    LogUtils.d("安装包的versioncode:"+versioncode);
                }
                return versioncode;
    }
}
