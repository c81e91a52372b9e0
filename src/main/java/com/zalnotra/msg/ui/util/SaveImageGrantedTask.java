package com.zalnotra.msg.ui.util;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Runs once the storage permission is granted: saves the bitmap in the background (results are
 * toasted by the save task).
 */
final class SaveImageGrantedTask implements Runnable {
    final Context context;
    final ImageSaver.SaveImageCallback callback;
    final Bitmap bitmap;

    /**
     * Keeps what the save needs, so the save can run later, once the permission answer comes.
     */
    SaveImageGrantedTask(Context context, ImageSaver.SaveImageCallback callback, Bitmap bitmap) {
        this.context = context;
        this.callback = callback;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        // Only starts the background save; the toasts come from SaveImageTask.
        new ImageSaver.SaveImageTask(context, callback).execute(bitmap);
    }
}
