/*
 * Privacy policy text read from titleText and contentText; @Keep shields its names from code
 * shrinking.
 */
package com.zalnotra.userauthorize.authorize

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class PrivacyPolicy(
    @SerializedName("titleText")
    val title: String,
    @SerializedName("contentText")
    var content: String
) : BaseAuthorize()
