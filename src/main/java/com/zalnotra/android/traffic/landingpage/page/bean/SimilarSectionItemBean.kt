/*
 * A section model holding similar products and load-more flags, which start as more-to-load and
 * not loading.
 */
package com.zalnotra.android.traffic.landingpage.page.bean

class SimilarSectionItemBean : SectionModel() {
    var mLoadMore: Boolean = true
    var mIsLoadingMore = false

    var productList: List<SimilarProductBean>? = null
}
