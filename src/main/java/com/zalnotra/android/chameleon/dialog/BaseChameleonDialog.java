/*
 * An abstract base that shows a content view, supplied by a subclass, inside one of three dialog
 * styles and routes the dialog's close, dismiss and cancel events back to the caller. show()
 * checks the activity and params, stores them, reads the style settings from params.config, and
 * calls setupContainer() to inflate the frame and add the subclass view. It then builds a bottom
 * sheet, a bottom dialog or a centred dialog, applies the window settings, shows it and calls
 * showLoadingState(), which triggers the subclass reloadContent(). The subclass calls
 * onPageReady() when its content has loaded or failed. Every listener callback tries overrides
 * first and falls back to params.
 */
package com.zalnotra.android.chameleon.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.analytics.core.device.MonitorReporter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.zalnotra.android.chameleon.Chameleon;
import com.zalnotra.android.chameleon.monitor.DisplayTypeMonitor;
import com.zalnotra.android.chameleon.util.ChameleonLogger;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.component.utils.ParseUtils;
import com.zalnotra.android.design.bottom.LazBottomSheet;
import com.zalnotra.android.design.dialog.LazBottomDialog;
import com.zalnotra.android.design.dialog.LazDialog;
import com.zalnotra.android.nexp.NExpManager;
import com.zalnotra.android.uikit.view.LazLoadingBar;
import com.zaldelio.android.R;
import com.taobao.android.dinamicx.view.DXNativeRecyclerView;
import com.taobao.highway.JsonFieldReader;
import com.ut.mini.UTAnalytics;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 弹框模版基类
 * 涉及到UI展示：
 * 1.样式独立
 * 2.内容独立
 *
 * 创建：
 * 1.容器基类
 * 2.内容基类
 *
 * 回调
 * 内容-->容器-->chameleon
 */
public abstract class BaseChameleonDialog<T extends DialogConfig> implements DialogInterface.OnDismissListener, DialogInterface.OnCancelListener, LazDialog.OnCloseClickListener {
    /**
     * Named after the concrete subclass, so log lines show which dialog type wrote them.
     */
    protected final ChameleonLogger logger = ChameleonLogger.getLogger(this.getClass().getName());

    /** 窗口自身参数 */
    protected WeakReference<Activity> activityRef;
    /**
     * Assigned only by show(), so it stays null until the first successful show; show() also uses
     * it to refuse a second show while one is visible.
     */
    protected AppCompatDialog dialog;
    protected T params;
    /**
     * When set, its dismissListener, cancelListener and bodyData take precedence over the matching
     * members of params in onClose, onDismiss and onCancel.
     */
    protected DialogTemplateParams overrides;
    protected Handler handler = new Handler(Looper.getMainLooper());

    /** 内容View参数 */
    protected LinearLayout errorContainer;
    protected LazLoadingBar loadingBar;
    protected View contentView;
    protected ViewGroup contentContainer;
    protected TextView errorMessageView;

    protected Chameleon chameleon;

    public final static int DEFAULT_VALUE = 0;

    /**
     * 根据不同的内容区域来构建需要展示的内容
     */
    protected abstract View createContentView(Context context);

    /**
     * ContentContainer可以通过该方法来进行内容View属性的定制化设置
     */
    protected abstract ViewGroup.LayoutParams createLayoutParams();

    /**
     * Called from showLoadingState() after dialog.show(), so the content view is already attached
     * to the dialog window when a subclass runs it.
     */
    protected abstract void reloadContent();

    private static final String TAG = BaseChameleonDialog.class.getSimpleName();

