/*
 * Coordinates a one-time start of the UC web core and a background preload of its parts, and tells
 * waiting code when that work has ended. initUCCore moves the status from NOT_INITIALIZE to
 * INITIALIZING, then takes one of three paths: it starts the preload at once when WVCore's c()
 * check passes, it starts it from a prepared-listener once a core library is found, or it settles
 * on NO_UC. The preload runs on a pool thread, issues staged UCCore.preInitCore calls, and in
 * every outcome ends by setting UC_PRE_LOAD_FINISHED and sending timing figures. The status is
 * held in the companion and changed under the class lock. Callbacks registered before the end are
 * queued, then either drained when the status becomes terminal or pulled out by a delayed timeout
 * task.
 */
package com.zalnotra.android.rocket

import android.app.Application
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.taobao.windvane.extra.core.WVCore
import android.taobao.windvane.extra.uc.WVUCWebView
import android.taobao.windvane.service.WVEventService
import android.text.TextUtils
import com.ali.ha.fulltrace.a_2
import com.ali.ha.fulltrace.c_2
import com.zalnotra.android.report.core.ReportParams
import com.zalnotra.android.report.core.ReportSinks
import com.zalnotra.android.threadpool.TaskExecutor
import com.uc.webview.export.extension.UCCore
import com.ut.mini.internal.UTOriginalCustomHitBuilder
import dalvik.system.PathClassLoader
import java.io.File
import java.lang.reflect.InvocationTargetException
import kotlin.LazyThreadSafetyMode
import kotlin.jvm.JvmStatic

/**
 * UC 核心初始化管理器
 *
 * 负责 UC 组件预加载、初始化状态管理、回调分发、桥接事件服务、
 * 系统库路径解析等的单例协调控制。
 *
 * 预加载流程：
 *    NOT_INITIALIZE → INITIALIZING → UC_READY → UC_PRE_LOAD_FINISHED
 *                                   ↘ NO_UC
 */
class UCCoreInitManager private constructor() {

    /**
     * isPreloadDone treats NO_UC and UC_PRE_LOAD_FINISHED as terminal; reaching either one
     * releases queued callbacks and clears the listeners.
     */
    enum class UCCoreStatus {
        NOT_INITIALIZE,
        NO_UC,
        INITIALIZING,
        UC_READY,
        UC_PRE_LOAD_FINISHED

    }

    interface StatusListener {
        fun onStatusChanged()
    }

    interface StatusCallback {
        fun onStatusChanged(status: UCCoreStatus?, code: Int, message: String?)
    }

    /**
     * Guarded by the class lock in startPreload, so the direct path and the prepared-listener path
     * cannot both submit a preload.
     */
    private var preloadStarted = false
    /**
     * All elapsed-time figures that are reported are measured from this moment; initUCCore sets it
     * only while it is still 0.
     */
    private var initStartTime = 0L
    private var ucPreparedTime = 0L
    private var preloadFinishTime = 0L

    /**
     * Entries are either raw callbacks (registered off the main thread) or MainThreadCallback
     * wrappers; notifyCallbacks and handleTimeout both remove entries, so each queued entry is
     * handed out by one path only.
     */
    private val statusCallbacks = ArrayList<StatusCallback?>()
    private val statusListeners = ArrayList<StatusListener>()

    /**
     * The queue is copied and cleared under the lock, then invoked outside it, so a callback can
     * re-enter the manager without deadlocking and later timeouts find nothing to remove.
     */
    private fun notifyCallbacks() {
        try {
            val callbacksCopy: ArrayList<StatusCallback?>
            synchronized(UCCoreInitManager::class.java) {
                callbacksCopy = ArrayList(statusCallbacks)
                statusCallbacks.clear()
            }
            for (callback in callbacksCopy) {
                callback?.onStatusChanged(currentStatus, 0, "")
            }
        } catch (e: Throwable) {
            c_2.k(TAG, a_2.a("notifyStatusChange ").append(e.message).toString())
        }
    }

    /**
     * Listeners are called outside the lock for the same re-entrancy reason; callbacks are drained
     * only once the new status is terminal.
     */
    private fun setStatus(status: UCCoreStatus) {
        c_2.p(TAG, "status change to:$status")
        try {
            val listenersCopy: ArrayList<StatusListener>
            synchronized(UCCoreInitManager::class.java) {
                currentStatus = status
                listenersCopy = ArrayList(statusListeners)
            }
            for (listener in listenersCopy) {
                listener.onStatusChanged()
            }
            if (isPreloadDone) {
                notifyCallbacks()
                synchronized(UCCoreInitManager::class.java) {
                    statusListeners.clear()
                }
            }
        } catch (e: Throwable) {
            c_2.k(TAG, a_2.a("notifyStatusChange ").append(e.message).toString())
        }
    }

