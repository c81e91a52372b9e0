// Stands in for com.taobao.android.pissarro.util.GPUImageFilterTools of the Pissarro photo picker SDK, which the first commit uses but does not hold.
package com.taobao.android.pissarro.util;

public class GPUImageFilterTools {
    public GPUImageFilterTools() {
    }

    public static class FilterType {
    }
}
