/*
 * Holds nothing; the private constructor throws, so no instance can exist.
 */
package com.zalnotra.android.videoproduction.constants;

public final class Spm {

    private Spm() {
        throw new AssertionError("No instances.");
    }

}
