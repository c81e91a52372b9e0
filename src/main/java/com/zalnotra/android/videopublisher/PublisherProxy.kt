/*
 * Gives callers one shared entry point for publishing posts. Every method forwards to the
 * PublisherImpl singleton, fetched again on each call, so the proxy holds no state of its own.
 * Some names differ across the two classes: fail listeners go to addPublishListener, and stop()
 * calls refresh().
 */
package com.zalnotra.android.videopublisher

import com.zalnotra.android.videopublisher.entity.Post

/**
 * The private constructor leaves the companion's instance as the only way to obtain a proxy.
 */
class PublisherProxy private constructor() : PostTaskQueue {
    override fun addTask(post: Post?) {
        PublisherImpl.getInstance().addTask(post)
    }

    fun addFeedPublishedListener(listener: Runnable) {
        PublisherImpl.getInstance().addCompletionListener(listener)
    }

    fun removeFeedPublishedListener(listener: Runnable) {
        PublisherImpl.getInstance().removeCompletionListener(listener)
    }

    fun addFeedPublishTaskListener(listener: Runnable) {
        PublisherImpl.getInstance().addAddTaskListener(listener)
    }

    fun removeFeedPublishTaskListener(listener: Runnable) {
        PublisherImpl.getInstance().removeAddTaskListener(listener)
    }

    /**
     * Unlike the other listener methods, this one takes a PublishTask rather than a Runnable.
     */
    fun addFailListener(listener: PublishTask) {
        PublisherImpl.getInstance().addPublishListener(listener)
    }

    fun removeFailListener(listener: PublishTask) {
        PublisherImpl.getInstance().removePublishListener(listener)
    }

    fun deleteTask(taskId: String?): Boolean {
        return PublisherImpl.getInstance().deleteTask(taskId)
    }

    fun retryTask(taskId: String?): Boolean {
        return PublisherImpl.getInstance().retryTask(taskId)
    }

    /**
     * The result is whatever list PublisherImpl returns for that channel.
     */
    fun queryAllUploadingTask(channel: String): List<Post> {
        return PublisherImpl.getInstance().getTasksByChannel(channel)
    }

    fun start() {
        PublisherImpl.getInstance().register()
    }

    /**
     * stop() calls refresh(); it has no unregister counterpart to start()'s register().
     */
    fun stop() {
        PublisherImpl.getInstance().refresh()
    }

    companion object {
        val instance: PublisherProxy = PublisherProxy()
    }
}
