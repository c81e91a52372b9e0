/*
 * Marker interface; the add-to-cart callbacks cast their target to AriseBottomBarPresenter.
 */
package com.alvavia.android.pdp.business.atc;

public interface AddToCartTarget {}
