/*
 * Turns a numeric TrackingEvent type into one analytics call on PdpTracker, and ignores any type
 * it does not list. A caller builds the event and hands it to track or trackEvent. track looks up
 * the page's currently selected AriseDetailModel through the optional IPageContext and passes it,
 * possibly null, to dispatch. dispatch switches on the type and forwards the model, the page's
 * SpmInfoProvider and the event's parameter maps, usually with three fixed strings that case 101
 * and the 1274 pair show to be spmc, spmd and arg1, in that order. A few cases add keys to the
 * extra JSON first or build arg1 from parts, and only the constructors write the two fields.
 */
package com.alvavia.android.pdp.tracking;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.pdp.core.IPageContext;
import com.alvavia.android.pdp.core.detail.AriseDetailModel;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.pdp.track.PageUriSpmInfo;
import com.zalnotra.android.pdp.track.SpmInfoProvider;
import com.zalnotra.android.pdp.track.TrackingEvent;
import com.zalnotra.android.component.retry.NetworkChangeReceiver;
import com.zalnotra.android.utils.DeviceUtils2;

import java.util.Map;

/**
 * Holds no state beyond its two private fields, which only the constructors assign, so repeated
 * calls on one instance always report against the same tracker and page.
 */
public final class TrackingEventDispatcher {
    /**
     * Declared as the SpmInfoProvider interface, but both constructors fill it from a
     * PageUriSpmInfo. It goes unchanged as the tracker argument to most PdpTracker calls; the
     * guide calls and the 1601/1602 calls do not receive it.
     */
    private SpmInfoProvider tracker;

