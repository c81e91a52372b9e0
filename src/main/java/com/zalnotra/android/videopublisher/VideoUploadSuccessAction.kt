/*
 * This per-post callback finishes a video upload and moves the post on to the feed publish. It
 * copies the uploaded file id and cover URL from SaveVideoModel into post.videoInfo and sets
 * innerStatus 7. It then removes the local video, persists the task list and calls
 * PublisherImpl.publishTask. Because RetryTaskAction sends innerStatus 7 straight to publishTask,
 * a post that reached this point is never uploaded again.
 */
package com.zalnotra.android.videopublisher

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger
import com.zalnotra.android.videoenable.module.savevideo.SaveVideoModel
import com.zalnotra.android.videoproduction.utils.FileUtils
import com.zalnotra.android.videopublisher.entity.Post

/**
 * Called when the upload completes; the whole step is wrapped so any exception marks the post
 * failed: it is logged, saved and reported to the listeners.
 */
internal class VideoUploadSuccessAction(
    private val model: SaveVideoModel,
    private val publisher: PublisherImpl
) : (Post) -> Unit {
    override fun invoke(post: Post) {
        try {
            PublisherTracker.trackUploadSuccess(post)
            // Progress is pinned at 95 whatever the sub-stage sum had reached. The remaining share
            // is left for the publish step.
            post.progress = 95

            // videoFileId is parsed with toLong, which throws on non-numeric input and aborts the
            // rest of this step.
            post.videoInfo.videoId = model.videoFileId.toLong()
            post.videoInfo.coverUrl = model.coverUrl

            AppLogger.log("PublisherImpl", "视频上传成功回调，videoId=${post.videoInfo.videoId}")

            // ready to publish the feed
            post.innerStatus = 7

            // The local video is deleted once it is uploaded; the path is nulled so a retry never
            // points at a missing file.
            val videoLocalPath = post.videoInfo.videoLocalPath
            if (videoLocalPath != null) {
                FileUtils.deleteFile(videoLocalPath)
                post.videoInfo.videoLocalPath = null
            }

            // State is saved as 7 before the feed publish, so a restart resumes at the publish
            // step.
            PublisherImpl.saveTasks(publisher)

            val taskId = post.taskId
            PublisherImpl.publishTask(taskId, publisher)
        } catch (e: Exception) {
            // Failures from publishTask land here as well, after the post was already saved with
            // innerStatus 7. The ErrorInfo's second field carries the exception's toString text.
            PublisherImpl.markFailed(publisher, post, PublisherImpl.ErrorInfo("", e.toString()))
        }
    }
}
