package com.alvavia.android.homepage.explore.favourite;

import java.util.ArrayList;
import java.util.List;

/**
 * The favourites of an explore card, shown in the bottom sheet: a title, a subtitle and the
 * recommended items.
 */
public class FavourCardDetails {
    public String itemsTitle;
    public String itemsSubTitle;
    /**
     * This starts as an empty list, not null, until it is assigned.
     */
    public List<FavouriteCardItem> items = new ArrayList<FavouriteCardItem>();
}
