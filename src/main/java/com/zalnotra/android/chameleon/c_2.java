package com.zalnotra.android.chameleon;

public class c_2 {

    public static java.lang.Object R(java.lang.String p0) {
        return null;
    }
}
