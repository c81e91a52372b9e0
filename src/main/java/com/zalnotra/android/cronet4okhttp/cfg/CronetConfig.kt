/*
 * Keeps the Cronet switches and tuning values in the "laz_cronet" SharedPreferences, fills them
 * from the "laz_cronet" remote config, and reads them back for the rest of the module. When the
 * object is first touched, it registers a listener that calls persistCfg on every remote update
 * and copies the stored UT A/B ids into UT global properties. persistCfg resolves each key through
 * ConfigLookup: an A/B variation named "laz_cronet_<key>" wins over the remote value, and the
 * hard-coded default is the last resort. The getters only read the stored preferences, so a value
 * written by persistCfg is seen on the next call. isInCountryBoundary uses the stored country
 * ranges to put the device in one of 100 buckets.
 */
package com.zalnotra.android.cronet4okhttp.cfg

import android.content.SharedPreferences
import android.text.TextUtils
import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.zalnotra.android.common.LazGlobal
import com.zalnotra.android.cronet4okhttp.core.log.CronetLogger
import com.zalnotra.android.i18n.I18NMgt
import com.zalnotra.android.remoteconfig.ConfigUpdateListener
import com.zalnotra.android.remoteconfig.RemoteConfigSys
import com.zalnotra.android.remoteconfig.RemoteConfigUpdateInfo
import com.taobao.orange.OrangeConfig
import com.zalnotra.core.Config
import com.ut.device.UTDevice
import com.ut.mini.UTAnalytics
import java.util.LinkedHashMap
import java.util.Locale

object CronetConfig {
    /**
     * Reading this field from Java or Kotlin makes the object initializer run; its value carries
     * no configuration.
     */
    @JvmField
    val initState: Int = 0
    @JvmField
    var mode: Int = 0
    /**
     * Runs once, on first access to the object, and registers the update listener before the UT
     * properties are set.
     */
    init {
        CronetLogger.LoggerHolder.getInstance().i("LazOkhttpCronetCfgMgr", "getAndPersistCfg,registerListener")
        RemoteConfigSys.getInstance().getConfig("laz_cronet", "enable", "false")
        RemoteConfigSys.getInstance().registerKeyListener("laz_cronet", CfgUpdateListener())

        try {
            AppLogger.log("LazOkhttpCronetCfgMgr", "setGlobalProperty2UT,utABBucketId:${getUtAbBucketId()}")
            val uTTracker = UTAnalytics.getInstance().getDefaultTracker()
            // The ids come from getLong3, so a missing preference is sent as the string "-1".
            uTTracker.setGlobalProperty("arch_union_ab_bucket_id", getUtAbBucketId().toString())
            uTTracker.setGlobalProperty("arch_union_ab_exp_id", getUtAbExperimentId().toString())
            uTTracker.setGlobalProperty("arch_union_ab_release_id", getUtAbReleaseId().toString())
        } catch (t: Throwable) {
            AppLogger.error("LazOkhttpCronetCfgMgr", "init,e:", t)
        }
    }

    /**
     * Every update of the "laz_cronet" remote config is written to the preferences the getters
     * read; the A/B variations override the remote values ("laz_cronet_<key>").
     */
    private class CfgUpdateListener : ConfigUpdateListener() {
        override fun onConfigUpdate(nameSpace: String?, info: RemoteConfigUpdateInfo?) {
            // A remote update persists with no variations, so after it every value comes from the
            // remote map or the default.
            persistCfg(null)
        }
    }

