/*
 * Opens the pickup-point selection panel as a url dialog, first deciding whether to attach the
 * device location, based on runtime location permission. The entry point is
 * requestLocationForPudo. With permission, it uses the cached location, or empty coordinates when
 * the url already names an addressId or pudoId, or it fetches a fix through getCurrentLocation
 * with a PudoLocationCallback that calls showPudoSelectPanel. Without permission, it parks its
 * arguments in the static pending fields and prompts with request code 1000, unless a stored
 * rejection flag says to open the panel at once without coordinates. The host must forward
 * permission results to onRequestPermissionsResult, which either replays the request or records
 * the refusal and opens the panel.
 */
package com.zalnotra.android.trade.kit.core.location;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.taobao.windvane.util.k_2;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.android.dingtalk.anrcanary.base.launch.a_2;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.payment.utils.ScreenUtils2;
import com.zalnotra.android.chameleon.dialog.CMLDialogCenter;
import com.zalnotra.android.chameleon.dialog.UrlDialogParams;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.uikit.view.LoadingDialog;

import java.lang.ref.WeakReference;

public final class TradeLocationManager {

    /**
     * Fetched lazily from the application context, so this static reference does not hold an
     * activity; reset drops it.
     */
    private static LocationManager locationManager;
    /**
     * Location cache shared by every call. It is filled by a last-known lookup or by the first
     * live fix, read before any new query, and cleared only by reset.
     */
    private static Location lastLocation;
    /**
     * The pending fields keep the arguments of a request that is waiting on the permission prompt,
     * so that onRequestPermissionsResult can replay it; requestLocationForPudo clears them when it
     * starts.
     */
    public static JSONObject pendingObject;
    public static CMLDialogCenter pendingDialogCenter;
    public static WeakReference<Activity> pendingActivity;
    public static JSONObject pendingExtras;
    public static String pendingPrefsName;
    public static boolean pendingHasBack;

    /**
     * Clears the cache, so the next getCurrentLocation queries the system again; pendingPrefsName
     * and pendingHasBack keep their values.
     */
    public static void reset() {
        pendingObject = null;
        pendingExtras = null;
        pendingDialogCenter = null;
        pendingActivity = null;
        lastLocation = null;
        locationManager = null;
    }

