package com.zalnotra.android.homepage;

/**
 * Holds no members.
 */
public final class HomepageHelper {
}
