/*
 * Shared item state; checked is read from and written as JSON isAgree.
 */
package com.zalnotra.userauthorize.authorize

import com.google.gson.annotations.SerializedName

open class BaseAuthorizeItem {
    @SerializedName("isAgree")
    var checked = false
    var scene: String? = null
}
