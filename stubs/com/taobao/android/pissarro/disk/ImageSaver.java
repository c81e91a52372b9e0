// Stands in for com.taobao.android.pissarro.disk.ImageSaver of the Pissarro photo picker SDK: writes an edited bitmap
// as a JPEG into the app's pictures folder (or its files folder) and answers the file's path, null on failure.
package com.taobao.android.pissarro.disk;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

public class ImageSaver {
    public ImageSaver() {
    }

    public static String saveBitmap(Context context, Bitmap bitmap, String name) {
        if (context == null || bitmap == null) {
            return null;
        }
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), "pictures");
        }
        dir.mkdirs();
        File file = new File(dir, (name == null ? String.valueOf(System.currentTimeMillis()) : name) + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
            return file.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }
}
