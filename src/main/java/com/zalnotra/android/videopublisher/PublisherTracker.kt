/*
 * Reports two video upload events for the feed publisher through SpmUtils, each with a string map
 * rebuilt from the post on every call. Only the video info feeds the map, so a post without it is
 * tracked with an empty map.
 */
package com.zalnotra.android.videopublisher

import com.zalnotra.android.videoproduction.utils.SpmUtils
import com.zalnotra.android.videopublisher.entity.Post

object PublisherTracker {
    // Collects the video attributes sent along with the publisher tracking events
    private fun buildTrackParams(post: Post): HashMap<String, String> {
        val map = HashMap<String, String>()
        // Absent sticker, ownerType or videoUsage values are stored as empty strings rather than
        // skipped.
        post.videoInfo?.let {
            map["duration"]=it.duration.toString()
            map["sticker"]=it.sticker?:""
            map["ratio"]=it.ratioType.toString()
            it.videoParams?.let{videoParams->
                map["ownerType"]=videoParams.ownerType?:""
                map["videoUsage"]=videoParams.videoUsage?:""
            }
        }

        return map
    }

    @JvmStatic
    fun trackUploadTriggered(post: Post){
        SpmUtils.sendCustomTrack("feed_publisher",
            "trigger_video_upload",
            buildTrackParams(post))
    }

    @JvmStatic
    fun trackUploadSuccess(post: Post){
        SpmUtils.exposure("feed_publisher",
            "video_upload_success",
            "upload_success",
            "video_upload_success",
            buildTrackParams(post))
    }
}
