/*
 * Shows a template-rendered PopupWindow anchored to a widget of the current template, or dismisses
 * one by identifier. With one argument, the popup registered under that identifier is dismissed.
 * With six or more, the anchor node is found by user id and a template descriptor is built from
 * args[2]. That template is rendered into a ChameleonContainer when it is ready, bound with
 * args[4], and shown above or below the anchor as args[5] directs. Each instance keeps its own
 * popup and builds no second one while that is showing. The static map indexes popups from all
 * instances by identifier, so they can be dismissed one at a time or all together.
 */
package com.alvavia.android.pdp.sections.chameleon.event;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.chameleon.CMLTemplateLocator;
import com.zalnotra.android.chameleon.CMLTemplateRequester;
import com.zalnotra.android.chameleon.CMLTemplateStatus;
import com.zalnotra.android.chameleon.Chameleon;
import com.zalnotra.android.chameleon.view.ChameleonContainer;
import com.zalnotra.android.dinamicx.entity.CommonDxTemplate;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.android.utils.DeviceUtils2;
import com.zaldelio.android.R;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.taobao.android.dinamicx.widget.DXWidgetNode;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public final class ShowPopViewEvent extends com.taobao.android.dinamicx.b_2 {
    /**
     * Shared by all instances and keyed by the control data's "pop_view_identifier"; the values
     * are weak references, so the map alone does not keep a popup alive, and a repeated identifier
     * replaces the earlier entry.
     */
    public static HashMap<String, WeakReference<PopupWindow>> popupWindows = new HashMap<>();
    /**
     * The popup this instance showed last; while it is showing, further show requests do nothing,
     * and the auto-dismiss task resets it to null.
     */
    private PopupWindow popupWindow;
    private Chameleon chameleon;
    public ShowPopViewEvent(Chameleon chameleon) {
        this.chameleon = chameleon;
    }
    /**
     * Dismisses each popup still reachable through the map; entries whose popup has been collected
     * are skipped, and no entry is removed.
     */
    public static void dismissAllPopups() {
        if (popupWindows.isEmpty()) {
            return;
        }
        for (Map.Entry<String, WeakReference<PopupWindow>> entry : popupWindows.entrySet()) {
            if (entry != null) {
                WeakReference<PopupWindow> weakReference = entry.getValue();
                if (weakReference != null && weakReference.get() != null) {
                    weakReference.get().dismiss();
                }
            }
        }
    }

    /**
     * Returns true only when both the template and the Chameleon instance exist, the template
     * status is DOWNGRADE_READY or FULLY_READY, and the container accepts the bind; any other
     * status yields false.
     */
    private boolean renderTemplate(CommonDxTemplate dinamicTemplate, ChameleonContainer chameleonContainer) {

        if (dinamicTemplate != null && chameleon != null) {
            CMLTemplateLocator locator = null;
            // The CommonDxTemplate is turned into a JSONObject through a JSON round trip so it can
            // serve as the requester's template data.
            JSONObject templateData = JSON.parseObject(JSON.toJSONString(dinamicTemplate));
            CMLTemplateRequester cmlTemplateRequester = new CMLTemplateRequester(locator, templateData);
            CMLTemplateStatus status = chameleon.getTemplateStatus(cmlTemplateRequester, true);
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("DXAriseShowPopViewEvent", "checkTemplateStatus:" + status);
            switch (status) {
                case DOWNGRADE_READY:
                case FULLY_READY:
                    return chameleonContainer.bindTemplate(chameleon, cmlTemplateRequester);
                default:
                    break;
            }

        } else {
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("DXAriseShowPopViewEvent", "dinamicTemplate:" + dinamicTemplate);
        }
        return false;
    }

    @Override
    public final void b(DXRuntimeContext dxRuntimeContext, DXEvent dxEvent, Object[] args) {
        // args.length == 1 时按 id 关闭弹窗；否则 args[0] 目标节点 userId，args[2] 模板信息，args[4] 弹窗绑定的数据，args[5] 控制信息
        android.taobao.windvane.jsbridge.api.e_2.c(com.ali.ha.fulltrace.a_2.a("args:"), args.length, "DXAriseShowPopViewEvent");
        for(int index = 0; index < args.length; index++){
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("DXAriseShowPopViewEvent",
                    android.taobao.windvane.extra.uc.a_2.a("arg-", index, ":").append(args[index]).toString());
        }
        // Dismiss mode: args[0] is the key stored when the popup was shown; an unknown key or a
        // collected popup makes this a no-op.
        if(args.length == 1) {
            WeakReference<PopupWindow> reference = popupWindows.get(args[0]);
            if(reference != null && reference.get() != null){
                reference.get().dismiss();
            }
            return;
        }
        //参数长度不够，则不执行弹窗显示操作
        if(args.length <= 5){
            return;
        }


        // A non-JSONObject args[4] leaves bindData null, which ends the show further down.
        JSONObject bindData = null;
        if(args[4] != null && args[4] instanceof JSONObject){
            bindData = (JSONObject) args[4];
        }
        // Without control data the popup uses the defaults, as DXAriseShowPopViewEventHandler does.
        JSONObject controlData = new JSONObject();
        if(args[5] != null && args[5] instanceof JSONObject){
            controlData = (JSONObject) args[5];
        }
        String targetTemplateId = null;
        if(args[0] != null) {
            // args[0] must be a String and args[2] a JSONObject; any other type throws a
            // ClassCastException from these casts.
            targetTemplateId = (String) args[0];
        }
        JSONObject dinamicInfo = null;
        if(args[2] != null) {
            dinamicInfo = (JSONObject) args[2];
        }

        //通过 userId 查找目标组件节点
        DXWidgetNode targetNode = dxRuntimeContext.getWidgetNode();
        if(targetNode != null) {
            if(!TextUtils.equals(targetTemplateId, targetNode.getUserId())) {
                //根节点匹配不到，则查找子节点
                if(dxRuntimeContext.getRootView() != null && dxRuntimeContext.getRootView().getExpandWidgetNode() != null) {
                    targetNode = dxRuntimeContext.getRootView().getExpandWidgetNode().queryWTByUserId(targetTemplateId);
                } else {
                    targetNode = null;
                }
            }
        } else {
            targetNode = null;
        }
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("DXAriseShowPopViewEvent","targetNode:" + targetNode);
        View baseView = null;
        if(targetNode != null) {
            //获取目标节点的原生控件
            DXRuntimeContext targetDxRuntimeCtx = targetNode.getDXRuntimeContext();
            // The popup anchors to the native view of the found node; with no node there is no
            // anchor, and the show is abandoned below.
            baseView = targetDxRuntimeCtx.getNativeView();
        }

        if(controlData != null){
            String autoDismissCountStr = controlData.getString("auto_dismiss_second_count");
            try
            {
                Integer.parseInt(autoDismissCountStr);
            }catch(Exception e){}
        }

        // All three are needed: the anchor view places the popup, the template info selects what
        // to render and the bind data fills it.
        if(bindData == null || baseView == null || dinamicInfo == null){
            return;
        }

        final Context context = dxRuntimeContext.getContext();
        // A new popup is built only when this instance has none or its previous popup has been
        // dismissed.
        if(popupWindow == null || !popupWindow.isShowing())
        {
            LinearLayout dinamicContainer = new LinearLayout(context);
            dinamicContainer.removeAllViews();
            dinamicContainer.setPadding(0, 0, DeviceUtils2.dpToPx(0), 0);
            Context ctx = dinamicContainer.getContext();
            ChameleonContainer chameleonContainer = new ChameleonContainer(ctx);

            String templateName = dinamicInfo.getString("name");
            // Starts a fetch by template name in the chameleon domain. Readiness is checked
            // separately in renderTemplate, so a template that has not finished downloading shows
            // nothing for this event.
            CMLTemplateLocator locator = new CMLTemplateLocator(chameleon.getDomainName(), templateName);
            CMLTemplateRequester requester = new CMLTemplateRequester(locator, null);
            chameleon.fetchTemplate(requester);

            // The descriptor is nested as fields.endConfig, with endConfig stored as a JSON string
            // such as
            // {"fields":{"endConfig":"{\"template\":{\"name\":…,\"type\":\"dinamic\",…}}"}}, and
            // is then parsed into a CommonDxTemplate.
            JSONObject dataJson = new JSONObject();
            JSONObject fields = new JSONObject();
            dataJson.put("fields", fields);

            JSONObject template = new JSONObject();
            template.put("url", dinamicInfo.getString("url"));
            template.put("name", dinamicInfo.getString("name"));
            template.put("version", dinamicInfo.getString("version"));
            template.put("type", "dinamic");
            JSONObject customize = new JSONObject();
            customize.put("from", "orange");
            template.put("customize", customize);

            JSONObject endConfig = new JSONObject();
            endConfig.put("template", template);
            fields.put("endConfig", endConfig.toString());

            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("DXAriseShowPopViewEvent", "getDinamicTemplateJson---dataJson:" + dataJson);
            CommonDxTemplate dinamicTemplate = com.alibaba.android.dingtalk.diagnosis.utils.AppUtils.parseDinamicTemplate(dataJson);
            renderTemplate(dinamicTemplate, chameleonContainer);

            boolean renderSuccess = renderTemplate(dinamicTemplate, chameleonContainer);
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("DXAriseShowPopViewEvent","bindData---container:" + chameleonContainer + "---bindData:" + bindData);
            // Data is bound only when a template was bound; otherwise nothing is shown.
            if(!renderSuccess) {
                return;
            }
            chameleonContainer.bindData(bindData, true);

            dinamicContainer.addView(chameleonContainer);

            // Sized to wrap its content with a transparent background; because it is not
            // focusable, the popup does not take key or back-button handling from the activity.
            popupWindow = new PopupWindow(context);
            popupWindow.setContentView(dinamicContainer);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);

            Drawable transparentDrawable = ContextCompat.getDrawable(context, R.drawable.ds_transparent_bg);
            popupWindow.setBackgroundDrawable(transparentDrawable);
            popupWindow.setOutsideTouchable(false);
            popupWindow.setFocusable(false);
            popupWindow.setTouchable(true);

            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // Measuring with 0, 0 (an UNSPECIFIED spec) gives the content's natural height, which
            // is used below when no anchor_height is set.
            dinamicContainer.measure(0, 0);

            // getIntValue gives 0 for a missing key, so a missing anchor_height falls back to the
            // measured sizes.
            int height = controlData.getIntValue("anchor_height");
            String isAnchorDown = controlData.getString("isAnchorDown");
            int offsetY;
            // 非向下锚定时弹窗显示在目标控件上方
            if (TextUtils.equals("false", TextUtils.isEmpty(isAnchorDown) ? "false" : isAnchorDown)) {
                int anchorHeight = height > 0 ? DeviceUtils2.dpToPx(height)
                        : baseView.getHeight() + dinamicContainer.getMeasuredHeight();
                offsetY = -anchorHeight;
            } else {
                // Any other isAnchorDown value keeps the popup below the anchor, shifted by
                // location_to_base_view_padding (0 when absent), taken as raw pixels without dp
                // conversion.
                offsetY = controlData.getIntValue("location_to_base_view_padding");
            }
            popupWindow.showAsDropDown(baseView, 0, offsetY, Gravity.TOP);
            // Registered after showing under the identifier that a later single-argument event
            // uses to dismiss it; a missing identifier stores it under a null key, which HashMap
            // allows.
            popupWindows.put(controlData.getString("pop_view_identifier"), new WeakReference<>(popupWindow));

            //自动消失
            int autoDismissSecondCount = -1;
            try {
                autoDismissSecondCount = Integer.parseInt(controlData.getString("auto_dismiss_second_count"));
            } catch (Exception e){}
            if (autoDismissSecondCount > -1){
                TaskExecutor.postUiDelayed(autoDismissSecondCount * 1000, ()->{
                    // The delayed task acts only if the context is an Activity that is not
                    // finishing; it then clears the field so the next event can build a new popup.
                    // With any other context, the popup and the field are left as they are.
                    if (context instanceof Activity && !((Activity) context).isFinishing()) {
                        if (this.popupWindow != null) {
                            this.popupWindow.dismiss();
                        }
                        this.popupWindow = null;
                    }
                });
            }

        } else {
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("DXAriseShowPopViewEvent", "popupWindow.isShowing");
        }
    }

    /**
     * Left empty; all the work happens in the event handler above.
     */
    @Override
    public final void a(Object[] args, DXRuntimeContext dxRuntimeContext) {}
}
