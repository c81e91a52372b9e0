/*
 * This per-post callback handles one upload progress event. It marks the post as uploading and
 * stores the event's percentage in the sub-stage chosen by type. It then recomputes post.progress
 * as a weighted sum of all four sub-stages, logs every value and notifies PublisherImpl's
 * listeners. subProgress lives on the post, so the values accumulate across events.
 */
package com.zalnotra.android.videopublisher

import androidx.appcompat.graphics.drawable.ProgressLogger
import com.zalnotra.android.videopublisher.entity.Post
import logging.MessageBuilder
import kotlin.math.roundToInt

/**
 * type picks which sub-stage progress is updated: 1 compress, 2 cover upload, 3 video upload, 4
 * video id.
 */
internal class VideoUploadProgressAction(
    private val publisher: PublisherImpl,
    private val type: Int,
    private val progress: Int,
    private val videoUploadId: Long
) : (Post) -> Unit {
    override fun invoke(post: Post) {
        // 4 is the innerStatus that RetryTaskAction treats as an upload in progress, so a retry
        // during upload does not start a new one.
        post.innerStatus = 4
        post.status = 1

        // Each call writes at most one field. The other three keep the values from earlier events,
        // which is why the total is rebuilt from all four every time.
        val postSubProgress = post.subProgress
        // Unknown types update no sub-progress but still recompute and notify.
        when {
            type == 3 -> postSubProgress.videoUploadProgress = progress
            type == 1 -> postSubProgress.videoCompressProgress = progress
            type == 2 -> postSubProgress.picUploadProgress = progress
            type == 4 -> postSubProgress.videoIdProgress = progress
        }

        // Weights add up to 0.95, so this reaches at most 95 and success sets 95 explicitly. With
        // pic 100, compress 100, upload 50 and id 0: 10 + 20 + 30 + 0 = 60.
        var totalProgress = .1 * postSubProgress.picUploadProgress
        totalProgress += .2 * postSubProgress.videoCompressProgress
        totalProgress += .6 * postSubProgress.videoUploadProgress
        totalProgress += .05 * postSubProgress.videoIdProgress

        // roundToInt rounds to the nearest integer. For example, pic 100, compress 100, upload 51
        // and id 0 give 10 + 20 + 30.6 + 0 = 60.6, which is stored as 61.
        post.progress = totalProgress.roundToInt()

        ProgressLogger.log(
            MessageBuilder.build("当前视频上传进度，videoUploadId = ", videoUploadId, "，progress=")
                .append(post.progress)
                .append("，picUploadProgress=")
                .append(postSubProgress.picUploadProgress)
                .append("，videoCompressProgress=")
                .append(postSubProgress.videoCompressProgress)
                .append("，videoUploadProgress=")
                .append(postSubProgress.videoUploadProgress)
                .append("，videoIdProgress="), postSubProgress.videoIdProgress, "PublisherImpl"
        )

        // Listeners hear about every event, including an unknown type, and see the freshly
        // computed post.progress.
        PublisherImpl.notifyListenersStatic(publisher)
    }
}
