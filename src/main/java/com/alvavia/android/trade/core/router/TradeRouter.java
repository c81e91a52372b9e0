package com.alvavia.android.trade.core.router;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.trade.core.component.AddressComponent;
import com.alvavia.android.trade.core.component.LocationComponent;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.router.LazBasicRouter;
import com.zalnotra.nav.Dragon;

/**
 * The cart's and checkout's router. Pages opened for a result keep the component that opened
 * them in STASH under the request code (102 location, 201 address, 208 payment), so the
 * activity result subscribers can find it again.
 */
public class TradeRouter extends LazBasicRouter {
    /** spm of the cart page, compared with the spm of the url that opened checkout. */
    public static final String cartSpm = "a2a4p.cart.proceed_to_checkout.1";

    public static final String URL_CHECKOUT = "shopapp://native.m.shop.example/checkout";
    public static final String URL_HOME = "shopapp://native.m.shop.example/maintab?tab=HOME";
    public static final String URL_SELECT_ADDRESS = "shopapp://native.m.shop.example/select_address";
    public static final String URL_EDIT_ADDRESS = "shopapp://native.m.shop.example/edit_address";
    public static final String URL_LOCATION = "shopapp://native.m.shop.example/address_location_tree";

    /**
     * Request codes are also the STASH keys under which the result subscribers look up the opening
     * component.
     */
    public static final int REQUEST_LOCATION = 102;
    public static final int REQUEST_ADDRESS = 201;
    public static final int REQUEST_PAYMENT = 208;

    @Override
    public void dispatch(Context context, Bundle extras, String url, int requestCode) {
        // A null context or empty url opens nothing, without an error.
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Dragon dragon = Dragon.fromUrl(context, url);
        if (extras != null) {
            dragon.putExtras(extras);
        }
        // A result needs an Activity; from any other context, or with a negative code, the page
        // opens plainly and no result arrives.
        if (requestCode >= 0 && context instanceof Activity) {
            dragon.startForResult(requestCode);
        } else {
            dragon.start();
        }
    }

    /** The component stashed when the page of this request code was opened, or null. */
    public Component getComponentByRequestCode(int requestCode) {
        return getStashedComponent(requestCode);
    }

    /** Opens a url with optional extras, not for a result. */
    public void navigate(Context context, Bundle extras, String url) {
        // -1 opens without a result; navigate, open and openUrl all do the same.
        dispatch(context, extras, url, -1);
    }

    public void open(Context context, Bundle extras, String url) {
        dispatch(context, extras, url, -1);
    }

    public void openUrl(Context context, Bundle extras, String url) {
        dispatch(context, extras, url, -1);
    }

    /**
     * The ForResult variants differ only in name; none of them passes extras.
     */
    public void navigateForResult(int requestCode, String url, Context context) {
        dispatch(context, null, url, requestCode);
    }

    public void forwardForResult(int requestCode, String url, Context context) {
        dispatch(context, null, url, requestCode);
    }

    public void startForResult(int requestCode, String url, Context context) {
        dispatch(context, null, url, requestCode);
    }

    public void openForResult(int requestCode, String url, Context context) {
        dispatch(context, null, url, requestCode);
    }

    public void openWithParamsForResult(Context context, Bundle params, String url, int requestCode) {
        dispatch(context, params, url, requestCode);
    }

    /** Closes the current page. */
    public void goBack(Context context) {
        // Only an Activity can be finished; other contexts do nothing.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /** Leaves the cart for the home tab. */
    public void continueShopping(Context context) {
        navigate(context, null, URL_HOME);
    }

    /**
     * Opens checkout with the cart's submit data ("cart_params"); the url's "isFromMiniCart" says
     * whether it was started from the mini cart (CheckoutPresenter reads it there).
     */
    public void proceed(LazTradeEngine engine, JSONObject cartData, boolean fromMiniCart) {
        // Without an engine there is no context to open from, so nothing opens.
        if (engine == null) {
            return;
        }
        Bundle extras = new Bundle();
        if (cartData != null) {
            // The whole cart data goes as one JSON string; with null cartData the key is absent.
            extras.putString("cart_params", cartData.toJSONString());
        }
        // Example: fromMiniCart true gives URL_CHECKOUT +
        // "?spm=a2a4p.cart.proceed_to_checkout.1&isFromMiniCart=true".
        String url = URL_CHECKOUT + "?spm=" + cartSpm + "&isFromMiniCart=" + fromMiniCart;
        navigate(engine.getContext(), extras, url);
    }

    public void gotoCheckout(LazTradeEngine engine, JSONObject cartData, boolean fromMiniCart) {
        proceed(engine, cartData, fromMiniCart);
    }

    /** Opens the address book to pick an address for the component; the result comes under 201. */
    public void openAddressPage(Context context, AddressComponent component, String from, Bundle extras) {
        // The caller's extras are copied, so the from, scene and selectAddress keys stay out of
        // the caller's bundle.
        Bundle params = extras == null ? new Bundle() : new Bundle(extras);
        params.putString("from", from);
        // The address book reads selectAddress from the extras only when a scene comes with them.
        params.putString("scene", from);
        params.putBoolean("selectAddress", true);
        // With no component nothing is stashed for this request and no addressId is sent.
        if (component != null) {
            STASH.put(REQUEST_ADDRESS, component);
            params.putString("addressId", component.getAddressId());
        }
        openWithParamsForResult(context, params, URL_SELECT_ADDRESS, REQUEST_ADDRESS);
    }

    /** Opens the address editor directly (the address book is skipped); result under 201. */
    public void openAddressEditor(Context context, AddressComponent component, String from, Bundle extras) {
        // Unlike openAddressPage, no scene or selectAddress is set; the copy and stash rules are
        // the same.
        Bundle params = extras == null ? new Bundle() : new Bundle(extras);
        params.putString("from", from);
        if (component != null) {
            STASH.put(REQUEST_ADDRESS, component);
            params.putString("addressId", component.getAddressId());
        }
        openWithParamsForResult(context, params, URL_EDIT_ADDRESS, REQUEST_ADDRESS);
    }

    /** Opens the location tree for the cart's delivery location; result under 102. */
    public void openLocationPage(Context context, LocationComponent component, Bundle extras) {
        if (component != null) {
            STASH.put(REQUEST_LOCATION, component);
        }
        // extras may be null here; dispatch then adds none.
        openWithParamsForResult(context, extras, URL_LOCATION, REQUEST_LOCATION);
    }

    /** Opens a product page; the item image is the shared element of the transition. */
    public void launchItem(Context context, String itemUrl, String imageUrl, View itemImage) {
        if (context == null || TextUtils.isEmpty(itemUrl)) {
            return;
        }
        Dragon dragon = Dragon.fromUrl(context, itemUrl);
        // pdp_preload_image is only set when there is an image url.
        if (!TextUtils.isEmpty(imageUrl)) {
            dragon.putString("pdp_preload_image", imageUrl);
        }
        if (itemImage != null) {
            dragon.setSharedElement(itemImage);
        }
        dragon.start();
    }
}
