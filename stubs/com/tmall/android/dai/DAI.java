// Stands in for com.tmall.android.dai.DAI of an outside SDK, which the first commit uses but does not hold.
package com.tmall.android.dai;

public class DAI {
    public DAI() {
    }

    public Object runCompute(String p0, java.util.Map p1, Object p2, java.util.Map p3) {
        return null;
    }

    public Object runComputeByAlias(String p0, java.util.Map p1, Object p2, java.util.Map p3) {
        return null;
    }
}