    @JvmStatic
    fun persistCfg(variations: Map<String, String>?) {
        // If this map is null or empty, resolveValue returns the default for every key, even when
        // a variation is set.
        val remote: Map<String?, String?>? = OrangeConfig.getInstance().getConfigs("laz_cronet")
        val lookup = ConfigLookup("", remote, variations?.let { LinkedHashMap<String?, String?>(it) })
        val editor = getPrefs().edit()
        // Each default here matches the default its getter passes, so a key that resolves to its
        // default reads the same whether or not it was stored.
        for ((key, default) in listOf("enable" to false, "enableQuic" to false, "enableHttp2" to true,
                "enableBrotli" to false, "enableNetLog" to false, "enableDoh" to false,
                "enablePrintDebugLog" to false, "enablePrintAndroidUtilLog" to true,
                "enableRequestFinishedListener" to false, "enableNetworkQualityEstimator" to false)) {
            editor.putBoolean(key, lookup.getBoolean5(key, default))
        }
        editor.putInt("cacheMode", lookup.getInt6(0, "cacheMode"))
        editor.putInt("cacheSize", lookup.getInt6(10, "cacheSize"))
        editor.putInt("failCount", lookup.getInt6(5, "failCount"))
        editor.putString("quicHints", lookup.getString6("quicHints", ""))
        editor.putString("country", lookup.getString6("country", "{}"))
        // apply() writes asynchronously, but a getter that runs right after it already sees the
        // new values in memory.
        editor.apply()
    }

    private fun getPrefs(): SharedPreferences {
        return LazGlobal.application.getSharedPreferences("laz_cronet", 0)
    }
    @JvmStatic
    fun isEnabled(): Boolean{
        return getBoolean4("enable", false)
    }

    @JvmStatic
    fun isQuicEnabled(): Boolean{
        return getBoolean4("enableQuic", false)
    }
    @JvmStatic
    fun isHttp2Enabled(): Boolean{
        return getBoolean4("enableHttp2", true)
    }
    @JvmStatic
    fun isBrotliEnabled(): Boolean{
        return getBoolean4("enableBrotli", false)
    }
    @JvmStatic
    fun isNetLogEnabled(): Boolean{
        return getBoolean4("enableNetLog", false)
    }
    @JvmStatic
    fun loadDohFlag() {
        getBoolean4("enableDoh", false)
    }
    @JvmStatic
    fun isDebugLogEnabled(): Boolean {
        return getBoolean4("enablePrintDebugLog", false)
    }
    @JvmStatic
    fun isAndroidUtilLogEnabled(): Boolean {
        return getBoolean4("enablePrintAndroidUtilLog", true)
    }

    @JvmStatic
    fun isRequestFinishedListenerEnabled(): Boolean {
        return getBoolean4("enableRequestFinishedListener", false)
    }
    @JvmStatic
    fun isNetworkQualityEstimatorEnabled(): Boolean {
        return getBoolean4("enableNetworkQualityEstimator", false)
    }

    @JvmStatic
    fun getCacheMode(): Int {
        // Returns 0 until persistCfg has stored a cacheMode.
        return getInt5(0,"cacheMode")
    }
    @JvmStatic
    fun getCacheSize(): Int {
        return getInt5(10, "cacheSize")
    }
    @JvmStatic
    fun getFailCount(): Int {
        // LazCronetHelper compares its fail counter against this value through the config
        // interface.
        return getInt5(5,"failCount")
    }

    @JvmStatic
    fun getQuicHints(): List<LazCronetQuicHint>? {
        // A parse exception gives null. With the default "" nothing has been configured.
        return try {
            JSON.parseArray(getString5("quicHints",""), LazCronetQuicHint::class.java)
        } catch (e: Exception) {
            null
        }
    }

    @JvmStatic
    fun getUtAbBucketId(): Long {
        return getLong3("utABTestExperimentBucketId")
    }
    @JvmStatic
    fun getUtAbExperimentId(): Long {
        return getLong3("utABTestExperimentId")
    }
    @JvmStatic
    fun getUtAbReleaseId(): Long {
        return getLong3("utABTestExperimentReleaseId")
    }
    @JvmStatic
    fun isUtAbTestHit(): Boolean {
        return getBoolean4("isHitUTABTest", false)
    }

