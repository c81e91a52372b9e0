// Stands in for com.android.alibaba.ip.PatchSupport of the hot-patch runtime, which the first commit uses but does not hold.
package com.android.alibaba.ip;

public class PatchSupport {
    public PatchSupport() {
    }
}
