/*
 * Unrelated static helpers for views, fragments and bitmaps. Only the bitmap path has linked
 * steps. decodeFile first reads just the image bounds, feeds them to calculateInSampleSize, then
 * decodes again with that sample size. If anything throws, it falls back to a fixed factor of 2.
 */
package com.zalnotra.core.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zaldelio.android.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.net.URLConnection;

public class UIUtils {

    static {
        LogTagHelper.create(UIUtils.class);
    }

    @Deprecated
    public static void replaceFragmentRudeSafely(FragmentManager fragmentManager, int containerView, Fragment fragment) {
        try {
            FragmentTransaction transaction = fragmentManager.beginTransaction();

            // Adding to the back stack lets Back undo the replace; commitAllowingStateLoss does
            // not throw after state has been saved, and any other exception is dropped.
            transaction.replace(containerView, fragment, null);
            transaction.addToBackStack(null);
            transaction.commitAllowingStateLoss();
        } catch (Throwable ignored) {
            //忽略
        }
    }

    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Starts at 2 and doubles while both halved dimensions, divided by it, stay above the
        // request. For 4000x3000 with 500x500 the halves are 2000 and 1500: 1000 and 750 pass,
        // giving 4; then 375 fails, so 4 is returned. An image already within bounds still gets 2.
        int inSampleSize = 2;

        final int height = options.outHeight;
        final int width = options.outWidth;

        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    public static Bitmap decodeFile(File f, int width, int height) {
        try {
            BitmapFactory.Options o = new BitmapFactory.Options();
            // The bounds-only pass fills outWidth and outHeight without allocating pixels.
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(new FileInputStream(f), null, o);

            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inJustDecodeBounds = false;
            o2.inSampleSize = calculateInSampleSize(o, width, height);
            return BitmapFactory.decodeStream(new FileInputStream(f), null, o2);

        } catch (Exception e) {
            // Any exception retries once with a fixed sample size of 2; a missing file then yields
            // null.
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inSampleSize = 2;
            try {
                return BitmapFactory.decodeStream(new FileInputStream(f), null, o);
            } catch (FileNotFoundException e1) {
                return null;
            }
        }
    }

    public static int dpToPx(int dp) {
        // Uses the system display density, so 16 dp at density 2.0 gives 32 px; the cast truncates
        // any fraction.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static boolean getNotificationStatus(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        // The preference key is the text of a string resource; a missing key means notifications
        // are on.
        return sp.getBoolean(context.getText(R.string.pref_notification).toString(), true);
    }

    public static boolean isImageFile(String path) {
        // Guesses only from the file name's extension; any MIME type starting with image, such as
        // image/png, counts.
        String mimeType = URLConnection.guessContentTypeFromName(path);
        return mimeType != null && mimeType.indexOf("image") == 0;
    }

    public static void setMargins(View view, int left, int top, int right, int bottom) {
        // Only views whose layout params support margins are changed; requestLayout makes the new
        // margins take effect.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            p.setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }
}
