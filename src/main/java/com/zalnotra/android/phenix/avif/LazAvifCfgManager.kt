/*
 * Builds one AVIF config snapshot when the object initializes, from values stored under the
 * "laz_avif" preferences through the OrangeConfigStore getters. Along the way it decides whether
 * this device's bucket falls in the country's range. writeConfig maps incoming remote values into
 * SharedPreferences, and onBeforeUpdate initializes DefaultCronetAbTest, whose experiment ids
 * writeConfig stores. Later writes do not reach the cached cfg, except avifAB, which loadAvifAB
 * reassigns. The ab id getters read the stored values on every access.
 */
package com.zalnotra.android.phenix.avif

import android.content.SharedPreferences
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger
import com.alvavia.android.compat.ab.AbTestHelper
import com.alvavia.android.pdp.sections.chameleon.event.ReviewUtils
import com.zalnotra.android.common.LazGlobal
import com.zalnotra.android.control.orange.LazAvifRemoteControlHelper
import com.zalnotra.android.control.orange.OrangeConfigStore
import com.zalnotra.android.cronet4okhttp.abtest.DefaultCronetAbTest
import com.zalnotra.android.i18n.I18NMgt
import com.zalnotra.android.remoteconfig.RemoteConfigSys
import com.zalnotra.android.threadpool.TaskExecutor
import com.taobao.orange.OrangeConfig
import com.ut.device.UTDevice
import com.ut.mini.UTAnalytics
import java.util.Locale
import kotlin.math.abs

object LazAvifCfgManager : OrangeConfigStore() {
    private const val TAG = "LazAvifCfgMgr"
    override val logTag: String
        get() = "LazAvifCfgMgr"


    override val configGroup: String
        get() = "laz_avif"

    /**
     * Assigned only at the end of init and returned by getConfig2; only avifAB changes afterwards.
     */
    private val cfg: LazAvifCfg