    /**
     * The choice of report depends on trackingEvent.type alone, and each case returns right after
     * its work, so no case falls through into the next. ariseDetailModel can be null when it comes
     * from track; most cases pass it on as it is, and only 170 and 171 test it. extraParams is the
     * caller's own object, so keys that a case adds stay on it after the call. A new JSONObject is
     * made only where a case needs to add keys and extraParams is null.
     */
    public final void dispatch(@NonNull TrackingEvent trackingEvent, AriseDetailModel ariseDetailModel) {
        // The case values are sparse and each one must be unique in an int switch; a type with no
        // case of its own reaches default and sends nothing.
        switch (trackingEvent.type) {
            // The three leading strings are spmc, spmd and arg1, the same order that case 101
            // fills from its map. Here spmc is "video" for both 1 and 2; 1 uses reportCtrlPdpEvent
            // and 2 uses reportPdpClick, and extraParams passes through untouched, even if null.
            case 1:
                PdpTracker.reportCtrlPdpEvent("video", "video_exposure", "video_exposure", ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 2:
                PdpTracker.reportPdpClick("video", "video_click", "video_click", ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            // 3, 4 and 6 differ in spmc ("product_tile", "price", "toast") as well as in spmd and
            // arg1. spmc is the field that groups a report, so changing it moves the event to
            // another section.
            case 3:
                PdpTracker.reportPdpClick("product_tile", "shipping_fee", "shipping_fee_click", ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 4:
                PdpTracker.reportPdpClick("price", "price_rating", "price_rating_click", ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 5:
                // In every trackEventN case the spm strings live inside PdpTracker, not here. This
                // class passes only the model, tracker and extraParams, in that order, so a change
                // to what such an event sends belongs in PdpTracker.
                PdpTracker.trackEvent5(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 6:
                PdpTracker.reportPdpClick("toast", "go_to_wishlist", "toast_wishlist", ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            // 7 and 9 send the same spmc, spmd and arg1 and differ only in the renderMode key:
            // "native" here, "weex" in 9. That key alone tells the two reports apart.
            case 7: {
                // A null extraParams is replaced by a new object so that put has a target. A
                // non-null one is written into directly, and the caller sees renderMode on it
                // afterwards.
                JSONObject params = trackingEvent.extraParams == null ? new JSONObject() : trackingEvent.extraParams;
                // put replaces any renderMode the caller had already set, so this case always
                // reports "native".
                params.put("renderMode", "native");
                PdpTracker.reportCtrlPdpEvent("description", "description_ex", "description_exposure", ariseDetailModel, tracker, params);
                return;
            }
            case 8:
                PdpTracker.trackEvent8(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 9: {
                JSONObject params = trackingEvent.extraParams == null ? new JSONObject() : trackingEvent.extraParams;
                // Set after params is chosen, so a caller-supplied "native" becomes "weex" here.
                params.put("renderMode", "weex");
                PdpTracker.reportCtrlPdpEvent("description", "description_ex", "description_exposure", ariseDetailModel, tracker, params);
                return;
            }
            // Adds device and app facts to the extras before reporting. Each put replaces a key of
            // the same name, so if a caller passes {"country":"x"}, the environment country code
            // is sent in its place.
            case 10: {
                JSONObject params = trackingEvent.extraParams == null ? new JSONObject() : trackingEvent.extraParams;
                params.put("tag", params.getString("tag"));
                // static read that makes sure the utility class is initialized
                int marker = DeviceUtils2.INIT_MARKER;
                // Build.MODEL is the model string that the Android framework exposes for the
                // running device.
                params.put("deviceModel", Build.MODEL);
                params.put("osVersion", DeviceUtils2.getAndroidVersion());
                // String.valueOf stores the network type as text, whatever type getNetworkType
                // returns, so every added key in this case holds a string.
                params.put("network", String.valueOf(NetworkChangeReceiver.getNetworkType(LazGlobal.application)));
                // The country code comes from the I18N environment of the global application
                // object, not from anything in the event.
                params.put("country", I18NMgt.getInstance(LazGlobal.application).getENVCountry().getCode());
                // versionName is read from the package info of the running application, through
                // the same global application object used for the network and country values.
                params.put("appVersion", DeviceUtils2.getPackageInfo2(LazGlobal.application).versionName);
                // Sent as a click with spmc "weex" and arg1 "weex_fail", carrying the caller's
                // keys together with all the keys added above.
                PdpTracker.reportPdpClick("weex", "weex_load_fail", "weex_fail", ariseDetailModel, tracker, params);
                return;
            }
            case 11:
                PdpTracker.trackEvent11(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 12:
                PdpTracker.reportPdpClick("product_options", "1", "product_options", ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 13:
                PdpTracker.reportPdpClick("specifications", "specifications", "specifications_click", ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 14:
                PdpTracker.reportPdpClick("product_options", "size_chart", "option_size_chart", ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 15:
                PdpTracker.reportPdpClick("top", "search", "menu_search", ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 16:
                PdpTracker.reportPdpClick("top", "account", "menu_account", ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 17:
                PdpTracker.reportPdpClick("top", "notifications", "menu_notifications", ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 18:
                PdpTracker.reportPdpClick("top", "helpcenter", "menu_helpcenter", ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 19:
                PdpTracker.reportPdpClick("top", "feedback", "menu_feedback", ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 20:
                PdpTracker.reportPdpClick("top", "categories", "menu_categories", ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            // 21 is the only top-bar entry with spmc "top_cart". The other menu entries from 15 to
            // 26 share spmc "top" and differ in spmd and arg1.
            case 21:
                PdpTracker.reportPdpClick("top_cart", "top_cart", "top_cart_click", ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 22:
                PdpTracker.reportPdpClick("top", "more", "menu_more", ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            // Unlike the cases above, this one reads extraParams without a null fallback and takes
            // spmd and arg1 from keys inside it.
            case 23: {
                JSONObject params = trackingEvent.extraParams;
                // Only the presence of a key counts, not its value. A present key whose value is
                // null or empty is used as it is, and "menu_item" is used only when the key is
                // absent, unlike case 101, which tests for emptiness.
                String spmd = params.containsKey("spmd") ?
                                  params.getString("spmd") :
                                  "menu_item";
                String arg1 = params.containsKey("arg1") ?
                                  params.getString("arg1") :
                                  "menu_item_clk";
                // arg1 is not sent bare but built as the fixed prefix string, then "top", a dot,
                // then arg1. With no "arg1" key the suffix becomes "top.menu_item_clk"; with
                // {"arg1":"lang"} it becomes "top.lang".
                StringBuilder arg1Str = new StringBuilder();
                arg1Str.append("/lazmart_pdp.").append("top").append(".").append(arg1);
                // The same params, still holding any spmd and arg1 keys, go along as the extras.
                PdpTracker.reportPdpClick("top", spmd, arg1Str.toString(), ariseDetailModel, tracker, params);
                return;
            }
            // 24 and 26 finish the top-menu group; 25 has no case and is dropped at default.
            case 24:
                PdpTracker.reportPdpClick("top", "login", "menu_login", ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 26:
                PdpTracker.reportPdpClick("top", "home", "menu_home", ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 30:
                PdpTracker.trackEvent30(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            // 31, 33, 50 and 51 share spmd "jump" and differ in spmc, which names the section the
            // jump came from.
            case 31:
                PdpTracker.reportPdpClick("combo", "jump", "combo_jump", ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 32:
                PdpTracker.trackEvent32(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 33:
                PdpTracker.reportPdpClick("add_on_service", "jump", "add_on_service_jump", ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 50:
                PdpTracker.reportPdpClick("free_gift", "jump", "free_gift_jump", ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 51:
                PdpTracker.reportPdpClick("free_sample", "jump", "free_sample_jump", ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            // 99 and 100 share spmc and spmd "installment". 99 goes through reportCtrlPdpEvent
            // with arg1 "installment_exposure", and 100 through reportPdpClick.
            case 99:
                PdpTracker.reportCtrlPdpEvent("installment", "installment", "installment_exposure", ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 100:
                PdpTracker.reportPdpClick("installment", "installment", "installment", ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            // Starts from fixed defaults and lets the event's spmParams map override any of the
            // three strings. The extras are passed through as they are.
            case 101: {
                JSONObject params = trackingEvent.extraParams;
                Map<String, String> spmParams = trackingEvent.spmParams;
                String spmc = "ratings_reviews";
                String spmd = "view_all";
                String arg1 = "ratings_reviews_view_all";
                // With no map, all three defaults stand. With a map, each key is looked up on its
                // own, so a map can override any one of them and leave the rest at their defaults.
                if (spmParams != null) {
                    spmc = spmParams.get("spmc");
                    // TextUtils.isEmpty treats null and "" alike. For example, {"spmc":"",
                    // "spmd":"more"} gives spmc "ratings_reviews", spmd "more" and arg1
                    // "ratings_reviews_view_all", because arg1 is missing.
                    if (TextUtils.isEmpty(spmc)) {
                        spmc = "ratings_reviews";
                    }
                    spmd = spmParams.get("spmd");
                    if (TextUtils.isEmpty(spmd)) {
                        spmd = "view_all";
                    }
                    arg1 = spmParams.get("arg1");
                    if (TextUtils.isEmpty(arg1)) {
                        arg1 = "ratings_reviews_view_all";
                    }
                }
                PdpTracker.reportPdpClick(spmc, spmd, arg1, ariseDetailModel, tracker, params);
                return;
            }
            // 102 and 103 share spmc "qa"; only 103 prefixes arg1 with "qa_".
            case 102:
                PdpTracker.reportPdpClick("qa", "ask_question", "ask_question", ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 103:
                PdpTracker.reportPdpClick("qa", "view_all", "qa_view_all", ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 104:
                PdpTracker.reportPdpClick("error_page", "back_to_home", "back_to_home", ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            // 105 and 106 send the same spmc and spmd and differ only in arg1,
            // "noproduct_page_exposure" versus "error_page_exposure". A change to one leaves the
            // other as it was.
            case 105:
                PdpTracker.reportCtrlPdpEvent("error_page", "error_page_exposure", "noproduct_page_exposure", ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 106:
                PdpTracker.reportCtrlPdpEvent("error_page", "error_page_exposure", "error_page_exposure", ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            // Takes all three strings from spmParams with no defaults, so any key absent from the
            // map reaches reportPdpClick as null.
            case 107: {
                Map<String, String> spmParams = trackingEvent.spmParams;
                JSONObject params = trackingEvent.extraParams;
                PdpTracker.reportPdpClick(spmParams.get("spmc"), spmParams.get("spmd"), spmParams.get("arg1"), ariseDetailModel, tracker, params);
                return;
            }
            // Like 12, 160 and 161, this case sends the literal string "1" as spmd.
            case 108:
                PdpTracker.reportPdpClick("return_warranty", "1", "return_warranty", ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            // 115 to 118 cover delivery actions. 116 alone uses spmc "delivery_options".
            case 115:
                PdpTracker.reportPdpClick("delivery", "address", "delivery_address_click", ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 116:
                PdpTracker.reportPdpClick("delivery_options", "sms", "sms_edit", ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 117:
                PdpTracker.reportPdpClick("delivery", "more_info", "delivery_more_info_click", ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 118:
                PdpTracker.reportPdpClick("delivery", "hyperlink", "delivery_hyperlink_click", ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            // In every case of this group spmc is spelled "Voucher_bar" with a capital V. 157
            // reports its exposure with the same spmc and spmd as the click in 150.
            case 150:
                PdpTracker.reportPdpClick("Voucher_bar", "voucher_bar", "voucher_bar", ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 151:
                PdpTracker.reportPdpClick("Voucher_bar", "copy", "voucher_copy", ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 152:
                PdpTracker.reportPdpClick("Voucher_bar", "collect", "voucher_collect", ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            // 154, 155 and 159 share spmc "seller", and spmd and arg1 are the same string in each
            // of them.
            case 154:
                PdpTracker.reportPdpClick("seller", "visit_store", "visit_store", ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 155:
                PdpTracker.reportPdpClick("seller", "follow_store", "follow_store", ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 156:
                PdpTracker.reportPdpClick("top_back_button", "top_back_button", "back_button_click", ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 157:
                PdpTracker.reportCtrlPdpEvent("Voucher_bar", "voucher_bar", "voucher_bar_exposure", ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 158:
                PdpTracker.reportCtrlPdpEvent("promotion_bar", "promotion_bar", "promotion_bar_exposure", ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 159:
                PdpTracker.reportPdpClick("seller", "unfollow_store", "unfollow_store", ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            // 160 and 161 share spmc "groupbuy_rules" and spmd "1". 160 reports through
            // reportPdpClick with arg1 "rules_click", and 161 through reportCtrlPdpEvent with arg1
            // "rules_exposure".
            case 160:
                PdpTracker.reportPdpClick("groupbuy_rules", "1", "rules_click", ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 161:
                PdpTracker.reportCtrlPdpEvent("groupbuy_rules", "1", "rules_exposure", ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            // 162 to 165 share spmd "flashsale". spmc separates "mage_bar" from "teasing_bar", and
            // arg1 separates the flash-sale form from the crazy-deal form.
            case 162:
                PdpTracker.reportCtrlPdpEvent("mage_bar", "flashsale", "flashsale_mage", ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 163:
                PdpTracker.reportCtrlPdpEvent("mage_bar", "flashsale", "crazydeal_mage", ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 164:
                PdpTracker.reportCtrlPdpEvent("teasing_bar", "flashsale", "flashsale_teasing", ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 165:
                PdpTracker.reportCtrlPdpEvent("teasing_bar", "flashsale", "crazydeal_teasing", ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            // 166 to 168 are all reportCtrlPdpEvent calls for the group-buy feature, each with its
            // own spmc.
            case 166:
                PdpTracker.reportCtrlPdpEvent("groupbuy_popup", "1", "groupbuy_popup", ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 167:
                PdpTracker.reportCtrlPdpEvent("groupbuy_progress", "1", "groupbuy_process", ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 168:
                PdpTracker.reportCtrlPdpEvent("groupbuy", "banner", "groupbuy_banner", ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 169:
                PdpTracker.reportPdpClick("store_campaign", "1", "store_campaign_click", ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            // Adds the same device and app keys as case 10 except "network", and each put replaces
            // a caller's value for that key.
            case 170: {
                JSONObject params = trackingEvent.extraParams == null ? new JSONObject() : trackingEvent.extraParams;
                int marker = DeviceUtils2.INIT_MARKER;
                params.put("deviceModel", Build.MODEL);
                params.put("osVersion", DeviceUtils2.getAndroidVersion());
                params.put("country", I18NMgt.getInstance(LazGlobal.application).getENVCountry().getCode());
                params.put("appVersion", DeviceUtils2.getPackageInfo2(LazGlobal.application).versionName);
                // Only 170 and 171 check the model. The params are still filled first, so the
                // caller's extraParams gains the device keys even when nothing is reported.
                if (ariseDetailModel != null) {
                    PdpTracker.reportPdpClick("pdp_json_parse", "timeout", "pdp_json_parse_timeout", ariseDetailModel, tracker, params);
                }
                return;
            }
            // Same as 170 except arg1, which ends in "_new". The two can be counted separately
            // while sharing spmc and spmd.
            case 171: {
                JSONObject params = trackingEvent.extraParams == null ? new JSONObject() : trackingEvent.extraParams;
                int marker = DeviceUtils2.INIT_MARKER;
                params.put("deviceModel", Build.MODEL);
                params.put("osVersion", DeviceUtils2.getAndroidVersion());
                params.put("country", I18NMgt.getInstance(LazGlobal.application).getENVCountry().getCode());
                params.put("appVersion", DeviceUtils2.getPackageInfo2(LazGlobal.application).versionName);
                if (ariseDetailModel != null) {
                    PdpTracker.reportPdpClick("pdp_json_parse", "timeout", "pdp_json_parse_timeout_new", ariseDetailModel, tracker, params);
                }
                return;
            }
            // 172 and 173 pass extraParams through as it is. They report a parse exception and the
            // page load time with reportCtrlPdpEvent.
            case 172:
                PdpTracker.reportCtrlPdpEvent("pdp_json_parse", "exception", "current_sku_parse_exception", ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 173:
                PdpTracker.reportCtrlPdpEvent("page", "loading", "page_load_time", ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            // 443 and 555 send the same spmc, spmd and arg1; 443 goes through reportCtrlPdpEvent
            // and 555 through reportPdpClick.
            case 443:
                PdpTracker.reportCtrlPdpEvent("sku", "size_chart", "sku_size_chart", ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 444:
                PdpTracker.reportPdpClick("promotion_popup", "shoplink", "promotion_shoplink_click", ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            // 445 and 564 share spmc "bottom" and spmd "chat" and differ only in arg1.
            case 445:
                PdpTracker.reportPdpClick("bottom", "chat", "pdp_chat_click", ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 555:
                PdpTracker.reportPdpClick("sku", "size_chart", "sku_size_chart", ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            // 556 and 566 share spmc "main_page" and spmd "bottom_bar_main_button"; only arg1
            // separates "sku_panel_open" from "groupbuy_invitefriends".
            case 556:
                PdpTracker.reportPdpClick("main_page", "bottom_bar_main_button", "sku_panel_open", ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 557:
                PdpTracker.reportCtrlPdpEvent("sku", "switch", "sku_exposure", ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 558:
                PdpTracker.reportCtrlPdpEvent("sku", "switch", "sku_exposure", ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 559:
                PdpTracker.reportCtrlPdpEvent("sku", "1", "sku_panel_exposure", ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 560:
                PdpTracker.reportPdpClick("toast", "go_to_cart", "toast", ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 561:
                PdpTracker.reportPdpClick("main_page", "bottom_bar_shop_button", "shop_button_click", ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            // 561 and 562 pair a click with an exposure for the same shop button, with spmc and
            // spmd identical in both.
            case 562:
                PdpTracker.reportCtrlPdpEvent("main_page", "bottom_bar_shop_button", "shop_button_exposure", ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 564:
                PdpTracker.reportPdpClick("bottom", "chat", "remind_me", ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 565:
                PdpTracker.reportCtrlPdpEvent("main_page", "bottom_bar_chat_button", "chat_button_exposure", ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 566:
                PdpTracker.reportPdpClick("main_page", "bottom_bar_main_button", "groupbuy_invitefriends", ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            // Writes "add" under the "type" key of the caller's object, or of a new one if it is
            // null, replacing any type the caller set.
            case 600: {
                JSONObject params1 = trackingEvent.extraParams == null ? new JSONObject() : trackingEvent.extraParams;
                params1.put("type", "add");
                PdpTracker.reportPdpClick("wishlist_button", "1", "wishlist_button", ariseDetailModel, tracker, params1);
                return;
            }
            // 601 to 607 go straight to PdpTracker; 604 has no case and is dropped at default.
            case 601:
                PdpTracker.trackEvent601(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 602:
                PdpTracker.trackEvent602(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 603:
                PdpTracker.trackEvent603(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 605:
                PdpTracker.trackEvent605(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 606:
                PdpTracker.trackEvent606(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 607:
                PdpTracker.trackEvent607(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            // 701 to 707 form a continuous run of trackEventN calls with the usual model, tracker,
            // extras order.
            case 701:
                PdpTracker.trackEvent701(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 702:
                PdpTracker.trackEvent702(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 703:
                PdpTracker.trackEvent703(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 704:
                PdpTracker.trackEvent704(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 705:
                PdpTracker.trackEvent705(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 706:
                PdpTracker.trackEvent706(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 707:
                PdpTracker.trackEvent707(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            // The argument order differs here: extraParams first, then model and tracker, then the
            // event's spmParams map. 927 and 1250 follow the same pattern.
            case 804:
                PdpTracker.trackDynamicEvent(trackingEvent.extraParams, ariseDetailModel, tracker, trackingEvent.spmParams);
                return;
            case 805:
                PdpTracker.trackEvent805(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            // 901 to 904, and 909, 910, 912 and 914, go to named video methods; the numbers
            // between them use trackEventN.
            case 901:
                PdpTracker.trackVideoMainExposure(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 902:
                PdpTracker.trackVideoMainViewClick(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 903:
                PdpTracker.trackVideoMainAudioClick(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 904:
                PdpTracker.trackVideoMainEnlargeClick(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 905:
                PdpTracker.trackEvent905(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 906:
                PdpTracker.trackEvent906(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 907:
                PdpTracker.trackEvent907(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 908:
                PdpTracker.trackEvent908(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 909:
                PdpTracker.trackVideoFullAudioClick(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 910:
                PdpTracker.trackVideoFullPlayClick(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 911:
                PdpTracker.trackEvent911(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 912:
                PdpTracker.trackVideoSwitchTimeClick(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 913:
                PdpTracker.trackEvent913(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 914:
                PdpTracker.trackVideoWifiAutoplay(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 915:
                PdpTracker.trackEvent915(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 916:
                PdpTracker.trackEvent916(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 917:
                PdpTracker.trackEvent917(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 918:
                PdpTracker.trackEvent918(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 919:
                PdpTracker.trackEvent919(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 920:
                PdpTracker.trackEvent920(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 921:
                PdpTracker.trackEvent921(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 922:
                PdpTracker.trackEvent922(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 923:
                PdpTracker.trackEvent923(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 924:
                PdpTracker.trackEvent924(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 925:
                PdpTracker.trackEvent925(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 926:
                PdpTracker.trackEvent926(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            // Like 804, this passes extraParams first and spmParams last; the rest of the 9xx run
            // passes only the extras.
            case 927:
                PdpTracker.trackEvent927(trackingEvent.extraParams, ariseDetailModel, tracker, trackingEvent.spmParams);
                return;
            case 951:
                PdpTracker.trackEvent951(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 960:
                PdpTracker.trackEvent960(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 971:
                PdpTracker.trackEvent971(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 972:
                PdpTracker.trackEvent972(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 973:
                PdpTracker.trackEvent973(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 974:
                PdpTracker.trackEvent974(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 975:
                PdpTracker.trackEvent975(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 979:
                PdpTracker.trackEvent979(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 980:
                PdpTracker.trackEvent980(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 981:
                PdpTracker.trackEvent981(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            // 982 and 983 have named methods, and 976 to 978 have no case, so those values reach
            // default.
            case 982:
                PdpTracker.trackSearchBarClick(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 983:
                PdpTracker.trackElevatorShareClick(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 984:
                PdpTracker.trackEvent984(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 985:
                PdpTracker.trackEvent985(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 1000:
                PdpTracker.trackEvent1000(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 1001:
                PdpTracker.trackEvent1001(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 1002:
                PdpTracker.trackEvent1002(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 1100:
                PdpTracker.trackEvent1100(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            // 1200 to 1212 form a continuous run of trackEventN calls.
            case 1200:
                PdpTracker.trackEvent1200(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 1201:
                PdpTracker.trackEvent1201(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 1202:
                PdpTracker.trackEvent1202(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 1203:
                PdpTracker.trackEvent1203(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 1204:
                PdpTracker.trackEvent1204(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 1205:
                PdpTracker.trackEvent1205(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 1206:
                PdpTracker.trackEvent1206(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 1207:
                PdpTracker.trackEvent1207(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 1208:
                PdpTracker.trackEvent1208(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 1209:
                PdpTracker.trackEvent1209(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 1210:
                PdpTracker.trackEvent1210(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 1211:
                PdpTracker.trackEvent1211(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 1212:
                PdpTracker.trackEvent1212(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            // 1213 and 1214 are the only cases that pass the event's transmitParams, with
            // extraParams first and transmitParams last.
            case 1213:
                PdpTracker.trackEvent1213(trackingEvent.extraParams, ariseDetailModel, tracker, trackingEvent.transmitParams);
                return;
            case 1214:
                PdpTracker.trackEvent1214(trackingEvent.extraParams, ariseDetailModel, tracker, trackingEvent.transmitParams);
                return;
            case 1217:
                PdpTracker.trackEvent1217(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 1218:
                PdpTracker.trackEvent1218(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 1219:
                PdpTracker.trackEvent1219(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 1220:
                PdpTracker.trackEvent1220(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 1221:
                PdpTracker.trackEvent1221(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 1222:
                PdpTracker.trackEvent1222(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 1223:
                PdpTracker.trackEvent1223(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 1224:
                PdpTracker.trackEvent1224(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 1225:
                PdpTracker.trackEvent1225(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 1226:
                PdpTracker.trackEvent1226(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 1227:
                PdpTracker.trackEvent1227(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 1228:
                PdpTracker.trackEvent1228(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 1229:
                PdpTracker.trackEvent1229(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 1230:
                PdpTracker.trackEvent1230(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 1231:
                PdpTracker.trackEvent1231(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 1232:
                PdpTracker.trackEvent1232(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 1233:
                PdpTracker.trackEvent1233(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 1234:
                PdpTracker.trackEvent1234(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 1235:
                PdpTracker.trackEvent1235(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 1236:
                PdpTracker.trackEvent1236(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 1237:
                PdpTracker.trackEvent1237(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 1238:
                PdpTracker.trackEvent1238(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 1239:
                PdpTracker.trackEvent1239(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 1240:
                PdpTracker.trackEvent1240(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            // 1241 passes the whole event as well as its extras, as 2011 and 2012 do, so the
            // PdpTracker method can read any field of it.
            case 1241:
                PdpTracker.trackShopWindowItemClick(ariseDetailModel, tracker, trackingEvent, trackingEvent.extraParams);
                return;
            case 1242:
                PdpTracker.trackEvent1242(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 1245:
                PdpTracker.trackEvent1245(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 1246:
                PdpTracker.trackEvent1246(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 1247:
                PdpTracker.trackEvent1247(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 1248:
                PdpTracker.trackEvent1248(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 1249:
                PdpTracker.trackEvent1249(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            // 1250 is the third case with the extras-first, spmParams-last argument order.
            case 1250:
                PdpTracker.trackEvent1250(trackingEvent.extraParams, ariseDetailModel, tracker, trackingEvent.spmParams);
                return;
            case 1251:
                PdpTracker.trackEvent1251(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 1252:
                PdpTracker.trackEvent1252(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 1253:
                PdpTracker.trackEvent1253(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 1254:
                PdpTracker.trackEvent1254(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 1255:
                PdpTracker.trackEvent1255(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 1256:
                PdpTracker.trackEvent1256(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 1257:
                PdpTracker.trackEvent1257(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 1258:
                PdpTracker.trackEvent1258(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 1259:
                PdpTracker.trackEvent1259(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 1260:
                PdpTracker.trackEvent1260(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 1261:
                PdpTracker.trackEvent1261(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 1262:
                PdpTracker.trackEvent1262(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 1263:
                PdpTracker.trackEvent1263(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 1264:
                PdpTracker.trackEvent1264(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 1265:
                PdpTracker.trackEvent1265(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 1266:
                PdpTracker.trackEvent1266(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 1267:
                PdpTracker.trackEvent1267(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 1268:
                PdpTracker.trackEvent1268(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 1269:
                PdpTracker.trackEvent1269(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 1270:
                PdpTracker.trackEvent1270(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 1271:
                PdpTracker.trackEvent1271(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 1272:
                PdpTracker.trackEvent1272(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 1273:
                PdpTracker.trackEvent1273(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            // 1274 and 1275 take all three strings from the event's own spmc, spmd and arg1
            // fields, with no defaults. This lets a caller choose the report without a new case,
            // click here and exposure in 1275.
            case 1274:
                PdpTracker.reportPdpClick(trackingEvent.spmc, trackingEvent.spmd, trackingEvent.arg1,
                        ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 1275:
                PdpTracker.reportCtrlPdpEvent(trackingEvent.spmc, trackingEvent.spmd, trackingEvent.arg1,
                        ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 1276:
                PdpTracker.trackEvent1276(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 1277:
                PdpTracker.trackEvent1277(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 1280:
                PdpTracker.trackEvent1280(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 1281:
                PdpTracker.trackEvent1281(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 1282:
                PdpTracker.trackEvent1282(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 1283:
                PdpTracker.trackEvent1283(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 1284:
                PdpTracker.trackEvent1284(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 1285:
                PdpTracker.trackEvent1285(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 1286:
                PdpTracker.trackEvent1286(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 1287:
                PdpTracker.trackEvent1287(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            // 1300 to 1305 mix trackEventN calls with named methods for the details view-more
            // exposure and click and for a JSON event.
            case 1300:
                PdpTracker.trackEvent1300(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 1301:
                PdpTracker.trackEvent1301(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 1302:
                PdpTracker.trackDetailsViewMoreExposure(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 1303:
                PdpTracker.trackDetailsViewMoreClick(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 1304:
                PdpTracker.trackEvent1304(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 1305:
                PdpTracker.trackJsonEvent(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            // 1310 and 1311 pair an exposure method with a click method for the float cart.
            case 1310:
                PdpTracker.trackFloatCartExposure(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 1311:
                PdpTracker.trackFloatCartClick(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 1401:
                PdpTracker.trackGalleryBitmapTooLarge(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            // 1402 and 1403 share spmc "cart". Their arg1 values begin with "/pdp." instead of
            // being a bare name.
            case 1402:
                PdpTracker.reportPdpClick("cart", "slide_animation", "/pdp.cart_slide_animation", ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 1403:
                PdpTracker.reportPdpClick("cart", "slide_jfy", "/pdp.cart_slide_jfy", ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            // The guide calls receive neither the model nor the tracker, so what they report does
            // not depend on track finding a model. 1502 adds only the event's spmd.
            case 1501:
                PdpTracker.trackGuideExposure(trackingEvent.extraParams);
                return;
            case 1502:
                PdpTracker.trackGuideButtonClick(trackingEvent.extraParams, trackingEvent.spmd);
                return;
            // The locals are passed in the order that reportPdpCtrl and reportPdpPage take:
            // extras, arg1, spmc, spmd. That differs from reportPdpClick's spmc, spmd, arg1, and
            // neither method gets the model or tracker.
            case 1601: {
                String arg1 = trackingEvent.arg1;
                String spmc = trackingEvent.spmc;
                String spmd = trackingEvent.spmd;
                PdpTracker.reportPdpCtrl(trackingEvent.extraParams, arg1, spmc, spmd);
                return;
            }
            case 1602: {
                String arg1 = trackingEvent.arg1;
                String spmc = trackingEvent.spmc;
                String spmd = trackingEvent.spmd;
                PdpTracker.reportPdpPage(trackingEvent.extraParams, arg1, spmc, spmd);
                return;
            }
            // 2004 to 2015 finish the table; 2010 has no case.
            case 2004:
                PdpTracker.trackEvent2004(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 2005:
                PdpTracker.trackEvent2005(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 2006:
                PdpTracker.trackEvent2006(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 2007:
                PdpTracker.trackEvent2007(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 2008:
                PdpTracker.trackEvent2008(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 2009:
                PdpTracker.trackEvent2009(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            // 2011 and 2012 receive the whole event as well as its extras, like 1241.
            case 2011:
                PdpTracker.trackEvent2011(ariseDetailModel, tracker, trackingEvent, trackingEvent.extraParams);
                return;
            case 2012:
                PdpTracker.trackEvent2012(ariseDetailModel, tracker, trackingEvent, trackingEvent.extraParams);
                return;
            case 2013:
                PdpTracker.trackEvent2013(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 2014:
                PdpTracker.trackEvent2014(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            case 2015:
                PdpTracker.trackEvent2015(ariseDetailModel, tracker, trackingEvent.extraParams);
                return;
            // Every type not listed above returns here without reporting or throwing, so an
            // unknown number is dropped silently.
            default:
                return;
        }
    }

    /**
     * The one-argument form leaves pageContext null, so track on such an instance always
     * dispatches with a null model.
     */
    public TrackingEventDispatcher(@NonNull PageUriSpmInfo pageSpmInfo) {
        this.tracker = pageSpmInfo;
    }

    /**
     * Page whose selected detail model goes with the events sent through track; without it the
     * model is null, and the cases that need one send nothing.
     */
    private IPageContext pageContext;

    /**
     * Java requires this(pageSpmInfo) to run first, so tracker is set before pageContext. A null
     * pageContext here behaves like the one-argument form.
     */
    public TrackingEventDispatcher(@NonNull PageUriSpmInfo pageSpmInfo, IPageContext pageContext) {
        this(pageSpmInfo);
        this.pageContext = pageContext;
    }

    /** Dispatches the event with the page's currently selected detail model (null before it loads). */
    public final void track(@NonNull TrackingEvent trackingEvent) {
        // Starts as null, so a failed check or a caught exception below still lets the event go
        // out, just without a model.
        AriseDetailModel model = null;
        try {
            // Each link is checked before the next one is dereferenced, so a missing presenter or
            // status gives a null model. The presenter getter is called afresh for each step
            // rather than stored.
            if (pageContext != null && pageContext.getSilkRoadDetailPresenter() != null
                    && pageContext.getSilkRoadDetailPresenter().getDetailStatus() != null) {
                model = pageContext.getSilkRoadDetailPresenter().getDetailStatus().getSelectedModel();
            }
        } catch (RuntimeException ignored) {
            // no model yet: the event goes out without one
        }
        // Reached on every path. Only exceptions from the model lookup above are caught; one
        // thrown inside dispatch or PdpTracker goes back to the caller.
        dispatch(trackingEvent, model);
    }

    /**
     * Delegates straight to track, so both names behave the same and either can be called.
     */
    public final void trackEvent(@NonNull TrackingEvent trackingEvent) {
        track(trackingEvent);
    }
}
