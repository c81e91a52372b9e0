/*
 * Manages network diagnosis for the app. It keeps the diagnosis tuning limits and feature switches
 * in shared preferences and copies them from the remote config group whenever that group changes.
 * It starts the Diagnosis SDK when diagnosis is enabled. init() must run first: it registers the
 * remote listener, then loads the preferences into fields, then optionally starts the SDK. The
 * on/off switches live on the singleton, while the numeric limits and scoreEnabled live in the
 * companion, where the static getters and the static reporting entry points read them. Remote
 * updates only write preferences, because loadConfig runs only inside init.
 */
package com.zalnotra.android.nexp.netdiagnosis

import android.text.TextUtils
import com.alibaba.android.dingtalk.anrcanary.base.launch.a_2
import com.alibaba.netspeed.network.Diagnosis
import com.alibaba.netspeed.network.Logger
import com.zalnotra.android.common.LazGlobal
import com.zalnotra.android.i18n.I18NMgt
import com.zalnotra.android.nexp.collect.common.constants.NExpStaticsSrc
import com.zalnotra.android.nexp.collect.common.sync.TLogSync
import com.zalnotra.android.remoteconfig.ConfigUpdateListener
import com.zalnotra.android.remoteconfig.RemoteConfigSys
import com.zalnotra.android.remoteconfig.RemoteConfigUpdateInfo
import com.zalnotra.android.utils.SharedPrefUtil
import com.ut.device.UTDevice
import com.ut.mini.UTAnalytics
import com.ut.mini.internal.UTOriginalCustomHitBuilder
import java.util.ArrayList
import java.util.HashMap

/**
 * 网络诊断管理
 */
class NetworkDiagnosisManager {

    /**
     * Set only at the end of initDiagnosis. The remote listener checks it so that a fresh
     * diagnosis_config goes to Diagnosis.handleMessage only after Diagnosis.init has run.
     */
    private var diagnosisStarted = false

    /**
     * loadConfig overwrites these starting values. For a missing preference it makes
     * diagnosisEnabled, scoreSnifferEnabled and feedbackSnifferEnabled false, but leaves
     * disableExNetworkInfo true. The true values remain only if init throws before loadConfig
     * runs.
     */
    private var diagnosisEnabled = true // default to true when not successfully loaded config
    private var scoreSnifferEnabled = true // default to true when not successfully loaded config
    private var feedbackSnifferEnabled = true // default to true when not successfully loaded config
    private var disableExNetworkInfo = true // default to true when not successfully loaded config

    /**
     * The preference file uses the same name as the remote config namespace, and each synced value
     * is stored under its remote key name.
     */
    private var prefs = SharedPrefUtil(LazGlobal.application, CONFIG_GROUP)

    /**
     * Requires all three switches, including the companion-level scoreEnabled.
     * feedbackSnifferEnabled is not part of this check; only postDiagnosisTask uses it.
     */
    fun isEnabled(): Boolean {
        return diagnosisEnabled && scoreEnabled && scoreSnifferEnabled
    }

