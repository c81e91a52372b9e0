// Stands in for com.android.alibaba.ip.PatchCheck of the hot-patch runtime, which the first commit uses but does not hold.
package com.android.alibaba.ip;

public class PatchCheck {
    public PatchCheck() {
    }
}
