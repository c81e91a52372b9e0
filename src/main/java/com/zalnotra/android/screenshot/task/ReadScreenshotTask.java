/*
 * Checks, off the main thread, whether a media-store change points to a fresh screenshot, then
 * hands where it is to the callback on the main thread. doInBackground takes the changed Uri as
 * its first parameter and queries it for the newest image row. It keeps the row only if the row
 * passes a name test and a ten-second age test. onPostExecute then passes that result, or null, to
 * the callback. The resolver and callback come from the constructor.
 */
package com.zalnotra.android.screenshot.task;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore;

import com.zalnotra.android.screenshot.ScreenshotObserver;

public final class ReadScreenshotTask extends AsyncTask {
    private static final String tag = ReadScreenshotTask.class.getSimpleName();
    private static final String externalContentUriString = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString();
    private static final String[] projection = new String[]{MediaStore.Images.ImageColumns.DISPLAY_NAME, MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DATE_ADDED};

    private ContentResolver resolver;
    private ScreenshotReadListener callback;

    @Override
    protected final Object doInBackground(Object[] param) {
    	String targetUriStr = null;
        // execute must be given Uri arguments; this cast runs outside the try, so other parameter
        // types throw here.
        Uri[] paramsUri = ((Uri[]) param);
        Cursor cursor = null;
        try {
            // filter some other uri first.
            if (!(paramsUri[ 0 ] != null && paramsUri[ 0 ].toString().startsWith(externalContentUriString))) {
                com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.x(tag, "readFromExternalStorage continue with not matched uri: " + paramsUri[ 0 ]);
                // A null Uri or one outside the external images collection ends with a null
                // result, and onPostExecute still passes that null on.
                return null;
            }
            // Sorting by date_added descending makes moveToFirst land on the most recently added
            // image.
            cursor = resolver.query(paramsUri[ 0 ], projection, null, null, "date_added DESC");
            if (cursor != null && cursor.moveToFirst()) {
                String imagePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
                long dateTaken = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_ADDED));
                // DATE_ADDED is in seconds, so the millisecond clock is divided by 1000 to compare
                // in the same unit.
                long currentTime = System.currentTimeMillis() / 1000;
                String uriStr = paramsUri[ 0 ].toString();
                // The path counts as a screenshot if its lower-cased form contains "screenshot" or
                // the unchanged path contains either of two escaped substrings.
                boolean contains = imagePath.toLowerCase().contains("screenshot") || imagePath.contains("\u622a\u5c4f") || imagePath.contains("\u622a\u56fe");
                // Example: added at 1000 s and now 1008 s gives 8, which passes; at 1011 s it
                // gives 11 and fails. The absolute value also accepts a time up to 10 s ahead of
                // the clock.
                boolean limitTimeFlag = Math.abs(currentTime - dateTaken) <= 10;
                if (contains && limitTimeFlag) {
                    // From API 26 on the callback gets the content Uri string; on older releases
                    // it gets the file path, so listeners must accept both forms.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
                        targetUriStr = uriStr;
                    } else {
                        targetUriStr = imagePath;
                    }
                }
            }
        } catch (Throwable e) {
        } finally {
            // The cursor is closed on every path out of the try.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception ignored) {
                }
            }
        }
        return targetUriStr;
    }

    public ReadScreenshotTask(ContentResolver resolver, ScreenshotReadListener callback) {
        this.resolver = resolver;
        this.callback = callback;
    }

    @Override
    protected final void onPostExecute(Object result) {
        String path = (String) result;
        super.onPostExecute(path);
        // The callback must be a ScreenshotObserver or this cast throws on the main thread; a null
        // callback is skipped.
        ScreenshotObserver observer = (ScreenshotObserver) this.callback;
        if (observer != null) {
            observer.onNewScreenshot(path);
        }

    }
}
