/*
 * Handles a DinamicX event. The event overload tags the next page view with an spm-url property
 * through the default UT tracker, plays a home transition built from the event's context, and then
 * asks Chameleon to show the exit popup dialog with a fixed template name and biz code. The
 * array-argument overload does nothing.
 */
package com.zalnotra.android.homepage.dinamic3.event;

import android.taobao.windvane.jsbridge.k_2;

import com.alvavia.android.homepage.transition.HomeTransition;
import com.zalnotra.android.chameleon.dialog.DialogTemplateParams;
import com.zalnotra.android.chameleon.util.ChameleonWidgetUtil;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.ut.mini.UTAnalytics;

import java.util.HashMap;

public final class BackToHpExitPopupEvent extends com.taobao.android.dinamicx.b_2 {
    private HomeTransition homeTransition;

    @Override
    public final void a(Object[] args, DXRuntimeContext dxRuntimeContext) {
    }

    @Override
    public final void b(DXRuntimeContext runtimeContext, DXEvent dxEvent, Object[] args) {
        HashMap pageProperties = k_2.b("spm-url", "a2a4p.explore_channel.back_to_hp");
        UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(pageProperties);
        this.homeTransition = new HomeTransition(runtimeContext.getContext());
        homeTransition.prepare();
        homeTransition.start();
        DialogTemplateParams dialogTemplateParams = new DialogTemplateParams("arise_2f_biz_exit_popup");
        dialogTemplateParams.setBizCode("arise_2f_biz_exit_popup");
        // The runtime context is cast to Activity. An event raised from any other kind of context
        // throws ClassCastException here, after the transition has already started.
        ChameleonWidgetUtil.getChameleon(runtimeContext).showDialog((android.app.Activity) runtimeContext.getContext(), dialogTemplateParams);
    }
}