    /**
     * 初始化网络诊断
     */
    private fun initDiagnosis() {
        // Called before handleMessage and registerLogger so that the cached config and the logger
        // are given to an SDK that has already been initialised with the embedded string, the
        // device utdid and the environment country code.
        Diagnosis.init(
            "eyJhbGl5dW5fdWlkIjoiMTI0NTA0Nzg0OTYwMTY2MCIsImlwYV9hcHBfaWQiOiJKaWVQWFRGRmdES2M4a0dYQ251Z2hiIiwic2VjX2tleSI6ImIxMjQ2YjMzMDc0Y2QwYmEyZDU0ODAyYWZhNzk5ZjcwZTBlMDBjM2M0YWMwY2Q2ZDhiZmI4ODQ1NjBhYzdhMmU5MWRiNTVlYmUxN2M2MzY3MTM2MzRjNDcwMGQxNjY3NmEzYjcyMTIxMGQwZWRkMGM0ZjJiY2FkMmNhYTNkY2NjIiwic2lnbiI6IjZiNWFlYjQ2NjFlZmM0NGNmMjdjZGEyZmMyYmEyOTFlODViMDk5YjBmNjNmOGUxNTFhNjg5ZDg1NzY4Yjc1MjVkZGRjNmZkYzE0OGI2NjdiOWI2N2M2OTJiNTU1OGQwN2NhZGMyZmNhOGQ3MjhlMmM3ODE4M2Y2MTI4OWUyODA5In0=",
            UTDevice.getUtdid(LazGlobal.application),
            I18NMgt.getInstance(LazGlobal.application).envCountry.code,
            null,
        )
        // Replays the diagnosis_config stored by an earlier remote update, so the SDK gets its
        // config at startup without waiting for a new push. A missing or empty value is skipped.
        val configStr = prefs.getStringOrDefault(CONFIG_DIAGNOSIS, null)
        if (!TextUtils.isEmpty(configStr)) {
            Diagnosis.handleMessage(LazGlobal.application, null, configStr)
        }
        Diagnosis.registerLogger(LazGlobal.application, DiagnosisLogForwarder())
        // Set last, so if any SDK call above throws, the flag stays false and the listener keeps
        // only storing new configs.
        diagnosisStarted = true
    }

    /**
     * 加载本地配置
     */
    private fun loadConfig() {
        // Each limit comes from preferences written by syncAllConfigs, with the compiled-in
        // default when the key is missing. For example, with no maxTTL key stored, maxTTL becomes
        // 30.
        maxTimeout = getIntConfig(DEFAULT_MAX_TIMEOUT, CONFIG_MAX_TIMEOUT)
        maxCacheDomains = getIntConfig(DEFAULT_MAX_CACHE_DOMAINS, CONFIG_MAX_CACHE_DOMAINS)
        maxPath = getIntConfig(DEFAULT_MAX_PATH, CONFIG_MAX_PATH)
        maxTTL = getIntConfig(DEFAULT_MAX_TTL, CONFIG_MAX_TTL)
        maxRetryTimes = getIntConfig(DEFAULT_MAX_RETRY_TIMES, CONFIG_MAX_RETRY_TIMES)
        minScoreEntries = getIntConfig(DEFAULT_MIN_SCORE_ENTRIES, CONFIG_MIN_SCORE_ENTRIES)
        minGap = getIntConfig(DEFAULT_MIN_GAP, CONFIG_MIN_GAP)
        topFeedbackHosts = getIntConfig(DEFAULT_TOP_FEEDBACK_HOSTS, CONFIG_TOP_FEEDBACK_HOSTS)
        getIntConfig(DEFAULT_THRESHOLD_OF_FEEDBACK, CONFIG_THRESHOLD_OF_FEEDBACK)
        // The default here is the field's current value, which before the first load is
        // DEFAULT_SCORING_CYCLE, 120000.
        scoreCycle = getIntConfig(scoreCycle, CONFIG_SCORING_CYCLE)
        // A missing boolean key gives false, so a fresh install with nothing synced yet runs with
        // scoring and diagnosis off until init runs again after a remote sync.
        scoreEnabled = getBooleanConfig(CONFIG_SCORE_ENABLE, false)
        diagnosisEnabled = getBooleanConfig(CONFIG_DIAGNOSIS_ENABLE, false)
        feedbackSnifferEnabled = getBooleanConfig(CONFNIG_FEEDBACK_SNIFFER_ENABLE, false)
        scoreSnifferEnabled = getBooleanConfig(CONFNIG_SCORE_SNIFFER_ENABLE, false)
        disableExNetworkInfo = getBooleanConfig(CONFIG_DISABLE_EXNETWORK_INFO, true)
    }

