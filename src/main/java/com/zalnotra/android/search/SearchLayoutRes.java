package com.zalnotra.android.search;

import com.zaldelio.android.R;

/**
 * The layouts of the dynamic (dx) search page, under the names its views use.
 */
public final class SearchLayoutRes {
    public static final int las_dx_container = R.layout.las_dx_container;
    public static final int las_dx_searchbar = R.layout.las_dx_searchbar;
    public static final int las_dx_simple_searchbar = R.layout.las_dx_simple_searchbar;
    public static final int las_dynamicx_content = R.layout.las_dynamicx_content;
    public static final int las_item_dx_product_native = R.layout.las_item_dx_product_native;

    private SearchLayoutRes() {
    }
}
