package com.ali.alihadeviceevaluator.util;

import android.os.Bundle;
import android.text.TextUtils;

import com.zaldelio.android.silkroad.foundation.implement.core.ServiceLocator;

import java.util.Locale;

/**
 * The project's helper named com.ali.alihadeviceevaluator.util.a_2 by its callers: a service of the
 * app's service locator, the font style code of a CSS-like font weight, and the wishlist board
 * page's parameters.
 */
public final class a_2 {
    private a_2() {
    }

    /** The service registered for cls, or null. */
    public static Object j(Class<?> cls) {
        // Any failure of the locator, errors included, gives null rather than an exception.
        try {
            return ServiceLocator.getService(cls);
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * The font style code (as FontHelper2 reads it) of a weight: 5 bold ("bold", 700+), 2 medium
     * ("medium", 500-600), 4 light ("light", 300 or less), else 0 regular.
     */
    public static int g(String fontWeight) {
        if (TextUtils.isEmpty(fontWeight)) {
            return 0;
        }
        // Trimmed and lower-cased with the root locale, so " Bold " matches and the result does
        // not depend on the device language.
        String w = fontWeight.trim().toLowerCase(Locale.ROOT);
        if (w.equals("bold") || w.equals("bolder")) {
            return 5;
        }
        if (w.equals("medium") || w.equals("semibold")) {
            return 2;
        }
        if (w.equals("light") || w.equals("lighter")) {
            return 4;
        }
        try {
            // Numbers of 700 and up are bold, 500 to 699 medium, and 300 and below light. Values
            // from 301 to 499, such as 400, stay regular.
            int n = Integer.parseInt(w);
            if (n >= 700) {
                return 5;
            }
            if (n >= 500) {
                return 2;
            }
            if (n <= 300) {
                return 4;
            }
        } catch (NumberFormatException ignored) {
            // a name we do not know: regular
        }
        return 0;
    }

    /** A copy of the page's bundle carrying the board id (its value under key) as "mrv_board_id" ("" when none). */
    public static Bundle e(Bundle bundle, String key) {
        Bundle b = bundle == null ? new Bundle() : new Bundle(bundle);
        // The id is read from the argument bundle. A missing bundle, key or value gives "", which
        // replaces any mrv_board_id already in the copy.
        String boardId = bundle == null || key == null ? null : bundle.getString(key);
        b.putString("mrv_board_id", boardId == null ? "" : boardId);
        return b;
    }
}
