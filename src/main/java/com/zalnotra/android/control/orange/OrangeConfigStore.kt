/*
 * Base for a feature's switch store. Subclasses name an Orange config group, a preferences file
 * and experiment identifiers. Construction registers an update listener for the group and
 * publishes the three AB ids as UT global properties. On each update, the group's configs, a
 * per-device bucket prefix and, when UT A/B testing is on, UT properties are packed into a
 * ConfigValues. Subclasses pick values from it in writeConfig, and those values land in the
 * preferences file that the typed getters read later.
 */
package com.zalnotra.android.control.orange

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger
import com.alvavia.android.pdp.sections.chameleon.event.ReviewUtils
import com.zalnotra.android.common.LazGlobal
import com.zalnotra.android.remoteconfig.ConfigUpdateListener
import com.zalnotra.android.remoteconfig.RemoteConfigSys
import com.zalnotra.android.remoteconfig.RemoteConfigUpdateInfo
import com.zalnotra.core.Config
import com.taobao.orange.OrangeConfig
import com.ut.device.UTDevice
import com.ut.mini.UTAnalytics
import kotlin.math.abs

abstract class OrangeConfigStore {

    abstract val experimentId: String

    abstract val logTag: String

    abstract val prefsName: String

    abstract val configGroup: String

    abstract val isUtAbTestEnabled: Boolean

    /**
     * Read on updates only when isUtAbTestEnabled is true. Its keys are experimentId followed by
     * the base key.
     */
    abstract val utProperties: LinkedHashMap<String, String>?

    abstract val abBucketId: Long

    abstract val abExpId: Long

    abstract val abReleaseId: Long

    /**
     * Called on every update after isUtAbTestEnabled is read and before utProperties is read or
     * anything is written.
     */
    abstract fun onBeforeUpdate()

    /**
     * The caller applies the editor right after this returns, together with the enable_utabtest
     * flag.
     */
    abstract fun writeConfig(editor: SharedPreferences.Editor, newConfig: ConfigValues)

    /**
     * Runs while the base part is constructed, before subclass property initializers. The listener
     * is registered first. A failure while setting the UT properties is only logged.
     */
    init {
        registerRemoteConfigListener()
        try {
            AppLogger.info(logTag, "setGlobalProperty2UT,utABBucketId:" + abBucketId)
            val utTracker = UTAnalytics.getInstance().defaultTracker
            utTracker.setGlobalProperty("arch_union_ab_bucket_id", abBucketId.toString())
            utTracker.setGlobalProperty("arch_union_ab_exp_id", abExpId.toString())
            utTracker.setGlobalProperty("arch_union_ab_release_id", abReleaseId.toString())
        } catch (t: Throwable) {
            AppLogger.error(logTag, "init,e:", t)
        }
    }

    open fun registerRemoteConfigListener() {
        logTag
        RemoteConfigSys.getInstance().registerKeyListener(configGroup, object : ConfigUpdateListener() {

            override fun onConfigUpdate(namespace: String, updateInfo: RemoteConfigUpdateInfo) {

                logTag

                val bucketKey = OrangeConfig.getInstance().getConfig(configGroup, "bucket", "")
                val bucketNumber = getOrangeBucketNumber(bucketKey)
                // Example: with bucket "0,49;50,99", a device value of 72 gives index 1 and prefix
                // "1_". Index 0, no match or a bad string give no prefix, so they read the plain
                // keys.
                val bucketPrefix = if (bucketNumber > 0) "${bucketNumber}_" else ""
                val experimentId = this@OrangeConfigStore.experimentId
                val orangeConfigs = OrangeConfig.getInstance().getConfigs(configGroup)
                if (orangeConfigs != null) {
                    for ((key, value) in orangeConfigs.entries) {
                        logTag
                    }
                }

                val isUtAbTestEnabled = this@OrangeConfigStore.isUtAbTestEnabled
                onBeforeUpdate()

                // With A/B testing off, an empty map is used, so resolveValue skips the UT lookup
                // and reads Orange values only.
                val utProperties: LinkedHashMap<String, String>? =
                        if (isUtAbTestEnabled) {
                            this@OrangeConfigStore.utProperties
                        } else {
                            LinkedHashMap()
                        }

                val newConfigValues = ConfigValues(logTag, bucketPrefix, experimentId,
                        orangeConfigs, utProperties)
                // A fresh editor is opened for each update. enable_utabtest is stored next to
                // whatever writeConfig puts.
                val preferences = LazGlobal.application.getSharedPreferences(
                        prefsName, Context.MODE_PRIVATE)
                val editor = preferences.edit()
                editor.putBoolean("enable_utabtest", isUtAbTestEnabled)
                writeConfig(editor, newConfigValues)
                editor.apply()
            }
        })
    }

