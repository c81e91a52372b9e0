/*
 * This per-post callback retries one post by dispatching on its innerStatus. It either starts a
 * fresh upload, retries the failed upload sub-task by its videoUploadId, or hands an uploaded post
 * to PublisherImpl.publishTask. The caller shares an AtomicReference with it and reads back
 * whether a retry was attempted. The status field is set to 1 up front and is overwritten only in
 * the fallback branch.
 */
package com.zalnotra.android.videopublisher

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger
import com.zalnotra.android.videoproduction.features.upload.UploadHelper
import com.zalnotra.android.videopublisher.entity.Post
import java.util.concurrent.atomic.AtomicReference

internal class RetryTaskAction(
    private val result: AtomicReference<Boolean?>,
    private val publisher: PublisherImpl
) : (Post) -> Unit {
    /**
     * result set to true means a post was found; it is reset to false only when the state cannot
     * be retried.
     */
    override fun invoke(post: Post) {
        result.set(true)
        post.status = 1

        when (post.innerStatus) {
            // upload not started yet
            0 -> {
                // Upload never started, so start it from scratch.
                PublisherImpl.addVideoUploadTask(post, publisher)
            }

            // innerStatus 4 is the value VideoUploadProgressAction writes on every progress event.
            // A retry that arrives mid-upload therefore only writes a log line and does not start
            // a second upload. Status stays 1 and result stays true.
            4 -> {
                AppLogger.log("PublisherImpl", "视频正在上传")
            }

            // Upload failed: retry the same upload sub-task by its id instead of adding a new one.
            6 -> {
                val videoUploadId = post.videoUploadId
                AppLogger.log("PublisherImpl", "视频上传重试")

                UploadHelper.getMultiMediaUploadProxy().retryTask(videoUploadId)
            }

            // video uploaded, feed still to be published
            7,
            8,
            9 -> {
                val taskId = post.taskId
                PublisherImpl.publishTask(taskId, publisher)
            }

            else -> {
                // Every innerStatus not listed above ends here, for example 5 or 10. The status
                // set to 1 above is replaced by 2, and result turns false even though a post was
                // passed in.
                post.status = 2
                result.set(false)
            }
        }
    }
}
