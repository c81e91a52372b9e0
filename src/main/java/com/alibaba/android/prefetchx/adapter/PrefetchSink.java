/*
 * Empty interface; declares no members for implementers to provide.
 */
package com.alibaba.android.prefetchx.adapter;

public interface PrefetchSink {
}
