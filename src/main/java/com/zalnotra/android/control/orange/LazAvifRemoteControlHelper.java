/*
 * Boundary pairs two ints, l and r, which its constructor stores as given and which stay readable
 * and writable as public fields.
 */
package com.zalnotra.android.control.orange;

import com.android.alibaba.ip.runtime.IpChange;

public final class LazAvifRemoteControlHelper {

    public static volatile IpChange ipChange;

    public static class Boundary {
        public int l;
        public int r;

        public Boundary(int l, int r) {
            this.l = l;
            this.r = r;
        }
    }
}