    /**
     * Inflates the frame, adds the subclass view and sizes the error area; it must run after
     * show() has stored params, chameleon and backgroundColor, because all three are read here or
     * in createContentView.
     */
    private void setupContainer(Activity activity, float initialHeightRadio) {
        contentView = LayoutInflater.from(activity).inflate(R.layout.chameleon_dialog_container, null);
        contentContainer = (ViewGroup) contentView.findViewById(R.id.dialog_content_container);
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        boolean containerParamSet = false;
        // Only the value "match_parent" widens the container; any other value still marks the key
        // as present, so that side is forced to WRAP_CONTENT. For example, config
        // {"widthLayoutMode":"match_parent"} gives MATCH_PARENT width and WRAP_CONTENT height.
        if (params.config != null && params.config.containsKey("widthLayoutMode")) {
            containerParamSet = true;
            String widthLayoutMode = params.config.getString("widthLayoutMode");
            if ("match_parent".equals(widthLayoutMode)) {
                width = ViewGroup.LayoutParams.MATCH_PARENT;
            }
        }

        if (params.config != null && params.config.containsKey("heightLayoutMode")) {
            containerParamSet = true;
            String heightLayoutMode = params.config.getString("heightLayoutMode");
            if ("match_parent".equals(heightLayoutMode)) {
                height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
        }

        AppLogger.log(TAG, "needLayoutParent:" + containerParamSet + "----widthLayout:" + width + "---heightLayout:" + height);

        // With neither key in config, the container keeps the size from the inflated layout.
        if (containerParamSet) {
            if (contentContainer.getLayoutParams() == null) {
                // RelativeLayout params are used because the container's parent is cast to
                // RelativeLayout just below.
                contentContainer.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
            } else {
                contentContainer.getLayoutParams().width = width;
                contentContainer.getLayoutParams().height = height;
            }
        }

        View realContentView = createContentView(activity);
        contentContainer.addView(realContentView, createLayoutParams());
        // backgroundColor holds config "backendColor" and is painted on the container's parent; a
        // value that cannot be parsed falls back to white.
        if (!TextUtils.isEmpty(backgroundColor)) {
            ((RelativeLayout) contentContainer.getParent()).setBackgroundColor(ParseUtils.parseColorOr(backgroundColor, Color.WHITE));
        }

        loadingBar = (LazLoadingBar) contentView.findViewById(R.id.dialog_chameleon_loading);
        errorContainer = (LinearLayout) contentView.findViewById(R.id.dialog_error_container);
        int errorContainerHeight = DEFAULT_VALUE;
        // The error area height is the initial ratio times the screen height; for example, 0.8 ×
        // 2000 px gives 1600 px.
        errorContainerHeight = (int) (initialHeightRadio * LazGlobal.application.getResources().getDisplayMetrics().heightPixels);
        ViewGroup.LayoutParams layoutParams = errorContainer.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.height = errorContainerHeight;
        }
        errorContainer.setLayoutParams(layoutParams);
        errorMessageView = contentView.findViewById(R.id.error_message);
    }

    /**
     * INVISIBLE rather than GONE keeps the error area's space reserved. The loader appears only
     * when params asks for it, and reloadContent() always runs last.
     */
    private void showLoadingState() {
        if (errorContainer != null) {
            errorContainer.setVisibility(View.INVISIBLE);
        }
        if (params.isShowLoading()) {
            if (loadingBar != null) {
                loadingBar.setVisibility(View.VISIBLE);
                loadingBar.startLoading();
            }
        }
        reloadContent();
    }

    /**
     * Handles the centred dialog's close click. It forwards to the dismiss listener with the same
     * priority as onDismiss, but does not record the tracking event.
     */
    @Override
    public final void onClose(LazDialog dialog) {
        if (overrides != null && overrides.dismissListener != null) {
            overrides.dismissListener.onDismiss(dialog);
        } else if (params == null || params.dismissListener == null) {
            return;
        } else {
            params.dismissListener.onDismiss(dialog);
        }
    }

    /**
     * Only the centred style registers this object as the OnCancelListener, so in the bottom
     * styles onCancel is called by hand; in the centred style dialog.cancel() already notifies it,
     * and calling it again would report the cancel twice.
     */
    public final void cancelDisplay() {
        AppLogger.log(TAG, "onCancel---displayDialog:" + dialog);
        if (dialog != null) {
            dialog.cancel();
            if (!cancelListenerRegistered) {
                onCancel(dialog);
            }
        }
    }

    /**
     * Subclasses call this when content has loaded or failed. It hides the loader and, unless
     * params disables touch handling, gives the first recycler view found under the container the
     * touch events and a RecyclerTouchListener. It then tracks params.dialogData.
     */
    protected final void onPageReady() {
        if (loadingBar != null) {
            loadingBar.stopLoading();
            loadingBar.setVisibility(View.GONE);
        }

        if (params == null || !params.isAndroidDisableHandleTouchConflict()) {
            DXNativeRecyclerView rootRecyclerView = findRecyclerView(contentContainer);
            if (rootRecyclerView != null) {
                rootRecyclerView.requestDisallowInterceptTouchEvent(true);
                rootRecyclerView.setOnTouchListener(new RecyclerTouchListener(rootRecyclerView));
            }
        }

        //埋点
        if (params != null) {
            trackEvent(params.dialogData);
        }
    }