    /**
     * Returns the index of the first range that contains the device value. It returns 0 for null
     * or empty input, input without ';', no match, or any malformed range, which is logged. A
     * single range written without ';' therefore returns 0 even if it matches.
     */
    fun getOrangeBucketNumber(bucket: String?): Int {
        try {
            if (bucket == null || bucket.isEmpty()) {
                return 0
            }
            if (!bucket.contains(";")) {
                return 0
            }
            val rangeConfigs = bucket.split(";").toTypedArray()
            if (rangeConfigs.isEmpty()) {
                return 0
            }

            // bucket value 0..99 derived from the device id
            val utdid = UTDevice.getUtdid(LazGlobal.application)
            // hashCode % 100 lies in -99..99, so abs gives 0..99. A null utdid is treated as an
            // empty string.
            val userId = abs((utdid ?: "").hashCode() % 100)
            for (i in rangeConfigs.indices) {
                val range = rangeConfigs[i]
                // Each range must be "min,max" with 0 <= min <= max <= 99. A missing comma, a
                // wrong part count, a non-numeric value or a bad bound throws, and the catch below
                // logs it and returns 0.
                if (range.isEmpty() || !range.contains(",")) {
                    throw Exception("Doh\u5206\u6876\u5f02\u5e38:\u533a\u95f4\u672a\u914d\u7f6e?")
                }
                val minAndMax = range.split(",").toTypedArray()
                if (minAndMax.size != 2) {
                    throw Exception("Doh\u5206\u6876\u5f02\u5e38:\u533a\u95f4\u6570\u91cf\u9519\u8bef\uff1f")
                }
                val min = minAndMax[0].toInt()
                val max = minAndMax[1].toInt()
                if (max < min || min < 0 || min > 99 || max < 0 || max > 99) {
                    throw Exception("Doh\u5206\u6876\u5f02\u5e38:\u533a\u95f4\u503c\u4e0d\u5408\u7406\uff1f")
                }
                // Ranges may overlap, and the first match wins. Ranges after a match are never
                // checked, so a malformed one there goes unnoticed.
                if (min <= userId && userId <= max) {
                    return i
                }
            }
        } catch (e: Exception) {
            ReviewUtils.logError("getOrangeBucketNumber,e:", e, logTag)
        }
        return 0
    }

    /**
     * Looked up on every access, not cached. It is the same file the update listener writes.
     */
    private val prefs: SharedPreferences
        get() = LazGlobal.application.getSharedPreferences(prefsName, Context.MODE_PRIVATE)

    fun getBoolean2(key: String, defaultValue: Boolean): Boolean {
        val value = prefs.getBoolean(key, defaultValue)
        // The debug branches in these getters only read logTag and change nothing. Each getter
        // returns the stored value or its default.
        if (DebugMode.isDebug() && !TextUtils.equals("printDebugLog", key)) {
            logTag
        }
        return value
    }

    fun getInt2(defaultValue: Int, key: String): Int {
        val value = prefs.getInt(key, defaultValue)
        if (DebugMode.isDebug()) {
            logTag
        }
        return value
    }

    /**
     * A missing key reads as -1.
     */
    fun getLong2(key: String): Long {
        val value = prefs.getLong(key, -1L)
        if (DebugMode.isDebug()) {
            logTag
        }
        return value
    }

