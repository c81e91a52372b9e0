/*
 * Forwards template action events to a handler stored as a tag on the template's root view. The
 * first argument becomes the action string. The handler also gets the page context given at
 * construction, the SectionModel tagged on the same view (if any) and the full argument array.
 * Nothing is dispatched when the event has no arguments or the root view carries no handler tag.
 */
package com.alvavia.android.pdp.sections.chameleon.event;

import android.view.View;

import com.alvavia.android.login.LoginUtils;
import com.alvavia.android.pdp.core.IPageContext;
import com.alvavia.android.pdp.sections.chameleon.action.ChameleonActionHandler;
import com.zalnotra.android.chameleon.event.BaseViewEventHandler;
import com.zalnotra.android.pdp.common.model.SectionModel;
import com.zaldelio.android.R;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

/**
 * Handles action events sent from dinamic templates
 * by passing them to the action provider tagged on the root view.
 */
public final class ChameleonActionEvent extends BaseViewEventHandler {
    public ChameleonActionEvent(IPageContext pageContext) {
        this.pageContext = pageContext;
    }

    /**
     * Set once by the constructor and passed unchanged to the action handler for every dispatched
     * event.
     */
    private IPageContext pageContext;

    @Override
    public final void a(Object[] objects, DXRuntimeContext dxRuntimeContext) {
        // Adds nothing beyond the superclass behaviour.
        super.a(objects, dxRuntimeContext);
    }

    /**
     * Handle the event
     *
     * @param dxRuntimeContext dxRuntimeContext
     * @param dxEvent          dxEvent
     * @param objects          args
     */
    @Override
    public final void b(DXRuntimeContext dxRuntimeContext, DXEvent dxEvent, Object[] objects) {
        LoginUtils.logInfo("args:" + objects);

        if (objects.length > 0) {
            // String.valueOf turns a null first argument into the text "null" rather than
            // throwing, so the handler receives that string as the action.
            String action = String.valueOf(objects[0]);
            LoginUtils.logInfo("action:" + action);
            SectionModel sectionModel = null;
            View dinamicView = dxRuntimeContext.getRootView();
            // The section model is optional: if the tag is missing or holds another type, the
            // handler is called with null for it.
            if(dinamicView.getTag(R.id.pdp_dx_tag_section_models) instanceof SectionModel) {
                sectionModel = (SectionModel)dinamicView.getTag(R.id.pdp_dx_tag_section_models);
            }
            // Without a ChameleonActionHandler tag on the root view, the event is dropped
            // silently.
            if(dinamicView.getTag(R.id.pdp_dx_tag_action_provider) instanceof ChameleonActionHandler) {
                ((ChameleonActionHandler) dinamicView.getTag(R.id.pdp_dx_tag_action_provider)).handleAction(action, pageContext, dxRuntimeContext, sectionModel, objects);
            }
        }
    }
}
