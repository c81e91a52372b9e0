/*
 * Exposes two public Long fields that both start as the boxed value zero.
 */
package com.zalnotra.nav.extra;

@Deprecated
public final class DefaultLongs {

    public static Long zeroLong;
    
    public static Long zeroLongAlias;
    
    static {
        zeroLongAlias = zeroLong = 0L;
    }
}
