/*
 * Sources of collected events. TLogSync.reportStatics sends the chosen source code, 1 or 2, as the
 * event argument.
 */
package com.zalnotra.android.nexp.collect.common.constants

//采集事件的来源
enum class NExpStaticsSrc(val desc: String, val code: Int) {
    Diagnose("定位",1),
    Report("采集",2),
}
