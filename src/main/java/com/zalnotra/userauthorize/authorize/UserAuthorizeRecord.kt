/*
 * Data holder for an authorize record's type, version, record time, country code and contents;
 * @Keep stops code shrinkers from removing or renaming it.
 */
package com.zalnotra.userauthorize.authorize

import androidx.annotation.Keep

@Keep
data class UserAuthorizeRecord(val type : String,
                   var version : String,
                   var recodeTime : Long,
                   val countryCode : String,
                               var newVersion : String,
                               var expired : Boolean = false,
                           val contents: String) {

    /**
     * Chains through the four-argument constructor, so every field starts empty, zero or false.
     */
    constructor() : this("", "", 0L, "")

    constructor(type: String, version: String, recodeTime: Long, countryCode: String) :
            this(type, version, recodeTime, countryCode, "", false, "")
}
