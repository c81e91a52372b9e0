/*
 * Holds the AVIF settings that LazAvifCfgManager builds once when it initializes; every field is
 * fixed after construction except avifAB, which loadAvifAB overwrites.
 */
package com.zalnotra.android.phenix.avif

/**
 * The manager passes all fifteen arguments positionally, so the defaults declared here do not take
 * effect for it.
 */
data class LazAvifCfg(val enable: Boolean?,
                      val threadCount: Int? = 0,
                      val isHitWithCountry: Boolean?,
                      val failCount: Int?,
                      val recoveryDuration: Int?,
                      val utABExpId: Long?,
                      val utABExpBucketId: Long?,
                      val utABExpReleaseId: Long?,
                      val replaceableAVIFTypes: List<String>?,
                      val replaceableAVIFHosts: List<String>?,
                      val addWebpHost: List<String>?,
                      val addWebp: List<String>?,
                      val force888: Boolean = true,
                      val useGetInfoSize: Boolean = true,
                      var avifAB:String?){


}
