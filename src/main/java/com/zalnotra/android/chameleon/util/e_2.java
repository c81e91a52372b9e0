package com.zalnotra.android.chameleon.util;

public class e_2 {

    public void a(java.lang.String p0) {

    }

    public void a(java.lang.String p0, java.lang.Object p1) {

    }

    public static com.zalnotra.android.chameleon.util.e_2 g(java.lang.String p0) {
        return null;
    }
}
