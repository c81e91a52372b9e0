/*
 * Connects an asynchronous location lookup to the pickup-point panel. It keeps the panel arguments
 * until a location arrives, then passes them, with the coordinates, to
 * TradeLocationManager.showPudoSelectPanel. The activity is held through a weak reference, and the
 * panel call checks again that it is still alive.
 */
package com.zalnotra.android.trade.kit.core.location;

import android.app.Activity;
import android.location.Location;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.chameleon.dialog.CMLDialogCenter;

import java.lang.ref.WeakReference;

public final class PudoLocationCallback implements LocationCallback {
    public final WeakReference<Activity> activityRef;
    public final CMLDialogCenter dialogCenter;
    public final JSONObject requestObject;
    public final JSONObject extras;
    public final boolean hasBack;

    public PudoLocationCallback(WeakReference<Activity> activityRef,
                                CMLDialogCenter dialogCenter,
                                JSONObject requestObject,
                                JSONObject extras,
                                boolean hasBack) {
        this.activityRef = activityRef;
        this.dialogCenter = dialogCenter;
        this.requestObject = requestObject;
        this.extras = extras;
        this.hasBack = hasBack;
    }

    @Override
    public void onLocationReceived(Location location) {
        // A null location gives empty strings rather than null, so the panel url still gets
        // latitude= and longitude= with no values; a real fix uses the default string form of each
        // double.
        String longtitue = "";
        String latitude = "";
        if (location != null) {
            longtitue = "" + location.getLongitude();
            latitude = "" + location.getLatitude();
        }
        TradeLocationManager.showPudoSelectPanel(activityRef, dialogCenter, requestObject, longtitue, latitude, extras, hasBack);
    }
}
