package com.zalnotra.android.chameleon.util;

public class b_2 {

    public static com.zalnotra.android.chameleon.Chameleon c(com.taobao.android.dinamicx.DXRuntimeContext p0) {
        return null;
    }

    public static com.zalnotra.android.chameleon.view.ChameleonContainer d(com.taobao.android.dinamicx.DXRuntimeContext p0) {
        return null;
    }
}
