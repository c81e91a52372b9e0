/*
 * Declares an empty final class with no fields or methods.
 */
package com.zalnotra.live;

public final class LiveUtil {
}
