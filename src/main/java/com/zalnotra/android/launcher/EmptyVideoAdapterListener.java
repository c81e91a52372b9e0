/*
 * Implements VideoAdapterListener without declaring any methods of its own, relying on what the
 * interface itself provides.
 */
package com.zalnotra.android.launcher;

import com.zalnotra.android.videoenable.adapter.VideoAdapterListener;

/**
 * Empty Video Adapter listener.
 */
public final class EmptyVideoAdapterListener implements VideoAdapterListener {
    public static volatile com.android.alibaba.ip.runtime.a_2 i$c;

    EmptyVideoAdapterListener() {
    }
}