    private fun getBooleanConfig(key: String, defaultValue: Boolean): Boolean {
        return prefs.getBoolean(key, defaultValue)
    }

    /**
     * Takes the default before the key, which is the reverse of getBooleanConfig.
     */
    private fun getIntConfig(defaultValue: Int, key: String): Int {
        return prefs.getIntOrDefault(key, defaultValue)
    }

    /**
     * Only onReport does anything; the level callbacks are empty.
     */
    private class DiagnosisLogForwarder : Logger {

        override fun onWarn() {
        }

        override fun onInfo() {
        }

        override fun onDebug() {
        }

        override fun onError() {
        }

        /**
         * Null or empty messages are dropped. Any other message is put into one map under
         * network_diagnosis and sent to two places: a UT custom hit with event id 19999, and
         * TLogSync with id 65201, code 93003 and the Diagnose source code. Any exception is caught
         * here, so it never reaches the SDK's callback.
         */
        override fun onReport(msg: String?) {
            if (!msg.isNullOrEmpty()) {
                try {
                    val params = HashMap<String, String>()
                    params["network_diagnosis"] = msg
                    val commitEventMap = UTOriginalCustomHitBuilder(
                        "network_diagnosis",
                        19999,
                        "network_diagnosis",
                        null,
                        null,
                        params,
                    ).build()
                    UTAnalytics.getInstance().defaultTracker.send(commitEventMap)
                    val code: Int? = 93003
                    val src = NExpStaticsSrc.Diagnose
                    TLogSync.instance.dispatch(
                        65201,
                        code?.toString() ?: "",
                        src.code.toString(),
                        "",
                        params,
                        ArrayList<Any>(),
                    )
                } catch (e: Exception) {
                    a_2.c(TAG, "Exception:$e")
                }
            }
        }
    }

    /**
     * Copies the remote boolean into preferences under the same key name. The stored value takes
     * effect at the next loadConfig.
     */
    private fun syncBooleanConfig(keyName: String) {
        val newConfig = RemoteConfigSys.getInstance().getBoolean(CONFIG_GROUP, keyName, null)
        prefs.putBoolean(keyName, newConfig)
    }

    /**
     * A missing or empty remote value leaves the previously stored int untouched. A non-numeric
     * value makes toInt throw NumberFormatException; nothing here catches it, so syncAllConfigs
     * stops before the remaining keys.
     */
    private fun syncIntConfig(key: String) {
        val valueStr = RemoteConfigSys.getInstance().getString(CONFIG_GROUP, key, "")
        if (!TextUtils.isEmpty(valueStr)) {
            prefs.putInt(valueStr.toInt(), key)
        }
    }

    /**
     * Writes every tuning key into preferences. The running fields keep their old values until
     * loadConfig runs again in a later init.
     */
    private fun syncAllConfigs() {
        syncIntConfig(CONFIG_MAX_CACHE_DOMAINS)
        syncIntConfig(CONFIG_MAX_PATH)
        syncIntConfig(CONFIG_MAX_RETRY_TIMES)
        syncIntConfig(CONFIG_MAX_TIMEOUT)
        syncIntConfig(CONFIG_MAX_TTL)
        syncIntConfig(CONFIG_MIN_SCORE_ENTRIES)
        syncIntConfig(CONFIG_MIN_GAP)
        syncIntConfig(CONFIG_TOP_FEEDBACK_HOSTS)

        syncBooleanConfig(CONFIG_SCORE_ENABLE)
        syncBooleanConfig(CONFIG_DIAGNOSIS_ENABLE)
        syncBooleanConfig(CONFNIG_SCORE_SNIFFER_ENABLE)
        syncBooleanConfig(CONFNIG_FEEDBACK_SNIFFER_ENABLE)
        syncIntConfig(CONFIG_SCORING_CYCLE)
        syncIntConfig(CONFIG_THRESHOLD_OF_FEEDBACK)
        syncBooleanConfig(CONFIG_DISABLE_EXNETWORK_INFO)
    }

