package com.zalnotra.android.share.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.zalnotra.android.common.LazGlobal;

/** Puts share text on the system clipboard. */
public final class ClipboardHelper {
    private ClipboardHelper() {
    }

    /** Copies text to the clipboard; true when it was copied. */
    public static boolean copy(String text) {
        Context context = LazGlobal.application;
        // Uses the application from LazGlobal. Returns false while that is unset or when text is
        // null. Empty text is still copied.
        if (context == null || text == null) {
            return false;
        }
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm == null) {
            return false;
        }
        // "share" is the clip's label, not its content.
        cm.setPrimaryClip(ClipData.newPlainText("share", text));
        return true;
    }

    public static boolean copyText(String text) {
        return copy(text);
    }
}
