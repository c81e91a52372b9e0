/*
 * Wires the monitoring modules into the app and turns caller maps tagged with two level keys into
 * diagnose reports. init first initialises NExpConfigManager and then reads the module configs. It
 * registers two lifecycle callbacks unconditionally, and adds each of the APM, Mtop, image and
 * memory hooks only when that module's config exists and is enabled. report writes the level keys
 * into the caller's map, obtains a config if none was given, and hands off to buildAndReport,
 * which checks the diagnose flags and sends through NExpMapBuilder. A single lazily built
 * instance, reached through getInstance, holds the session.
 */
package com.zalnotra.android.nexp

import android.app.Application
import android.text.TextUtils
import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger
import com.alibaba.fastjson.JSON
import com.alvavia.android.pdp.sections.chameleon.event.ReviewUtils
import com.zalnotra.android.common.LazGlobal
import com.zalnotra.android.nexp.NExpMapBuilder.Interceptor
import com.zalnotra.android.nexp.apm.ApmCollector
import com.zalnotra.android.nexp.apm.ApmDispatcher
import com.zalnotra.android.nexp.common.ConfigCallback
import com.zalnotra.android.nexp.common.NExpEmptyCfgTransformer
import com.zalnotra.android.nexp.common.OrangeConfigWatcher
import com.zalnotra.android.nexp.image.ImageStatsReporter
import com.zalnotra.android.nexp.image.NExpLifeCycleMsgCollector
import com.zalnotra.android.nexp.memory.watcher.GcWatcher
import com.zalnotra.android.nexp.memory.watcher.NExpActivityLifecycleWatcher
import com.zalnotra.android.nexp.memory.watcher.NExpMemLoopWatcher
import com.zalnotra.android.nexp.mtop.NExpMtopInitializer
import com.zalnotra.android.nexp.session.NExpSessionId
import com.zalnotra.android.nexp.utils.DebugOnlyRunner
import com.zalnotra.android.nexp.utils.TraceUtils
import com.zalnotra.android.nexp.whitepage.WhitePageStageReporter
import com.zalnotra.android.phenix.ImageStatsDispatcher
import com.taobao.monitor.terminator.StageListener
import com.taobao.monitor.terminator.WhitePageErrorListener
import com.taobao.monitor.terminator.common.AppContext2
import com.taobao.monitor.terminator.impl.Stage

/**
 * 客态上报管理类
 * ·init：监听生命周期，注册各个功能模块
 * ·registerWhitePageListener：注册白屏功能
 * ·reportAsync：异步上报
 * ·report常规上报
 */
class NExpManager internal constructor() {
    private val session: NExpSessionId = NExpSessionId()
    private var application: Application? = null

    /**
     * The whole body sits in one try, so an exception is logged and stops init at that step, which
     * leaves the later modules unregistered. Nothing here prevents a second call from registering
     * the lifecycle callbacks again.
     */
    fun init() {
        AppLogger.info(TAG, "init")
        try {
            application = LazGlobal.application
            application.toString()
            //生命周期消息
            application?.let { app ->
                app.registerActivityLifecycleCallbacks(NExpLifeCycleMsgCollector)
                app.registerActivityLifecycleCallbacks(NExpActivityLifecycleWatcher)
            }
            // Runs before every getModule lookup below. Each hook after it is added only for a
            // non-null, enabled module.
            NExpConfigManager.getInstance().init()
            //启动阶段
            val startupConfig = NExpConfigManager.getInstance().getModule("startup")
            if (startupConfig != null && startupConfig.isEnabled) {
                ApmCollector.getInstance().addListener(ApmDispatcher())
            }
            //Mtop
            val mtopConfig = NExpConfigManager.getInstance().getModule("mtop")
            if (mtopConfig != null && mtopConfig.isEnabled) {
                NExpMtopInitializer::initUploadStats.invoke()
            }
            //图片
            val imageConfig = NExpConfigManager.getInstance().getModule("image")
            if (imageConfig != null && imageConfig.isEnabled) {
                ImageStatsDispatcher.getInstance().addListener(ImageStatsReporter())
            }
            NExpConfigManager.getInstance().getModule("stab")
            val memoryConfig = NExpConfigManager.getInstance().getModule("memory")
            if (memoryConfig != null && memoryConfig.isEnabled) {
                NExpMemLoopWatcher.start()
                GcWatcher.gcCount
            }
        } catch (e: Exception) {
            ReviewUtils.logError("Exception: ", e, TAG)
        }
    }

    /**
     * With a null config, the level keys are written first and the config is fetched
     * asynchronously, after which this method runs again with that config. With a config, the keys
     * are written and buildAndReport runs at once under the fixed code 100001. If putLevelKeys
     * refuses the keys, nothing is reported.
     */
    fun report(
        k1: String,
        k2: String,
        customMap: MutableMap<String?, String?>?,
        config: NExpBaseConfig?,
        vararg listeners: Interceptor?
    ) {
        DebugOnlyRunner.instance.runIfDebug {
            JSON.toJSONString(customMap)
            config.toString()
        }
        //config为空时先取配置再上报
        if (config == null) {
            if (putLevelKeys(k1, k2, customMap)) {
                reportWithTransformer(k1, k2, customMap, *listeners)
            }
        } else if (putLevelKeys(k1, k2, customMap)) {
            buildAndReport(
                100001,
                customMap,
                config,
                *listeners
            )
        }
    }

