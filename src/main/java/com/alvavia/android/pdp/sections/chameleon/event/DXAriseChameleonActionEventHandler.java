/*
 * Routes DinamicX events from Chameleon templates by an action type fixed at construction. Type 0
 * forwards the event to an action handler kept as a tag on the template's root view. Type 1 parses
 * a message from JSON and shows it as a toast over the container. Type 2 builds a URL dialog and
 * shows it through the Chameleon dialog center, and any other type stores a selected index in
 * Chameleon's mutable data and refreshes the container. Most failures inside a branch are caught,
 * so a malformed event usually ends as a no-op.
 */
package com.alvavia.android.pdp.sections.chameleon.event;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.pdp.sections.chameleon.action.ChameleonActionHandler;
import com.alvavia.android.wishlist.boardlist.filter.FilterMgr;
import com.zalnotra.android.chameleon.Chameleon;
import com.zalnotra.android.chameleon.dialog.CMLDialogCenter;
import com.zalnotra.android.chameleon.dialog.UrlDialogParams;
import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.android.chameleon.monitor.ChameleonMonitor;
import com.zalnotra.android.chameleon.util.DXContextUtils;
import com.zalnotra.android.chameleon.view.ChameleonContainer;
import com.zalnotra.android.pdp.common.model.SectionModel;
import com.zaldelio.android.R;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

/**
 * All work happens in b; a is left empty.
 */
public final class DXAriseChameleonActionEventHandler extends com.taobao.android.dinamicx.b_2 {

    /**
     * The type of the action to handle.
     * <ul>
     *     <li>{@link #TYPE_ACTION}: Passes the action to the action provider stored on the root view.</li>
     *     <li>{@link #TYPE_TOAST}: Shows a toast message over the container.</li>
     *     <li>{@link #TYPE_SHOW_WEBVIEW_DIALOG}: Displays a web view dialog within the activity.</li>
     *     <li>Any other value: Stores the selected index in the mutable data and refreshes the container.</li>
     * </ul>
     */
    public final int actionType;

    /**
     * Values of actionType that pick a branch in b; 0, 1 and 2 are handled explicitly, and every
     * other value falls to the default branch.
     */
    private static final int TYPE_ACTION = 0;
    private static final int TYPE_TOAST = 1;
    private static final int TYPE_SHOW_WEBVIEW_DIALOG = 2;

    public DXAriseChameleonActionEventHandler(int actionType) {
        this.actionType = actionType;
    }

    @Override
    public void a(Object[] args, DXRuntimeContext context) {
    }

