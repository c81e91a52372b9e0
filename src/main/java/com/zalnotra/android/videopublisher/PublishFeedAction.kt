/*
 * Sends the post's detail through NetService for a post whose video upload is done;
 * PublisherImpl.publishTask runs it through currentPost. Success hands the post to finishTask,
 * which removes it from the queue and tells the completion listeners. Failure records innerStatus
 * 9 and passes a code and message to markFailed. Both outcomes send a custom track under the same
 * event name, marked succeed or failed.
 */
package com.zalnotra.android.videopublisher

import android.taobao.windvane.jsbridge.HashMapFactory
import android.text.TextUtils
import com.ali.ha.fulltrace.UtTrackHelper
import com.alvavia.android.login.user.fragment.LogMessageHelper
import com.zalnotra.android.videoproduction.network.NetService
import com.zalnotra.android.videoproduction.network.Request
import com.zalnotra.android.videoproduction.utils.SpmUtils
import com.zalnotra.android.videopublisher.entity.Post
import mtopsdk.mtop.domain.MtopResponse
import java.util.HashMap

//发布任务feed接口
internal class PublishFeedAction(
    private val taskId: String,
    private val publisher: PublisherImpl
) : (Post) -> Unit {
    /**
     * Sends the feed for a post whose video is already uploaded; success finishes the task,
     * failure marks it failed with a code.
     */
    override fun invoke(post: Post) {
        // feed publishing
        post.innerStatus = 8

        // innerStatus 8 is set synchronously before the request, and publishTask saves right after
        // this call returns, so the task file records the publishing step.
        NetService.postDetail(post, object : Request.NetworkListener {
            override fun onSuccess(result: com.alibaba.fastjson.JSONObject?) {
                LogMessageHelper.appendAndLog(UtTrackHelper.startBuilder("发布短视频feed成功，taskId="), taskId, "PublisherImpl")

                // finishTask sets progress 100, removes the post and its upload id, saves and
                // notifies.
                PublisherImpl.finishTask(post, publisher)

                val map = HashMap<String, String>()
                map["_field_arg2"] = "succeed"
                // The success track carries only the result field; the failure track also adds the
                // body, title and content.
                SpmUtils.sendCustomTrack("feed_publisher", "video_submit_result", map)
            }

            override fun onFailure(response: MtopResponse?, errorMessage: String?) {
                // feed publish failed
                post.innerStatus = 9

                LogMessageHelper.appendAndLog(
                    UtTrackHelper.startBuilder("发布短视频feed失败，taskId="), taskId,
                    "PublisherImpl"
                )

                // Codes default to empty strings so markFailed gets non-null values even when the
                // response is null.
                var errCode = ""
                var errMsg = ""
                if (response != null) {
                    // Reading the error body may throw; a failure here falls back to the mtop
                    // retCode and retMsg below.
                    try {
                        errCode = response?.dataJsonObject?.optString("errorCode") ?: ""
                        errMsg = response?.dataJsonObject?.optString("errorMessage") ?: ""
                    } catch (e: Exception) {
                    }
                    // Only when the body gave neither code nor message is the transport-level
                    // retCode and retMsg used.
                    if (TextUtils.isEmpty(errCode) && TextUtils.isEmpty(errMsg)) {
                        errCode = response.retCode
                        errMsg = response.retMsg
                    }

                    // SECURITY_ERROR replaces the message with user-facing text asking to edit the
                    // title.
                    if ("SECURITY_ERROR" == errCode) {
                        // The check runs after the fallback, so a SECURITY_ERROR code from either
                        // the body or retCode gets this message.
                        errMsg = "Your title contains sensitive words, please edit again."
                    }
                }
                // markFailed sees innerStatus 9, so its log and the saved task show that the feed
                // step failed.
                PublisherImpl.markFailed(publisher, post, PublisherImpl.ErrorInfo(errCode, errMsg))

                // The raw response body goes into the failure track, empty when there is no
                // response.
                val map = HashMapFactory.create(
                    "_field_arg2", "failed",
                    "_field_arg3", response?.dataJsonObject?.toString() ?: ""
                )
                // A missing contentInfo, title or productContent is sent as an empty string.
                map["title"]=post.contentInfo?.title ?:""
                map["content"]=post.contentInfo?.productContent ?:""
                SpmUtils.sendCustomTrack("feed_publisher", "video_submit_result", map)
            }
        })
    }
}
