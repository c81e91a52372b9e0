// Stands in for com.taobao.android.pissarro.external.d_2 of the Pissarro photo picker SDK, which the first commit uses but does not hold.
package com.taobao.android.pissarro.external;

public class d_2 {
    public d_2() {
    }

    public d_2(android.content.Context p0) {
    }

    public void f(com.taobao.android.pissarro.external.Config p0, Object p1) {
    }
}
