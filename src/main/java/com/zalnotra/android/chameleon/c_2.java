package com.zalnotra.android.chameleon;

public class c_2 {

    public static boolean R(java.lang.String p0) {
        return false;
    }
}
