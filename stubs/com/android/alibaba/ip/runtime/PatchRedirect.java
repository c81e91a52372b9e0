// Stands in for com.android.alibaba.ip.runtime.PatchRedirect of the hot-patch runtime, which the first commit uses but does not hold.
package com.android.alibaba.ip.runtime;

public class PatchRedirect {
    public PatchRedirect() {
    }
}
