/*
 * Holds only a nested Info type, which declares no members.
 */
package com.zalnotra.android.phenix.avif;

public class AvifDecoder {
    public static class Info {
    }
}
