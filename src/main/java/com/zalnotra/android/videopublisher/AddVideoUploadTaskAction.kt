/*
 * Enqueues a post's video upload with the upload proxy and is run by
 * PublisherImpl.addVideoUploadTask once the upload service is bound. On success, the upload id is
 * recorded in the publisher's map and on the post, and the post moves to uploading. On failure,
 * the post goes through markFailed. Either way, the queue is saved afterwards.
 */
package com.zalnotra.android.videopublisher

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger
import com.zalnotra.android.videoproduction.features.album.VideoInfo
import com.zalnotra.android.videoproduction.features.upload.UploadHelper
import com.zalnotra.android.videopublisher.entity.Post

internal class AddVideoUploadTaskAction(
    private val post: Post,
    private val publisher: PublisherImpl
) : () -> Unit {
    override fun invoke() {
        // Read once, so the null check and the fields used below refer to the same object.
        val videoInfo = post.videoInfo
        // A post with no videoInfo is left untouched and nothing is saved.
        if (videoInfo != null) {
            // Tracked before the enqueue, so the track fires even when the enqueue then fails.
            PublisherTracker.trackUploadTriggered(post)

            // The upload proxy returns -1 when it could not queue the task; any other value is the
            // sub-task id used to route later callbacks.
            val videoUploadSubTaskId = UploadHelper.getMultiMediaUploadProxy().addTask(
                VideoInfo(
                    videoInfo.videoLocalPath,
                    videoInfo.videoWidth,
                    videoInfo.videoHeight
                ),
                videoInfo.coverLocalPath,
                videoInfo.videoLocalPath,
                videoInfo.videoParams, null
            )


            // Logged before the check, so a failed value of -1 is logged too.
            AppLogger.log("PublisherImpl", "下发视频上传任务，videoUploadId=$videoUploadSubTaskId")

            // On the -1 branch innerStatus is not changed, so markFailed logs the step the post
            // was at when the enqueue failed.
            if (videoUploadSubTaskId != -1L) {
                // Register the upload id before saving so progress and success callbacks keyed by
                // it can find this post's taskId.
                PublisherImpl.getUploadIdMap(publisher)[videoUploadSubTaskId] = post.taskId
                post.videoUploadId = videoUploadSubTaskId
                // video uploading
                post.innerStatus = 4
                // status 1 keeps the post counted as running; the failure branch gets status 2
                // from markFailed.
                post.status = 1
            } else {
                // A failed enqueue leaves videoUploadId unset, so the task is only marked failed
                // here.
                PublisherImpl.markFailed(publisher, post, PublisherImpl.ErrorInfo("235230", "add video task fail"))

            }

            // Saved on both branches so the persisted queue matches the status just set.
            PublisherImpl.saveTasks(publisher)
        }
    }
}
