package com.alvavia.android.trade.utils;

/**
 * Callback for FlyToCartAnimator, fired once the overlay has been removed.
 */
public interface SuccessCallback {
	/**
	 * Called when the animation finishes or is cancelled.
	 */
	void onSuccess();
}
