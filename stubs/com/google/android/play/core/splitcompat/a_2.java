// Stand-in for Play Core's com.google.android.play.core.splitcompat.a_2, the application-level split loader
// that the Application calls from attachBaseContext: no split APKs here, so it answers false.
package com.google.android.play.core.splitcompat;

import android.content.Context;

public class a_2 {

    private a_2() {
    }

    public static boolean a(Context base) {
        return false;
    }
}
