package com.zalnotra.android.chameleon.util;

public class DXContextUtils {

    public static android.app.Activity getActivity(com.taobao.android.dinamicx.DXRuntimeContext p0) {
        return null;
    }

    public static com.zalnotra.android.chameleon.Chameleon getChameleon(com.taobao.android.dinamicx.DXRuntimeContext p0) {
        return null;
    }

    public static com.zalnotra.android.chameleon.view.ChameleonContainer getContainer(com.taobao.android.dinamicx.DXRuntimeContext p0) {
        return null;
    }
}
