/*
 * Marker interface with no methods that lets AddToCartDataSource hold its caller, which it casts
 * to BottomBarPresenter to report results.
 */
package com.zalnotra.android.sku.bottombar;

public interface AddToCartCallback
{
}