    /**
     * The listener is registered before loading, so remote updates are stored from this point on.
     * disableExNetworkInfo is applied before the SDK is started. Any exception is logged and skips
     * the remaining steps, which leaves the field defaults in place.
     */
    fun init() {
        try {
            RemoteConfigSys.getInstance().registerListener(
                arrayOf(CONFIG_GROUP),
                object : ConfigUpdateListener() {
                    override fun onConfigUpdate(namespace: String?, updateInfo: RemoteConfigUpdateInfo?) {
                        // The listener receives the namespace, so updates for other groups are
                        // ignored.
                        if (TextUtils.equals(CONFIG_GROUP, namespace)) {
                            // diagnosis init message
                            val diagnosisInitConfig =
                                RemoteConfigSys.getInstance().getString(
                                    CONFIG_GROUP,
                                    CONFIG_DIAGNOSIS,
                                    "",
                                )
                            // The config is stored for the next startup and, if the SDK is already
                            // running, applied at once. An empty remote value keeps the previously
                            // stored config.
                            if (!TextUtils.isEmpty(diagnosisInitConfig)) {
                                prefs.putString(CONFIG_DIAGNOSIS, diagnosisInitConfig)
                                if (diagnosisStarted) {
                                    Diagnosis.handleMessage(LazGlobal.application, null, diagnosisInitConfig)
                                }
                            }

                            syncAllConfigs()
                        }
                    }
                },
            )
            loadConfig()
            if (disableExNetworkInfo) {
                Diagnosis.disableExNetworkInfo()
            }

            if (diagnosisEnabled) {
                initDiagnosis()
            }
        } catch (ex: Exception) {
            a_2.c(TAG, "Exception: $ex")
        }
    }

