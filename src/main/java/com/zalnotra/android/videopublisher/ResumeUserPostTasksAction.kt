/*
 * Bound to one PublisherImpl, this no-argument callback restarts saved work through three static
 * PublisherImpl steps. They are queued to run inside bindServiceAndRun. Any call to invoke repeats
 * the whole sequence for the same publisher.
 */
package com.zalnotra.android.videopublisher

/**
 * Runs after the service is bound so resumed tasks see live upload state.
 */
internal class ResumeUserPostTasksAction(private val publisher:PublisherImpl) : () -> Unit {
    override fun invoke() {
        PublisherImpl.bindServiceAndRun(publisher) {
            // Order matters: sync uploaded state first, then resume paused tasks, then retry the
            // rest, so retries act on current statuses.
            PublisherImpl.syncUploadedTasks(publisher)
            PublisherImpl.resumePausedTasks(publisher)
            PublisherImpl.retryAllTasks(publisher)
        }
    }
}
