/*
 * Rebuilds PublisherImpl's in-memory task state from a list of posts emitted on an RxJava stream.
 * It fills the publishing queue by taskId and maps upload ids back to taskIds. The optional
 * callback runs when the stream completes.
 */
package com.zalnotra.android.videopublisher

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger
import com.zalnotra.android.videopublisher.entity.Post
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class TaskQueueSubscriber internal constructor(
    private val publisher: PublisherImpl,
    private val onComplete: (() -> Unit)?
) : Observer<Any> {
    override fun onSubscribe(disposable: Disposable) {

    }

    override fun onNext(value: Any) {
        val postList = value as List<Post>

        AppLogger.log(
            "PublisherImpl", "用户登录，读取用户发布任务队列，UserId=${PublisherImpl.getUserId(publisher)}，size=${postList.size}"
        )
        // Clearing first makes each emission replace the queue. A duplicated taskId keeps the last
        // post in the list.
        PublisherImpl.getPublishingQueue(publisher).clear()
        postList.forEach {
            AppLogger.log("PublisherImpl", "用户登录，读取用户发布任务队列，item=$it")
            PublisherImpl.getPublishingQueue(publisher)[it.taskId] = it
            // A post whose videoUploadId is -1 gets no entry in the upload map.
            if (it.videoUploadId != -1L) {
                PublisherImpl.getUploadIdMap(publisher)[it.videoUploadId] = it.taskId
            }
        }
    }

    override fun onError(throwable: Throwable) {

    }

    override fun onComplete() {
        onComplete?.invoke()
    }
}
