/*
 * Offers two static helpers for the rocket web container: one reads the prehot/prerender wait
 * limit from remote config, and the other builds request headers carrying device, account, app and
 * security-token values.
 */
package com.zalnotra.android.rocket.util

import android.taobao.windvane.config.GlobalConfig
import com.ali.ha.fulltrace.a_2
import com.ali.ha.fulltrace.c_2
import com.alibaba.wireless.security.open.SecurityGuardManager
import com.alibaba.wireless.security.open.umid.IUMIDComponent
import com.zalnotra.android.OrangeServerConfig
import com.zalnotra.android.common.LazGlobal
import com.zalnotra.android.provider.login.LazAccountProvider
import com.zalnotra.android.rocket.RocketContainer
import com.ut.device.UTDevice

object RocketCoreTool {

    @JvmStatic
    fun getMaxPrehotPrerenderWaitTime(): Int {
        // If the container has no config object, the string "3000" is used instead.
        val waitTime = RocketContainer.getInstance().getRocketConfig()
            ?.getConfig("3000", "rocket_config", "max_prehot_prerender_wait_time") ?: "3000"
        // A non-numeric value such as "abc" makes toInt throw, so the result is 3000, while "500"
        // gives 500.
        return try {
            waitTime.toInt()
        } catch (e: Throwable) {
            3000
        }
    }

    @JvmStatic
    fun buildExtraHeaders(): HashMap<String, String?> {
        // Values are nullable, so a missing uid or token becomes a null entry rather than being
        // left out.
        val headers: HashMap<String, String?> = HashMap()
        try {
            headers.put("x-utdid", UTDevice.getUtdid(LazGlobal.application))
            headers.put("x-uid", LazAccountProvider.getInstance().getId())
            headers.put("x-app-ver", GlobalConfig.getInstance().appVersion)
            headers.put("x-appkey", OrangeServerConfig.appKeyAlt)
            var securityToken: String? = null
            // Token lookup has its own catch, so a security-component failure still leaves
            // x-umidtoken in the map as null.
            try {
                val mUMIDComponent: IUMIDComponent? =
                    SecurityGuardManager.getInstance(LazGlobal.application)?.umidComp
                if (mUMIDComponent != null) {
                    // 200 means the UMID component initialised successfully
                    if (mUMIDComponent.initUMIDSync(0) == 200) {
                        securityToken = mUMIDComponent.getSecurityToken(0)
                    }
                }
            } catch (e: Throwable) {
            }
            headers.put("x-umidtoken", securityToken)
        } catch (e: Throwable) {
            c_2.k("RocketCoreTool", a_2.a("loadUrlWithExtraHeader ").append(e.message).toString())
        }
        return headers
    }

}
