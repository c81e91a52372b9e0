/*
 * Duration record: the end time is settable, while start always reads 0 and the exposure entry
 * always reads null.
 */
package com.zalnotra.android.utils.duration

class DurationUnit {
    var endT: Long = 0
    val exposureEntry: ExposureEntity?
get()=null

    val startT: Long
    get() = 0

}
