/*
 * Declares an empty final class with no fields or methods.
 */
package com.zalnotra.android.utils.duration.detecter;

public final class DurationDetecterConstants {
}
