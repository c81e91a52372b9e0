/*
 * Declares an empty interface that classes can implement as a marker.
 */
package com.zalnotra.android.chameleon.page.foundation;

public interface IFoundationHandler {
}
