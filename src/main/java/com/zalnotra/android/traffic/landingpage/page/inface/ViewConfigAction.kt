/*
 * Declares the getters through which page code reads each section's settings, each returning a
 * non-null ItemConfig section object.
 */
package com.zalnotra.android.traffic.landingpage.page.inface

import com.zalnotra.android.traffic.landingpage.page.bean.ItemConfig

interface ViewConfigAction {

    fun getBannerConfig(): ItemConfig.Banner

    fun getPdpConfig(): ItemConfig.Pdp

    fun getBonusConfig(): ItemConfig.Bonus

    fun getJfyConfig(): ItemConfig.JFY

    fun getSimilarConfig(): ItemConfig.SimilarConfig

}
