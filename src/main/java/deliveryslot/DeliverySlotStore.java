package deliveryslot;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

/**
 * Keeps the delivery-slot page info of parcels on this device (shared preferences), so the
 * schedule pages opened later (checkout "shipping", delivery info "delivery") can read it back by
 * delivery id.
 */
public final class DeliverySlotStore {

    private static final String PREFS = "laz_delivery_slot_store";
    private static final String KEY_SAVED = "slot_info_saved";
    private static final String SCENE_DELIVERY = "delivery";

    private DeliverySlotStore() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Example: scene "delivery" and id "123" give the key "delivery:123".
     */
    private static String key(String scene, String deliveryId) {
        return scene + ":" + deliveryId;
    }

    /** Saves the slot page info of a parcel of the delivery info page; true when written. */
    public static boolean saveSlotPageInfo(Context context, JSONObject slotInfo, String deliveryId) {
        if (context == null || slotInfo == null || TextUtils.isEmpty(deliveryId)) {
            return false;
        }
        // Writes only under the "delivery" scene. commit writes synchronously and returns false
        // when the write fails.
        return prefs(context).edit()
                .putString(key(SCENE_DELIVERY, deliveryId), slotInfo.toJSONString())
                .putBoolean(KEY_SAVED, true)
                .commit();
    }

    /** True once any slot page info has been saved here. */
    public static boolean loadFlag(Context context) {
        // Nothing here clears the flag. Once set it stays true, even if no entry is later found.
        return context != null && prefs(context).getBoolean(KEY_SAVED, false);
    }

    /** The saved slot info (JSON) of the delivery for the scene, or null when there is none. */
    public static String getSlotContent(Context context, String scene, String deliveryId) {
        if (context == null || TextUtils.isEmpty(scene) || TextUtils.isEmpty(deliveryId)) {
            return null;
        }
        // Only an exact scene and delivery id match is found.
        return prefs(context).getString(key(scene, deliveryId), null);
    }
}
