/*
 * This is deleteTask's action for currentPost: it flags the shared result, then removeTask drops
 * the post, its upload id and its upload.
 */
package com.zalnotra.android.videopublisher

import com.zalnotra.android.videopublisher.entity.Post
import java.util.concurrent.atomic.AtomicReference

/**
 * Sets the shared result to true, signalling to the caller that a matching post was found.
 */
internal class DeleteTaskAction(
    private val result: AtomicReference<Boolean?>,
    private val publisher:PublisherImpl
) : (Post) -> Unit {
    override fun invoke(post: Post) {
        result.set(true)
        PublisherImpl.removeTask(post, publisher)
    }
}
