/*
 * Holds no state; create() returns a new instance on each call.
 */
package com.zalnotra.android.search.srp;

public final class SrpFactory {

    private SrpFactory() {}

    public static SrpFactory create() {
        return new SrpFactory();
    }

}
