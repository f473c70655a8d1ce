/*
 * Downloads one file, named by the "url" intent extra, into a DownLoad folder on external storage,
 * using a background thread so the main thread is not blocked. onStartCommand hands the URL to
 * DownFile, which streams the response to disk and sets a preference flag to "1" on success.
 * Afterwards it closes the connection and streams and stops the service. The connection, streams
 * and lengths live in fields that the thread and the service share.
 */
package com.dorrobex.A6995196504966.service;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.dorrobex.A6995196504966.utils.DataUtil;
import com.dorrobex.A6995196504966.utils.LogUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownLoadService extends Service {
    HttpURLConnection connection;
    FileOutputStream outputStream;
    InputStream inputStream;
    String url;
    String newFilename;//文件名
    private int DownedFileLength;//已经下载的文件长度
    private int FileLength;//图片的总长度

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.d("DownFile================");
        // A sticky restart after the process was killed brings no intent, so nothing to download.
        if (intent == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        // getExtras() must be non-null and must carry "url"; a start without extras throws here.
        url = intent.getExtras().getString("url");
        new Thread(new Runnable() {
            @Override
            public void run() {
                DownFile(url);
            }
        }).start();
        // Returns at once while the thread keeps running. The base class result decides restart
        // behaviour, which is why a null intent is handled above.
        return super.onStartCommand(intent, flags, startId);
    }

    private void DownFile(final String urlString) {
        String savePath = Environment.getExternalStorageDirectory() + "" +
                "/DownLoad";

        File saveDir = new File(savePath);
        if (!saveDir.exists()) {
            saveDir.mkdir();
        }
        // The file name is everything after the last slash, so "a/b/logo.png" gives "logo.png".
        newFilename = urlString.substring(urlString.lastIndexOf("/") + 1);
        LogUtils.d("文件名称" + newFilename);
        String savePathString = Environment.getExternalStorageDirectory() + "/DownLoad/" + newFilename;
        File file = new File(savePathString);
        // An existing file with the same name is removed, so the download starts from an empty
        // file.
        if (file.exists())
            file.delete();
        try {
            URL url = new URL(urlString);
            connection = (HttpURLConnection) url.openConnection();
            inputStream = connection.getInputStream();
            outputStream = new FileOutputStream(file);
            BufferedInputStream bis = new BufferedInputStream(inputStream);//缓存输入流
            byte[] buffer = new byte[4096];
            // FileLength is the size the server declares, or -1 when it is unknown. It is only
            // stored here, and the loop does not use it.
            FileLength = connection.getContentLength();
            // DownedFileLength holds the byte count of the latest read, not a running total. read
            // returns -1 at the end of the stream, which ends the loop.
            while ((DownedFileLength = bis.read(buffer)) != -1) {
                outputStream.write(buffer, 0, DownedFileLength);
            }
            // The flag is written only after the whole stream has been copied; any IOException
            // skips it.
            DataUtil.getAdvFlagSharedPreferences(this).edit().putString("flag", "1").commit();
            LogUtils.d("图片下载完成");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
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
                // stopSelf without a start id stops the service even if another start has arrived
                // in the meantime.
                stopSelf();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