    @Override
    public void b(DXRuntimeContext context, DXEvent event, Object[] args) {
        switch (actionType) {
            case TYPE_ACTION:
                // At least the action name is needed; an empty args array makes the event a no-op
                // instead of an index error.
                if (args.length >= 1) {
                    try {
                        // Both the section model and the action handler are read from tags on the
                        // root view; a missing tag, or one of another type, leaves the local null.
                        View view = context.getRootView();
                        SectionModel sectionModel = null;
                        if (view.getTag(R.id.pdp_dx_tag_section_models) instanceof SectionModel) {
                            sectionModel = (SectionModel) view.getTag(R.id.pdp_dx_tag_section_models);
                        }
                        ChameleonActionHandler actionHandlerProvider = null;
                        if (view.getTag(R.id.pdp_dx_tag_action_provider) instanceof ChameleonActionHandler) {
                            actionHandlerProvider = (ChameleonActionHandler) view.getTag(R.id.pdp_dx_tag_action_provider);
                        }
                        // args[0] must be a String; any other type throws ClassCastException,
                        // which is caught and reported below.
                        String actionName = (String) args[0];
                        JSONObject params = null;
                        if (args.length > 1) {
                            Object arg1 = args[1];
                            if (arg1 instanceof JSONObject) {
                                params = (JSONObject) arg1;
                            }
                        }

                        // Without a handler tag the action is dropped without a report. The
                        // handler receives the whole args array, so extra arguments after the name
                        // reach it unchanged, and null is passed in the second position.
                        if (actionHandlerProvider != null) {
                            actionHandlerProvider.handleAction(actionName, null, context, sectionModel, args);
                        }
                    } catch (Exception e) {
                        MrvLogger.reportException("DXPDPEvent", "handleEvent: ", e);
                    }
                }
                break;
            case TYPE_TOAST:
                try {
                    // args[0] is turned into text and parsed as JSON, so both a JSON string and a
                    // JSONObject (whose toString yields JSON) work; only its message field is
                    // used. A missing argument or a parse error is swallowed and no toast appears.
                    final JSONObject dinamicxRxEvent = JSON.parseObject(args[0].toString());
                    String message = dinamicxRxEvent.getString("message");
                    final ChameleonContainer container = DXContextUtils.getContainer(context);

                    FilterMgr.showFilterToast(context.getContext(), container, message, Toast.LENGTH_SHORT);
                } catch (Throwable e) {
                }

                break;
            case TYPE_SHOW_WEBVIEW_DIALOG:
                try {
                    // Five positional arguments are expected: dialog id, URL, params, style params
                    // and extras. Each is taken only if it has the expected type and is otherwise
                    // left null, so one wrongly typed slot does not stop the dialog; fewer than
                    // five arguments skip it entirely.
                    if (args.length >= 5) {
                        String dialogId = null;
                        if (args[0] instanceof String) {
                            dialogId = (String) args[0];
                        }

                        String url = null;
                        if (args[1] instanceof String) {
                            url = (String) args[1];
                        }

                        JSONObject params = null;
                        if (args[2] instanceof JSONObject) {
                            params = (JSONObject) args[2];
                        }

                        JSONObject styleParams = null;
                        if (args[3] instanceof JSONObject) {
                            styleParams = (JSONObject) args[3];
                        }

                        JSONObject extra = null;
                        if (args[4] instanceof JSONObject) {
                            extra = (JSONObject) args[4];
                        }

                        // Both an Activity and the Chameleon dialog center are needed; if either
                        // cannot be resolved from the context, nothing is shown and no error is
                        // reported.
                        Activity activity = DXContextUtils.getActivity(context);
                        Chameleon chameleon = DXContextUtils.getChameleon(context);
                        CMLDialogCenter dialogCenter = null;

                        if (chameleon != null) {
                            dialogCenter = chameleon.getDialogCenter();
                        }

                        if (activity != null && dialogCenter != null) {
                            UrlDialogParams popupModel = new UrlDialogParams(dialogId);
                            popupModel.setUrl(url);
                            popupModel.setParams(params);
                            popupModel.setStyleParams(styleParams);
                            popupModel.setExtras(extra);
                            dialogCenter.showPopupDialog(activity, popupModel);
                        }
                    }
                } catch (Throwable e) {
                    // Failures in this branch are reported to the Chameleon monitor under a fixed
                    // tag instead of being thrown.
                    ChameleonMonitor.reportError(
                            "DXLazShowWebDialogEventHandler", e.toString());
                }
                break;
            default:
                try {
                    // args[0] must be a boxed Integer; the cast unboxes it, and a missing value or
                    // another type such as Long throws and is swallowed, leaving the selection
                    // unchanged.
                    int position = (int) args[0];
                    JSONObject data = new JSONObject(context.getData());
                    Chameleon chameleon = DXContextUtils.getChameleon(context);
                    // For example, an event with args[0] equal to 2 stores selectedIndex = 2. If
                    // Chameleon has no mutable data map, only the container refresh happens.
                    if (chameleon.getMutableData() != null) {
                        chameleon.getMutableData().put("selectedIndex", position);
                    }
                    // The refresh comes after the mutable data write, so the new index is already
                    // stored when the container updates.
                    ChameleonContainer container = DXContextUtils.getContainer(context);
                    if (container != null) {
                        container.updateData(data, false);
                    }
                } catch (Exception e) {

                }

                break;
        }
    }
}