    /**
     * Sets UC_READY on the calling thread before submitting the pool task, so observers see
     * UC_READY before the preload begins.
     */
    private fun startPreload(application: Application, preloadDelayMs: Int) {
        synchronized(UCCoreInitManager::class.java) {
            if (preloadStarted) {
                return
            }
            preloadStarted = true
        }
        setStatus(UCCoreStatus.UC_READY)
        TaskExecutor.executeOnPool(1.toByte(), Runnable {
            runPreload(
                this,
                application,
                preloadDelayMs
            )
        })
    }

    /**
     * Any status other than NOT_INITIALIZE makes this a no-op, so repeated calls are ignored.
     */
    fun initUCCore(application: Application, preloadDelayMs: Int) {
        if (currentStatus != UCCoreStatus.NOT_INITIALIZE) {
            return
        }
        if (initStartTime == 0L) {
            initStartTime = SystemClock.elapsedRealtime()
        }
        setStatus(UCCoreStatus.INITIALIZING)
        // Taken after the INITIALIZING transition; the prepared-listener path uses it to shorten
        // the remaining preload wait.
        val currentTime = SystemClock.elapsedRealtime()
        if (WVCore.getInstance().c()) {
            c_2.p(TAG, "initUCCore uc support")
            if (ucPreparedTime == 0L) {
                ucPreparedTime = currentTime
            }
            startPreload(application, preloadDelayMs)
        } else if (LibraryPathResolver.findUcLibraryPath() != null) {
            c_2.p(TAG, "initUCCore start init")
            WVEventService.getInstance().a(object : UCCorePreparedListener() {
                override fun onUCCorePrepared() {
                    c_2.p(TAG, "onUCCorePrepared")
                    ucPreparedTime = SystemClock.elapsedRealtime()
                    // The delay passed on is what remains of the budget: with preloadDelayMs 3000
                    // and the core prepared 1200 ms after currentTime, the preload waits up to
                    // 1800 ms. A negative result gives a deadline already in the past, so the wait
                    // loop does not sleep at all.
                    triggerPreload(
                        this@UCCoreInitManager,
                        application,
                        preloadDelayMs - (ucPreparedTime - currentTime).toInt()
                    )
                    reportUcPreparedUt(
                        this@UCCoreInitManager,
                        (ucPreparedTime - initStartTime).toString()
                    )
                    reportUcPreparedParams(
                        this@UCCoreInitManager,
                        (ucPreparedTime - initStartTime).toString()
                    )
                }
            })
            // The listener is attached before this call, so a prepared event fired during
            // initialization is not missed.
            WVUCWebView.initUCCore(application)
        } else {
            c_2.p(TAG, "initUCCore no uc")
            setStatus(UCCoreStatus.NO_UC)
        }
    }

    /**
     * After a terminal status the callback runs at once on the caller's thread with code 0. Before
     * that, it is queued and a timeout is scheduled.
     */
    fun addStatusCallback(callback: StatusCallback?, timeoutMs: Int) {
        if (isPreloadDone) {
            callback?.onStatusChanged(currentStatus, 0, "")
        } else {
            synchronized(UCCoreInitManager::class.java) {
                if (Looper.getMainLooper() != Looper.myLooper()) {
                    statusCallbacks.add(callback)
                } else {
                    // Main-thread callers get their result posted back to the main looper rather
                    // than on whichever thread ends the preload.
                    statusCallbacks.add(MainThreadCallback(callback))
                }
            }
            // 超时后仍在等待的回调以 timeout 通知
            TaskExecutor.postBgDelayed(timeoutMs, Runnable { handleTimeout(this, callback) })
        }
    }

    /**
     * Posts each notification to the main looper and drops it silently when the wrapped callback
     * is null.
     */
    class MainThreadCallback(private val callback: StatusCallback?) : StatusCallback {
        private val mainHandler = Handler(Looper.getMainLooper())

        override fun onStatusChanged(status: UCCoreStatus?, code: Int, message: String?) {
            if (callback == null) {
                return
            }
            mainHandler.post { callback.onStatusChanged(status, code, message) }
        }

        override fun equals(other: Any?): Boolean {
            // Also equal to the raw callback it wraps, which lets handleTimeout find a wrapper
            // queued for a main-thread caller when given the unwrapped callback.
            return this === other || this.callback === other
        }

