/*
 * Models a banner as an optional list of serializable entries, each holding an image string and a
 * URL string.
 */
package com.zalnotra.android.traffic.landingpage.page.bean

import java.io.Serializable

class BannerBean: ChameleonBean() {
    var imgData : List<ImageData>? = null

    class ImageData : Serializable {
        var itemImg: String? = null
        var itemUrl: String? = null
    }
}
