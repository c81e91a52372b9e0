/*
 * Memberless type, used as the declared type of a duration unit's exposure entry.
 */
package com.zalnotra.android.utils.duration

class ExposureEntity{

}