        override fun hashCode(): Int {
            val hash = callback.hashCode()
            return hash * 31 + mainHandler.hashCode()
        }
    }

    object LibraryPathResolver {

        @JvmStatic
        fun findUcLibraryPath(): String? {
            var path: String? = null
            val classLoader = UCCoreInitManager::class.java.getClassLoader()
            if (classLoader is PathClassLoader) {
                path = classLoader.findLibrary("kernelu4_7z_uc")
            }
            if (!TextUtils.isEmpty(path)) {
                return path
            }
            val ldLibraryPath: String? = resolveLdLibraryPath()
            return if (!TextUtils.isEmpty(ldLibraryPath)) {
                // Entries are separated by ':'. For "/a:/b", /a/libkernelu4_7z_uc.so is checked
                // before /b/libkernelu4_7z_uc.so, and the first file that exists wins.
                val dirs: Array<String> = ldLibraryPath!!.split(":".toRegex()).toTypedArray()
                for (dir in dirs) {
                    com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("UCCoreInitManager", "path:$dir")
                    val libFile = File(dir, "libkernelu4_7z_uc.so")
                    if (libFile.exists()) return libFile.absolutePath
                }
                null
            } else null
        }

        @JvmStatic
        fun resolveLdLibraryPath(): String? {
            if (TextUtils.isEmpty(ldLibraryPath)) {
                val classLoader = UCCoreInitManager::class.java.getClassLoader()
                try {
                    val loaderCls: Class<*> = classLoader!!.javaClass
                    val method = loaderCls.getMethod("getLdLibraryPath")
                    ldLibraryPath = method.invoke(classLoader) as String
                } catch (_: IllegalAccessException) {
                } catch (_: NoSuchMethodException) {
                } catch (_: InvocationTargetException) {
                }
            }
            if (TextUtils.isEmpty(ldLibraryPath)) {
                try {
                    ldLibraryPath = System.getProperty("java.library.path")
                } catch (_: Exception) {
                }
            }
            return ldLibraryPath
        }
    }

