/*
 * Common expired and version fields; expired has a private setter, version does not.
 */
package com.zalnotra.userauthorize.authorize

open class BaseAuthorize {
    var expired: Boolean? = null
        private set
    var version: String? = null
}
