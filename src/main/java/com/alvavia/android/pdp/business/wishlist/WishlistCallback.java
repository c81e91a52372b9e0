/*
 * Receives the outcome of wishlist requests: success, failure, or an expired session.
 */
package com.alvavia.android.pdp.business.wishlist;

public interface WishlistCallback
{
    void onSessionExpired(boolean isDelete);
    void onSuccess(String result, String msg, boolean add);
    void onFailed(String result, String errCode, String errMsg, boolean b);
}
