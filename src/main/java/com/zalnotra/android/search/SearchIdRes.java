package com.zalnotra.android.search;

import com.zaldelio.android.R;

/**
 * The view ids of the dynamic (dx) search page layouts, under the names its views use.
 */
public final class SearchIdRes {
    public static final int dx_item_content = R.id.dx_item_content;
    public static final int dx_search_title_tv = R.id.dx_search_title_tv;
    public static final int long_image = R.id.long_image;
    public static final int long_image_name = R.id.long_image_name;
    public static final int long_image_price = R.id.long_image_price;

    private SearchIdRes() {
    }
}