    private fun getString5(key: String, default: String): String? {
        val ret = getPrefs().getString(key, default)
        if (CronetLogger.LoggerHolder.isLogEnabled()) {
            CronetLogger.LoggerHolder.getInstance().d("LazOkhttpCronetCfgMgr", "getStringCfg,key:$key,ret:$ret")
        }
        return ret
    }
    /**
     * The argument order is (default, key), unlike the other getters. This one also logs even when
     * CronetLogger.LoggerHolder.isLogEnabled() is false.
     */
    private fun getInt5(default: Int,key: String): Int {
        val ret = getPrefs().getInt(key, default)
        CronetLogger.LoggerHolder.getInstance().d("LazOkhttpCronetCfgMgr", "getIntCfg,key:$key,ret:$ret")
        return ret
    }
    /**
     * Uses the key-then-default order, unlike getInt5.
     */
    private fun getBoolean4(key: String, default: Boolean): Boolean {
        val ret = getPrefs().getBoolean(key, default)
        if (CronetLogger.LoggerHolder.isLogEnabled() && !TextUtils.equals("printDebugLog", key)) {
            CronetLogger.LoggerHolder.getInstance().d("LazOkhttpCronetCfgMgr", "getIntCfg,key:$key,ret:$ret")
        }
        return ret
    }
    private fun getLong3(key: String): Long {
        val ret = getPrefs().getLong(key, -1)
        if (CronetLogger.LoggerHolder.isLogEnabled()) {
            CronetLogger.LoggerHolder.getInstance().d("LazOkhttpCronetCfgMgr", "getStringCfg,key:$key,ret:$ret")
        }
        return ret
    }

