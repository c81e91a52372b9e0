/*
 * Marks an object that is identified by a string tag returned from getTag.
 */
package com.zalnotra.android.nexp.collect.common;

import org.jetbrains.annotations.NotNull;

/**
 * 可通过 tag 标识的对象
 */
public interface TaggedItem {
    @NotNull String getTag();
}
