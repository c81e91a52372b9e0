/*
 * Builds a Component from a JSON node by reading its "tag" string, mapping it through
 * ComponentTag.fromDesc and switching on the result. Most tags map straight to one component
 * class, and a group of display-only tags gets the base Component. The trailing banner cases form
 * a fall-through chain: each checks AppUtils.isDinamicTemplate and, when that is false, drops into
 * the next case. On the way, SHIP_BY and EXTERNAL edit the node in place by adding "usp" and
 * "ut_info". A null node, a node without a tag, or an unlisted tag without a dynamic template
 * yields null.
 */
package com.alvavia.android.trade.core.mode;

import com.ali.ha.fulltrace.AppUtils;
import com.alibaba.android.ultron.component.Component;
import com.alibaba.android.ultron.component.IComponentFactory;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.trade.core.component.AdditionalDetailComponent;
import com.alvavia.android.trade.core.component.AddressOccupiedComponent;
import com.alvavia.android.trade.core.component.BottomSheetEditorComponent;
import com.alvavia.android.trade.core.component.BottomSheetTipComponent;
import com.alvavia.android.trade.core.component.DeliveryTimeByShopComponent;
import com.alvavia.android.trade.core.component.EmptyComponent;
import com.alvavia.android.trade.core.component.ExtraInfoAppliedComponent;
import com.alvavia.android.trade.core.component.InvalidGroupComponent;
import com.alvavia.android.trade.core.component.ItemComponent;
import com.alvavia.android.trade.core.component.LocationComponent;
import com.alvavia.android.trade.core.component.ManagementComponent;
import com.alvavia.android.trade.core.component.OrderSummaryComponent;
import com.alvavia.android.trade.core.component.OrderTotalComponent;
import com.alvavia.android.trade.core.component.PaymentCardComponent;
import com.alvavia.android.trade.core.component.PaymentProtocolComponent;
import com.alvavia.android.trade.core.component.RootComponent;
import com.alvavia.android.trade.core.component.ShopComponent;
import com.alvavia.android.trade.core.component.TitleComponent;
import com.alvavia.android.trade.core.component.VoucherAppliedComponent;
import com.alvavia.android.trade.core.component.VoucherInputComponent;
import com.zalnotra.android.trade.kit.core.component.LazCommonPopupComponent;
import com.zaldelio.android.silkroad.component.FloatTipsComponent;
import com.zaldelio.android.silkroad.component.LazToastComponent;

/**
 * The instance method serves IComponentFactory callers, and the static createComponent2 gives the
 * same mapping without an instance.
 */
public final class ComponentFactory implements IComponentFactory {
    @Override
    public Component createComponent(JSONObject jsonObject) {
        return createComponent2(jsonObject);
    }

