/*
 * Opens navigation in the Google Maps app for a store location carried by a DinamicX event. b
 * reads an action name from the first argument and takes the location either from the template's
 * storeInfo data or from the second argument. It then reads latitude and longitude and hands them
 * to openGoogleMap, which launches the map only when that app can handle the intent. Any exception
 * during this is swallowed, so a bad event does nothing.
 */
package com.alvavia.android.pdp.sections.chameleon.event;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.pdp.core.IPageContext;
import com.zalnotra.core.Config;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

public final class DXAriseMapEventHandler extends com.taobao.android.dinamicx.b_2 {
    private static final String O2O_ENTER_MAP_ACTION = "o2o_enter_map_action";
    private static final String O2O_ENTER_MAP_POPUP_ACTION = "o2o_enter_map_popup_action";

    private IPageContext pageContext;

    public DXAriseMapEventHandler(IPageContext pageContext) {
        this.pageContext = pageContext;
    }

    /**
     * Builds a google.navigation URI from the two coordinates; for example, 1.29 and 103.85 give
     * google.navigation:q=1.29,103.85, while a null coordinate is concatenated as the text null.
     */
    private static void openGoogleMap(Context context, Double latitude, Double longitude) {
        Uri uri = Uri.parse("google.navigation:q=" + latitude + "," + longitude);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Restricting the intent to the Maps package makes resolveActivity return null when that
        // app is absent, instead of falling back to another app.
        intent.setPackage("com.google.android.apps.maps");

        // When nothing resolves, release builds do nothing and only test or debug builds show a
        // long toast.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            // 如果 Google 地图应用存在，则启动它
            context.startActivity(intent);
        } else if (Config.TEST_ENTRY || Config.DEBUG) {
            Toast.makeText(context, "找不到谷歌地图(内部版本可见)", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void a(Object[] args, DXRuntimeContext context) {

    }

    @Override
    public void b(DXRuntimeContext context, DXEvent event, Object[] args) {
        try {
            String type = (String) args[0];

            JSONObject locationObj = null;
            // The plain action reads the bound template data, the popup action expects the
            // location object as args[1], and any other name leaves locationObj null so the event
            // is ignored.
            if (O2O_ENTER_MAP_ACTION.equals(type)) {
                locationObj = context.getData().getJSONObject("storeInfo");
            } else if (O2O_ENTER_MAP_POPUP_ACTION.equals(type)) {
                locationObj = (JSONObject) args[1];
            }
            if (locationObj != null) {
                locationObj.toJSONString();
                Double latitude = locationObj.getDouble("latitude");
                Double longitude = locationObj.getDouble("longitude");
                Context ctx = context.getContext();
                openGoogleMap(ctx, latitude, longitude);
            }
        } catch (Exception e) {
        }
    }
}
