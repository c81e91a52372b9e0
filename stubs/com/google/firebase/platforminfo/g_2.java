// Stand-in for firebase-common's com.google.firebase.platforminfo.g_2, the library version component, whose nested
// a_2 reads a version from a context.
package com.google.firebase.platforminfo;

import android.content.Context;

public class g_2 {

    private g_2() {
    }

    /** Reads a library version from a context. */
    public interface a_2 {
        String a(Context context);
    }
}
