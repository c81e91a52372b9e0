/*
 * Lazily creates and caches one tracking helper per known class for a single landing page, each
 * built with the delegate's LandingPageInfo. Callers ask by class and get the cached instance,
 * typed by their choice of UT.
 */
package com.zalnotra.android.traffic.landingpage.page.ut

import com.zalnotra.android.traffic.landingpage.LandingPageManager.LandingPageInfo

class UTDelegate constructor(
    private val landingPageInfo: LandingPageInfo
) {

    private val actionCache: HashMap<Class<*>, UTAction> = HashMap()

    /**
     * Repeated calls with the same class return the same instance; an unknown class returns null
     * and is looked up again next time. The final cast is unchecked because UT is erased, so a
     * wrong UT surfaces only where the caller uses the result.
     */
    fun <UT : UTAction?> getAction(c: Class<*>): UT? {
        var action = actionCache[c]
        if (action == null) {
            action = when (c) {
                UtHitTracker::class.java -> UtHitTracker(landingPageInfo)
                MiniPdpUT::class.java -> MiniPdpUT(landingPageInfo)
                VoucherUT::class.java -> VoucherUT(landingPageInfo)
                UTTracker2::class.java -> UTTracker2(landingPageInfo)
                SimilarItemUT::class.java -> SimilarItemUT(landingPageInfo)
                ItemUT::class.java -> ItemUT(landingPageInfo)
                LeaveKeeperUT::class.java -> LeaveKeeperUT(landingPageInfo)
                else -> null
            }
            // only known action types are cached
            if (action != null) {
                actionCache[c] = action
            }
        }
        return action as? UT
    }

    interface UTAction

    /**
     * Shared base giving every helper the page info from which spm values are derived.
     */
    open class BaseUTAction constructor(
        val landingPageInfo: LandingPageInfo
    ) : UTAction

    open class SimpleUTExtend {
        /**
         * Starts at 0 rather than null.
         */
        var index: Int? = 0
        var url: String? = null
    }

}
