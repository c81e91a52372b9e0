/*
 * Hint row data; marginTop defaults to zero, other fields must be given.
 */
package com.zalnotra.userauthorize.authorize

data class HintItem(val title: String?, val marginTop: Int = 0, val arrowRight: Boolean, val operable: Boolean) : BaseAuthorizeItem()
