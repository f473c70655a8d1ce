package com.dorrobex.A6995196504966.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves a picture into the app's Pictures folder and tells the media scanner about it.
 */
public class FileUtil {

    /** Returns the saved file, or null when it could not be written. */
    public static File saveFile(Context context, String fileName, Bitmap bitmap) {
        // Null when external storage is unavailable; files/Pictures in internal storage is then
        // used.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), "Pictures");
        }
        // Fails only when the folder is missing and cannot be made.
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The extension picks the format in any case: a.PNG is saved as PNG, a.jpg or a.webp
            // as JPEG.
            Bitmap.CompressFormat format = fileName.toLowerCase().endsWith(".png")
                    ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
            bitmap.compress(format, 100, out);
        } catch (IOException e) {
            LogUtils.e("saveFile " + e);
            return null;
        }
        // Starts the scan and returns without waiting for it.
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
        return file;
    }
}
