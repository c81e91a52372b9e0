package com.zalnotra.android.chameleon.util;

/** Short names of DXContextUtils' lookups: the Chameleon and the container of a template's runtime context. */
public class b_2 {

    /**
     * A plain pass-through to DXContextUtils, with no checks or caching of its own.
     */
    public static com.zalnotra.android.chameleon.Chameleon c(com.taobao.android.dinamicx.DXRuntimeContext p0) {
        return DXContextUtils.getChameleon(p0);
    }

    public static com.zalnotra.android.chameleon.view.ChameleonContainer d(com.taobao.android.dinamicx.DXRuntimeContext p0) {
        return DXContextUtils.getContainer(p0);
    }
}
