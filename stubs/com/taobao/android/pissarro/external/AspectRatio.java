// Stands in for com.taobao.android.pissarro.external.AspectRatio of the Pissarro photo picker SDK, which the first commit uses but does not hold.
package com.taobao.android.pissarro.external;

public class AspectRatio {
    public AspectRatio() {
    }

    public int getAspectRatioX() {
        return 0;
    }

    public int getAspectRatioY() {
        return 0;
    }
}
