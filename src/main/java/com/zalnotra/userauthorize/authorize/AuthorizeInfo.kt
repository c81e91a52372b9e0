/*
 * Wraps a JSON itemList of ItemInfo entries with inherited expiry and version.
 */
package com.zalnotra.userauthorize.authorize

import com.google.gson.annotations.SerializedName

data class AuthorizeInfo(@SerializedName("itemList") val itemList: List<ItemInfo>) :
    BaseAuthorize()
