/*
 * Declares an empty final class with no members.
 */
package com.zalnotra.android.homepage.dinamic3.nativeview;

public final class NativeViewConstants {
}
