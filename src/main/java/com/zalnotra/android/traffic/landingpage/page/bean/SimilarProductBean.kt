/*
 * A product type for similar-item lists that adds nothing to RecommendProductBean.
 */
package com.zalnotra.android.traffic.landingpage.page.bean

class SimilarProductBean : RecommendProductBean() {

}
