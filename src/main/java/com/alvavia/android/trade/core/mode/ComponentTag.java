/*
 * Each constant pairs a JSON tag string with a prerender kind. A static map, built once from all
 * constants, turns a tag string back into its constant, and any string not in the map resolves to
 * UNKNOWN. The map is filled once the constants exist and is only read after that.
 */
package com.alvavia.android.trade.core.mode;

import java.util.HashMap;
import java.util.Map;

/**
 * The cart's and checkout's component tags: maps the "tag" string of a component's JSON to a
 * constant. Tags that are not listed give UNKNOWN, which ComponentFactory sends to its default
 * branch (a dynamic template or nothing).
 */
public enum ComponentTag {
    /**
     * UNKNOWN is itself in the map, so the string "unknown" and any unlisted tag both resolve to
     * it.
     */
    UNKNOWN("unknown", 0),
    ROOT("root", 0),
    MANAGER("manager", 0),
    EMPTY("empty", 0),
    INVALID_GROUP("invalidGroup", 0),
    SHOP("shop", 2),
    DELIVERY_BY_SHOP("deliveryByShop", 2),
    ITEM("item", 2),
    ORDER_SUMMARY("orderSummary", 1),
    ORDER_TOTAL("orderTotal", 0),
    VOUCHER_INPUT("voucherInput", 1),
    VOUCHER_APPLIED("voucherApplied", 0),
    SHOP_PROMOTION("shopPromotion", 0),
    TAX_INFO("taxInfo", 0),
    PRIVACY_PROTOCOL("privacyProtocol", 0),
    PAYMENT_CARD("paymentCard", 1),
    STEP_GUIDE_BAR("stepGuideBar", 0),
    ADDRESS_V2("addressV2", 1),
    MINI_CART_HEADER("miniCartHeader", 0),
    MINI_CART_PROGRESS_BAR("miniCartProgressBar", 0),
    MINI_CART_BANNER("miniCartBanner", 0),
    MINI_CART_PROMOTION("miniCartPromotion", 0),
    UN_AVAILABLE_BOX("unavailableBox", 0),
    FLOAT_COUPON("floatCoupon", 0),
    CLOSE_POPUP("closePopup", 0),
    LAZ_TOAST("lazToast", 0),
    FLOAT_TIPS("floatTips", 0),
    ADDRESS_OCCUPIED("addressOccupied", 0),
    LOCATION("location", 0),
    BOTTOM_SHEET_EDITOR("bottomSheetEditor", 0),
    BOTTOM_SHEET_TIP("bottomSheetTip", 0),
    ADDITIONAL_DETAIL("additionalDetail", 0),
    CHECKOUT_NEW_TITLE("arise_biz_checkout_new_title", 1),
    LAZ_COMMON_POPUP("lazCommonPopup", 0),
    PRIVACY_PROTOCOL_FLOAT("privacyProtocolFloat", 0),
    DECLARATION_BANNER("declarationBanner", 0),
    SHIP_BY("shipBy", 2),
    EXTERNAL("external", 0),
    NEW_TITLE("newTitle", 0),
    COLLECTION_POINT_ERROR("collectionPointError", 0),
    CHOICE_BANNER("choiceBanner", 0),
    ADD_ON("addOn", 0),
    COUPON("coupon", 1),
    DETAILINFO("detailInfo", 0),
    DGENTRANCE("dgEntrance", 0),
    INTERESTS_CAROUSEL("interestsCarousel", 0),
    NOTICETIPS("noticeTips", 0),
    ONE_MORE_BUY_ITEM("oneMoreBuyItem", 0),
    ORDERSHOP("orderShop", 0),
    PACKAGE("package", 0),
    PHASESUMMARY("phaseSummary", 0),
    PICKUPCODEWRAPPER("pickupCodeWrapper", 0),
    PRICE_SUMMARY("priceSummary", 0),
    PROMOTION_URGENT("promotionUrgent", 0),
    RECEIVEGUARANTEE("receiveGuarantee", 0),
    SKU_PLACE_HOLDER("skuPlaceHolder", 2),
    SPACE("space", 1),
    SUMMARYWRAPPER("summaryWrapper", 0),
    TOTALSUMMARY("totalSummary", 0);

    /**
     * Keyed by desc. It is filled in the static block because enum constants are created before
     * the class's static fields, so the constructor could not reach this map yet.
     */
    private static final Map<String, ComponentTag> TAGS_BY_DESC = new HashMap<String, ComponentTag>();

    static {
        for (ComponentTag tag : values()) {
            // If two constants shared a desc, the later one would replace the earlier one here.
            TAGS_BY_DESC.put(tag.desc, tag);
        }
    }

    public final String desc;

    /**
     * How checkout's prerender treats the component: 0 not prerendered, 1 kept from the cached
     * checkout page, 2 taken from the cart page that opened checkout (the ship-by group).
     */
    public final int predictionType;

    ComponentTag(String desc, int predictionType) {
        this.desc = desc;
        this.predictionType = predictionType;
    }

    /**
     * Example: fromDesc("shipBy") gives SHIP_BY, whose predictionType is 2; fromDesc("foo") and
     * fromDesc(null) both give UNKNOWN, whose predictionType is 0. Matching is exact, including
     * case.
     */
    public static ComponentTag fromDesc(String desc) {
        if (desc == null) {
            return UNKNOWN;
        }
        ComponentTag tag = TAGS_BY_DESC.get(desc);
        return tag == null ? UNKNOWN : tag;
    }

    /**
     * Counts the distinct desc strings in the map, not the constants; it equals values().length
     * only while every desc stays unique.
     */
    public static int size() {
        return TAGS_BY_DESC.size();
    }
}
