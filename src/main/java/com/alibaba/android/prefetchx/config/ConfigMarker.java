/*
 * Empty type tag; ConfigUpdateListener stores its listener under this type.
 */
package com.alibaba.android.prefetchx.config;

public interface ConfigMarker {
}
