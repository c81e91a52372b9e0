/*
 * Listens for page stages and, when the whitepage module config is present and both its enable and
 * report switches are on, reports the page details, errors, network errors and reasons
 * asynchronously. Each text field is cut to the length limit the config gives for it.
 */
package com.zalnotra.android.nexp.whitepage

import android.text.TextUtils
import com.ali.ha.fulltrace.a_2
import com.alibaba.fastjson.JSON
import com.zalnotra.android.nexp.NExpConfigManager
import com.zalnotra.android.nexp.NExpMapBuilder
import com.zalnotra.android.nexp.utils.DebugOnlyRunner
import com.zalnotra.android.nexp.utils.TraceUtils
import com.taobao.monitor.terminator.StageListener
import com.taobao.monitor.terminator.impl.Stage

object WhitePageStageReporter : StageListener {
    override fun onStage(stage: Stage?) {
        DebugOnlyRunner.runIfDebug {
            JSON.toJSONString(stage)
        }

        stage?.apply {
            val traceId = TraceUtils.generateTraceId()
            val config = NExpConfigManager.getInstance().getModule("whitepage")

            // A non-null module of another type makes this cast throw ClassCastException.
            val whiteConfig = config as NExpWhitePageConfig?
            val url = if (!TextUtils.isEmpty(redirectUrl)) redirectUrl else pageUrl
            if (whiteConfig != null && whiteConfig.isEnabled() && whiteConfig.isReportEnabled()
            ) {
                val builder = NExpMapBuilder()
                builder.putString("traceId", traceId)
                builder.putString("pageName", pageName)
                builder.putString("pageUrl", url)
                builder.putString("pageType", pageType)
                builder.putString("duration", "" + duration)

                if (errors != null) {
                    // Null entries are skipped, and each other entry is trimmed and prefixed with
                    // a comma. For example, [" a ", null, "b"] becomes ",a,b".
                    val errorBuilder = StringBuilder()
                    for (error in errors) {
                        if (error != null) {
                            errorBuilder.append(",")
                            errorBuilder.append(error.trim())
                        }
                    }
                    var error = errorBuilder.toString()
                    // A negative limit turns truncation off. With a limit of 3, ",a,b" becomes
                    // ",a,".
                    if (error.length > whiteConfig.getErrorsLen() && whiteConfig.getErrorsLen() >= 0) {
                        error = error.substring(0, whiteConfig.getErrorsLen())
                    }
                    builder.putString("error", error)
                }
                if (netErrors != null) {
                    val errorBuilder = a_2.a("WeakNet=")
                    // After the weak-net flag, a non-empty list adds each entry prefixed by a
                    // comma inside brackets, so x and y give ",NetworkError=[,x,y]". An empty list
                    // adds only the flag.
                    errorBuilder.append(hasWeakNet())
                    if (netErrors.size != 0) {
                        errorBuilder.append(",NetworkError=[")
                        for (netError in netErrors) {
                            errorBuilder.append(",")
                            errorBuilder.append(netError)
                        }
                        errorBuilder.append("]")
                    }
                    var netError = errorBuilder.toString()
                    if (netError.length > whiteConfig.getNetErrorsLen() && whiteConfig.getNetErrorsLen() >= 0) {
                        netError = netError.substring(0, whiteConfig.getNetErrorsLen())
                    }
                    builder.putString("netError", netError)
                }
                // The reasons are serialised with fastjson and cut by the same rule. If
                // serialisation fails, only the reasons field is left out and the rest is still
                // reported.
                if (reasons != null && reasons.getObjectDetails() != null) {
                    try {
                        var reasonList = JSON.toJSONString(reasons.getObjectDetails())
                        if (!TextUtils.isEmpty(reasonList) && reasonList.length > whiteConfig.getReasonsLen() && whiteConfig.getReasonsLen() >= 0) {
                            reasonList = reasonList.substring(0, whiteConfig.getReasonsLen())
                        }
                        builder.putString("reasons", reasonList)
                    } catch (e: Exception) {
                        // 序列化失败时不上报 reasons
                    }
                }
                builder.reportAsync(92008, null)
            }
        }
    }
}
