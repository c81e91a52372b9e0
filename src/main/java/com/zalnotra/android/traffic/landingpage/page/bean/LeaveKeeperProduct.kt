/*
 * Extends RecommendProductBean with a nullable itemId, which stays unset until assigned.
 */
package com.zalnotra.android.traffic.landingpage.page.bean

class LeaveKeeperProduct : RecommendProductBean() {
    var itemId: String? = null
}