    init {
        val enable = getBoolean2("enable", true)
        // The getInt2 and getLong2 helpers take the default first and the key second, unlike
        // getBoolean2 and getString2.
        val threadCount = getInt2(0, "thread_count")
        val jsonStr = getString2("country","{}")
        // per-country [lower, upper] device bucket range; every bucket when nothing matches
        val boundary = run {
            try {
                val countryJson: JSONObject? = JSON.parseObject(jsonStr)
                if (countryJson != null) {
                    // A failed country lookup yields an empty code, which skips the range lookup
                    // and falls through to 0..99.
                    val countryCode = try {
                        I18NMgt.getInstance(LazGlobal.application).getENVCountry().code.lowercase(Locale.getDefault())
                    } catch (e: Throwable) {
                        ""
                    }
                    if (!TextUtils.isEmpty(countryCode)) {
                        val range: JSONArray? = countryJson.getJSONArray(countryCode)
                        if (range != null) {
                            // For {"th":[20,49]} this gives Boundary(20,49); for {"th":[30]} the
                            // next branch gives Boundary(0,30).
                            if (range.size >= 2) {
                                return@run LazAvifRemoteControlHelper.Boundary(range.getIntValue(0), range.getIntValue(1))
                            }
                            if (range.size >= 1) {
                                return@run LazAvifRemoteControlHelper.Boundary(0, range.getIntValue(0))
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                // A malformed JSON string is logged here and then treated like a missing country,
                // giving the full 0..99 range.
                ReviewUtils.logError("getBoundary,e:", e, "LazAvifRemoteControlHelper")
            }
            LazAvifRemoteControlHelper.Boundary(0, 99)
        }
        // An empty or out-of-range interval means no hit; for example, [50,10] or [-5,-1] gives
        // false without reading the device id.
        val hitWithC =  if (boundary.r < 0 || boundary.l > 99 || boundary.r < boundary.l) {
            false
        }else {
            val utids = UTDevice.getUtdid(LazGlobal.application)
            // For example, a hashCode of -1234 gives abs 1234, then 34; with Boundary(20,49) that
            // is a hit.
            val utHashCode = abs(utids.hashCode()) % 100
            val isHitInThisCountry = utHashCode in boundary.l..boundary.r
            isHitInThisCountry
        }
        val failCount = getInt2(10, "fail_count")
        val recoveryDuration = getInt2(5, "recovery_duration")
        val utABExpId = getLong2("utab_exp_id")
        val utABExpBucketId = getLong2("utab_bucket_id")
        val utABExpReleaseId = getLong2("utab_exp_release_id")

        // Lists are split on commas without trimming, so ".webp, .png" yields " .png" with a
        // leading space.
        val replaceableAVIFTypes: List<String>? = getString2("replaceable_types", ".webp")?.split(",")
        val replaceableAVIFHosts: List<String>? = getString2("replaceable_hosts", "img.mrvcdn.com")?.split(",")
        val addWebpHost: List<String>? = getString2("add_webp", "img.mrvcdn.com")?.split(",")
        val addWebp: List<String>? = getString2("add_webp", ".png,.jpg")?.split(",")
        val force888 = getBoolean2("force_bitmap_cfg_888", true)
        val useGetInfoSize = getBoolean2("use_get_info_size", true)
        val avifAB=loadAvifAB(1)
        // "-1" is the fallback loadAvifAB returns when no AB value is available; in that case a
        // ConfigRefreshTask is posted to run on a background thread after 500 ms.
        if("-1"==avifAB){
            TaskExecutor.postBgDelayed(500,ConfigRefreshTask())
        }
        cfg = LazAvifCfg(enable, threadCount, hitWithC, failCount, recoveryDuration, utABExpId, utABExpBucketId, utABExpReleaseId, replaceableAVIFTypes, replaceableAVIFHosts, addWebpHost, addWebp, force888, useGetInfoSize,avifAB)

    }

    override fun writeConfig(editor: SharedPreferences.Editor, configValues: OrangeConfigStore.ConfigValues) {
        // When a remote value is missing, enable is stored as false, so the read-side default of
        // true applies only before the first write.
        editor.putBoolean("enable", configValues.getBoolean3("enable", false))
        editor.putString("country", configValues.getString3("country", "{}"))
        editor.putString("replaceable_types", configValues.getString3("replaceable_types", ""))
        editor.putString("replaceable_hosts", configValues.getString3("replaceable_hosts", ""))
        editor.putInt("fail_count", configValues.getInt3(10, "fail_count"))
        editor.putBoolean("use_get_info_size", configValues.getBoolean3("use_get_info_size", true))
        editor.putBoolean("force_bitmap_cfg_888", configValues.getBoolean3("force_bitmap_cfg_888", true))

        val threadCount = configValues.getInt3(0,"thread_count")
        // Negative thread counts are stored as 0; for example, -3 becomes 0.
        editor.putInt("thread_count", if (threadCount >= 0)threadCount else 0)
        editor.putInt("recovery_duration", configValues.getInt3(5, "recovery_duration"))
        // These ids come from DefaultCronetAbTest, not from configValues, so they depend on
        // onBeforeUpdate having initialized it.
        editor.putLong("utab_exp_id", DefaultCronetAbTest.INSTANCE.experimentId)
        editor.putLong("utab_bucket_id", DefaultCronetAbTest.INSTANCE.experimentBucketId)
        editor.putLong("utab_exp_release_id", DefaultCronetAbTest.INSTANCE.experimentReleaseId)
    }

    override val prefsName: String
        get() = "laz_avif"

    override fun onBeforeUpdate() {
        DefaultCronetAbTest.INSTANCE.init()
    }

    @JvmStatic
    fun loadAvifAB(type:Int):String{
        val abTest = AbTestHelper.getAbValue("performance", "mrv_image_avif_v1", "16918106579271", "open", "-1");
        AppLogger.info(TAG, "getAVIFABValue---type:$type---abTest:$abTest")
        try {
            cfg.avifAB = abTest
            UTAnalytics.getInstance().defaultTracker.setGlobalProperty("image_avif_ab", abTest)
        } catch (ex: java.lang.Exception) {
        }
        return abTest
    }

    @JvmStatic
    fun getConfig2(): LazAvifCfg {
        return cfg
    }

    override val isUtAbTestEnabled: Boolean
        get() = java.lang.Boolean.parseBoolean(
            OrangeConfig.getInstance().getConfig("laz_avif", "enable_utabtest", "false"))

    @Suppress("UNCHECKED_CAST")
    override val utProperties: LinkedHashMap<String, String>?
        get() = DefaultCronetAbTest.INSTANCE.getVariations() as LinkedHashMap<String, String>?

    override val experimentId: String
        get() = "laz_avif_"

    /**
     * These read the stored ids on each access, so they follow the latest writeConfig, unlike the
     * values cached in cfg.
     */
    override val abBucketId: Long
        get() = getLong2("utab_bucket_id")

    override val abExpId: Long
        get() = getLong2("utab_exp_id")

    override val abReleaseId: Long
        get() = getLong2("utab_exp_release_id")

    override fun registerRemoteConfigListener() {
        // The returned value is discarded; the call only runs before the base class registers its
        // listener.
        RemoteConfigSys.getInstance().getConfig("laz_avif", "enable", "false")

        super.registerRemoteConfigListener()
    }
}
