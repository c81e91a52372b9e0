/*
 * Empty callback type. ScrollHost implements it and is passed to each HorizontalScrollAdapter.
 */
package com.zalnotra.android.homepage.main.view.hot;

public interface HotListCallback {
}
