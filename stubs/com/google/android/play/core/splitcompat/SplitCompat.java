// Stand-in for Play Core's com.google.android.play.core.splitcompat.SplitCompat: no split APKs are installed
// here, so there is nothing to load into a context and every call answers false.
package com.google.android.play.core.splitcompat;

import android.content.Context;

public class SplitCompat {

    private SplitCompat() {
    }

    /** Loads newly installed splits into the application: none here. */
    public static boolean a(Context context) {
        return false;
    }

    /** Loads installed splits while a base context is attached: none here. */
    public static boolean b(Context context) {
        return false;
    }

    /** Loads installed splits into an activity: none here. */
    public static boolean h(Context activity) {
        return false;
    }

    /** Loads installed splits into an activity: none here. */
    public static boolean installActivity(Context activity) {
        // Always false in this stub; the library's installActivity loads the installed splits into
        // the activity.
        return false;
    }
}
