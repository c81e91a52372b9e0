/*
 * Authorization item that may nest further items of its own type through subScenes.
 */
package com.zalnotra.userauthorize.authorize

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ItemInfo(
    @SerializedName("titleText")
    val titleText: String,
    @SerializedName("contentText")
    val contentText: String,
    var detailLink: String?,
    var subScenes: MutableList<ItemInfo>?,
    @Expose
    var operable: Boolean?,
    var marginTop: Int?,
    var titleSize: Float?,
    var showTitle: Boolean?,
    var isFolded: Boolean?
) : BaseAuthorizeItem(){
    /**
     * The no-argument form gives empty texts and link, no sub-items, operable, shown and unfolded,
     * with zero margin and size.
     */
    constructor() : this("","","", null,true,0,0f,true,false)
}
