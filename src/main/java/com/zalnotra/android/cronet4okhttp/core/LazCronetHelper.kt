/*
 * Holds the active Cronet configuration and decides, for each request, whether Cronet may be used.
 * checkPreconditions tests the switch, the country range, the fail count and whether the dynamic
 * module is ready. It returns the first failure as a negative code, or 0 when all pass.
 */
package com.zalnotra.android.cronet4okhttp.core

import com.zalnotra.android.chameleon.ChameleonDimens
import com.zalnotra.android.cronet4okhttp.cfg.CronetConfig
import com.zalnotra.android.cronet4okhttp.cfg.DefaultCronetCfg
import com.zalnotra.android.cronet4okhttp.cfg.ILazCronetCfg
import java.util.concurrent.atomic.AtomicInteger

object LazCronetHelper {

    var lazOkhttpCronetCfg: ILazCronetCfg? = null
    private val failCounter = AtomicInteger(0)

    init {
        // reading the field makes CronetConfig run its initializer first
        val initState = CronetConfig.initState
        // Assigned after CronetConfig has initialized, so the default config reads preferences
        // that already have a listener registered.
        lazOkhttpCronetCfg = DefaultCronetCfg()
    }

    @JvmStatic
    fun checkPreconditions(): CronetResult {
        val cfg = lazOkhttpCronetCfg ?: return CronetResult(-1, "cfg is null")

        if (!cfg.isMainSwitchOn()) {
            // With the switch off, -6 is returned only when an A/B bucket is assigned (id > 0) and
            // not hit. For example, bucket 7 with no hit gives -6, while bucket -1 gives -2.
            return if (cfg.isUtAbHit() || cfg.getUtAbBucketId() <= 0) CronetResult(
                -2,
                "main switch off"
            ) else CronetResult(-6, "miss match utabtest")
        }
        if (!cfg.isCountryMatched()) {
            return CronetResult(-3, "miss match country list")
        }
        // The comparison is strict: with a max of 5, a count of exactly 5 still passes.
        if (failCounter.get() > cfg.getMaxFailCount()) {
            return CronetResult(-4, "match fail count")
        }

        if (!ChameleonDimens.isModuleReady("lazandroid_cronet_dynamic")) return CronetResult(
            -5,
            "dynamic feature not ready"
        )

        return CronetResult(0, "success")
    }

    class CronetResult(var code: Int, var msg: String) {
        fun isSuccess(): Boolean {
            // Any non-negative code counts as success, and the interceptor uses this to choose the
            // channel.
            return code >= 0
        }

        override fun toString(): String {
            return "{\"code\":" + code + ", \"msg\":'" + msg + "'}"
        }
    }
}
