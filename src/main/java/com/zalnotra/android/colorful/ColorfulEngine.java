/*
 * Renders a template into a pair of RemoteViews, a collapsed one and an expanded one, and hands
 * them to a UIEvent listener. Callers first configure the engine through its setters (template,
 * page name, global data, tracking info, listeners) and then call render. On the first render,
 * render copies the page content into the shared InstanceContext and builds a HistoryStateStore
 * over it. It then asks the store to render the "collapse" state and, if present, the "expand"
 * state. Each state's component calls back onComponentReady, which gathers the views and delivers
 * them once every expected state has arrived. Any failure goes through reportError, which cancels
 * the engine so later renders and callbacks stop.
 */
package com.zalnotra.android.colorful;

import android.app.Application;
import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.RemoteViews;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.xrender.InstanceContext;
import com.zalnotra.android.xrender.action.ActionCenter;
import com.zalnotra.android.xrender.action.CustomEventListener;
import com.zalnotra.android.xrender.style.StyleUnits;
import com.zalnotra.android.xrender.template.TemplateManager;
import com.zalnotra.android.xrender.template.dsl.PageContentDsl;
import com.zalnotra.android.xrender.template.dsl.TemplateDsl;
import com.zaldelio.android.R;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.e_2;

import java.util.Map;
import java.util.Objects;

import component.IComponent;
import listener.ComponentListener;
import panel.PanelSelectCallback;

public class ColorfulEngine implements ComponentListener {

    /**
     * Host callbacks; when called from onComponentReady, onViewsReady always gets non-null
     * collapse and expand views.
     */
    public interface UIEvent {
        void onViewsReady(RemoteViews collapseViews, RemoteViews expandViews);
        void onError(String error);
        void onCustomEvent(String edt);
    }

    /**
     * Pluggable image loader; the default handlers report result 0 with a bitmap on success and -1
     * with null on failure.
     */
    public interface IImageDownloader {

        interface ImageCallback {
            void onResult(int result, Bitmap bitmap);
        }

        void download(String resUrl, int width, int height, ImageCallback callback);
    }

    /**
     * Set only by reportError and never cleared in this class, so after one error every render
     * reports "cancel" and ready components are ignored.
     */
    private boolean cancelled = false;

    private final InstanceContext instanceContext = new InstanceContext();

    private UIEvent uiEvent;

    private HistoryStateStore stateStore;
    /**
     * Both flags are computed during first-time setup in render; when hasExpand is true,
     * onComponentReady waits for both states.
     */
    private boolean hasCollapse;
    private boolean hasExpand;

    /**
     * Views of states that are already ready are kept here until the full set arrives; they are
     * reset after delivery or on error.
     */
    private RemoteViews collapseViews;
    private RemoteViews expandViews;

    /**
     * Default loader: fetches through Phenix, and its success and failure handlers post the result
     * to getHandler's handler.
     */
    private static IImageDownloader imageDownloader = (resUrl, width, height, callback) -> {
        e_2 imageRequest = Phenix.instance().load(resUrl);
        imageRequest.H();
        imageRequest.u(null, width, height);
        imageRequest.I(new ImageSuccessHandler(callback));
        imageRequest.l(new ImageFailHandler(callback));
        imageRequest.fetch();
    };

    /**
     * Replaced on every render with a Handler on the rendering thread's looper, so image results
     * return to that thread.
     */
    private static Handler handler;
    public static Handler getHandler() {
        Handler current = handler;
        // Before any render, a new Handler on the caller's looper is returned each time, so the
        // calling thread must have a Looper.
        return current == null ? new Handler(Looper.myLooper()) : current;
    }

    public static void setImageDownloader(IImageDownloader imageDownloader) {
        ColorfulEngine.imageDownloader = imageDownloader;
    }

    public static IImageDownloader getImageDownloader() {
        return ColorfulEngine.imageDownloader;
    }

    private final ActionCenter actionCenter;
    private final TemplateManager templateManager;

    public ColorfulEngine(Application context) {
        instanceContext.context = context;

        actionCenter = new ActionCenter();
        instanceContext.actionCenter = actionCenter;
        // Registers the engine in the context extras under "ColorfulEngine" so code holding only
        // the context can reach it.
        instanceContext.extras.put("ColorfulEngine", this);

        templateManager = new TemplateManager();
    }

    /**
     * Dropping the partial views stops a late component of the other state from completing a pair
     * after the error.
     */
    private void reportError(String error) {
        this.cancelled = true;

        collapseViews = null;
        expandViews = null;

        if (uiEvent != null) {
            uiEvent.onError(error);
        }
    }

    public void setPageName(String pageName) {
        instanceContext.currentPageName = pageName;
    }

    public void setGlobalData(String data) {
        JSONObject rootObj = null;
        // If parsing throws, the method returns without touching any earlier "$agoo" entry.
        try {
            rootObj = JSON.parseObject(data);
        } catch (Throwable t) {
            return;
        }
        instanceContext.globalData.put("$agoo", rootObj);
    }

    public PendingIntent sendEvent(String edt) {
        if (uiEvent != null) {
            uiEvent.onCustomEvent(edt);
        }

        return null;
    }

    public void setCustomEvent(CustomEventListener customEventListener) {
        actionCenter.setCustomEventListener(customEventListener);
    }

