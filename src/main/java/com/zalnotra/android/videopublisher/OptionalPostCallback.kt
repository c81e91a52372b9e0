/*
 * currentPost passes every action through this wrapper, so a null action is skipped rather than
 * invoked.
 */
package com.zalnotra.android.videopublisher

import com.zalnotra.android.videopublisher.entity.Post

/**
 * Wraps an optional callback; a null callback makes invoke a no-op.
 */
internal class OptionalPostCallback(
    private val run: ((Post) -> Unit)?
) : (Post) -> Unit {
    override fun invoke(post: Post) {
        run?.invoke(post)
    }
}
