// Stand-in for the hybrid container's location plugin (android.taobao.windvane.jsbridge.api.
// WVLocation): a device: answers the system's last known location when there is one and the app
// may read it, else an error.
package android.taobao.windvane.jsbridge.api;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import org.json.JSONObject;

public class WVLocation extends WVApiPlugin {
    @Override
    protected boolean execute(String action, String params, WVCallBackContext callback) {
        if ("getLocation".equals(action)) {
            getLocation(callback, params);
            return true;
        }
        return false;
    }

    public void getLocation(WVCallBackContext callback, String params) {
        Location best = null;
        try {
            LocationManager lm = mContext == null ? null : (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            if (lm != null) {
                for (String provider : lm.getProviders(true)) {
                    Location l = lm.getLastKnownLocation(provider);
                    if (l != null && (best == null || l.getTime() > best.getTime())) {
                        best = l;
                    }
                }
            }
        } catch (SecurityException | IllegalArgumentException e) {
            best = null;
        }
        if (best == null) {
            WVResult r = new WVResult(WVResult.FAIL);
            r.b("msg", "no location");
            callback.error(r);
            return;
        }
        WVResult r = new WVResult();
        try {
            JSONObject coords = new JSONObject();
            coords.put("latitude", best.getLatitude());
            coords.put("longitude", best.getLongitude());
            coords.put("accuracy", (double) best.getAccuracy());
            r.d("coords", coords);
        } catch (org.json.JSONException ignored) {
            // finite values only
        }
        callback.success(r);
    }
}