    @SuppressLint("MissingPermission")
    public static void showPudoSelectPanel(WeakReference<Activity> activityRef, CMLDialogCenter dialogCenter,
                                            JSONObject requestObject, String longitude, String latitude, JSONObject extras,
                                            boolean hasBack) {
        // Returns silently when the activity is gone or closing, because the dialog needs a live
        // window.
        if (activityRef == null
                || activityRef.get() == null
                || activityRef.get().isDestroyed()
                || activityRef.get().isFinishing()) {
            return;
        }
        Activity activity = activityRef.get();
        String toUrl = null;
        JSONObject style_json = null;
        String selectFrom = null;
        if (requestObject != null) {
            toUrl = requestObject.getString("to_url");
            selectFrom = requestObject.getString("from");
            style_json = requestObject.getJSONObject("style_json");
        }
        // A missing from value becomes an empty string, so the url carries from= rather than
        // from=null.
        if (TextUtils.isEmpty(selectFrom)) {
            selectFrom = "";
        }
        // Nothing is shown without a dialog center and a target url, and pendingExtras stays
        // untouched in that case.
        if (dialogCenter == null || TextUtils.isEmpty(toUrl)) {
            return;
        }
        pendingExtras = extras;
        // When the request gives no style, the panel is positioned at the bottom, without the
        // default close button and without the default edge.
        if (style_json == null) {
            style_json = k_2.a("initialHeightRatio", "0.90f");
            style_json.put("showDefaultCloseButton", false);
            style_json.put("useDefaultEdge", false);
            style_json.put("position", "bottom");
            style_json.put("bottomSheet", false);
        }
        // hasParam picks the separator for the height parameter. Once the height is appended, the
        // url always has a query string, so both format calls below can start with &.
        Uri uri = Uri.parse(toUrl);
        boolean hasParam = uri != null && uri.getQueryParameterNames() != null && uri.getQueryParameterNames().size() > 0;
        float ratio_f = 0.9f;
        try {
            ratio_f = Float.parseFloat("0.9f");
        } catch (NumberFormatException e) {
        }
        // A ratio at or below 0.01 falls back to 0.9 of the screen height.
        if (ratio_f <= 0.01f) {
            ratio_f = 0.9f;
        }
        // Example: with a screen height of 2000, the sheet is about 1800 tall, and a to_url with
        // no query becomes to_url?pannelHeight= followed by that float.
        float sheetHeight = ScreenUtils2.getScreenHeightByOrientation(activity) * ratio_f;
        toUrl = new StringBuilder(toUrl).append(hasParam ? "&" : "?").append("pannelHeight").append("=").append(sheetHeight).toString();

        // Below Android 6.0, permissions are granted at install, so isAllow stays true; from 6.0
        // on, either fine or coarse location is enough.
        boolean isAllow = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            isAllow = (ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(activity,
                            Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
            ;
        }

        // Null coordinates, as passed after a refusal, drop latitude and longitude from the url,
        // for example ...&isAllow=0&from=cart&hasBack=1; empty strings still add both keys with no
        // value.
        if (longitude != null && latitude != null) {
            toUrl = String.format("%s&isAllow=%s&latitude=%s&longitude=%s&from=%s&hasBack=%s",
                    toUrl, isAllow ? 1 : 0, latitude, longitude, selectFrom, hasBack ? 1 : 0);
        } else {
            toUrl = String.format("%s&isAllow=%s&from=%s&hasBack=%s",
                    toUrl, isAllow ? 1 : 0, selectFrom, hasBack ? 1 : 0);
        }
        a_2.c("TradeLocationManager", toUrl);

        // The dialog is keyed show_select_pudo with empty dialog and body data, so the url and
        // style carry every request detail.
        JSONObject dialogData = new JSONObject();
        JSONObject bodyData = new JSONObject();
        UrlDialogParams params = new UrlDialogParams("show_select_pudo");
        params.setUrl(toUrl);
        params.setConfig(style_json);
        params.setDialogData(dialogData);
        params.setBodyData(bodyData);
        dialogCenter.showPopupDialog(activity, params);
        // Makes the activity window pan instead of resizing when the soft keyboard opens.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    /**
     * Delivers a location to callback, either at once (cached, last known, or null without
     * permission) or later on the main looper after the first live fix.
     */
    @SuppressLint("MissingPermission")
    public static void getCurrentLocation(Activity activity, LocationCallback callback) {
        if (lastLocation != null) {
            callback.onLocationReceived(lastLocation);
            return;
        }
        boolean isAllow = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            isAllow = (ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(activity,
                            Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
            ;
        }
        // Without permission, the callback gets null at once and nothing is cached.
        if (!isAllow) {
            callback.onLocationReceived(null);
            return;
        }
        if (locationManager == null) {
            locationManager = (LocationManager) activity.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        }

        Criteria criteria = new Criteria();
        // The true flag restricts the choice to enabled providers; an empty Criteria sets no
        // requirements, so any enabled provider can be returned, or null when none is enabled.
        String provider = locationManager.getBestProvider(criteria, true);

        if (!TextUtils.isEmpty(provider)) {
            // A null last-known location falls through to the live updates below.
            lastLocation = locationManager.getLastKnownLocation(provider);
        }
        if (lastLocation != null) {
            callback.onLocationReceived(lastLocation);
            return;
        }
        // The loading dialog stays up until a first fix arrives, unless no provider could be
        // asked for updates.
        final LoadingDialog loadingDialog = new LoadingDialog(activity);
        loadingDialog.show();
        // The first fix is cached, closes the dialog and unregisters this listener from every
        // provider it was added to, so later fixes never call back again.
        LocationListener locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(@NonNull Location location) {
                lastLocation = location;
                loadingDialog.dismiss();
                if (locationManager != null) {
                    locationManager.removeUpdates(this);
                }
                callback.onLocationReceived(location);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {

            }

            @Override
            public void onProviderEnabled(@NonNull String provider) {

            }

            @Override
            public void onProviderDisabled(@NonNull String provider) {

            }
        };
        boolean registered = false;
        try {
            if (!TextUtils.isEmpty(provider)) {
                // A minimum time and distance of zero ask for the earliest update; delivery on the
                // main looper lets the listener dismiss the dialog directly.
                locationManager.requestLocationUpdates(provider, 0, 0, locationListener, Looper.getMainLooper());
                registered = true;
            }
            // The network provider is added as a second source when it differs from the chosen
            // provider and is enabled; both registrations share one listener, so whichever fixes
            // first wins.
            if (!TextUtils.equals(provider, LocationManager.NETWORK_PROVIDER) &&
                    locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener, Looper.getMainLooper());
                registered = true;
            }
        } catch (Throwable t) {
            // If the first registration already succeeded, registered stays true and the dialog
            // keeps waiting for it.
            a_2.f("TradeLocationManager", "getCurrentLocation", t);
        }
        // With no listener registered no update can arrive, so the dialog closes and the callback
        // gets null.
        if (!registered) {
            loadingDialog.dismiss();
            callback.onLocationReceived(null);
        }
    }

    /**
     * Chooses between known coordinates, an asynchronous fetch, or a permission prompt, and ends
     * by opening the panel either now or from a callback.
     */
    @SuppressLint("MissingPermission")
    public static void requestLocationForPudo(WeakReference<Activity> activityRef, CMLDialogCenter dialogCenter,
                                              JSONObject requestObject, String preferencesName, JSONObject extras,
                                              boolean hasBack) {
        if (activityRef == null
                || activityRef.get() == null
                || activityRef.get().isDestroyed()
                || activityRef.get().isFinishing()) {
            return;
        }
        Activity activity = activityRef.get();

        // Clears any earlier pending request first; the replay from onRequestPermissionsResult
        // also passes through here, so the parked values are used once and then dropped.
        pendingObject = null;
        pendingDialogCenter = null;
        pendingExtras = null;
        pendingActivity = null;
        pendingPrefsName = null;
        pendingHasBack = false;

        // Preferences under the caller's name hold the locationRejected flag, which stops repeated
        // prompts.
        SharedPreferences preferences = LazGlobal.application.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
        boolean isAllow = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            isAllow = (ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(activity,
                            Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
            ;
        }
        String longitude, latitude;
        if (isAllow) {
            if (lastLocation != null) {
                longitude = "" + lastLocation.getLongitude();
                latitude = "" + lastLocation.getLatitude() + "";
            } else {
                String toUrl = null;
                if (requestObject != null) {
                    toUrl = requestObject.getString("to_url");
                }
                Uri uri;
                // an address or pickup point already chosen in the url needs no coordinates
                if (!TextUtils.isEmpty(toUrl) && (uri = Uri.parse(toUrl)) != null
                        && ((!TextUtils.isEmpty(uri.getQueryParameter("addressId")) && !TextUtils.equals("null", uri.getQueryParameter("addressId").toLowerCase())) ||
                        (!TextUtils.isEmpty(uri.getQueryParameter("pudoId")) && !TextUtils.equals("null", uri.getQueryParameter("pudoId").toLowerCase())))) {
                    longitude = "";
                    latitude = "";
                } else if (lastLocation == null) {
                    // Asynchronous path: the callback opens the panel once a fix or null arrives,
                    // and returning here keeps the panel from opening twice.
                    getCurrentLocation(activity, new PudoLocationCallback(activityRef, dialogCenter, requestObject, extras, hasBack));
                    return;
                } else {
                    longitude = "" + lastLocation.getLongitude();
                    latitude = "" + lastLocation.getLatitude() + "";
                }
            }
            showPudoSelectPanel(activityRef, dialogCenter, requestObject, longitude, latitude, extras, hasBack);
            return;
        }
        // Without permission, the arguments are parked for replay after the prompt answers.
        pendingObject = requestObject;
        pendingDialogCenter = dialogCenter;
        pendingExtras = extras;
        pendingActivity = activityRef;
        pendingPrefsName = preferencesName;
        pendingHasBack = hasBack;

        // Prompts only while the user has not refused before; request code 1000 must match the
        // check in onRequestPermissionsResult.
        if (!preferences.getBoolean("locationRejected", false)) {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                    1000);
        } else {
            // After an earlier refusal, the panel opens without coordinates and with isAllow=0.
            showPudoSelectPanel(activityRef, dialogCenter, requestObject, null, null, extras, hasBack);
        }
    }

    /**
     * The host activity's permission callback must forward its results here; codes other than 1000
     * are ignored.
     */
    public static void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                                  @NonNull int[] grantResults) {
        if (requestCode != 1000) {
            return;
        }
        boolean getLocationPermission = false;
        // Permissions and results are read as parallel arrays, and one granted fine or coarse
        // entry is enough; an empty result array leaves the flag false and takes the refusal
        // branch.
        for (int i = 0; i < grantResults.length; i++) {
            int result = grantResults[i];
            String permission = permissions[i];
            if (!getLocationPermission
                    && (TextUtils.equals(permission, Manifest.permission.ACCESS_FINE_LOCATION)
                    || TextUtils.equals(permission, Manifest.permission.ACCESS_COARSE_LOCATION))
                    && result == PackageManager.PERMISSION_GRANTED) {
                getLocationPermission = true;
            }
        }
        if (getLocationPermission) {
            // Replays the parked request; now that permission is held, it takes the location path.
            requestLocationForPudo(pendingActivity, pendingDialogCenter, pendingObject, pendingPrefsName, pendingExtras, pendingHasBack);
        } else {
            // Stores the refusal so that later calls open the panel without prompting, then opens
            // it without coordinates.
            SharedPreferences preferences = LazGlobal.application.getSharedPreferences(pendingPrefsName, Context.MODE_PRIVATE);
            preferences.edit().putBoolean("locationRejected", true).apply();
            showPudoSelectPanel(pendingActivity, pendingDialogCenter, pendingObject, null, null, pendingExtras, pendingHasBack);
        }
    }
}
