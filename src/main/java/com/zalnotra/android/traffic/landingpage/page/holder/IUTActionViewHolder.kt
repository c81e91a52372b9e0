/*
 * Adds tracking-action lookup to view holders: a UTDelegate assigned from outside supplies actions
 * by class, and the holder caches what it resolves.
 */
package com.zalnotra.android.traffic.landingpage.page.holder

import android.view.View
import com.zalnotra.android.traffic.landingpage.page.ut.UTDelegate

abstract class IUTActionViewHolder<T>(itemView: View?) : IViewHolder<T>(itemView) {
    var utDelegate: UTDelegate? = null
    private var utAction: UTDelegate.UTAction? = null

    // The first resolved action is cached and returned on later calls
    @Suppress("UNCHECKED_CAST")
    fun <UT : UTDelegate.UTAction> getUtAction(clazz: Class<*>): UT? {
        // When the cached action does not cast to UT, the delegate is queried and its result, even
        // null, replaces the cache.
        return utAction as? UT
            ?: (utDelegate?.getAction(clazz) as? UT)
                .also { utAction = it }
    }
}
