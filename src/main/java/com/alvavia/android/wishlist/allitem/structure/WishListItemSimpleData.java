package com.alvavia.android.wishlist.allitem.structure;

import com.alibaba.fastjson.JSONObject;

/**
 * One entry of the wishlist lists: the item's JSON as the server sent it, or a header entry
 * whose dataType says which header it is ("opsBoardsHeader", "emptyHeader").
 */
public class WishListItemSimpleData {
    /**
     * Null until a parser fills it. ItemStructureParser sets it to an item component's fields.
     */
    public JSONObject item;
}