    fun getSession(): NExpSessionId {
        return session
    }

    /**
     * Resolves the config for k1/k2 through NExpEmptyCfgTransformer. When onConfigReady fires, it
     * re-enters report with that config and the same map and interceptors, so nothing is sent
     * before the callback.
     */
    fun reportWithTransformer(
        k1: String,
        k2: String,
        customMap: MutableMap<String?, String?>?,
        vararg listeners: Interceptor?
    ) {
        val config = NExpEmptyCfgTransformer(k1, k2, object : ConfigCallback() {
            override fun onConfigReady(cfg: NExpBaseConfig?) {
                report(k1, k2, customMap, cfg, *listeners)
            }
        })

        config.startListening()
    }

    fun reportAsync(
        customMap: HashMap<String?, String?>?,
        vararg listeners: Interceptor?
    ) {
        OrangeConfigWatcher(
            NExpMapCallback(this, customMap, listeners)
        ).startWatching()
    }

    companion object {
        private const val K1 = "nexp_lv1"
        private const val K2 = "nexp_lv2"
        /**
         * A Kotlin object is initialised on first access, so the manager is built on the first
         * getInstance call and only once.
         */
        private object InstanceHolder {
            val instance: NExpManager = NExpManager()
        }

        // 把层级key写入map，key为空或与保留字冲突时返回false
        private fun putLevelKeys(
            k1: String,
            k2: String,
            map: MutableMap<String?, String?>?
        ): Boolean {
            if (TextUtils.isEmpty(k1) || TextUtils.isEmpty(k2)) {
                DebugOnlyRunner.instance
                    .throwExOnDebug("key或subKey为空或null")
                return false
            }

            // A null map is replaced by a fresh local map, so the checks still run, but the keys
            // written below stay local to this call.
            val m = map ?: HashMap()
            // A reserved key already present must equal the new value. Example: if the map holds
            // nexp_lv1=pdp, then k1=pdp passes and k1=cart returns false. Writes happen only after
            // both checks, so a rejection leaves the map unchanged.
            if (m.containsKey(K1) && !TextUtils.equals(m[K1], k1)) {
                DebugOnlyRunner.instance
                    .throwExOnDebug("不要使用保留字作为key:$K1")
                return false
            }
            if (m.containsKey(K2) && !TextUtils.equals(m[K2], k2)) {
                DebugOnlyRunner.instance
                    .throwExOnDebug("不要使用保留字作为key:$K2")
                return false
            }
            m[K1] = k1
            m[K2] = k2
            return true
        }

        private const val TAG = "NExpManager"

        //region 上报模块
        @JvmStatic
        fun registerWhitePageListener() {
            // Without an existing, enabled whitepage module config, the method returns without
            // adding any listener.
            val config: NExpBaseConfig? = NExpConfigManager.getInstance()
                .getModule("whitepage")
            if (config == null || !config.isEnabled) {
                return
            }

            try {
                // One error listener is created per registration and shared by every stage
                // callback. Each stage reaches WhitePageStageReporter first and then this
                // listener.
                val errorListener = WhitePageErrorListener()
                AppContext2.getInstance().addStageListener(object : StageListener {
                    override fun onStage(stage: Stage) {
                        WhitePageStageReporter.onStage(
                            stage
                        )
                        errorListener.onStage(stage)
                    }
                })
            } catch (e: Exception) {
                e.toString()
            }
        }

        @JvmStatic
        fun reportContainer(
            code: Int,
            map: HashMap<String?, String?>?,
            listener: Interceptor?
        ) {
            buildAndReport(
                code,
                map,
                NExpConfigManager.getInstance().getModule("container"),
                listener
            )
        }

        @JvmStatic
        fun getInstance(): NExpManager {
            return InstanceHolder.instance
        }

        /**
         * This is the common sink for report and reportContainer. The config must be non-null with
         * diagnosis on and sampled; otherwise the call returns and nothing is sent.
         */
        @JvmStatic
        fun buildAndReport(
            code: Int,
            customMap: MutableMap<String?, String?>?,
            config: NExpBaseConfig?,
            vararg listeners: Interceptor?
        ) {
            // The trace id is generated before the config check, so one is created even for calls
            // that end up not reporting.
            val traceId = TraceUtils.generateTraceId()
            if (config == null || !config.isDiagnoseOn || !config.isDiagnoseSampled) {
                return
            }
            val builder = NExpMapBuilder()
            builder.putString("traceId", traceId)
            builder.putAll(customMap)
            // Null interceptors from the vararg are dropped before the array reaches the builder,
            // together with the code and config.
            builder.reportAsync(code, config, *listeners.filterNotNull().toTypedArray())
        }
    }
}
