package com.alvavia.android.homepage.explore.favourite;

import com.alibaba.fastjson.JSONObject;

/**
 * One item of the favourites sheet: the template element that renders it and its data.
 */
public class FavouriteCardItem {
    /**
     * ExploreFavouriteChameleonAdapter looks this name up among the "explore" templates.
     */
    public String elementName;
    public JSONObject data;
}
