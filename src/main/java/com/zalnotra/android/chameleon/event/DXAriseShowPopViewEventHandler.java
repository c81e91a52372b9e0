/*
 * Shows and dismisses popup windows anchored to a widget's native view, each identified by a popup
 * id string. The event callback reads positional arguments: short argument lists go to
 * dismissPopup, and longer ones resolve the anchor and call showPopup. showPopup binds data into a
 * template-backed container, positions it relative to the anchor on the anchor's message queue,
 * and can add a dimming overlay and animations. Static maps keyed by popup id are shared by every
 * call: weak references to open windows, last show times used for throttling, and PopupInfo
 * records that hold animation styles, the overlay view and showing/closing flags. A cached config
 * switch chooses between the animated paths, which end in closePopup, and plain dismissal.
 */
package com.zalnotra.android.chameleon.event;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.alibaba.android.dingtalk.diagnosis.utils.AppUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.android.chameleon.CMLTemplate;
import com.zalnotra.android.chameleon.CMLTemplateLocator;
import com.zalnotra.android.chameleon.CMLTemplateRequester;
import com.zalnotra.android.chameleon.CMLTemplateStatus;
import com.zalnotra.android.chameleon.Chameleon;
import com.zalnotra.android.chameleon.util.ChameleonWidgetUtil;
import com.zalnotra.android.chameleon.view.ChameleonContainer;
import com.zalnotra.android.dinamicx.entity.CommonDxTemplate;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.android.utils.DeviceUtils2;
import com.zaldelio.android.R;
import com.zaldelio.android.silkroad.foundation.implement.core.ServiceLocator;
import com.zaldelio.android.silkroad.foundation.protocol.config.ConfigService;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.taobao.android.dinamicx.widget.DXWidgetNode;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class DXAriseShowPopViewEventHandler extends com.taobao.android.dinamicx.b_2 {
    /**
     * Weak references to the windows created by showPopup, keyed by popup id. Entries are removed
     * by the dismiss listener, by closePopup, and by the non-animated dismiss paths.
     */
    public static HashMap<String, WeakReference<PopupWindow>> popupWindows = new HashMap<>();
    /**
     * Time in milliseconds of the last show attempt that passed the one-second throttle in
     * showPopup, keyed by popup id.
     */
    public static HashMap<String, Long> lastShowTimes = new HashMap<>();
    /**
     * Animation state for each popup id. Entries are stored only when animation is enabled, and
     * they are removed by closePopup or by the dismiss listener.
     */
    private static HashMap<String, PopupInfo> popupInfos = new HashMap<>();
    /**
     * Final alpha of the black overlay after the show animation or snap. The close paths take it
     * back to 0.
     */
    private static float dimAlpha = 0.5f;
    /**
     * Duration in milliseconds of both the show and the close AnimatorSets. showPopup also uses it
     * as the floor for a short auto-dismiss count.
     */
    private static long animDuration = 300;
    /**
     * Stays null until isAnimationEnabled first reads the config. From then on that result is
     * returned for the life of the process.
     */
    private static Boolean animatedEnabledCache = null;

    /**
     * Does nothing; all handling happens in b.
     */
    @Override
    public final void a(Object[] args, DXRuntimeContext dxRuntimeContext) {
    }

    /**
     * Reads args by position, and args[0] must be a non-empty String popup id. With one or two
     * args it dismisses, and args[1] is an optional dismiss style. With six or more it shows,
     * using args[2] as template info, args[4] as the data to bind and args[5] as the popup config;
     * args[3] is not read. Exactly three, four or five args do nothing.
     */
    @Override
    public final void b(DXRuntimeContext dxRuntimeContext, DXEvent dxEvent, Object[] args) {
        // Logs the argument count and then each argument, which helps trace which branch a given
        // event takes.
        MrvLogger.logInfo("DXAriseShowPopViewEvent", "args:" + args.length);
        for (int i = 0; i < args.length; i++) {
            MrvLogger.logInfo("DXAriseShowPopViewEvent", "arg-" + i + ":" + args[i]);
        }

        String popId = null;
        if (args.length > 0 && args[0] instanceof String) {
            popId = (String) args[0];
        }

        if (TextUtils.isEmpty(popId)) {
            return;
        }

        // Example: ["pop1", "matchAppear"] closes pop1 by replaying its stored animation styles.
        // ["pop1"] passes a null style, which closes it without slide or fade.
        if (args.length == 1 || args.length == 2) {
            // 配制关闭弹窗
            String matchMode = null;
            if (args.length == 2 && args[1] instanceof String) {
                matchMode = (String) args[1];
            }

            dismissPopup(popId, matchMode);
            return;
        }

        if (args.length <= 5) {
            return;
        }

        // 配制弹出弹窗
        JSONObject data = null;
        // Data that is not a JSONObject stays null, and then the check further down skips showing
        // altogether.
        if (args[4] != null && args[4] instanceof JSONObject) {
            data = (JSONObject) args[4];
        }

        JSONObject popViewConfig = new JSONObject();
        // Defaults to an empty object, so the config lookups in showPopup return null, false or 0
        // instead of failing when no config is passed.
        if (args[5] != null && args[5] instanceof JSONObject) {
            popViewConfig = (JSONObject) args[5];
        }

        JSONObject templateInfo = null;
        // When non-null, args[2] must be a JSONObject, since it is cast without a type check.
        if (args[2] != null) {
            templateInfo = (JSONObject) args[2];
        }

        DXWidgetNode dxWidgetNode = dxRuntimeContext.getWidgetNode();
        DXWidgetNode anchor = null;

        // The popup id doubles as the anchor widget's user id. The anchor is the triggering widget
        // itself if its id matches; otherwise the root's expanded widget tree is searched by that
        // id. With no widget node there is no anchor and nothing is shown.
        if (dxWidgetNode == null) {
            anchor = null;
        } else if (popId.equals(dxWidgetNode.getUserId())) {
            anchor = dxWidgetNode;
        } else if (dxRuntimeContext.getRootView() != null && dxRuntimeContext.getRootView().getExpandWidgetNode() != null) {
            anchor = dxRuntimeContext.getRootView().getExpandWidgetNode().queryWTByUserId(popId);
        }
        MrvLogger.logInfo("DXAriseShowPopViewEvent", "targetNode:" + anchor);

        View anchorView = null;

        // The popup is anchored to this native view. Without it, nothing is shown.
        if (anchor != null) {
            anchorView = anchor.getDXRuntimeContext().getNativeView();
        }

        if (data != null && anchorView != null) {

            // showPopup returns early if this lookup yields null.
            Chameleon chameleon = ChameleonWidgetUtil.getChameleon(dxRuntimeContext);
            showPopup(dxRuntimeContext.getContext(), chameleon, anchorView, data, popViewConfig, templateInfo, popId);
        }
    }

    /**
     * Closes any popup already open under popId, then throttles repeats to one per second. It
     * builds a template description, requires the template to be ready and bound, and then binds
     * the data. Positioning and display are posted to the anchor's queue so measurements and the
     * on-screen location are valid. The window is registered and the auto-dismiss task is
     * scheduled before that posted block runs.
     */
    public static void showPopup(Context context, Chameleon chameleon, View anchorView, JSONObject data, JSONObject popViewConfig, JSONObject templateInfo, String popId) {
        if (TextUtils.isEmpty(popId)) {
            return;
        }
        // With a null style, dismissPopup closes an existing popup at once without animating.
        // Under animation it leaves the popup alone while that popup's show animation is still
        // running, and the check below then returns.
        dismissPopup(popId, null);
        //防重复点，同一个组件间隔一秒以上
        Long currentTime = System.currentTimeMillis();
        Long lastShowTime = lastShowTimes.get(popId);
        if (lastShowTime != null && (currentTime - lastShowTime < 1000)) {
            return;
        }

        lastShowTimes.put(popId, currentTime);

        if (context == null || chameleon == null) {
            MrvLogger.logInfo("DXAriseShowPopViewEvent", "anchorView==null");
            return;
        }

        WeakReference<PopupWindow> popupWindowRef = popupWindows.get(popId);
        PopupWindow existedWindow = null;
        if (popupWindowRef != null) {
            existedWindow = popupWindowRef.get();
        }

        PopupInfo popupInfo = popupInfos.get(popId);
        // While a show or close animation for this id is in progress, a new show request is
        // ignored.
        if (popupInfo != null && isAnimationEnabled() && (popupInfo.showing || popupInfo.closing)) {
            return;
        }

        // Closes a window that is still visible before a replacement is built. The animated path
        // goes through closePopup, which also drops the overlay and the PopupInfo.
        if (existedWindow != null && existedWindow.isShowing()) {
            MrvLogger.logInfo("DXAriseShowPopViewEvent", "popupWindow.isShowing");

            if (isAnimationEnabled()) {
                closePopup(existedWindow, popId);
            } else {
                if (existedWindow.isShowing()) {
                    existedWindow.dismiss();
                }

                popupWindows.remove(popId);
            }
        }

        // 根容器
        final LinearLayout mrvContainer = new LinearLayout(context);
        mrvContainer.removeAllViews();
        mrvContainer.setPadding(0, 0, DeviceUtils2.dpToPx(0), 0);

        // Holds the bound template view. mrvContainer wraps it and becomes the popup's content
        // view.
        final ChameleonContainer lottieView = new ChameleonContainer(context);

        String templateName = "";
        if (templateInfo != null) {
            templateName = templateInfo.getString("name");
        }

        // The fetched template is used only as a fallback source of url, name and version when no
        // template info was passed.
        CMLTemplateLocator templateLocator = new CMLTemplateLocator(chameleon.getDomainName(), templateName);
        CMLTemplateRequester templateRequester = new CMLTemplateRequester(templateLocator, null);
        // 传入参数的预先处理
        CMLTemplate template = chameleon.fetchTemplate(templateRequester);

        // Builds {"fields":{"endConfig":"..."}}, where endConfig holds the serialized string of
        // {"template":{url,name,version,type,customize}} rather than a nested object.
        // AppUtils.parseDinamicTemplate turns this into a CommonDxTemplate.
        JSONObject tJson = new JSONObject();
        tJson.put("fields", new JSONObject());

        JSONObject templateNode = new JSONObject();

        // Explicit template info takes precedence over the fetched template. If both are null, the
        // node carries only type and customize.
        if (templateInfo != null) {
            templateNode.put("url", templateInfo.getString("url"));
            templateNode.put("name", templateInfo.getString("name"));
            templateNode.put("version", templateInfo.getString("version"));
        } else if (template != null) {
            templateNode.put("url", template.url);
            templateNode.put("name", template.name);
            templateNode.put("version", template.version);
        }

        templateNode.put("type", "dinamic");
        JSONObject customize = new JSONObject();
        customize.put("from", "orange");
        templateNode.put("customize", customize);

        JSONObject cjErrorEvent = new JSONObject();
        cjErrorEvent.put("template", templateNode);
        tJson.getJSONObject("fields").put("endConfig", cjErrorEvent.toString());

        MrvLogger.logInfo("DXAriseShowPopViewEvent", "getDinamicTemplateJson---dataJson:" + tJson);

        CommonDxTemplate popTemplate = AppUtils.parseDinamicTemplate(tJson);
        prepareTemplate(context, chameleon, popTemplate, lottieView);
        // v is true only when the template status is DOWNGRADE_READY or FULLY_READY and
        // bindTemplate succeeded.
        boolean v = prepareTemplate(context, chameleon, popTemplate, lottieView);

        MrvLogger.logInfo("DXAriseShowPopViewEvent", "bindData---container:" + lottieView + "---bindData:" + data);

        // A template that is not ready yet (still downloading) shows nothing rather than an empty popup.
        if (!v) {
            return;
        }
        // Data is bound only after the template has been bound into the container.
        lottieView.bindData(data, true);

        mrvContainer.addView(lottieView);

        // The popup wraps its content, does not take focus, and still receives touches on its own
        // content.
        final PopupWindow popupWindow = new PopupWindow(context);
        popupWindow.setContentView(mrvContainer);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // The platform dialog animation is used only when the custom animators are off, so the two
        // never run together.
        if (!isAnimationEnabled()) {
            popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        }

        popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.laz_trade_popup_window_transparent));
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(false);
        popupWindow.setTouchable(true);

        // Runs on every dismiss, including the one inside closePopup. In that case closePopup has
        // already removed these entries, and the repeated removals find nothing.
        popupWindow.setOnDismissListener(() -> {
            popupWindows.remove(popId);

            if (isAnimationEnabled()) {
                removeOverlay(popId);
                popupInfos.remove(popId);
            }
        });
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // Runs after showPopup returns, once the anchor is laid out, so its size and screen
        // location are valid. By then the window is already registered in popupWindows.
        anchorView.post(() -> {
            // A measure spec of 0 is UNSPECIFIED, so the content is measured at its natural size.
            // The offset math below uses that size.
            mrvContainer.measure(0, 0);
            PopupInfo contentInfo = new PopupInfo();

            // 动画处理
            if (isAnimationEnabled()) {
                String popupAnimStyle = popViewConfig.getString("animation_style");
                Boolean overlayBg = popViewConfig.getBooleanValue("add_dimming_background");
                String overlayAnimStyle = popViewConfig.getString("dimming_style");

                contentInfo.setPopupAnimStyle(popupAnimStyle);
                contentInfo.setOverlayAnimStyle(overlayAnimStyle);
                contentInfo.setOverlayBg(overlayBg);
                popupInfos.put(popId, contentInfo);

                normalizeAnimStyles(popId);
            }

            int finalXOff = 0;
            int finalYOff = 0;
            int gravity = 0;

            int[] location = new int[2];
            // The screen location is used only to place the overlay in addOverlay.
            anchorView.getLocationOnScreen(location);

            // 显示定位处理
            if (popViewConfig.getBooleanValue("location_relative_to_base_view")) {
                int startYOff = DeviceUtils2.dpToPx(popViewConfig.getFloatValue("location_to_base_view_padding"));
                int startXOff = DeviceUtils2.dpToPx(popViewConfig.getFloatValue("location_to_base_view_offset"));

                // 获取排列方式
                String locationStyle = popViewConfig.getString("location_to_base_view");

                // Example: with padding converting to 24 px, offset 0, a 100x40 anchor and 60x30
                // content, yOff = -24 - 40 - 30 = -94. xOff = 0 + 100 - 60 = 40, which lines up
                // the right edges.
                if (TextUtils.equals(locationStyle, "top_match_right")) {
                    // 右对齐在上
                    finalYOff = 0 - startYOff;
                    finalYOff -= anchorView.getMeasuredHeight();
                    finalYOff -= mrvContainer.getMeasuredHeight();

                    finalXOff = 0;
                    finalXOff += startXOff;
                    finalXOff += anchorView.getMeasuredWidth();
                    finalXOff -= mrvContainer.getMeasuredWidth();

                } else if (TextUtils.equals(locationStyle, "top_match_left")) {
                    // 左对齐在上
                    finalYOff = 0 - startYOff;
                    finalYOff -= anchorView.getMeasuredHeight();
                    finalYOff -= mrvContainer.getMeasuredHeight();

                    finalXOff = 0;
                    finalXOff += startXOff;
                } else if (TextUtils.equals(locationStyle, "bottom_match_right")) {
                    // 右对齐在下
                    finalYOff = startYOff + 0;

                    finalXOff = 0;
                    finalXOff += startXOff;
                    finalXOff += anchorView.getMeasuredWidth();
                    finalXOff -= mrvContainer.getMeasuredWidth();

                } else if (TextUtils.equals(locationStyle, "bottom_match_left")) {
                    // 左对齐在下
                    finalYOff = startYOff + 0;

                    finalXOff = 0;
                    finalXOff += startXOff;
                } else if (TextUtils.equals(locationStyle, "left_match_top")) {
                    // 上对齐在左
                    finalYOff = startXOff + 0;
                    finalYOff -= anchorView.getMeasuredHeight();

                    finalXOff = 0;
                    finalXOff -= startYOff;
                } else if (TextUtils.equals(locationStyle, "left_match_bottom")) {
                    // 下对齐在左
                    finalYOff = startXOff + 0;
                    finalYOff -= mrvContainer.getMeasuredHeight();

                    finalXOff = 0;
                    finalXOff -= startYOff;
                } else if (TextUtils.equals(locationStyle, "right_match_top")) {
                    // 上对齐在右
                    finalYOff = startXOff + 0;
                    finalYOff -= anchorView.getMeasuredHeight();

                    finalXOff = 0;
                    finalXOff += startYOff;
                    finalXOff += anchorView.getMeasuredWidth();
                    finalXOff += mrvContainer.getMeasuredWidth();
                } else if (TextUtils.equals(locationStyle, "right_match_bottom")) {
                    // 下对齐在右
                    finalYOff = startXOff + 0;
                    finalYOff -= mrvContainer.getMeasuredHeight();

                    finalXOff = 0;
                    finalXOff += startYOff;
                    finalXOff += anchorView.getMeasuredWidth();
                    finalXOff += mrvContainer.getMeasuredWidth();
                }

                // LEFT gravity is used only in relative mode; the other mode uses TOP.
                gravity = Gravity.LEFT;
            } else {
                // Places the popup above the anchor. With anchor_height 0 or missing, yOff =
                // -(padding + content height + anchor height); for example, padding 10 px, content
                // 30 and anchor 40 give -80. Otherwise anchor_height in dp replaces both the
                // padding and the anchor's measured height.
                float anchorHeight = popViewConfig.getFloatValue("anchor_height");
                int measuredHeight = mrvContainer.getMeasuredHeight();
                int contentHeight = 0;

                // base view的高度也当作是弹窗的高度
                if (anchorHeight == 0) {
                    contentHeight += DeviceUtils2.dpToPx(popViewConfig.getFloatValue("location_to_base_view_padding"));
                    contentHeight += measuredHeight;
                    contentHeight += anchorView.getMeasuredHeight();
                } else {
                    // 手动设置弹窗和base view的间隔
                    contentHeight += measuredHeight;
                    contentHeight += DeviceUtils2.dpToPx(anchorHeight);
                }

                finalYOff = -contentHeight;
                finalXOff = 0;
                finalXOff += DeviceUtils2.dpToPx(popViewConfig.getFloatValue("location_to_base_view_offset"));
                gravity = Gravity.TOP;
            }

            MrvLogger.logDebug("DXAriseShowPopViewEvent", "showPopupWindow finalXOff: " + finalXOff + " finalYOff: " + finalYOff);
            int finalGravity = gravity;

            // A finishing or destroyed activity gets no popup and no overlay.
            try {
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    if (activity.isFinishing() || activity.isDestroyed()) {
                        return;
                    }
                }

                // 背景处理
                if (isAnimationEnabled() && contentInfo.overlayBg) {
                    addOverlay(mrvContainer, anchorView, finalXOff, finalYOff, location, popId);
                }

                popupWindow.showAsDropDown(anchorView, finalXOff, finalYOff, finalGravity);

                // 动画展示
                if (isAnimationEnabled()) {
                    playShowAnimation(popupWindow, popId);
                }
            } catch (WindowManager.BadTokenException ignored) {
                TaskExecutor.postBgDelayed(100, new AddToCartTask(context, contentInfo, mrvContainer, anchorView, finalXOff, finalYOff, location, popId, popupWindow, finalGravity));
            }
        });

        popupWindows.put(popId, new WeakReference<>(popupWindow));

        // 定时隐藏处理
        int autoDismissCount = -1;

        if (popViewConfig != null) {
            String dismissSecCount = popViewConfig.getString("auto_dismiss_second_count");
            try {
                if (!TextUtils.isEmpty(dismissSecCount)) {
                    autoDismissCount = Integer.parseInt(dismissSecCount);
                }
            } catch (Throwable ta) {
                MrvLogger.reportException("DXAriseShowPopViewEvent", "DXAriseShowPopViewEventHandler.showPopupWindow", ta);
            }
        }

        // Example: with animation on, "0" gives 0 * 1000 = 0 < 300, so the count becomes ceil(300
        // / 1000) + 1 = 0 + 1 = 1 second. The division is between integers, so it yields 0 before
        // ceil.
        if (isAnimationEnabled() && autoDismissCount > -1) {
            if (autoDismissCount * 1000 < DXAriseShowPopViewEventHandler.animDuration) {
                autoDismissCount = (int) Math.ceil(DXAriseShowPopViewEventHandler.animDuration / 1000) + 1;
            }
        }

        // PopViewDismissTask receives the final count, which is -1 when no count is configured,
        // and runs 100 ms later on the container's queue.
        mrvContainer.postDelayed(new PopViewDismissTask(popupWindow, anchorView, mrvContainer, popViewConfig, autoDismissCount, context, popId), 100);
    }

    /**
     * Animation record for one popup. The showing and closing flags make playShowAnimation and
     * playCloseAnimation ignore calls while the other animation is running. overlayView weakly
     * points to the dimming view created by addOverlay.
     */
    static class PopupInfo {
        WeakReference<View> overlayView;
        String popupAnimStyle;
        String overlayAnimStyle;
        /**
         * May be null until normalizeAnimStyles sets it to false. Code that unboxes it runs only
         * after that normalization.
         */
        Boolean overlayBg;
        Boolean showing = false;
        Boolean closing = false;

        /**
         * Returns null when no overlay was recorded or the view has been collected.
         */
        public View getCurBgView() {
            if (overlayView == null || overlayView.get() == null) {
                return null;
            }

            return overlayView.get();
        }

        public void setOverlayAnimStyle(String style) {
            this.overlayAnimStyle = style;
        }

        public void setOverlayBg(Boolean overlayBg) {
            this.overlayBg = overlayBg;
        }

        public void setOverlayView(View value) {
            this.overlayView = new WeakReference<View>(value);
        }

        public void setPopupAnimStyle(String animStyle) {
            this.popupAnimStyle = animStyle;
        }
    }

    /**
     * Acts only for an Activity context that is not finishing. Under animation it closes with the
     * stored styles, so the close mirrors the show; if no PopupInfo exists, nothing is closed on
     * that path. Without animation it dismisses directly and drops the registry entry. keepTime is
     * only logged.
     */
    public static void dismissOnKeepTime(Context context, PopupWindow popupWindow, String popId, int keepTime, View anchorView, ViewTreeObserver.OnScrollChangedListener anchorOnScrollChangedListener) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (popupWindow != null && !activity.isFinishing()) {

                if (isAnimationEnabled()) {
                    PopupInfo contentInfo = popupInfos.get(popId);

                    if (contentInfo != null) {
                        playCloseAnimation(popupWindow, popId, contentInfo.popupAnimStyle, contentInfo.overlayAnimStyle);
                    }
                } else {
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }

                    popupWindows.remove(popId);
                }

                MrvLogger.logDebug("DXAriseShowPopViewEvent", "showPopupWindow dismissOnKeepTime finalKeepTime: " + keepTime);
            }
        }

        // The scroll listener is removed whether or not the popup was closed above. This is
        // skipped if the observer is no longer alive.
        if (anchorView != null && anchorOnScrollChangedListener != null && anchorView.getViewTreeObserver().isAlive()) {
            anchorView.getViewTreeObserver().removeOnScrollChangedListener(anchorOnScrollChangedListener);
        }
    }

    /**
     * Repeats the tail of showPopup's posted block with precomputed offsets: activity check,
     * overlay, showAsDropDown and show animation. Unlike that block, it does not catch
     * BadTokenException.
     */
    public static void showPopupWindowDelayed(Context context, PopupInfo contentInfo, LinearLayout mrvContainer, View anchorView, int finalXOff, int finalYOff, int[] location, String popId, PopupWindow popupWindow, int finalGravity) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        }

        // 背景处理
        if (isAnimationEnabled() && contentInfo.overlayBg) {
            addOverlay(mrvContainer, anchorView, finalXOff, finalYOff, location, popId);
        }

        popupWindow.showAsDropDown(anchorView, finalXOff, finalYOff, finalGravity);

        // 动画展示
        if (isAnimationEnabled()) {
            playShowAnimation(popupWindow, popId);
        }
    }

    /**
     * Requires a PopupInfo, which exists only under animation, no show or close already running,
     * and a visible window. Once started, showing stays true until the animation ends, is
     * cancelled, or fails to start.
     */
    public static void playShowAnimation(PopupWindow popupWindow, String popupId) {
        PopupInfo contentInfo = popupInfos.get(popupId);
        if (contentInfo == null || contentInfo.showing) {
            return;
        }

        if (contentInfo.closing) {
            return;
        }

        if (!popupWindow.isShowing()) {
            return;
        }

        contentInfo.showing = true;
        // Normalizing again guarantees overlayBg is non-null before it is unboxed on the next
        // line.
        normalizeAnimStyles(popupId);

        // After normalization, a missing overlay forces the overlay style to "none", so the flag
        // reduces to "popup style none and overlay style none". Example: slide_in with no overlay
        // gives false and slides; none with fade_in gives false and only fades.
        boolean animationFlag = !contentInfo.overlayBg.booleanValue() && TextUtils.equals(contentInfo.popupAnimStyle, "none");
        animationFlag = animationFlag || TextUtils.equals(contentInfo.popupAnimStyle, "none") && TextUtils.equals(contentInfo.overlayAnimStyle, "none");

        // The slide starts with the content shifted down by its own height and ends at translation
        // 0.
        int height = popupWindow.getContentView().getMeasuredHeight();

        List<Animator> animators = new ArrayList<Animator>();
        // Animation---预处理
        ObjectAnimator preAnimatorX = ObjectAnimator.ofFloat(popupWindow.getContentView(), "translationX", 0);
        ObjectAnimator preAnimatorY = ObjectAnimator.ofFloat(popupWindow.getContentView(), "translationY", height);
        // Animation---弹出
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(popupWindow.getContentView(), "translationX", 0);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(popupWindow.getContentView(), "translationY", 0);
        // Animation---背景
        ObjectAnimator bgAlphaAnimator = createBgAlphaAnimator(popupId, dimAlpha);
        AnimatorSet animatorSet = new AnimatorSet();
        AnimatorSet preAnimatorSet = new AnimatorSet();
        AnimatorSet showSet = new AnimatorSet();

        if (!animationFlag) {
            if (TextUtils.equals(contentInfo.popupAnimStyle, "slide_in")) {
                animators.add(animatorX);
                animators.add(animatorY);
                preAnimatorSet.playTogether(preAnimatorX, preAnimatorY);
                preAnimatorSet.setDuration(5);
            }

            // 背景淡入
            if (TextUtils.equals(contentInfo.overlayAnimStyle, "fade_in")) {
                animators.add(bgAlphaAnimator);
            } else {
                // 背景透明度恢复
                PopupInfo curInfo = popupInfos.get(popupId);
                if (curInfo != null) {
                    View bgView = curInfo.getCurBgView();
                    if (bgView != null) {
                        bgView.setAlpha(dimAlpha);
                    }
                }
            }

            showSet.playTogether(animators.toArray(new Animator[0]));
            showSet.setDuration(animDuration);

            Interpolator interpolator = new DecelerateInterpolator();
            showSet.setInterpolator(interpolator);
            // Ending clears showing. Cancelling also clears it and then closes the whole popup
            // through closePopup.
            showSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(@NonNull Animator arg0) {
                }

                @Override
                public void onAnimationRepeat(@NonNull Animator arg0) {
                }

                @Override
                public void onAnimationEnd(@NonNull Animator arg0) {
                    contentInfo.showing = false;
                }

                @Override
                public void onAnimationCancel(@NonNull Animator animator) {
                    contentInfo.showing = false;
                    DXAriseShowPopViewEventHandler.closePopup(popupWindow, popupId);
                }
            });

            // After normalization, a style other than "none" means slide_in, so the pre-position
            // set plays first and then the show set. A start failure clears showing so later show
            // or close calls are not blocked.
            try {
                if (!TextUtils.equals(contentInfo.popupAnimStyle, "none")) {
                    animatorSet.playSequentially(preAnimatorSet, showSet);
                    animatorSet.start();
                } else {
                    showSet.start();
                }
            } catch (Throwable ta) {
                contentInfo.showing = false;
                MrvLogger.reportException("DXAriseShowPopViewEvent", "DXAriseShowPopViewEventHandler.showPopupWindow", ta);
            }
        } else {
            if (contentInfo.overlayBg) {
                // 背景透明度恢复
                PopupInfo curInfo = popupInfos.get(popupId);
                if (curInfo != null) {
                    View bgView = curInfo.getCurBgView();
                    if (bgView != null) {
                        bgView.setAlpha(dimAlpha);
                    }
                }
            }
            contentInfo.showing = false;
        }
    }

    /**
     * Collapses the styles to the values the animators understand: the popup style becomes
     * "slide_in" or "none", and the overlay style becomes "fade_in" or "none". A null overlay flag
     * becomes false, and no overlay forces the overlay style to "none". Example: {"bounce", false,
     * "fade_in"} becomes {"none", false, "none"}.
     */
    public static void normalizeAnimStyles(String popupId) {
        PopupInfo contentInfo = popupInfos.get(popupId);

        if (contentInfo == null) {
            return;
        } else {
            if (!TextUtils.equals(contentInfo.popupAnimStyle, "slide_in")) {
                contentInfo.setPopupAnimStyle("none");
            }
            if (!TextUtils.equals(contentInfo.overlayAnimStyle, "fade_in")) {
                contentInfo.setOverlayAnimStyle("none");
            }
            if (contentInfo.overlayBg == null) {
                contentInfo.setOverlayBg(false);
            }

            if (!contentInfo.overlayBg) {
                contentInfo.setOverlayAnimStyle("none");
            }
        }
    }

    /**
     * Uses the style arguments instead of the stored ones: dismissPopup passes the stored styles
     * or "none" for both. It is ignored while a show animation runs, while already closing, or
     * when the window is hidden. Every path past those checks ends in closePopup: animation end,
     * cancel, start failure, or the no-animation branch.
     */
    public static void playCloseAnimation(PopupWindow popupWindow, String popupId, String popupAnimStyle, String overlayAnimStyle) {
        PopupInfo contentInfo = popupInfos.get(popupId);
        if (contentInfo == null || contentInfo.showing) {
            return;
        } else {
            if (contentInfo.closing) {
                return;
            }

            if (!popupWindow.isShowing()) {
                return;
            }

            contentInfo.closing = true;

            // overlayBg is non-null here because normalizeAnimStyles runs as soon as a PopupInfo
            // is stored.
            boolean animationFlag = !contentInfo.overlayBg.booleanValue() && TextUtils.equals(popupAnimStyle, "none");
            animationFlag = animationFlag || TextUtils.equals(popupAnimStyle, "none") && TextUtils.equals(overlayAnimStyle, "none");

            int height = popupWindow.getContentView().getMeasuredHeight();

            List<Animator> animators = new ArrayList<Animator>();
            ObjectAnimator animatorX = ObjectAnimator.ofFloat(popupWindow.getContentView(), "translationX", 0);
            // Reverses the show: the content slides down by its height and the overlay fades to 0.
            ObjectAnimator animatorY = ObjectAnimator.ofFloat(popupWindow.getContentView(), "translationY", height);
            ObjectAnimator bgAlphaAnimator = createBgAlphaAnimator(popupId, 0);
            AnimatorSet animatorSet = new AnimatorSet();

            if (!animationFlag) {
                if (TextUtils.equals(popupAnimStyle, "slide_in")) {
                    animators.add(animatorX);
                    animators.add(animatorY);
                }

                // 背景淡出
                if (TextUtils.equals(overlayAnimStyle, "fade_in")) {
                    animators.add(bgAlphaAnimator);
                } else {
                    // 背景透明度恢复
                    PopupInfo curInfo = popupInfos.get(popupId);
                    if (curInfo != null) {
                        View bgView = curInfo.getCurBgView();
                        if (bgView != null) {
                            bgView.setAlpha(0);
                        }
                    }
                }

                animatorSet.playTogether(animators.toArray(new Animator[0]));
                animatorSet.setDuration(animDuration);
                animatorSet.setInterpolator(new DecelerateInterpolator());
                animatorSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(@NonNull Animator arg0) {
                    }

                    @Override
                    public void onAnimationRepeat(@NonNull Animator arg0) {
                    }

                    @Override
                    public void onAnimationEnd(@NonNull Animator arg0) {
                        contentInfo.closing = false;
                        DXAriseShowPopViewEventHandler.closePopup(popupWindow, popupId);
                    }

                    @Override
                    public void onAnimationCancel(@NonNull Animator animator) {
                        contentInfo.closing = false;
                        DXAriseShowPopViewEventHandler.closePopup(popupWindow, popupId);
                    }
                });

                try {
                    animatorSet.start();
                } catch (Throwable ta) {
                    contentInfo.closing = false;
                    DXAriseShowPopViewEventHandler.closePopup(popupWindow, popupId);
                    MrvLogger.reportException("DXAriseShowPopViewEvent", "DXAriseShowPopViewEventHandler.closeAnimation", ta);
                }
            } else {
                // No animation: any overlay is hidden and the popup is closed immediately.
                if (contentInfo.overlayBg) {
                    // 背景透明度恢复
                    PopupInfo curInfo = popupInfos.get(popupId);
                    if (curInfo != null) {
                        View bgView = curInfo.getCurBgView();
                        if (bgView != null) {
                            bgView.setAlpha(0);
                        }
                    }
                }

                contentInfo.closing = false;
                DXAriseShowPopViewEventHandler.closePopup(popupWindow, popupId);
            }
        }
    }

    /**
     * removeOverlay must run before the PopupInfo is removed, because it finds the overlay view
     * through that record; the reverse order would leave the overlay in the root view. A null
     * window only cleans up the overlay and the record. dismiss fires the dismiss listener, whose
     * removals then find nothing.
     */
    public static void closePopup(PopupWindow popupWindow, String popupId) {
        removeOverlay(popupId);

        popupInfos.remove(popupId);

        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }

        popupWindows.remove(popupId);
    }

    /**
     * Only "matchAppear" replays the stored styles. Any other value, including null, closes
     * without slide or fade, and "matchAppear" with no stored PopupInfo closes nothing. Under
     * animation the registry entry is removed by closePopup or the dismiss listener; otherwise it
     * is removed here. With no live window, closePopup(null) still clears any leftover overlay and
     * record.
     */
    public static void dismissPopup(String popupId, String dismissStyle) {
        boolean executedDismiss = false;

        WeakReference<PopupWindow> popupWindowReference = popupWindows.get(popupId);
        PopupWindow existedWindow = null;
        if (popupWindowReference != null) {
            existedWindow = popupWindowReference.get();
        }

        if (existedWindow != null) {
            executedDismiss = true;
            if (isAnimationEnabled()) {
                String curDismissStyle = dismissStyle;

                if (TextUtils.equals(curDismissStyle, "none")) {
                    curDismissStyle = "none";
                }

                if (TextUtils.equals(curDismissStyle, "matchAppear")) {
                    PopupInfo existedInfo = popupInfos.get(popupId);
                    if (existedInfo != null) {
                        playCloseAnimation(existedWindow, popupId, existedInfo.popupAnimStyle, existedInfo.overlayAnimStyle);
                    }
                } else {
                    playCloseAnimation(existedWindow, popupId, "none", "none");
                }
            } else {
                if (existedWindow.isShowing()) {
                    existedWindow.dismiss();
                }
            }
        }

        if (!isAnimationEnabled()) {
            popupWindows.remove(popupId);
        }

        if (isAnimationEnabled() && !executedDismiss) {
            closePopup(null, popupId);
        }
    }

    /**
     * Adds a FrameLayout to the anchor's root view holding a black view the size of the popup
     * content, at the spot where showAsDropDown will place it. Example: anchor at (50, 400) with
     * height 40, xOff 40 and yOff -94 give left 90 and top 346. The view starts fully transparent
     * and is stored weakly in the PopupInfo when one exists.
     */
    public static void addOverlay(View mrvContainer, final View anchorView, final int finalXOff, final int finalYOff, int[] location, String popupId) {
        View view = anchorView.getRootView();
        if (!(view instanceof ViewGroup)) {
            return;
        }
        ViewGroup decorView = (ViewGroup) view;

        int x = location[0];
        int y = location[1];

        int yBottom = y + anchorView.getMeasuredHeight();

        Context context = anchorView.getContext();

        final ViewGroup background = new FrameLayout(context);
        FrameLayout.LayoutParams backgroundLayoutParams = new FrameLayout.LayoutParams(mrvContainer.getMeasuredWidth(), mrvContainer.getMeasuredHeight());
        backgroundLayoutParams.topMargin = yBottom + finalYOff;
        backgroundLayoutParams.leftMargin = x + finalXOff;
        backgroundLayoutParams.gravity = Gravity.TOP;

        View bgView = new View(context);
        bgView.setBackgroundColor(ContextCompat.getColor(context, android.R.color.black));
        bgView.setAlpha(0f);

        background.addView(bgView, backgroundLayoutParams);
        decorView.addView(background);

        PopupInfo curInfo = popupInfos.get(popupId);
        if (curInfo != null) {
            curInfo.setOverlayView(bgView);
        }
    }

    /**
     * Undoes addOverlay by removing the black view from its FrameLayout and that FrameLayout from
     * the root view. This relies on the two-level structure addOverlay builds. It does nothing if
     * the record or the view is gone.
     */
    public static void removeOverlay(String popupId) {
        PopupInfo curInfo = popupInfos.get(popupId);

        if (curInfo != null) {
            View bgView = curInfo.getCurBgView();

            if (bgView != null) {
                ViewGroup parent = (ViewGroup) bgView.getParent();
                ViewGroup decorView = (ViewGroup) parent.getParent();
                parent.removeView(bgView);
                decorView.removeView(parent);
            }
        }
    }

    /**
     * Animates alpha from the overlay's current value to endValue. It returns null when there is
     * no record or overlay view.
     */
    public static ObjectAnimator createBgAlphaAnimator(String popupId, float endValue) {
        PopupInfo contentInfo = popupInfos.get(popupId);
        ObjectAnimator bgAlphaAnimator = null;

        if (contentInfo != null) {
            View bgView = contentInfo.getCurBgView();
            if (bgView != null) {
                bgAlphaAnimator = ObjectAnimator.ofFloat(bgView, "alpha", bgView.getAlpha(), endValue);
            }
        }

        return bgAlphaAnimator;
    }

    /**
     * The first call reads the switch with "true" as the default, and only the exact string "true"
     * enables animation. The result is cached, so later config changes are not seen.
     */
    static boolean isAnimationEnabled() {
        if (animatedEnabledCache != null) {
            return animatedEnabledCache;
        }

        ConfigService configService = ServiceLocator.getService(ConfigService.class);
        String config = configService.resolveConfig("mrv_dynamic_bugfix_switch_config", "animatedPopup", "true");
        animatedEnabledCache = TextUtils.equals(config, "true");
        return animatedEnabledCache;
    }

    /**
     * Serializes the template description to JSON for the requester and checks its status. Only
     * DOWNGRADE_READY or FULLY_READY lead to bindTemplate, whose result is returned; any other
     * status, or a null input, gives false.
     */
    private static boolean prepareTemplate(Context context, Chameleon chameleon, CommonDxTemplate dinamicTemplate, ChameleonContainer lottieView) {
        if (dinamicTemplate == null || context == null || chameleon == null) {
            MrvLogger.logInfo("DXAriseShowPopViewEvent", "dinamicTemplate:" + dinamicTemplate);
            return false;
        }

        CMLTemplateRequester requester = new CMLTemplateRequester(null, JSON.parseObject(JSON.toJSONString(dinamicTemplate)));
        CMLTemplateStatus status = chameleon.getTemplateStatus(requester, true);
        MrvLogger.logInfo("DXAriseShowPopViewEvent", "checkTemplateStatus:" + status);

        if (status == CMLTemplateStatus.DOWNGRADE_READY || status == CMLTemplateStatus.FULLY_READY) {
            return lottieView.bindTemplate(chameleon, requester);
        }

        return false;
    }
}