    /**
     * Serialises the whole params object as "param" and uses templateName as "domain"; with null
     * params both are empty strings. Any exception thrown while reporting is swallowed, so a
     * failed report never reaches the caller.
     */
    protected final void reportError(String exception, String errorCode) {
        String param = "";
        String domain = "";
        if (params != null) {
            param = JSON.toJSONString(params);
            domain = params.templateName;
        }
        int monitorId = DisplayTypeMonitor.monitorId;
        try {
            Map<String, String> errorPointCountKv = new HashMap<>();
            errorPointCountKv.put("domain", domain);
            errorPointCountKv.put("reason", exception);
            errorPointCountKv.put("errorCode", errorCode);
            errorPointCountKv.put("param", param);
            MonitorReporter.report("common", "3007", "chameleon dialog exception", errorPointCountKv);
            NExpManager.getInstance().reportWithTransformer("Nexp_CML", "1018", errorPointCountKv);
        } catch (Exception e) {
        }
    }

    /**
     * 根据模板类型显示窗口
     */
    public void show(Activity activity, Chameleon chameleon, final T params) {
        // A finishing or destroyed activity cannot host a window, so nothing is stored or shown.
        if (activity == null || activity.isFinishing() ||activity.isDestroyed()) {
            return;
        }
        if (params == null || !params.isValid()) {
            return;
        }
        // A second call while the dialog is showing keeps the current dialog and its params
        // unchanged.
        if (this.dialog != null && this.dialog.isShowing()) {
            logger.debug("ignore duplicate show");
            return;
        }
        // The activity is held weakly so that a stored dialog object does not keep a closed screen
        // in memory.
        this.activityRef = new WeakReference<>(activity);
        this.params = params;
        this.chameleon = chameleon;

        String position = null;
        if (params.config != null) {
            position = params.config.getString("position");
        }
        // A missing or empty position defaults to "bottom". Only "bottom" and "center" build a
        // dialog; any other value stores params and chameleon but shows nothing.
        if (TextUtils.isEmpty(position)) {
            position = "bottom";
        }

        boolean isSheetStyle = params.isBottomSheet();

        // The ratio defaults to 0.8. It sets both the dialog height and the error area height in
        // setupContainer.
        float initialHeightRadio = 0.8f;
        if (params.config != null && params.config.containsKey("initialHeightRatio")) {
            initialHeightRadio = params.config.getFloatValue("initialHeightRatio");
        }
        // The colour is reset to an empty string when the key is absent, so a colour from an
        // earlier show does not carry over.
        if (params.config != null && params.config.containsKey("backendColor")) {
            backgroundColor = params.config.getString("backendColor");
        } else {
            backgroundColor = "";
        }
        // The value from isShowDefaultCloseButton tells each builder whether to show the close
        // control.
        boolean hideCloseButton = params.isShowDefaultCloseButton();
        // When false, the centred dialog gets zero content margins.
        boolean edge = params.isUseDefaultEdge();
        boolean bgCanTouch = params.isCancelable();

        String navTitle = params.getConfigString("navTitle");
        String bottomText = params.getConfigString("bottomText");
        boolean useBodyView = params.isUseBodyView();
        boolean hideSlider = params.isHideSlider();
        String sliderDownHeight = params.getConfigString("dropDownCloseHeight");
        String backgroundHexColor = params.getContentBgColor();
        bottomEvent = params.getConfigString("bottomEvent");
        String mode = position;
        if (TextUtils.equals(mode, "bottom")) {
            // The container must exist before either builder runs, because both builders receive
            // contentView.
            setupContainer(activity, initialHeightRadio);
            if (isSheetStyle) {
                LazBottomSheet.Builder builder = new LazBottomSheet.Builder();
                builder.setCancelable2(bgCanTouch);
                builder.setRoundBackground(false);
                builder.setHideClose(!hideCloseButton);
                builder.setBodyView(contentView);

                builder.setScreenHeightRatio2(initialHeightRadio);
                // Color.parseColor throws on an unknown colour string; the catch leaves the
                // builder's default background in place.
                try {
                    if (params != null) {
                        String color = params.getContentBgColor();
                        if (!TextUtils.isEmpty(color)) {
                            int colorInt = Color.parseColor(color);
                            builder.setBackground(new ColorDrawable(colorInt));
                        }
                    }
                } catch (Exception ex) {}

                if (hideCloseButton) {
                    builder.setCloseListener(new CancelSheetListener(this));
                }
                dialog = builder.build(activity);
            } else {
                // The non-sheet bottom style adds a slider, a drop-down close height, an optional
                // title and an optional bottom text to the same content.
                LazBottomDialog.Builder builder = new LazBottomDialog.Builder();
                builder.setCancelable(bgCanTouch);
                builder.disableRoundedCorners();
                builder.setShowCloseIcon(hideCloseButton);
                builder.setHeightRatio(initialHeightRadio);
                try {
                    if (params != null) {
                        String color = params.getContentBgColor();
                        if (!TextUtils.isEmpty(color)) {
                            int colorInt = Color.parseColor(color);
                            builder.setBackground(new ColorDrawable(colorInt));
                        }
                    }
                    builder.setHideSlider(hideSlider);
                    builder.setDropDownHeight(sliderDownHeight);
                } catch (Exception ex) {

                }

                if (!TextUtils.isEmpty(navTitle)) {
                    builder.setTitle(navTitle);
                }
                // A bottom text also installs a show callback bound to this dialog.
                if (!TextUtils.isEmpty(bottomText)) {
                    builder.setBottomText(bottomText);
                    builder.setShowCallback(new BottomDialogCloseListener(this));
                }
                // useBodyView places the content in the builder's body area; otherwise the content
                // takes the builder's full container.
                if (useBodyView) {
                    builder.setCustomContent(contentView);
                } else{
                    builder.setFullContainer(contentView);
                }

                if (hideCloseButton) {
                    builder.setHideCallback(new BottomDialogCancelListener(this));
                }
                dialog = builder.build(activity);
            }
            // Passing animation resource 0 removes the window's enter and exit animations.
            if (this.params != null && !this.params.isNeedShowAnimation() && dialog.getWindow() != null) {
                dialog.getWindow().setWindowAnimations(0);
            }

            // Climbs to the top View ancestor, so that the slider lookup searches the whole tree
            // the builder assembled rather than only contentView's subtree.
            View viewToFindBody = contentView;
            while (viewToFindBody.getParent() != null && viewToFindBody.getParent() instanceof View) {
                viewToFindBody = (View)viewToFindBody.getParent();
            }

            if (params != null && params.isHideBottomSheetSlider()) {
                View bottomSheetSlider = viewToFindBody.findViewById(R.id.sheet_slider);
                if (bottomSheetSlider != null) {
                    bottomSheetSlider.setVisibility(View.GONE);
                }
            }

            // In the bottom styles, a dim of exactly 0 removes the dim flag entirely; any other
            // value sets the dim level. The centred style below always calls setDimAmount.
            if (params != null && params.getDimAmount() != null && dialog.getWindow() != null) {
                if (params.getDimAmount() == 0.0f) {
                    dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                } else {
                    dialog.getWindow().setDimAmount(params.getDimAmount());
                }
            }
            // ADJUST_RESIZE shrinks the window when the soft keyboard opens, so content above the
            // keyboard stays visible.
            if (params != null && params.isWholeMoveKeyboardEvent() && dialog.getWindow() != null) {
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
            // The order matters: the dialog is shown before listeners are attached, the cancel
            // flag is cleared because this style registers no cancel listener, and reloadContent
            // runs only after the window exists.
            dialog.show();
            dialog.setOnDismissListener(this);
            cancelListenerRegistered = false;
            showLoadingState();
        } else if (TextUtils.equals(!TextUtils.isEmpty(position) ? position : "bottom", "center")) {
            // 插页
            setupContainer(activity, initialHeightRadio);
            // The centred dialog uses this object as its close-click listener, then swaps in
            // DialogCloseListener when the close control is enabled.
            LazDialog.Builder builder = new LazDialog.Builder();
            builder.setShowCloseIcon(hideCloseButton);
            builder.setContentView(contentView);
            builder.setBackgroundColor(backgroundHexColor);
            builder.setOnCloseClickListener(this);
            builder.setCancelable(bgCanTouch);
            if (!edge) {
                builder.setContentMargin(new Rect(0, 0, 0, 0));
            }
            if (hideCloseButton) {
                builder.setOnCloseClickListener(new DialogCloseListener(this));
            }
            dialog = builder.create(activity);
            if (this.params != null && !this.params.isNeedShowAnimation() && dialog.getWindow() != null) {
                dialog.getWindow().setWindowAnimations(0);
            }
            if (params != null && params.getDimAmount() != null && dialog.getWindow() != null) {
                dialog.getWindow().setDimAmount(params.getDimAmount());
            }
            if (params != null && params.isWholeMoveKeyboardEvent() && dialog.getWindow() != null) {
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
            dialog.show();
            dialog.setOnDismissListener(this);
            // This is the only style that registers onCancel, which cancelDisplay() checks through
            // cancelListenerRegistered.
            dialog.setOnCancelListener(this);
            cancelListenerRegistered = true;
            showLoadingState();
        }
    }

    /**
     * Tracks overrides.bodyData if present, otherwise params.bodyData, then forwards the dismiss.
     * For the web dialog, it also sends a local broadcast carrying the dialog id and URL, but only
     * while the activity is still alive.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        // 埋点
        if (overrides != null && overrides.bodyData != null) {
            trackEvent(overrides.bodyData);
        } else if (params != null) {
            JSONObject data = params.bodyData;
            if (data != null) {
                trackEvent(data);
            }
        }
        if (overrides != null && overrides.dismissListener != null) {
            overrides.dismissListener.onDismiss(dialog);
        } else if (params == null || params.dismissListener == null) {
            // do nothing...
        } else {
            params.dismissListener.onDismiss(dialog);
        }

        if (this instanceof WebDialogContainer) {
            if (activityRef != null && activityRef.get() != null && !activityRef.get().isDestroyed() && !activityRef.get().isFinishing()) {
                Intent intent = new Intent("LAChameleonLazWebDialogCloseNotification");
                if (params instanceof UrlDialogParams) {
                    UrlDialogParams temp = (UrlDialogParams)params;
                    String identifier = temp.dialogId;
                    String url = temp.getUrl();
                    intent.putExtra("identifier", identifier);
                    intent.putExtra("url", url);
                }
                LocalBroadcastManager.getInstance(activityRef.get()).sendBroadcast(intent);
            }
        }
    }

    /**
     * Final so that subclasses cannot bypass the overrides-then-params order of cancel delivery.
     */
    @Override
    public final void onCancel(DialogInterface dialog) {
        if (overrides != null && overrides.cancelListener != null) {
            overrides.cancelListener.onCancel(dialog);
        } else if (params == null || params.cancelListener == null) {
        } else {
            params.cancelListener.onCancel(dialog);
        }
    }

    String bottomEvent;
    /**
     * Written by show() from config "backendColor" and read by setupContainer().
     */
    private String backgroundColor;
    /**
     * True only after a centred show; cancelDisplay() reads it to avoid reporting a cancel twice.
     */
    private boolean cancelListenerRegistered;

    /**
     * Depth-first, pre-order search that returns the first match, which may be the parent itself.
     * Subtrees that are GONE are skipped, but INVISIBLE ones are still searched.
     */
    private static DXNativeRecyclerView findRecyclerView(ViewGroup parent) {
        if (parent == null || parent.getVisibility() == View.GONE) {
            return null;
        }
        if (parent instanceof DXNativeRecyclerView) {
            return (DXNativeRecyclerView)parent;
        }

        int total = parent.getChildCount();
        for (int i = 0; i < total; i++) {
            View child = parent.getChildAt(i);
            if (child instanceof ViewGroup) {
                DXNativeRecyclerView result = findRecyclerView((ViewGroup)child);
                if (result != null) {
                    return result;
                }
            }
        }
        return null;
    }

    /**
     * Builds the tracking fields from clkSpm and clkScm, copies every clkArgs entry (an entry can
     * overwrite spm or scm), and merges in commonParam. The event is sent only when both pageName
     * and eventName are non-empty. For example,
     * {"pageName":"p","eventName":"e","clkArgs":{"a":"1"}} sends fields spm, scm and a=1.
     */
    private static void trackEvent(JSONObject dialog) {
        if (dialog == null) {
            return;
        }
        String pageName = dialog.getString("pageName");
        String eventName = dialog.getString("eventName");
        Map<String, String> fields = new HashMap<>();
        fields.put("spm", dialog.getString("clkSpm"));
        fields.put("scm", dialog.getString("clkScm"));

        com.alibaba.fastjson.JSONObject clkArgs = dialog.getJSONObject("clkArgs");
        if (clkArgs != null && clkArgs.size() > 0) {
            Set<String> keys = clkArgs.keySet();
            for (String key : keys) {
                fields.put(key, clkArgs.getString(key));
            }
        }
        JsonFieldReader.putCommonParams(dialog.getString("commonParam"), fields);
        if (!TextUtils.isEmpty(pageName) && !TextUtils.isEmpty(eventName)) {
            UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder(
                    pageName,
                    2101,
                    eventName,
                    "", "", fields
            );
            builder.setProperties(fields);
            UTAnalytics.getInstance().getDefaultTracker()
                    .send(builder.build());
        }
    }

    /**
     * Stores the overrides before dismissing, so the resulting onDismiss tracks the new bodyData
     * and calls the new dismissListener.
     */
    public final void setOverrides(DialogTemplateParams overrides) {
        this.overrides = overrides;

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

    }
}