    public void setTemplate(String template) {
        templateManager.parseTemplate(template);
    }

    public void setTemplate(TemplateDsl templateDsl) {
        templateManager.setTemplateDsl(templateDsl);
    }

    public void setUIEvent(UIEvent uiEvent) {
        this.uiEvent = uiEvent;
    }

    public void setTrackingInfo(Map<String, String> trackingInfo) {
        this.instanceContext.trackingInfo = trackingInfo;
    }

    public final void render() {
        // An engine that failed once fails fast and reports "cancel" again instead of rendering.
        if (cancelled) {
            reportError("cancel");
            return;
        }

        // Setup runs while pageContentId is empty; once it has been set from the DSL, later
        // renders reuse stateStore and the flags.
        if (TextUtils.isEmpty(instanceContext.pageContentId)) {
            // Templates newer than version 130 are rejected; for example, 131 reports "version".
            if (templateManager.getTemplateVersion() > 130) {
                reportError("version");
                return;
            }

            PageContentDsl pageContentDsl = templateManager.getPageContentDsl();
            if (pageContentDsl == null || !pageContentDsl.hasState()) {
                reportError("no state");
                return;
            }

            // The design scale is applied before any component is built, so style units resolve
            // against it.
            StyleUnits.applyDesignScale(templateManager.getDesignDsl(), instanceContext.context);
            instanceContext.animationGroups = templateManager.getAnimationGroups();
            instanceContext.localeLanguage = pageContentDsl.locale;
            instanceContext.countryData = pageContentDsl.country;
            instanceContext.calcExpressions = pageContentDsl.calc;
            instanceContext.iteratorData = pageContentDsl.iterator;
            instanceContext.flatData = pageContentDsl.flatIterator;
            instanceContext.varScope = pageContentDsl.varScope;
            instanceContext.pageContentId = pageContentDsl.pageId;
            instanceContext.putTrackingInfo("pageId", instanceContext.pageContentId);
            instanceContext.globalRequests = pageContentDsl.requests;

            stateStore = new HistoryStateStore(instanceContext, pageContentDsl);
            hasCollapse = stateStore.findState("collapse") != null;
            hasExpand = stateStore.findState("expand") != null;
        }

        // The collapse state is required, while the expand state is optional.
        if (!hasCollapse) {
            reportError("no_collapse");
            return;
        }

        // The handler is captured before the components are built, so image results posted during
        // rendering reach this thread.
        handler = new Handler(Looper.myLooper());
        // A component that is ready at once calls onComponentReady inside this call, so
        // onViewsReady may fire before render returns.
        if (!stateStore.renderState("collapse", this)) {
            reportError("collapse_render_fail");
            return;
        }

        // The expand state is rendered only after collapse succeeded; failure reports an error
        // even if the collapse views were already kept.
        if (hasExpand && !stateStore.renderState("expand", this)) {
            reportError("expand_render_fail");
            return;
        }
    }

    @Override
    public void onComponentReady(IComponent component) {
        Objects.toString(component);

        if (cancelled) {
            return;
        }

        // A missing or invalid panel callback fails the whole render and marks the component
        // failed.
        PanelSelectCallback panelSelectCallback = component.getPanelSelectCallback();
        if (panelSelectCallback == null) {
            reportError("component with a null view: " + component);
            component.markFailed();
            return;
        }

        if (!panelSelectCallback.isValid()) {
            reportError("component with an invalid view: " + component);
            component.markFailed();
            return;
        }

        RemoteViews remoteViews = panelSelectCallback.getRemoteViews();

        // Applies the views to a throwaway FrameLayout to make sure they inflate. A throw is
        // reported, but here the component is not marked failed.
        try {
            remoteViews.apply(instanceContext.context, new FrameLayout(instanceContext.context));
        } catch (Throwable e) {
            reportError("component apply error: " + component);
            return;
        }

        String stateId = component.getStateId();
        Objects.toString(remoteViews);

        // The state id decides which slot the views fill. Any other id fills no slot but still
        // runs the completion check below.
        if (TextUtils.equals(stateId, "collapse")) {
            collapseViews = remoteViews;
        }
        if (TextUtils.equals(stateId, "expand")) {
            expandViews = remoteViews;
        }

        RemoteViews cv = null;
        RemoteViews ev = null;

        // With an expand state, the first state to arrive is kept and the method returns. For
        // example, collapse arrives while expandViews is null and returns; expand arrives next and
        // the pair is delivered.
        if (hasExpand) {
            if (collapseViews == null) {
                return;
            }

            if (expandViews == null) {
                return;
            }

            cv = collapseViews;
            ev = expandViews;
        } else {
            if (collapseViews == null) {
                return;
            }

            cv = collapseViews;
            ev = null;
        }

        // Without an expand state, the expand views are built from the cfv_expand_container layout
        // holding a clone of the collapse views.
        if (ev == null) {
            ev = new RemoteViews(
                instanceContext.context.getPackageName(),
                R.layout.cfv_expand_container
            );
            ev.addView(
                R.id.v_expand_container,
                cv.clone()
            );
        }

        if (uiEvent != null) {
            uiEvent.onViewsReady(cv, ev);
        }

        // Cleared after delivery so the next pair starts empty.
        collapseViews = null;
        expandViews = null;
    }

}
