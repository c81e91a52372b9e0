/*
 * Opens the phone dialer with a store's phone number when a DinamicX event asks for it. b reads
 * the action name from the first argument, takes the store data from the template's storeInfo or
 * from the second argument, and starts an ACTION_DIAL intent with a tel: URI built from
 * phoneNumber.
 */
package com.alvavia.android.pdp.sections.chameleon.event;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.pdp.core.IPageContext;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

public final class PageLifecycleEventHandler extends com.taobao.android.dinamicx.b_2 {
    private static final String O2O_PHONE_CALL_ACTION = "o2o_phone_call_action";
    private static final String O2O_PHONE_CALL_POPUP_ACTION = "o2o_phone_call_popup_action";

    private final IPageContext pageContext;

    public PageLifecycleEventHandler(IPageContext pageContext) {
        this.pageContext = pageContext;
    }

    @Override
    public void a(Object[] objects, DXRuntimeContext dxRuntimeContext) {

    }

    @Override
    public void b(DXRuntimeContext dxRuntimeContext, DXEvent dxEvent, Object[] args) {
        try {
            String type = (String) args[0];

            JSONObject locationObj = null;
            // The plain action reads the bound template data, while the popup action expects the
            // store object as args[1]; any other name does nothing.
            if (O2O_PHONE_CALL_ACTION.equals(type)) {
                locationObj = dxRuntimeContext.getData().getJSONObject("storeInfo");
            } else if (O2O_PHONE_CALL_POPUP_ACTION.equals(type)) {
                locationObj = (JSONObject) args[1];
            }
            if (locationObj != null) {
                String phone = locationObj.getString("phoneNumber");
                Context ctx = dxRuntimeContext.getContext();
                // A missing phoneNumber yields the URI tel:null. ACTION_DIAL only fills in the
                // dialer and needs no call permission, and failures such as a missing dialer app
                // are caught below.
                Uri uri = Uri.parse("tel:" + phone);
                Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                ctx.startActivity(intent);
            }
        } catch (Exception e) {
        }
    }
}
