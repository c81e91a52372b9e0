/*
 * Says whether video upload runs on a work thread; it always returns true.
 */
package com.zalnotra.android.videoproduction.ab

fun videoUploadInWorkThread(): Boolean {
    return true
}
