/*
 * Queue contract that takes one Post per call; task may be null.
 */
package com.zalnotra.android.videopublisher;

import com.zalnotra.android.videopublisher.entity.Post;

import org.jetbrains.annotations.Nullable;

public interface PostTaskQueue {
    void addTask(@Nullable Post task);
}