    companion object {
        private const val TAG = "UCCoreInitManager"
        /**
         * Shared by every resolver call; it is written without locking.
         */
        private var ldLibraryPath: String? = null
        const val DEFAULT_DELAY = 0
        /**
         * Kept in the companion rather than on the instance, so isPreloadDone can read it without
         * the singleton.
         */
        private var currentStatus = UCCoreStatus.NOT_INITIALIZE
        private val lazyInstance = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { UCCoreInitManager() }

        @JvmStatic
        val instance: UCCoreInitManager
            get() = lazyInstance.value

        @JvmStatic
        val isPreloadDone: Boolean
            get() = synchronized(UCCoreInitManager::class.java) {
                currentStatus == UCCoreStatus.NO_UC || currentStatus == UCCoreStatus.UC_PRE_LOAD_FINISHED
            }

        /**
         * The finally block always sets UC_PRE_LOAD_FINISHED and reports timing, including on an
         * interrupted sleep, a missing path or a thrown error, so waiters are always released.
         */
        private fun runPreload(manager: UCCoreInitManager, application: Application, preloadDelayMs: Int) {
            c_2.p(TAG, "preloadUCCore in")
            try {
                c_2.p(TAG, "preloadUCCore check uc decompress finish?")
                // 等待 UC 内核解压完成，最多等到 deadline
                val deadline = SystemClock.elapsedRealtime() + preloadDelayMs
                // Polls every 50 ms until c() passes or the deadline passes. The code after the
                // loop runs in either case.
                while (!WVCore.getInstance().c() && SystemClock.elapsedRealtime() <= deadline) {
                    try {
                        Thread.sleep(50)
                    } catch (t: Throwable) {
                        c_2.p(TAG, "preloadUCCore check uc decompress finish error " + t.message)
                        return
                    }
                }
                c_2.p(TAG, "preloadUCCore uc decompress success")
                val dataDir = WVCore.getInstance().getV8SoPath()
                if (dataDir == null) return
                c_2.p(TAG, "preloadUCCore uc decompress dir:$dataDir")
                // The root is everything before the library suffix: "<root>/lib/libwebviewuc.so"
                // gives "<root>". A path without that suffix ends the preload early.
                val index: Int = dataDir.indexOf("/lib/libwebviewuc.so")
                if (index < 0) return
                val rootDir = dataDir.substring(0, index)
                c_2.p(TAG, "preloadUCCore uc decompress root dir:$rootDir")
                // Stages are issued in ascending order from 1 to 9, and rootDir is passed only to
                // stages 1, 4 and 5. An exception in any stage skips the stages after it.
                UCCore.preInitCore(
                    1,
                    application,
                    rootDir
                )
                c_2.p(TAG, "preloadUCCore PRE_INIT_EVENT_LOAD_IO")
                UCCore.preInitCore(2, application)
                c_2.p(TAG, "preloadUCCore PRE_INIT_EVENT_LOAD_SDK_CLASS")
                UCCore.preInitCore(3, application)
                c_2.p(TAG, "preloadUCCore PRE_INIT_EVENT_LOAD_CORE_CLASS")
                UCCore.preInitCore(
                    4,
                    application,
                    rootDir
                )
                c_2.p(TAG, "preloadUCCore PRE_INIT_EVENT_LOAD_JAR")
                UCCore.preInitCore(5, application, rootDir)
                c_2.p(TAG, "preloadUCCore PRE_INIT_EVENT_LOAD_SO")
                UCCore.preInitCore(6, application)
                c_2.p(
                    TAG,
                    "preloadUCCore PRE_INIT_EVENT_INIT_WEBVIEW_PROVIDER"
                )
                UCCore.preInitCore(7, application)
                c_2.p(TAG, "preloadUCCore PRE_INIT_EVENT_START_CORE_ENGINE")
                UCCore.preInitCore(8, application)
                c_2.p(TAG, "preloadUCCore PRE_INIT_EVENT_PAK")
                UCCore.preInitCore(9, application)
                c_2.p(TAG, "preloadUCCore end")
            } catch (t: Throwable) {
                c_2.p(TAG, "preloadUCCore error " + t.message)
            } finally {
                manager.preloadFinishTime = SystemClock.elapsedRealtime()
                manager.setStatus(UCCoreStatus.UC_PRE_LOAD_FINISHED)
                // Both figures are the milliseconds from initStartTime to the end of the preload,
                // sent as strings.
                sendUtHit("preload", (manager.preloadFinishTime - manager.initStartTime).toString())
                sendReport("preload", (manager.preloadFinishTime - manager.initStartTime).toString())
            }
        }

        /**
         * Removes only the first queued entry equal to the given callback and notifies it with
         * code 1 and "timeout". If notifyCallbacks already drained the queue, the method returns
         * without calling anything.
         */
        fun handleTimeout(manager: UCCoreInitManager, callback: StatusCallback?) {
            var timedOut: StatusCallback? = null
            synchronized(UCCoreInitManager::class.java) {
                if (manager.statusCallbacks.isEmpty()) {
                    return
                }
                val cbIt = manager.statusCallbacks.iterator()
                while (true) {
                    if (!cbIt.hasNext()) {
                        break
                    }
                    val next = cbIt.next()
                    // == uses equals on the queued entry, so a MainThreadCallback matches its
                    // wrapped callback, and the timeout is then delivered on the main looper.
                    if (next == callback) {
                        cbIt.remove()
                        timedOut = next
                        break
                    }
                }
            }
            // Called outside the lock, like the other notification paths.
            timedOut?.onStatusChanged(currentStatus, 1, "timeout")
        }

        /**
         * Builds a custom hit under "UC_CORE_INIT" that carries the given key and value, and
         * passes the built result to a_2.b.
         */
        private fun sendUtHit(key: String, value: String) {
            a_2.b(
                UTOriginalCustomHitBuilder("UC_CORE_INIT", 65202, key, value, null, null)
                    .build()
            )
        }

        /**
         * Sends a single key/value pair to the app-monitor reporter under "laz_web_container" and
         * "uc_core_init".
         */
        private fun sendReport(key: String, value: String) {
            val reportParams = ReportParams()
            reportParams.set(key, value)
            ReportSinks.getAppMonitorReporter()
                .report(reportParams, "laz_web_container", "uc_core_init")
        }

        private fun reportUcPreparedUt(manager: UCCoreInitManager, value: String) {
            sendUtHit("ucPrepared", value)
        }

        private fun reportUcPreparedParams(manager: UCCoreInitManager, value: String) {
            sendReport("ucPrepared", value)
        }

        /**
         * Goes through startPreload, so the preloadStarted guard still prevents a second preload.
         */
        private fun triggerPreload(
            manager: UCCoreInitManager,
            application: Application,
            preloadDelayMs: Int
        ) {
            manager.startPreload(application, preloadDelayMs)
        }
    }
}
