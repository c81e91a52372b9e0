/*
 * Resolves a font asset name and turns it into a Typeface, caching each created Typeface by name
 * in one static map shared by all callers. An empty or null name is replaced by a string resource
 * chosen from the weight code. The map check and the asset load run under one lock, so a name is
 * put into the map only once. Any load failure yields Typeface.DEFAULT without caching it.
 */
package com.zalnotra.msg.ui.view.viewwraper;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

public final class FontTypefaceLoader {

    /**
     * Raw map from asset name (possibly null) to Typeface; entries are never removed, and all
     * access is synchronized on the map itself.
     */
    private static final HashMap typefaceCache = new HashMap();

    public static Typeface loadTypeface(@NonNull Context context, int weight, @Nullable String name) {
        if (TextUtils.isEmpty(name)) {
            String defaultFont = null;
            try {
                String resName;
                // Unlisted weights, such as 0 or 1, fall to regular, and 2 and 3 both pick
                // semibold.
                switch (weight) {
                    case 2:
                    case 3:
                        resName = "default_font_semibold";
                        break;
                    case 8:
                        resName = "default_font_demibold";
                        break;
                    case 5:
                        resName = "default_font_bold";
                        break;
                    case 6:
                        resName = "default_font_extrabold";
                        break;
                    case 4:
                        resName = "default_font_light";
                        break;
                    case 7:
                        resName = "default_font_medium";
                        break;
                    default:
                        resName = "default_font_regular";
                        break;
                }
                // The string is looked up by name, so a missing resource gives id 0 and leaves
                // defaultFont null instead of throwing.
                int resId = context.getResources().getIdentifier(resName, "string", context.getPackageName());
                if (resId != 0) {
                    defaultFont = context.getString(resId);
                }
            } catch (Exception ignored) {
            }
            // If no resource resolves, name becomes null and still goes on to the cache lookup and
            // the asset load.
            name = defaultFont;
        }
        Typeface typeface;
        synchronized (typefaceCache) {
            if (typefaceCache.containsKey(name)) {
                typeface = (Typeface) typefaceCache.get(name);
            } else {
                try {
                    typeface = Typeface.createFromAsset(context.getAssets(), name);
                    // Only successful loads are cached, so a name that fails is tried again on
                    // every call.
                    typefaceCache.put(name, typeface);
                } catch (Throwable th) {
                    Log.getStackTraceString(th);
                    // Any Throwable from the load falls back to Typeface.DEFAULT.
                    typeface = Typeface.DEFAULT;
                }
            }
        }
        return typeface;
    }
}
