/*
 * Static shortcuts that read app resources through the Context held by ContextProvider.INSTANCE,
 * so callers need no Context of their own. Every lookup goes through getResources except getColor,
 * which passes that same context to ContextCompat. The array helpers read a whole string or typed
 * array and then index into it.
 */
package com.zalnotra.core.utils;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.ArrayRes;
import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.IntegerRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

public class LazRes {

    public static int getColor(@ColorRes int id) {
        return ContextCompat.getColor(ContextProvider.INSTANCE, id);
    }

    public static int getDimensionPixelSize(@DimenRes int id) {
        return getResources().getDimensionPixelSize(id);
    }

    public static Resources getResources() {
        return ContextProvider.INSTANCE.getResources();
    }

    public static int getInteger(@IntegerRes int id) {
        return getResources().getInteger(id);
    }

    /**
     * Passing a null theme means theme attributes referenced by the drawable are not resolved.
     */
    public static Drawable getDrawable(int id) {
        return getResources().getDrawable(id, null);
    }

    /**
     * Obtains the typed array again on every call and returns the drawable at the given position.
     */
    public static Drawable getDrawableFromArrayAtIndex(@ArrayRes int arrId, int index) {
        TypedArray typedArray = getResources().obtainTypedArray(arrId);
        return typedArray.getDrawable(index);
    }

    public static String getString(@StringRes int id) {
        return getResources().getString(id);
    }

    public static String[] getStringArray(int id) {
        return getResources().getStringArray(id);
    }

    /**
     * Reads the array as strings, so the result is the item count of a string-array resource.
     */
    public static int getResourceArrayLength(@ArrayRes int id) {
        String[] resourceArray = getStringArray(id);
        return resourceArray.length;
    }

    /**
     * An index outside 0 to length-1 throws ArrayIndexOutOfBoundsException.
     */
    public static String getStringFromArrayAtIndex(@ArrayRes int arrId, int index) {
        String[] stringArray = getResources().getStringArray(arrId);
        return stringArray[index];
    }


    /**
     * A non-empty config value wins; for a null or empty confString with index 1, the second array
     * item is returned instead.
     */
    public static String getStringFromArrayAtIndexOrConfValue(@ArrayRes int arrId, int index, String confString) {
        if (TextUtils.isEmpty(confString)) {
            String[] stringArray = getResources().getStringArray(arrId);
            return stringArray[index];
        } else {
            return confString;
        }
    }

    public static TypedArray obtainTypedArray(@ArrayRes int arrId) {
        return getResources().obtainTypedArray(arrId);
    }

    /**
     * args fill the format specifiers in the string the way String.format does, so %1$s with the
     * argument x yields x in its place.
     */
    public static String getString(@StringRes int id, Object... args) {
        return getResources().getString(id, args);
    }
}
