/*
 * Provides a static init that takes a Context and has an empty body.
 */
package com.zalnotra.android.weex.utils;

public class WeexEnvUtils {

    public static void init(android.content.Context p0) {

    }
}
