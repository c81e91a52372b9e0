package com.zalnotra.android.myaccount.oldlogic.feedback;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;

import com.zalnotra.android.myaccount.FeedbackActivityHolder;
import com.zalnotra.android.myaccount.LazUserFeedbackActivity;
import com.zalnotra.android.myaccount.utils.BitmapLoader;

import java.io.ByteArrayOutputStream;

/**
 * The feedback draft (text, kind, up to four photo paths) kept between visits of the page, and
 * the photo work: file path of a picked image, loading and encoding for the upload.
 */
public class FeedbackRepository {
    private final Context context;
    private final SharedPreferences draft;

    public FeedbackRepository(Context context) {
        this.context = context;
        // This is the same preferences file as FeedbackCache uses, so both see one draft.
        this.draft = context.getSharedPreferences(FeedbackCache.DRAFT_PREFS, Context.MODE_PRIVATE);
    }

    public String getSavedText() {
        return draft.getString(FeedbackCache.KEY_TEXT, "");
    }

    public void saveText(String text) {
        // apply writes to disk in the background, but reads made right after already see the new
        // text.
        draft.edit().putString(FeedbackCache.KEY_TEXT, text).apply();
    }

    public void saveFeedbackType(FeedbackType type) {
        // A null kind is saved as "", which reads back as no kind.
        draft.edit().putString(FeedbackCache.KEY_TYPE, type == null ? "" : type.getType()).apply();
    }

    public void savePhotoPath(int index, String path) {
        draft.edit().putString(FeedbackCache.KEY_PHOTO + index, path).apply();
    }

    public String getSavedPhotoPath(int index) {
        // Returns "" for a slot that was never saved or has been cleared.
        return draft.getString(FeedbackCache.KEY_PHOTO + index, "");
    }

    /** A draft's photos are restored from slot 0 on, so slot 0 tells whether there are any. */
    public boolean hasSavedPhotos() {
        // A draft whose slot 0 is empty reads as having no photos, even when later slots are set.
        return !TextUtils.isEmpty(getSavedPhotoPath(0));
    }

    public void clearCache() {
        draft.edit().clear().apply();
    }

    /** The file path of an image: a file URI's path, or the media store's data column; else null. */
    public String getRealPath(Uri uri) {
        if (uri == null) {
            return null;
        }
        // A URI without a scheme is taken as a plain file path.
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                // A provider without the data column throws here and ends in null, as does any
                // failed query. The cursor is closed either way.
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } catch (Exception e) {
            // not a media store image
        }
        return null;
    }

    public void loadAlbumPhoto(Uri uri, String path, BitmapLoader.BitmapReadyCallback callback) {
        BitmapLoader.load(path, callback);
    }

    public void loadSavedPhoto(String path, BitmapLoader.BitmapReadyCallback callback) {
        BitmapLoader.load(path, callback);
    }

    /**
     * Encodes the photo (JPEG, Base64) off the main thread and hands it to the page's upload; a
     * photo that cannot be read is handed over as "" (counted as done without an image).
     */
    public void encodePhoto(final String path, final FeedbackActivityHolder holder) {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            String data = "";
            Bitmap bitmap = BitmapLoader.decode(path);
            if (bitmap != null) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // Quality is 80 out of 100.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                // NO_WRAP gives one line with no breaks. Base64 grows the data by a third, so 300
                // KB of JPEG becomes 400 KB of text.
                data = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
            }
            // This is called on the pool thread exactly once per photo, with or without an image,
            // so the page can count the finished photos.
            LazUserFeedbackActivity.uploadPhotoData(holder.activity, data);
        });
    }
}
