/*
 * Groups the privacy, cookie and personal-data authorization texts under their JSON names; any of
 * them may be absent.
 */
package com.zalnotra.userauthorize.authorize

import com.google.gson.annotations.SerializedName

data class UserAuthorizeInfo (
    @SerializedName("privacyAuthorizedText") val privacyPolicy: PrivacyPolicy?,
    @SerializedName("cookieAuthorizedText") val cookieAuthorize: AuthorizeInfo?,
    @SerializedName("personalDataAuthorizedText") var personalAuthorize: AuthorizeInfo?
) {
    /**
     * Builds an instance with no privacy policy.
     */
    constructor(cookieAuthorize: AuthorizeInfo?, personalAuthorize: AuthorizeInfo?) : this(null, cookieAuthorize, personalAuthorize)
}
