// Stand-in for Pexode's WebPConvert: its native library is not here.
package com.taobao.pexode.decoder;

public final class WebPConvert {
    public static boolean sIsSoInstalled = false;

    private WebPConvert() {
    }
}
