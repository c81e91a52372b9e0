/*
 * Declares an empty final class that no other class can extend.
 */
package com.zalnotra.android.chameleon.page.error;

public final class PageErrorConstants {
}
