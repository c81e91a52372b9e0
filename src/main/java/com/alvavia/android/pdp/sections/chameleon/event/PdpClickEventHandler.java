/*
 * Handles click events from DinamicX templates on the product page, choosing by the event name in
 * the first argument. The legal alert confirmation closes the legal popup through the page's
 * Chameleon instance and writes a flag to page storage, while every other name goes to a
 * ChameleonActionHandler found on the root view and is then reported as a click tracking event.
 * The page context from the constructor supplies the Chameleon domain and is forwarded to the
 * action handler.
 */
package com.alvavia.android.pdp.sections.chameleon.event;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.pdp.core.IPageContext;
import com.alvavia.android.pdp.sections.chameleon.PdpChameleonHelper;
import com.alvavia.android.pdp.sections.chameleon.action.ChameleonActionHandler;
import com.zalnotra.android.chameleon.dialog.DialogTemplateParams;
import com.zalnotra.android.pdp.common.eventcenter.EventCenter2;
import com.zalnotra.android.pdp.common.model.SectionModel;
import com.zalnotra.android.pdp.track.TrackingEvent;
import com.zaldelio.android.R;
import com.zaldelio.android.silkroad.foundation.implement.core.ServiceLocator;
import com.zaldelio.android.silkroad.foundation.implement.storage.SharedPreferencesStorage;
import com.zaldelio.android.silkroad.foundation.protocol.storage.StorageOption;
import com.zaldelio.android.silkroad.foundation.protocol.storage.StorageService;
import com.taobao.android.dinamicx.DXRootView;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

public final class PdpClickEventHandler extends com.taobao.android.dinamicx.b_2 {
    private IPageContext pageContext;

    /**
     * Posts a tracking event of type 1274 built from a JSONObject in the third argument; spmc,
     * spmd and arg1 default to an empty string when their key is absent, and nothing is posted
     * with fewer than three arguments, a non-JSONObject third argument or a null sectionModel.
     */
    public static void sendStatTrackingEvent(SectionModel sectionModel, Object[] args) {
        try {
            if (args.length >= 3 && (args[2] instanceof JSONObject) && sectionModel != null) {
                TrackingEvent trackingEvent = TrackingEvent.ofTypeForSection(1274, sectionModel);
                trackingEvent.spmc = ((JSONObject) args[2]).containsKey("spmc") ? ((JSONObject) args[2]).getString("spmc") : "";
                trackingEvent.spmd = ((JSONObject) args[2]).containsKey("spmd") ? ((JSONObject) args[2]).getString("spmd") : "";
                trackingEvent.arg1 = ((JSONObject) args[2]).containsKey("arg1") ? ((JSONObject) args[2]).getString("arg1") : "";
                // An optional fourth JSONObject adds its keys to extraParams; for args {"tap",
                // null, {"spmc":"c"}} the event carries spmc "c", empty spmd and arg1, and no
                // extra keys.
                if (args.length >= 4) {
                    Object obj = args[3];
                    if (obj instanceof JSONObject) {
                        trackingEvent.extraParams.putAll((JSONObject) obj);
                    }
                }
                EventCenter2.getInstance().post(trackingEvent);
            }
        } catch (Exception e) {
            ReviewUtils.logError("sendStatTrackingEvent: ", e, "DXLazCMLPopupEventHandler");
        }
    }

    /**
     * 处理点击事件
     *
     * @param dxRuntimeContext DinamicX运行时上下文
     * @param dxEvent          事件
     * @param args             参数，第一个为eventName
     */
    @Override
    public final void b(DXRuntimeContext dxRuntimeContext, DXEvent dxEvent, Object[] args) {
        // With no arguments there is no event name, so the call returns at once.
        if (args.length < 1) return;

        try {
            // A non-String first argument throws ClassCastException, which the catch at the end
            // logs.
            String eventName = (String) args[0];

            if ("legalAlertConfrimAction".equals(eventName)) {

                // The Chameleon domain of the page context selects which Chameleon instance
                // dismisses the legal popup dialog.
                String bizName = pageContext.getChameleonDomain();
                PdpChameleonHelper.INSTANCE.obtainChameleon(bizName, pageContext).dismissDialog(new DialogTemplateParams("arise_pdp_biz_legal_popup"));
                // The flag is written only when the root view's data carries a non-empty ageType;
                // ageType "18" leads to putInt with 1 and the key legal_age_18 in the page_pdp
                // storage.
                SharedPreferencesStorage storage = ServiceLocator.getService(StorageService.class).openStorage(new StorageOption("page_pdp"));
                DXRootView rootView = dxRuntimeContext.getRootView();
                if (rootView != null) {
                    JSONObject data = rootView.getData();
                    if (data != null) {
                        String ageType = data.getString("ageType");
                        if (!TextUtils.isEmpty(ageType))
                            storage.putInt(1, "legal_age_" + ageType);
                    }
                }
            } else {
                View rootView = dxRuntimeContext.getRootView();
                SectionModel sectionModel = rootView.getTag(R.id.pdp_dx_tag_section_models) instanceof SectionModel ? (SectionModel) rootView.getTag(R.id.pdp_dx_tag_section_models) : null;

                // Without an action handler on the view no action runs, but the tracking event
                // below is still sent.
                ChameleonActionHandler actionProvider = rootView.getTag(R.id.pdp_dx_tag_action_provider) instanceof ChameleonActionHandler ? (ChameleonActionHandler) rootView.getTag(R.id.pdp_dx_tag_action_provider) : null;
                if (args.length > 1 && args[1] instanceof JSONObject) {
                    JSONObject _jsonObject = (JSONObject) args[1];
                }
                if (actionProvider != null) {
                    // The handler gets the whole args array, with the event name still at index 0.
                    actionProvider.handleAction(eventName, pageContext, dxRuntimeContext, sectionModel, args);
                }

                sendStatTrackingEvent(sectionModel, args);
            }

        } catch (Exception e) {
            ReviewUtils.logError("handleClickEvent: ", e, "DXPDPEvent");
        }

    }

    @Override
    public final void a(Object[] args, DXRuntimeContext dxRuntimeContext) {
    }

    /**
     * The context must be non-null for the legal alert branch, which calls it without a check.
     */
    public PdpClickEventHandler(IPageContext ctx) {
        this.pageContext = ctx;
    }
}
