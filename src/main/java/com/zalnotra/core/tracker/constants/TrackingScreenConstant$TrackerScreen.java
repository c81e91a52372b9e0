package com.zalnotra.core.tracker.constants;

/**
 * Each screen pairs a display name with a coarser screen type, and several screens share one type,
 * such as the five User_option entries.
 */
public enum TrackingScreenConstant$TrackerScreen {
    SCREEN_WELCOME("Welcome", TrackingScreenConstant$SCREEN_TYPE.Welcome),
    SCREEN_LOGIN("Login", TrackingScreenConstant$SCREEN_TYPE.Login_signup),
    SCREEN_SIGNUP("Signup", TrackingScreenConstant$SCREEN_TYPE.Login_signup),
    SCREEN_PDP_DETAIL("PDP-Detail", TrackingScreenConstant$SCREEN_TYPE.PDP_detail),
    SCREEN_PDP_REVIEW("PDP-Review", TrackingScreenConstant$SCREEN_TYPE.PDP_review),
    SCREEN_PDP_QA("PDP-QA", TrackingScreenConstant$SCREEN_TYPE.PDP_qa),
    /**
     * The seller screen reports the plain PDP type, not a PDP sub-type like the other PDP screens.
     */
    SCREEN_PDP_SELLER("PDP-Seller", TrackingScreenConstant$SCREEN_TYPE.PDP),
    SCREEN_CHECKOUT("Secure Checkout", TrackingScreenConstant$SCREEN_TYPE.Checkout),
    SCREEN_CHECKOUT_SHIPPING("Shipping", TrackingScreenConstant$SCREEN_TYPE.Checkout_shipping),
    SCREEN_CHECKOUT_DELIVERY("Delivery", TrackingScreenConstant$SCREEN_TYPE.Checkout_delivery),
    SCREEN_CHECKOUT_PAYMENT("Payment", TrackingScreenConstant$SCREEN_TYPE.Checkout_payment),
    /**
     * "Review" here is the checkout review step, typed Checkout_review; the product review screens
     * use "All Reviews" and "My Reviews" under the Review type.
     */
    SCREEN_CHECKOUT_REVIEW("Review", TrackingScreenConstant$SCREEN_TYPE.Checkout_review),
    SCREEN_CHECKOUT_SUCCESS("Checkout Success", TrackingScreenConstant$SCREEN_TYPE.Checkout_success),
    SCREEN_FORGOT_PASSWORD("Forgot Password", TrackingScreenConstant$SCREEN_TYPE.User_option),
    SCREEN_CHANGE_PASSWORD("Change Password", TrackingScreenConstant$SCREEN_TYPE.User_option),
    SCREEN_EDIT_ADDRESS("Edit Address", TrackingScreenConstant$SCREEN_TYPE.User_option),
    SCREEN_ADD_NEW_ADDRESS("Add New Address", TrackingScreenConstant$SCREEN_TYPE.User_option),
    SCREEN_MY_ADDRESSES("My Addresses", TrackingScreenConstant$SCREEN_TYPE.User_option),
    SCREEN_SIZE_CHART("Size Chart", TrackingScreenConstant$SCREEN_TYPE.Other),
    SCREEN_WRITE_REVIEW("Write Review", TrackingScreenConstant$SCREEN_TYPE.Write_Review),
    SCREEN_ALL_REVIEWS("All Reviews", TrackingScreenConstant$SCREEN_TYPE.Review),
    SCREEN_IMAGE_ZOOM("Image Zoom", TrackingScreenConstant$SCREEN_TYPE.Other),
    SCREEN_CART("Cart", TrackingScreenConstant$SCREEN_TYPE.Cart), SCREEN_WISHLIST("Wishlist", TrackingScreenConstant$SCREEN_TYPE.Wishlist),
    SCREEN_HELP("Help", TrackingScreenConstant$SCREEN_TYPE.Other),
    SCREEN_PRIVACY_POLICY("Privacy Policy", TrackingScreenConstant$SCREEN_TYPE.Other),
    SCREEN_TERMS_CONDITIONS("Terms & Conditions", TrackingScreenConstant$SCREEN_TYPE.Other),
    /**
     * This screen name is upper case, unlike its neighbours, so any lookup by screen name must
     * match that case.
     */
    SCREEN_ACCOUNT("ACCOUNT", TrackingScreenConstant$SCREEN_TYPE.Account),
    SCREEN_SETTINGS("Settings", TrackingScreenConstant$SCREEN_TYPE.Other),
    SCREEN_MY_ORDERS("My Orders", TrackingScreenConstant$SCREEN_TYPE.Order),
    SCREEN_ORDER_DETAIL("Order details", TrackingScreenConstant$SCREEN_TYPE.Order),
    SCREEN_MY_NOTIFICATIONS("My Notifications", TrackingScreenConstant$SCREEN_TYPE.User_option),
    SCREEN_SEARCH_SUGGESTIONS("Search Suggestions", TrackingScreenConstant$SCREEN_TYPE.Search_suggestions),
    SCREEN_TOP_UPS("Top Up", TrackingScreenConstant$SCREEN_TYPE.Other),
    /**
     * Fallback pairing of the UNKNOWN name with the UNKNOWN type.
     */
    SCREEN_UNKNOWN("UNKNOWN", TrackingScreenConstant$SCREEN_TYPE.UNKNOWN),
    SCREEN_MY_REVIEWS("My Reviews", TrackingScreenConstant$SCREEN_TYPE.Review),
    SCREEN_FILTER_PAGE("filter", TrackingScreenConstant$SCREEN_TYPE.filter);

    private final String screenName;
    private final TrackingScreenConstant$SCREEN_TYPE screenType;

    private TrackingScreenConstant$TrackerScreen(String screenName, TrackingScreenConstant$SCREEN_TYPE screenType) {
        this.screenName = screenName;
        this.screenType = screenType;
    }

    public String getScreenName() {
        return screenName;
    }

    public TrackingScreenConstant$SCREEN_TYPE getScreenType() {
        return screenType;
    }
}
