// Stands in for com.taobao.android.pissarro.external.a_2 of the Pissarro photo picker SDK, which the first commit uses but does not hold.
package com.taobao.android.pissarro.external;

public class a_2 {
    public a_2() {
    }

    public void onCancel() {
    }

    public void onComplete(java.util.List p0) {
    }
}
