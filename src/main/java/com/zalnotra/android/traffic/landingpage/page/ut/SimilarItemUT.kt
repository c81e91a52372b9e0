package com.zalnotra.android.traffic.landingpage.page.ut

import com.zalnotra.android.traffic.landingpage.LandingPageManager
import com.zalnotra.android.traffic.landingpage.SpmUtils2
import com.zalnotra.android.traffic.landingpage.page.bean.SimilarProductBean

/**
 * Item exposure comes from the parent handler; this class supplies the similar-items spm and page
 * path.
 */
class SimilarItemUT(landingPageInfo: LandingPageManager.LandingPageInfo) : ItemUT(landingPageInfo) {

    /**
     * Carries the item position and landing url that exposeSimilarItems reads back.
     */
    class SimilarItemExtra(index: Int, url: String?) : UTDelegate.SimpleUTExtend() {
        init {
            this.index = index
            this.url = url
        }
    }

    /**
     * Position is 1-based: index 0 gives "1".
     */
    override fun getSpm(index: Int): String {
        return SpmUtils2.getOLPSpmCnt(landingPageInfo, "similar-items", (index + 1).toString())
    }

    fun exposeSimilarItems(index: Int, pageName: String, itemModel: SimilarProductBean, extend: SimilarItemExtra?) {
        // Callers pass the hit type (2101 click, 2201 exposure) as the first argument.
        // extend must not be null: !! throws. A null url is sent as an empty string.
        send(index, pageName, "/lzdhome.msite.similaritems", extend!!.url ?: "", itemModel, extend.index
            ?: 0, "similar")
    }

}
