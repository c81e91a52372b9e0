/*
 * Serves per-section settings from an optional ItemConfig, returning a freshly built default for
 * any missing section, or for every section when itemConfig is null, so callers never get null.
 */
package com.zalnotra.android.traffic.landingpage.page.holder

import com.zalnotra.android.traffic.landingpage.page.bean.ItemConfig
import com.zalnotra.android.traffic.landingpage.page.inface.ViewConfigAction

class ViewConfigImpl : ViewConfigAction {

    /**
     * Each getter reads this anew, so a later assignment changes what later calls return.
     */
    var itemConfig: ItemConfig? = null

    override fun getBannerConfig(): ItemConfig.Banner {
        return itemConfig?.banner ?: ItemConfig.Banner()
    }

    override fun getPdpConfig(): ItemConfig.Pdp {
        return itemConfig?.pdp ?: ItemConfig.Pdp()
    }

    override fun getBonusConfig(): ItemConfig.Bonus {
        return itemConfig?.bonus ?: ItemConfig.Bonus()
    }

    override fun getJfyConfig(): ItemConfig.JFY {
        return itemConfig?.jfy ?: ItemConfig.JFY()
    }

    override fun getSimilarConfig(): ItemConfig.SimilarConfig {
        return itemConfig?.similar ?: ItemConfig.SimilarConfig()
    }

    /**
     * Not declared in ViewConfigAction, so only callers holding this concrete type can reach it.
     */
    fun getLeaveKeeperConfig(): ItemConfig.LeaveKeeperConfig {
        return itemConfig?.leaveKeeperConfig ?: ItemConfig.LeaveKeeperConfig()
    }

}
