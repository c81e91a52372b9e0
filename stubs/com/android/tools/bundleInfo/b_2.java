// Stands in for com.android.tools.bundleInfo.b_2 of an outside SDK, which the first commit uses but does not hold.
package com.android.tools.bundleInfo;

public class b_2 {
    public b_2() {
    }
}
