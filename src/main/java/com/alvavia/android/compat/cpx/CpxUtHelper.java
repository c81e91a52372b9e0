/*
 * Turns an order and its product lines into one flat JSON params object and hands that same object
 * to four ad-network trackers: Meta, RTB House, a general tracker and TikTok.
 * trackCpxEventWithParams builds the params and then calls trackCpxEvent. trackCpxEvent stamps an
 * event id and fans the object out. Callers reach the shared helper through getInstance. The two
 * static helpers join per-item values into underscore-separated strings.
 */
package com.alvavia.android.compat.cpx;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.android.common.LazGlobal;
import com.ut.device.UTDevice;

import java.util.ArrayList;

public class CpxUtHelper {

    private String ttClid = null;
    private RtbHouseTracker rtbHouseTracker;
    private EventTracker metaEventTracker;
    private OtherEventTracker otherEventTracker;
    private TikTokTracker tikTokTracker;

    private static CpxUtHelper instance;

    /**
     * The RTB House tracker is created per helper, while the other three trackers are their own
     * shared instances.
     */
    public CpxUtHelper() {
        rtbHouseTracker = new RtbHouseTracker();
        metaEventTracker = EventTracker.getInstance();
        otherEventTracker = OtherEventTracker.getInstance();
        tikTokTracker = TikTokTracker.getInstance();
    }

    public String getTtClid() {
        return ttClid;
    }

    public void setTtClid(String ttClid) {
        this.ttClid = ttClid;
    }

    /**
     * Creates the helper lazily on first call. The second null check inside the lock stops two
     * threads that both saw null from each building one.
     */
    public static CpxUtHelper getInstance() {
        if(instance == null) {
            synchronized (EventTracker.class) {
                if(instance == null) {
                    instance = new CpxUtHelper();
                }
            }
        }
        return instance;
    }

    /**
     * firstParams is dereferenced without a check, so it must not be null. Its args are copied in
     * first, so the fixed keys set after them win over same-named args. value, shipping and tax
     * are always put, and are 0 when never set.
     */
    public final void trackCpxEventWithParams(String cpxScene, FirebaseFirstParams firstParams, ArrayList<FirebaseProductItem> firebaseProductItems) {
        AppLogger.log("CpxUtHelper", "trackCpxEvent2---scene:" + cpxScene + "---firstParams:" + firstParams
                + "---firebaseProductItems:" + firebaseProductItems);
        JSONObject params = new JSONObject();
        if (firstParams.getArgs() != null) {
            params.putAll(firstParams.getArgs());
        }
        if (!TextUtils.isEmpty(firstParams.getOrderNr())) {
            params.put("transaction_id", firstParams.getOrderNr());
        }
        if (!TextUtils.isEmpty(firstParams.getCurrency())) {
            params.put("currency", firstParams.getCurrency());
        }
        params.put("value", firstParams.getValue());
        params.put("shipping", firstParams.getShippingAmount());
        params.put("tax", firstParams.getTaxAmount());

        // Each builder collects one field across all items, joined by "_". For example, ids "A"
        // and "B" with prices 1.5 and 2.0 give "A_B" and "1.5_2.0". A null id or sku appends the
        // text "null".
        StringBuilder sbItemId = new StringBuilder();
        StringBuilder sbSkuId = new StringBuilder();
        StringBuilder sbAffiliation = new StringBuilder();
        StringBuilder sbPrice = new StringBuilder();
        StringBuilder sbQuantity = new StringBuilder();

        // With a null or empty list, no _p_ keys are added and only the order-level keys are sent.
        if (firebaseProductItems != null && !firebaseProductItems.isEmpty()) {
            JSONArray jsonArray = new JSONArray();
            for (FirebaseProductItem item : firebaseProductItems) {
                appendWithSeparator(item.getItem_id(), sbItemId);
                appendWithSeparator(item.getSku_id(), sbSkuId);
                appendWithSeparator(item.getAffiliation(), sbAffiliation);
                appendWithSeparator(item.getPrice() + "", sbPrice);
                appendWithSeparator(item.getQuantity() + "", sbQuantity);

                // Empty or null string fields are left out of the per-item object, but price and
                // quantity are always put.
                JSONObject object = new JSONObject();
                if (!TextUtils.isEmpty(item.getItem_id())) {
                    object.put("item_id", item.getItem_id());
                }
                if (!TextUtils.isEmpty(item.getItem_name())) {
                    object.put("item_name", item.getItem_name());
                }
                if (!TextUtils.isEmpty(item.getAffiliation())) {
                    object.put("affiliation", item.getAffiliation());
                }
                if (!TextUtils.isEmpty(item.getItem_category())) {
                    object.put("item_category", item.getItem_category());
                }
                object.put("price", item.getPrice());
                object.put("quantity", item.getQuantity());
                jsonArray.add(object);
            }
            // Each value was followed by "_", so the last one is stripped here to leave separators
            // only between items.
            removeTrailingSeparator(sbItemId);
            removeTrailingSeparator(sbSkuId);
            removeTrailingSeparator(sbAffiliation);
            removeTrailingSeparator(sbPrice);
            removeTrailingSeparator(sbQuantity);
            params.put("_p_prods", sbItemId.toString());
            params.put("_p_skus", sbSkuId.toString());
            params.put("_p_prices", sbPrice.toString());
            params.put("_p_slrs", sbAffiliation.toString());
            params.put("_p_quantities", sbQuantity.toString());
        }
        trackCpxEvent(params, cpxScene);
    }

    /**
     * An empty or null scene sends nothing. meta_event_id is generated only when the caller did
     * not supply one, as millis_utdid_scene, for example "123_abc_purchase". Because the same
     * object goes to every tracker, all four networks see the same id, and the caller's object is
     * modified.
     */
    public final void trackCpxEvent(JSONObject params, String cpxScene) {
        AppLogger.log("CpxUtHelper", "trackCpxEvent1---scene:" + cpxScene + "---params:" + params);
        if(TextUtils.isEmpty(cpxScene)) {
            return;
        }
        if(params == null) {
            params = new JSONObject();
        }
        if(!params.containsKey("meta_event_id")) {
            String utdid = UTDevice.getUtdid(LazGlobal.application);
            String metaEventId = System.currentTimeMillis() + "_" + utdid + "_" + cpxScene;
            params.put("meta_event_id", metaEventId);
        }
        //meta
        metaEventTracker.trackMetaEvent(params, cpxScene);
        //rtb_house
        rtbHouseTracker.trackRtbEvent(params, cpxScene);
        //other
        otherEventTracker.trackEvent(params, cpxScene);
        //tiktok
        tikTokTracker.tradeTiktokEvent(params, cpxScene);
    }

    /**
     * Appends the value and then a "_" separator; any exception is reported instead of thrown, so
     * a bad item does not stop the event.
     */
    public static void appendWithSeparator(String string, StringBuilder sb) {
        try {
            sb.append(string);
            sb.append("_");
        } catch (Exception e) {
            MrvLogger.reportException("arise_compat", "CpxUtHelper.appSb", e);
        }
    }

    /**
     * Removes at most one trailing "_"; an empty builder is left as it is.
     */
    public static void removeTrailingSeparator(StringBuilder sb) {
        try {
            if (sb.length() > 0 && sb.charAt(sb.length() - 1) == '_') {
                sb.delete(sb.length() - 1, sb.length());
            }
        } catch (Exception e) {
            MrvLogger.reportException("arise_compat", "CpxUtHelper.removeLast", e);
        }
    }

}
