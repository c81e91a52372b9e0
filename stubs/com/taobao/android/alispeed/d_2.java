// Stands in for com.taobao.android.alispeed.d_2 of an outside SDK.
package com.taobao.android.alispeed;

public class d_2 {
    public d_2() {
    }

    public Object aliab;
}
