// Stands in for com.taobao.android.pissarro.external.AspectRatio of the Pissarro photo picker SDK: a crop ratio x:y.
package com.taobao.android.pissarro.external;

public class AspectRatio {
    private final int x;
    private final int y;

    public AspectRatio() {
        this(0, 0);
    }

    public AspectRatio(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getAspectRatioX() {
        return x;
    }

    public int getAspectRatioY() {
        return y;
    }
}