    /**
     * Holds the keys, the defaults, the lazily built singleton, and the process-wide limits shared
     * by the instance's loadConfig and the static entry points.
     */
    companion object {
        private const val TAG = "NetworkDiagnosisManager"

        /**
         * Used both as the remote config namespace and as the preference file name.
         */
        private const val CONFIG_GROUP = "LANetworkDetector"
        private const val CONFIG_DIAGNOSIS = "diagnosis_config"
        private const val CONFIG_MAX_CACHE_DOMAINS = "maxCacheDomains"
        private const val CONFIG_MAX_PATH = "maxPath"
        private const val CONFIG_MAX_RETRY_TIMES = "maxRetryTimes"
        private const val CONFIG_MAX_TIMEOUT = "maxTimeout"
        private const val CONFIG_MAX_TTL = "maxTTL"
        private const val CONFIG_MIN_SCORE_ENTRIES = "minScoreEntries"
        private const val CONFIG_MIN_GAP = "minGap"
        private const val CONFIG_TOP_FEEDBACK_HOSTS = "topFeedbackHosts"
        private const val CONFIG_SCORE_ENABLE = "score_enable"
        private const val CONFIG_DIAGNOSIS_ENABLE = "diagnosis_enable"
        private const val CONFNIG_SCORE_SNIFFER_ENABLE = "score_sniffer_enable"
        private const val CONFNIG_FEEDBACK_SNIFFER_ENABLE = "feedback_sniffer_enable"
        private const val CONFIG_SCORING_CYCLE = "scoreCycle"
        private const val CONFIG_THRESHOLD_OF_FEEDBACK = "thresholdOfFeedback"
        private const val CONFIG_DISABLE_EXNETWORK_INFO = "disableExNetworkInfo"

        private const val DEFAULT_MAX_TIMEOUT = 1000
        private const val DEFAULT_MAX_CACHE_DOMAINS = 15
        private const val DEFAULT_MAX_PATH = 1
        private const val DEFAULT_MAX_TTL = 30
        private const val DEFAULT_MAX_RETRY_TIMES = 1
        private const val DEFAULT_MIN_SCORE_ENTRIES = 4
        private const val DEFAULT_MIN_GAP = 0
        private const val DEFAULT_TOP_FEEDBACK_HOSTS = 4
        private const val DEFAULT_THRESHOLD_OF_FEEDBACK = 1
        private const val DEFAULT_SCORING_CYCLE = 120000

        /**
         * 获取单例
         */
        @JvmStatic
        fun getInstance(): NetworkDiagnosisManager {
            // A Kotlin object is initialised on first access, so the manager and its preferences
            // are created the first time this is called.
            return InstanceHolder.instance
        }

        /**
         * 分发一次诊断上报任务
         */
        @JvmStatic
        fun postDiagnosisTask() {
            // Requires diagnosis, scoring and the feedback sniffer; the score sniffer is not
            // checked here. The work is posted to NetQScoreBoard's handler, so this call returns
            // before it runs.
            val manager = getInstance()
            if (manager.diagnosisEnabled && scoreEnabled && manager.feedbackSnifferEnabled) {
                val scoreBoard = NetQScoreBoard.InstanceHolder.instance
                NetQScoreBoard.HandlerHolder.handler.post { NetQScoreBoard.evictOldest(scoreBoard, null) }
            }
        }

        /**
         * 服务异常
         * @param service 抛出异常的类
         * @param addr 请求的服务器地址
         * @param type 异常类型
         */
        @JvmStatic
        fun reportError(type: NetworkExceptionType?, service: String?, addr: String?) {
            // A null addr drops the report, while service and type are passed on even when null.
            // The call is queued on the same handler as postDiagnosisTask.
            if (getInstance().diagnosisEnabled && scoreEnabled &&
                addr != null
            ) {
                val scoreBoard = NetQScoreBoard.InstanceHolder.instance
                NetQScoreBoard.HandlerHolder.handler.post {
                    NetQScoreBoard.recordException(scoreBoard, service, addr, type)
                }
            }
        }

        /**
         * These getters return the values from the last loadConfig; before init they return the
         * defaults, for example getMaxTTL() returns 30.
         */
        @JvmStatic
        fun getMaxCacheDomains(): Int = maxCacheDomains

        @JvmStatic
        fun getMaxPath(): Int = maxPath

        @JvmStatic
        fun getMaxRetryTimes(): Int = maxRetryTimes

        @JvmStatic
        fun getMaxTTL(): Int = maxTTL

        @JvmStatic
        fun getMaxTimeout(): Int = maxTimeout

        @JvmStatic
        fun getMinGap(): Int = minGap

        @JvmStatic
        fun getScoreCycle(): Int = scoreCycle

        @JvmStatic
        fun getMinScoreEntries(): Int = minScoreEntries

        @JvmStatic
        fun getTopFeedbackHosts(): Int = topFeedbackHosts

        // 单例模式+lazy
        private object InstanceHolder {
            val instance: NetworkDiagnosisManager = NetworkDiagnosisManager()
        }

        /**
         * Kept in the companion, unlike the other switches, so the static reportError and
         * postDiagnosisTask can read it without the instance.
         */
        private var scoreEnabled = true // default to true when not successfully loaded config
        private var maxTimeout = DEFAULT_MAX_TIMEOUT
        private var maxCacheDomains = DEFAULT_MAX_CACHE_DOMAINS
        private var maxPath = DEFAULT_MAX_PATH
        private var maxTTL = DEFAULT_MAX_TTL
        private var maxRetryTimes = DEFAULT_MAX_RETRY_TIMES
        private var minScoreEntries = DEFAULT_MIN_SCORE_ENTRIES
        private var minGap = DEFAULT_MIN_GAP
        private var topFeedbackHosts = DEFAULT_TOP_FEEDBACK_HOSTS
        private var scoreCycle = DEFAULT_SCORING_CYCLE
    }
}
