/*
 * Keeps one preferences wrapper over the application context. It is reached through a lazily built
 * shared instance whose creation is synchronized, so concurrent first calls build only one.
 */
package com.zalnotra.android.traffic.utils

import com.zalnotra.android.common.LazGlobal
import com.zalnotra.android.utils.SharedPrefUtil
import kotlin.LazyThreadSafetyMode

class SharePrefHelper {

    val sharedPrefUtil = SharedPrefUtil(LazGlobal.application, "lazada_trafficx")

    companion object {
        const val DEFAULT_CODE: Int = 0

        val instance: SharePrefHelper by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            SharePrefHelper()
        }
    }
}