    /**
     * Nullable to match SharedPreferences.getString.
     */
    fun getString2(key: String, defaultValue: String): String? {
        val value = prefs.getString(key, defaultValue)
        if (DebugMode.isDebug()) {
            logTag
        }
        return value
    }

    /**
     * A snapshot of one update, passed to writeConfig. Every getter goes through resolveValue,
     * which falls back to the default when the update carried no Orange configs.
     */
    class ConfigValues(
            private val tag: String?,
            private val bucketPrefix: String?,
            private val experimentId: String?,
            private val orangeConfigs: Map<String, String>?,
            private val utProperties: Map<String, String>?) {

        /**
         * Uses String.toBoolean, so only "true", in any letter case, gives true. Any other value
         * that is present gives false, not the default.
         */
        fun getBoolean3(key: String?, defaultValue: Boolean): Boolean {
            return resolveValue(orangeConfigs, bucketPrefix, utProperties, experimentId, key,
                    defaultValue,
                    object : ValueParser<Boolean> {
                        override fun parse(value: String?): Boolean {
                            if (Config.DEBUG || Config.TEST_ENTRY) {
                                logConfig(this@ConfigValues)
                                if (value != null) {
                                    value.toBoolean()
                                }
                            }
                            return value?.toBoolean() ?: defaultValue
                        }
                    })
        }

        fun getInt3(defaultValue: Int, key: String?): Int {
            return resolveValue(
                    orangeConfigs, bucketPrefix, utProperties, experimentId, key, defaultValue,
                    ConfigIntParser(defaultValue))
        }

        fun getString3(key: String?, defaultValue: String): String {
            return resolveValue(orangeConfigs, bucketPrefix, utProperties, experimentId, key,
                    defaultValue,
                    object : ValueParser<String> {
                        override fun parse(value: String?): String {
                            return value ?: defaultValue
                        }
                    })
        }

        // A/B test values win over Orange values; a bucketed Orange key wins over the plain key
        private fun <T> resolveValue(
                orangeConfigs: Map<String, String>?, bucketPrefix: String?,
                utProperties: Map<String, String>?, experimentId: String?,
                baseKey: String?,
                defaultValue: T, parser: ValueParser<T>): T {
            // With no Orange configs at all, UT values are ignored too and the default is
            // returned.
            if (!orangeConfigs.isNullOrEmpty()) {
                try {
                    // Plain concatenation: experimentId "exp_" and key "switch" give "exp_switch".
                    // A null experimentId is written as "null".
                    val utKey = experimentId + baseKey

                    if (!utProperties.isNullOrEmpty()) {
                        if (utProperties.containsKey(utKey) && utProperties[utKey] != null) {
                            val value = utProperties[utKey]
                            return parser.parse(value)
                        }
                    }

                    // With bucketPrefix "2_" and key "switch", "2_switch" is used if present,
                    // otherwise "switch". An empty prefix makes both lookups the same key.
                    val finalKey = if (orangeConfigs.containsKey(bucketPrefix + baseKey)) {
                        bucketPrefix + baseKey
                    } else {
                        baseKey
                    }
                    // A key mapped to null counts as absent, so the lookup falls through to the
                    // default.
                    if (orangeConfigs.containsKey(finalKey) && orangeConfigs[finalKey] != null) {
                        val value = orangeConfigs[finalKey]
                        return parser.parse(value)
                    }
                } catch (e: Exception) {
                    // Any exception from the lookups or the parser is logged here, and the default
                    // is returned.
                    AppLogger.error(tag, "getInteger,baseKey:$baseKey,e:$e")
                }
            }
            return defaultValue
        }

        internal interface ValueParser<T> {
            fun parse(value: String?): T
        }

        companion object {
            fun logConfig(config: ConfigValues) {
                config.tag
            }
        }
    }

    /**
     * True in debug or test-entry builds. getBoolean3 checks the same condition inline.
     */
    object DebugMode {
        fun isDebug(): Boolean {
            return Config.DEBUG || Config.TEST_ENTRY
        }
    }
}
