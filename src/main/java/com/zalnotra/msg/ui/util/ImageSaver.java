/*
 * Saves the bitmap shown in a MultiTransformImageView to the device's image collection as a
 * timestamped PNG and reports the outcome with toasts. saveImage takes the bitmap from the view.
 * On newer Android it starts SaveImageTask at once; on older ones it first requests the storage
 * write permission. The task writes through MediaStore on a background thread, then on the main
 * thread toasts the result and calls the callback only on success.
 */
package com.zalnotra.msg.ui.util;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore;
import android.widget.Toast;

import com.alibaba.motu.tbrest.utils.TbrestHelper;
import com.zalnotra.msg.ui.view.MultiTransformImageView;
import com.zaldelio.android.R;
import com.taobao.message.opensdk.permission.PermissionUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class ImageSaver {

    /**
     * Shared formatter for file names of the form yyyyMMdd-HHmmss; the fixed English locale keeps
     * the name from varying with the device language.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.ENGLISH);

    /**
     * Called only after a successful save; failures are reported only by a toast.
     */
    public interface SaveImageCallback {
        void onSuccess();
    }

    public static void saveImage(MultiTransformImageView previewImage, final SaveImageCallback callback) {
        // A null view returns silently without any toast or callback.
        if (previewImage == null) {
            return;
        }
        Context context = previewImage.getContext();
        Drawable d = previewImage.getDrawable();
        // Falls back to the view background when no foreground drawable is set.
        if (d == null) {
            d = previewImage.getBackground();
        }
        Bitmap bitmap = null;
        // Only BitmapDrawable content can be saved; any other drawable type is treated as having
        // no bitmap and leads to the failure toast.
        if (d != null && d instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) d).getBitmap();
        }
        if (bitmap == null) {
            Toast.makeText(context.getApplicationContext(), TbrestHelper.getApplication2().getResources().getString(R.string.lazada_im_save_failed), Toast.LENGTH_SHORT).show();
            return;
        }

        // Above Android 9 the task starts without asking for any permission. On Android 9 and
        // below, WRITE_EXTERNAL_STORAGE is requested first, and the granted task carries the
        // bitmap so the save can run after the grant.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            new SaveImageTask(context, callback).execute(bitmap);
        } else {
            PermissionUtil.Request req = PermissionUtil.buildRequest(TbrestHelper.getApplication2(), new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"});
            req.setRationale("You need permission to access file");
            req.setGrantedTask(new SaveImageGrantedTask(context, callback, bitmap));
            req.setDeniedTask(new SaveImageDeniedTask());
            req.execute();
        }
    }

    static final class SaveImageTask extends AsyncTask<Bitmap, Void, Integer> {

        private Context context;
        private SaveImageCallback callback;

        SaveImageTask(Context context, SaveImageCallback callback) {
            this.context = context;
            this.callback = callback;
        }

        /**
         * Returns a status code that onPostExecute maps to toasts: 0 means saved, 1 means no
         * bitmap, 2 means any exception while writing.
         */
        @Override
        protected final Integer doInBackground(Bitmap... params) {
            Bitmap inBitmap = params[0];
            if (inBitmap == null) {
                return 1;
            }
            try {
                saveBitmapToGallery(context, inBitmap);
            } catch (Exception e) {
                return 2;
            }
            return 0;
        }

        /**
         * On Android 10 and later the primary external volume is targeted explicitly, while
         * earlier versions use the external content URI. Throws IOException when the entry can't
         * be created or the bitmap fails to compress.
         */
        @TargetApi(19)
        public static void saveBitmapToGallery(Context context, Bitmap inBitmap) throws IOException {
            Uri collection;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                collection = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
            } else {
                collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            }

            long currentMS = System.currentTimeMillis();
            String filenameWithSuffix = String.format("%s.png", dateFormat.format(new Date(currentMS)));

            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, filenameWithSuffix);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            // MediaStore date columns hold seconds, hence the division; for example, 12,345 ms is
            // stored as 12.
            values.put(MediaStore.MediaColumns.DATE_ADDED, currentMS / 1000);
            values.put(MediaStore.MediaColumns.WIDTH, inBitmap.getWidth());
            values.put(MediaStore.MediaColumns.HEIGHT, inBitmap.getHeight());
            values.put(MediaStore.MediaColumns.DATE_MODIFIED, currentMS / 1000);

            ContentResolver resolver = context.getContentResolver();

            // A null URI means the resolver did not create the entry; it is turned into an
            // IOException so doInBackground reports code 2.
            Uri uri = resolver.insert(collection, values);
            if (uri == null) {
                throw new IOException("Couldn't create MediaStore entry");
            }
            // try-with-resources closes the stream even when compression fails.
            try (OutputStream stream = resolver.openOutputStream(uri)) {
                // PNG is lossless, so the quality value 100 does not change the output.
                if (!inBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)) {
                    throw new IOException("Failed to compress");
                }
            }
        }

        @Override
        protected final void onPostExecute(Integer result) {
            // Runs on the main thread after doInBackground; codes 1 and 2 share the same failure
            // toast, and the callback fires only for 0.
            switch (result) {
                case 0:
                    Toast.makeText(context.getApplicationContext(), TbrestHelper.getApplication2().getResources().getString(R.string.lazada_im_imagesaved), Toast.LENGTH_SHORT).show();
                    if (callback != null) {
                        callback.onSuccess();
                    }
                    break;

                case 1:
                case 2:
                    Toast.makeText(context.getApplicationContext(), TbrestHelper.getApplication2().getResources().getString(R.string.lazada_im_save_failed), Toast.LENGTH_SHORT).show();
                    break;
            }
        }

    }

}
