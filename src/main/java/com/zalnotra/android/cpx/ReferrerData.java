/*
 * Plain mutable holder for a referrer string and two long time values, passed to referrer
 * callbacks.
 */
package com.zalnotra.android.cpx;

public class ReferrerData {
    public String referrer;
    public long clickTime;
    public long installBegin;
}