    /**
     * Returns null for a null node, a node without a "tag" string, or an unlisted tag whose node
     * is not a dynamic template. In every other case it returns a new component wrapping the same
     * JSONObject, which some branches modify first.
     */
    public static Component createComponent2(JSONObject jsonObject) {
        Component component;
        if (jsonObject == null) {
            return null;
        }
        String desc = jsonObject.getString("tag");
        if (desc == null) {
            return null;
        }
        ComponentTag tag = ComponentTag.fromDesc(desc);
        switch (tag) {
            case ROOT:
                component = new RootComponent(jsonObject);
                break;
            case MANAGER:
                component = new ManagementComponent(jsonObject);
                break;
            case EMPTY:
                component = new EmptyComponent(jsonObject);
                break;
            case INVALID_GROUP:
                component = new InvalidGroupComponent(jsonObject);
                break;
            case SHOP:
                component = new ShopComponent(jsonObject);
                break;
            case DELIVERY_BY_SHOP:
                component = new DeliveryTimeByShopComponent(jsonObject);
                break;
            case ITEM:
                component = new ItemComponent(jsonObject);
                break;
            case ORDER_SUMMARY:
                component = new OrderSummaryComponent(jsonObject);
                break;
            case ORDER_TOTAL:
                component = new OrderTotalComponent(jsonObject);
                break;
            case VOUCHER_INPUT:
                component = new VoucherInputComponent(jsonObject);
                break;
            // Both tags share VoucherAppliedComponent, so a shop promotion is handled the same way
            // as an applied voucher.
            case VOUCHER_APPLIED:
            case SHOP_PROMOTION:
                component = new VoucherAppliedComponent(jsonObject);
                break;
            case TAX_INFO:
                component = new ExtraInfoAppliedComponent(jsonObject);
                break;
            case PRIVACY_PROTOCOL:
                component = new PaymentProtocolComponent(jsonObject);
                break;
            case PAYMENT_CARD:
                component = new PaymentCardComponent(jsonObject);
                break;
            // These tags need no subclass behaviour and are wrapped in the base Component.
            case STEP_GUIDE_BAR:
            case ADDRESS_V2:
            case MINI_CART_HEADER:
            case MINI_CART_PROGRESS_BAR:
            case UN_AVAILABLE_BOX:
            case FLOAT_COUPON:
            case CLOSE_POPUP:
                component = new Component(jsonObject);
                break;
            case LAZ_TOAST:
                component = new LazToastComponent(jsonObject);
                break;
            case FLOAT_TIPS:
                component = new FloatTipsComponent(jsonObject);
                break;
            case ADDRESS_OCCUPIED:
                component = new AddressOccupiedComponent(jsonObject);
                break;
            case LOCATION:
                component = new LocationComponent(jsonObject);
                break;
            case BOTTOM_SHEET_EDITOR:
                component = new BottomSheetEditorComponent(jsonObject);
                break;
            case BOTTOM_SHEET_TIP:
                component = new BottomSheetTipComponent(jsonObject);
                break;
            case ADDITIONAL_DETAIL:
                component = new AdditionalDetailComponent(jsonObject);
                break;

            case CHECKOUT_NEW_TITLE:
                component = new TitleComponent(jsonObject);
                break;

            case LAZ_COMMON_POPUP:
                component = new LazCommonPopupComponent(jsonObject);
                break;

            // the following cases fall through to the next one when the template check fails
            case PRIVACY_PROTOCOL_FLOAT:
                // With a dynamic template the node is wrapped as it is. Otherwise control runs on
                // through DECLARATION_BANNER, SHIP_BY and EXTERNAL, so this tag can also pick up
                // the "usp" and "ut_info" fields those cases add.
                if (AppUtils.isDinamicTemplate(jsonObject)) {
                    component = new Component(jsonObject);
                    break;
                }
            case DECLARATION_BANNER:
                if (AppUtils.isDinamicTemplate(jsonObject)) {
                    component = new Component(jsonObject);
                    break;
                }
            case SHIP_BY:
                // Reads fields.banner.info, which holds a JSON array as a string, and takes the
                // contents of the first element. It stores on the node, as "usp", the first entry
                // whose spmc contains "freeshipping". For example, with contents
                // [{spmc:"a"},{spmc:"x_freeshipping"}], the second entry becomes usp.
                try {
                    JSONArray jsonArray = JSON
                            .parseArray(jsonObject.getJSONObject("fields")
                                    .getJSONObject("banner")
                                    .getString("info"));
                    jsonArray = jsonArray.getJSONObject(0)
                            .getJSONArray("contents");
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JSONObject index = jsonArray.getJSONObject(i);
                        if (index.getString("spmc")
                                .contains("freeshipping")) {
                            jsonObject.put("usp", index);
                            break;
                        }
                    }
                    jsonObject.getJSONObject("usp").toJSONString();
                } catch (Exception e) {

                }
                // Without a dynamic template, SHIP_BY continues into EXTERNAL, whose usp replaces
                // the one set above if it parses.
                if (AppUtils.isDinamicTemplate(jsonObject)) {
                    component = new Component(jsonObject);
                    break;
                }
            case EXTERNAL:
                // Reads fields.extraData.usp, a JSON array in string form, and replaces the first
                // occurrence of the text "contents" with "items" before parsing. It then stores
                // element 0 as "usp".
                try {
                    jsonObject.put("usp", JSON
                            .parseArray(jsonObject.getJSONObject("fields")
                                    .getJSONObject("extraData")
                                    .getString("usp").replaceFirst(
                                            "contents", "items"))
                            .get(0));
                    // Reached only after usp has been stored, so if that step throws, no ut_info
                    // is added. The four entries give the tracking argument paths for banner
                    // exposure, banner click, banner close and panel exposure.
                    JSONObject utInfo = new JSONObject();
                    utInfo.put("ut_arg1_for_banner_exposure", "/arise_trade.cart.usp_banner_exposure");
                    utInfo.put("ut_arg1_for_banner_click", "/arise_trade.cart.usp_banner_click");
                    utInfo.put("ut_arg1_for_banner_close_click", "/arise_trade.cart.usp_banner_close");
                    utInfo.put("ut_arg1_for_pannel_exposure", "/arise_trade.cart.usp_panel_exposure");
                    jsonObject.put("ut_info", utInfo);
                } catch (Exception e) {

                }
                // Failing this check leads into the NEW_TITLE group, so every tag in the chain
                // ends with a Component, never null.
                if (AppUtils.isDinamicTemplate(jsonObject)) {
                    component = new Component(jsonObject);
                    break;
                }
            case NEW_TITLE:
            case COLLECTION_POINT_ERROR:
            case CHOICE_BANNER:
                component = new Component(jsonObject);
                break;

            // Unlisted tags are kept only when the node is a dynamic template; otherwise null is
            // returned and no component is built.
            default:
                if (AppUtils.isDinamicTemplate(jsonObject)) {
                    component = new Component(jsonObject);
                } else {
                    component = null;
                }
                break;
        }
        return component;
    }
}
