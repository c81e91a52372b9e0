/*
 * Holds only the i$c field and a package-private constructor, with no behaviour.
 */
package com.zalnotra.android.launcher;

/**
 * Empty Holder.
 */
public final class EmptyHolder {
    public static volatile com.android.alibaba.ip.runtime.a_2 i$c;

    EmptyHolder() {
    }
}