    @JvmStatic
    fun isInCountryBoundary(): Boolean {
        // Example: a stored {"sg":[20,49]} gives Boundary(20,49) for country "sg". {"sg":[30]}
        // gives Boundary(0,30). A missing entry, an empty array or a parse error gives
        // Boundary(0,99).
        val countryCfg = getString5("country", "{}")
        // the country config maps a country code to a [low, high] bucket range
        val boundary: LazCronetRemoteControlHelper.Boundary = run {
            try {
                val json: JSONObject? = JSON.parseObject(countryCfg)
                if (json != null) {
                    // The country code is lowercased before the JSON lookup, so keys in the config
                    // must be lowercase to match.
                    val country = try {
                        I18NMgt.getInstance(LazGlobal.application).getENVCountry().getCode()
                            .lowercase(Locale.getDefault())
                    } catch (t: Throwable) {
                        ""
                    }
                    if (!TextUtils.isEmpty(country)) {
                        val range: JSONArray? = json.getJSONArray(country)
                        if (range != null) {
                            if (range.size >= 2) {
                                return@run LazCronetRemoteControlHelper.Boundary(range.getIntValue(0), range.getIntValue(1))
                            }
                            if (range.size >= 1) {
                                return@run LazCronetRemoteControlHelper.Boundary(0, range.getIntValue(0))
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                CronetLogger.LoggerHolder.getInstance().e("LazRemoteControlHelper", "getBoundary,e:$e")
            }
            // This is also the result when there is no country code or the JSON is null, and it
            // covers every bucket.
            LazCronetRemoteControlHelper.Boundary(0, 99)
        }
        val l = boundary.l
        val r = boundary.r
        var hit = false
        // Rejects ranges that are inverted or lie wholly outside 0..99. For example, [50,10] never
        // hits.
        if (r >= 0 && l <= 99 && r >= l) {
            val utdid = UTDevice.getUtdid(LazGlobal.application)
            val hashCode = Math.abs(utdid.hashCode())
            // The device's utdid hash is reduced to a bucket in 0..99. For example, hash 1234567
            // falls in bucket 67, which hits for the range [50,99] but not for [20,49].
            val value = hashCode % 100
            if (value in l..r) {
                hit = true
            }
            if (Config.DEBUG) {
            }
        }
        return hit
    }

    /**
     * Looks up one key in the order override map, then primary map, then default. persistCfg
     * passes the variations as the override map and the remote config as the primary map.
     */
    internal class ConfigLookup(private val keyPrefix: String?, private val primaryMap: Map<String?, String?>?, private val overrideMap: LinkedHashMap<String?, String?>?) {

        fun interface ValueConverter<T> {
            fun convert(value: String?): T
        }

        fun getString6(key: String?,defaultVal:String): String {
            return resolveValue(primaryMap, overrideMap,keyPrefix,"laz_cronet_",key,defaultVal,
                StringConverter(defaultVal))
        }
        /**
         * Takes (default, key) like getInt5. Example: the value " 20 " is trimmed and gives 20,
         * while "abc" gives the default.
         */
        fun getInt6(default: Int,key: String?): Int {
            return (resolveValue(primaryMap, overrideMap,keyPrefix,"laz_cronet_",key,default,
                IntValueConverter(default))).toInt()
        }

        fun getBoolean5(key: String?,default: Boolean): Boolean {
            return resolveValue(primaryMap, overrideMap,keyPrefix,"laz_cronet_",key,default,
                BooleanConverter(key,default))
        }

        private class IntValueConverter(private val defaultValue: Int) : ValueConverter<Int> {
            override fun convert(value: String?): Int {
                return value?.trim()?.toIntOrNull() ?: defaultValue
            }
        }
        private class StringConverter(private val defaultValue: String) : ValueConverter<String> {
            override fun convert(value: String?): String {
                return value ?: defaultValue
            }
        }
        /**
         * Only a value equal to "true" ignoring case is true. So "yes" or "1" give false, not the
         * default; the default is used only when no value is found.
         */
        private class BooleanConverter(private val baseKey: String?,private val defaultValue: Boolean) : ValueConverter<Boolean> {
            override fun convert(value: String?): Boolean {
                if (CronetLogger.LoggerHolder.isLogEnabled()) {
                    CronetLogger.LoggerHolder.getInstance().d("LazOkhttpCronetCfgMgr","getBoolean,baseKey:$baseKey,ret:${value?.toBoolean()}")
                }
                return value?.toBoolean() ?: defaultValue
            }
        }

        companion object {
            private fun <T> resolveValue(
                primaryMap: Map<String?, String?>?,
                overrideMap: Map<String?, String?>?,
                keyPrefix: String?,
                prefix: String,
                baseKey: String?,
                default: T,
                converter: ValueConverter<T>
            ): T {
                // An empty primary map makes this return the default before the override map is
                // consulted.
                if (primaryMap.isNullOrEmpty()) return default

                try {
                    // prefix is always "laz_cronet_" here. For example, the variation key for
                    // "enableQuic" is "laz_cronet_enableQuic".
                    val overrideFullKey = "$prefix$baseKey"
                    if (!overrideMap.isNullOrEmpty() && overrideMap.containsKey(overrideFullKey)) {
                        val overrideMapValue = overrideMap[overrideFullKey]
                        // An override key mapped to null falls through to the primary map instead
                        // of giving the default.
                        if (overrideMapValue != null) {
                            return converter.convert(overrideMapValue)
                        }
                    }

                    // The prefixed key is preferred when it exists; otherwise the bare key is
                    // looked up.
                    val targetKey = if (primaryMap.containsKey("$keyPrefix$baseKey")) {
                        "$keyPrefix$baseKey"
                    } else {
                        baseKey
                    }

                    if (primaryMap.containsKey(targetKey)) {
                        val primaryMapValue = primaryMap[targetKey]
                        if (primaryMapValue != null) {
                            return converter.convert(primaryMapValue)
                        }
                    }
                } catch (e: Exception) {
                    // A converter or map exception is logged, and the default is returned below.
                    CronetLogger.LoggerHolder.getInstance().e("LazOkhttpCronetCfgMgr","getInteger,baseKey:$baseKey,e:$e")
                }

                return default
            }
        }
    }

}
