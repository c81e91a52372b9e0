// Stands in for com.taobao.android.pissarro.external.Image of the Pissarro photo picker SDK, which the first commit uses but does not hold.
package com.taobao.android.pissarro.external;

public class Image {
    public Image() {
    }

    public java.lang.CharSequence getPath() {
        return null;
    }
}
