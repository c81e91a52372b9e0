/*
 * Sends wishlist add and delete requests for the product page and reports each outcome to one
 * WishlistCallback. Both request methods copy the given JSON object into string parameters, tag
 * them with bizScene=pdp and hand them to AriseWishlistManager. Its result is then mapped: success
 * goes to onSuccess, the session-expired error code goes to onSessionExpired, and any other error
 * goes to onFailed.
 */
package com.alvavia.android.pdp.business.wishlist;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.login.LoginUtils;
import com.alvavia.android.pdp.core.IPageContext;
import com.zalnotra.android.provider.wishlist.AriseWishlistManager;

import java.util.HashMap;
import java.util.Map;

public final class WishlistRequester
{
	private Activity activity;
	private IPageContext pageContext;

	@NonNull
	private WishlistCallback callback;

	public WishlistRequester(IPageContext pageContext, @NonNull WishlistCallback callback)
	{
		this.pageContext = pageContext;
		// The activity is read once here, so a later setActivity on the page context does not
		// reach this requester.
		this.activity = pageContext.getActivity();

		this.callback = callback;
	}

	public final void addToWishlist(@NonNull JSONObject object)
	{
		final HashMap<String, String> params = new HashMap<>();
		// Read before the copy so every callback reports this SKU; it is null when the object has
		// no skuId.
		String skuId = object.getString("skuId");

		for (Map.Entry<String, Object> entry : object.entrySet())
		{
			// String.valueOf turns a null value into the text "null"; e.g. {"skuId":"12","qty":2}
			// gives skuId="12" and qty="2".
			params.put(entry.getKey(), String.valueOf(entry.getValue()));
		}

		// Put after the copy, so it replaces any bizScene the caller supplied.
		params.put("bizScene", "pdp");

		// request wish list
		AriseWishlistManager.addItemFromMap(activity, params, false, new AriseWishlistManager.WishlistResultCallback()
		{
			@Override
			public final void onSuccess(JSONObject jsonObject)
			{
				LoginUtils.logInfo("addToWishlist-onSuccess:" + jsonObject);
				// The message is empty when the response is null or has no msg key; true marks an
				// add.
				callback.onSuccess(skuId,
						(jsonObject != null && jsonObject.containsKey("msg")) ? jsonObject.getString("msg") : "", true
				);
			}

			@Override
			public final void onFailed(String errorMsg, String errorCode)
			{
				LoginUtils.logInfo("addToWishlist-onFailed:" + errorMsg + ",errorCode:" + errorCode);
				if (TextUtils.equals("FAIL_SYS_SESSION_EXPIRED", errorCode))
				{
					callback.onSessionExpired(false);
				}
				else
				{
					// The callback takes the code before the message, the reverse of this method;
					// the last flag is false for adds and true for deletes.
					callback.onFailed(skuId, errorCode, errorMsg, false);
				}
			}
		});
	}

	public final void deleteFromWishlist(@NonNull JSONObject object)
	{
		final HashMap<String, String> params = new HashMap<>();
		String skuId = object.getString("skuId");

		for (Map.Entry<String, Object> entry : object.entrySet())
		{
			params.put(entry.getKey(), String.valueOf(entry.getValue()));
		}

		params.put("bizScene", "pdp");

		// request wish list
		AriseWishlistManager.deleteItemFromMap(activity, params, false, new AriseWishlistManager.WishlistResultCallback()
		{
			@Override
			public final void onSuccess(JSONObject jsonObject)
			{
				LoginUtils.logInfo("deleteWishListItem-onSuccess:" + jsonObject);
				// false marks a delete in the success callback.
				callback.onSuccess(skuId,
						(jsonObject != null && jsonObject.containsKey("msg")) ? jsonObject.getString("msg") : "", false
				);
			}

			@Override
			public final void onFailed(String errorMsg, String errorCode)
			{
				LoginUtils.logInfo("deleteWishListItem-onFailed:" + errorMsg + ",errorCode:" + errorCode);
				if (TextUtils.equals("FAIL_SYS_SESSION_EXPIRED", errorCode))
				{
					// true tells the callback that the expired session came from a delete.
					callback.onSessionExpired(true);
				}
				else
				{
					callback.onFailed(skuId, errorCode, errorMsg, true);
				}
			}
		});
	}
}
