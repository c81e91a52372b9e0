/*
 * Follows an app launch opened from an external link or push through to its landing page, sending
 * analytics hits and setting tracker global properties. An app entry point may first call
 * markAppStart to flag a cold start and record its start time. trackLinkLaunch then filters out
 * launches that are not from a link, sets a fresh event id, sends link_launch and posts a
 * 15-second reset on the UI thread. onLandingPageCreate cancels that reset, and onLandingPageLeave
 * sends link_landing_leave and resets. All state sits in one lazily created shared instance, and
 * the Boolean fields are plain, unsynchronized fields.
 */
package com.zalnotra.android.linklaunch

import android.app.Activity
import android.net.Uri
import android.text.TextUtils
import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger
import com.zalnotra.android.threadpool.TaskExecutor
import com.ut.mini.UTAnalytics
import com.ut.mini.UTHitBuilders
import java.util.Random
import java.util.concurrent.atomic.AtomicInteger

class LinkLauncherManager {
    /**
     * The same object is both posted and removed, which is what lets removeUiCallbacks cancel it;
     * when it runs, DispatchRunnable calls reset on this manager.
     */
    private val resetRunnable = DispatchRunnable(this, DEFAULT_FLAG)
    private var coldStart = false
    private var startTime: Long = 0
    private var linkLaunched = false
    private var landingPageCreated = false
    private var eventId: String? = ""
    private val eventSequence = AtomicInteger(0)
    private var launchCount = AtomicInteger(0)

    companion object {
        const val DEFAULT_FLAG = 0
        val instance: LinkLauncherManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { LinkLauncherManager() }
    }

    object InstanceAccessor {
        @JvmStatic
        fun getInstance(): LinkLauncherManager = instance
    }

    fun trackLinkLaunch(activity: Activity?, lpBucket: String?, nlpEventId: String?, launchType: String?) {
        var data = activity?.intent?.data
        // Counted before any filtering, so even a first call that is later ignored makes every
        // following call a warm start.
        val launchTimes = launchCount.incrementAndGet()
        if (launchTimes > 1) {
            coldStart = false
        }
        // When the intent carries no data URI, the push_url extra is used as the link instead.
        if (data == null && activity != null && activity.intent != null) {
            val urlPush = activity.intent.getStringExtra("push_url")
            if (!TextUtils.isEmpty(urlPush)) {
                data = Uri.parse(urlPush)
            }
        }
        // An empty link or a missing nlpEventId means this is not an external link call, so
        // nothing is sent and only the count and coldStart may have changed.
        if (data == null || data.toString().isEmpty() || TextUtils.isEmpty(nlpEventId)) {
            AppLogger.log("LinkLauncherManager", "not external link call up. intercept url : $data")
            return
        }
        // Launches not marked as push also need a non-empty launch_type extra on the intent.
        if (!"push".equals(launchType)) { //not from push
            val launchFlags = activity?.intent?.getStringExtra("launch_type")
            if (launchFlags == null || launchFlags.isEmpty()) {
                AppLogger.log("LinkLauncherManager", " not external link call up. intercept url : $data")
                return
            }
        }

        // A warm start takes the current time as its start time, while a cold start keeps the time
        // set by markAppStart.
        if (coldStart) {
            UTAnalytics.getInstance().defaultTracker.setGlobalProperty("once_cold_start", "1")
        } else {
            startTime = System.currentTimeMillis()
            UTAnalytics.getInstance().defaultTracker.removeGlobalProperty("once_cold_start")
        }

        // Closes any previous landing-page session first, by sending its leave hit and resetting,
        // so the old event id is cleared before the new one is set.
        onLandingPageLeave()
        val sequence = eventSequence.incrementAndGet()
        // For example, a time of 5000 ms, sequence 3 and a random value of 42 give 5000_3_42_. The
        // sequence keeps ids distinct within the same millisecond, and the random part ranges from
        // 0 to 9999.
        eventId = "${System.currentTimeMillis()}_${sequence}_${Random().nextInt(10000)}_"
        UTAnalytics.getInstance().defaultTracker.setGlobalProperty("links_event_id", eventId)
        if(!lpBucket.isNullOrEmpty()) {
            UTAnalytics.getInstance().defaultTracker.setGlobalProperty("lp_bucket", lpBucket)
        }
        val builder = UTHitBuilders.UTCustomHitBuilder("link_launch")
        builder.setProperty("event_time", startTime.toString())
        // activity_time is the current time on a cold start; otherwise it equals event_time.
        builder.setProperty("activity_time", (if (coldStart) System.currentTimeMillis() else startTime).toString())
        builder.setProperty("action", activity?.intent?.action)
        builder.setProperty("link", data.toString())
        builder.setProperty("nlp_eventId", nlpEventId)
        builder.setProperty("launch_type", launchType)
        val linkInfo = LinkInfoCache.getInstance().get(nlpEventId)
        if (linkInfo != null) {
            builder.setProperty("bizType", linkInfo.bizType.toString())
        }
        val trackInfo: Map<String, String> = builder.build()
        UTAnalytics.getInstance().defaultTracker.send(trackInfo)
        linkLaunched = true

        // If the landing page has not been created yet, reset runs after 15000 ms unless
        // onLandingPageCreate removes it first.
        if (!landingPageCreated) {
            AppLogger.log("LinkLauncherManager", "trySetParamsTimeOut ")
            TaskExecutor.postUiDelayed(15000, resetRunnable)
        }
        AppLogger.log("LinkLauncherManager", "report LandingPage link_launch event. nlp_id=$nlpEventId, launchType=$launchType, launchByLinks=$linkLaunched" +
                ",startTime:$startTime,costTimeFromApp: ${System.currentTimeMillis() - startTime}, isColdStart= $coldStart,eventId=$eventId,lp_bucket $lpBucket" + ",intent:$data")
    }

    fun getStartTime(): Long = startTime

    fun markAppStart(startTime: Long?) {
        coldStart = true
        // A null, zero or negative start time falls back to the current time.
        this.startTime = if (startTime == null || startTime <= 0) System.currentTimeMillis() else startTime
    }

    fun onLandingPageCreate() {
        // Ignored unless trackLinkLaunch has got past its filters since the last reset.
        if (!linkLaunched) return
        AppLogger.log("LinkLauncherManager", "onLandingPageOnCreate ")
        landingPageCreated = true
        TaskExecutor.removeUiCallbacks(resetRunnable)
    }

    fun onLandingPageLeave() {
        if (!linkLaunched) return
        if (!landingPageCreated) return
        AppLogger.log("LinkLauncherManager", "onLandingPageOnPause ")
        val builder = UTHitBuilders.UTCustomHitBuilder("link_landing_leave")
        builder.setProperty("event_time", System.currentTimeMillis().toString())
        UTAnalytics.getInstance().defaultTracker.send(builder.build())
        reset()
    }

    fun reset() {
        AppLogger.log("LinkLauncherManager", "reset ")
        landingPageCreated = false
        linkLaunched = false
        // Clearing the id together with the links_event_id global property stops later hits from
        // carrying the old event id.
        eventId = null
        UTAnalytics.getInstance().defaultTracker.removeGlobalProperty("links_event_id")
        TaskExecutor.removeUiCallbacks(resetRunnable)
    }
}
