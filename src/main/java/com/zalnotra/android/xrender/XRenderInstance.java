/*
 * Drives one dynamic page from template to screen. The constructor wires up a shared
 * InstanceContext, an ActionCenter whose adapter points back at this instance, a template manager
 * and the root container. loadPage or setTemplate feeds in a template and then runs initPage.
 * initPage copies the page DSL tables into the context, checks display conditions, and either
 * renders at once or starts an init request whose callback renders later. Global data, tracking
 * info and the UI event should be set before loading, because initialization reads them. Failures
 * route through cancelInit, which resets the container and notifies the UI event.
 */
package com.zalnotra.android.xrender;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.dingtalk.diagnosis.utils.AppUtils;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.xrender.action.ActionCenter;
import com.zalnotra.android.xrender.action.CustomEventListener;
import com.zalnotra.android.xrender.action.InitRequestHandler;
import com.zalnotra.android.xrender.action.UIEvent;
import com.zalnotra.android.xrender.component.RootContainer;
import com.zalnotra.android.xrender.data.DynamicDataParser;
import com.zalnotra.android.xrender.style.StyleUnits;
import com.zalnotra.android.xrender.template.TemplateManager;
import com.zalnotra.android.xrender.template.dsl.PageContentDsl;
import com.zalnotra.android.xrender.template.dsl.RequestDsl;
import com.zalnotra.android.xrender.template.dsl.TemplateDsl;
import com.zalnotra.android.xrender.utils.DailyCounterUtils;
import com.zalnotra.android.xrender.utils.RequestDslSelector;
import com.zalnotra.android.xrender.utils.UtTrackingHelper;

import java.util.List;
import java.util.Map;

public class XRenderInstance {

    /**
     * Created together with the instance and passed by reference to the root container, the parser
     * and the request handlers.
     */
    @NonNull
    private final InstanceContext instanceContext = new InstanceContext();

    @NonNull
    private final ActionCenter actionCenter;

    @NonNull
    private final TemplateManager templateManager;

    /**
     * Non-null only while an init request is in flight. Cleared by its callback or by
     * cancelInitRequest.
     */
    @Nullable
    InitRequestHandler initRequestHandler;

    @NonNull
    final RootContainer rootContainer;

    @Nullable
    private UIEvent uiEvent;

    public XRenderInstance(Context context) {
        instanceContext.context = context;
        actionCenter = new ActionCenter();
        instanceContext.actionCenter = actionCenter;
        templateManager = new TemplateManager();
        rootContainer = new RootContainer(instanceContext);
        //绑定事件监听器
        actionCenter.setActionAdapter(new InstanceActionAdapter(this));
    }

    /**
     * 解析模版并初始化page
     *
     * @return 返回容器根节点(如果不能展示则返回null，所以不能在外部做缓存)
     */
    @Nullable
    public final RootContainer loadPage(String pageName) {
        templateManager.parseTemplate(pageName);

        // Null when the page cannot be shown. A non-null container may still be waiting on its
        // init request, so rendering may not be complete yet.
        return initPage();
    }

    /**
     * 直接使用外部传来的模版并初始化page
     */
    @Nullable
    public final void setTemplate(TemplateDsl dsl) {
        templateManager.setTemplateDsl(dsl);

        // The returned container is dropped, so the outcome shows only through the UI event
        // callbacks.
        initPage();
    }

    public void setCustomEvent(@Nullable CustomEventListener listener) {
        actionCenter.setCustomEventListener(listener);
    }

    public void setGlobalData(JSONObject globalData) {
        if (globalData != null && !globalData.isEmpty()) {
            // Stored under a fixed key only when non-empty. An empty object leaves globalData
            // empty, and a page that declares async data will then refuse to show without an init
            // request.
            instanceContext.globalData.put("$pop_pre_check", globalData);
        }
    }

    public void setPageName(String pageName) {
        instanceContext.currentPageName = pageName;
    }

    public void setTrackingInfo(Map<String, String> trackingInfo) {
        instanceContext.trackingInfo = trackingInfo;
    }

    /**
     * 初始化页面，会去执行页面初始化请求，成功后添加控件到容器中
     *
     * @return 返回容器根节点，不能展示则返回null
     */
    @Nullable
    private RootContainer initPage() {

        // Templates with a version above 130 are rejected before any page content is read.
        if (templateManager.getTemplateVersion() > 130) {
            cancelInit();
            return null;
        }

        //解析页面DSL
        PageContentDsl pageContentDsl = templateManager.getPageContentDsl();
        // A page needs content with at least one state, otherwise there is nothing to display.
        if (pageContentDsl == null || !pageContentDsl.hasState()) {
            cancelInit();
            return null;
        }

        // 应用缩放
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

        //初始化表达式引擎
        DynamicDataParser dataParser = new DynamicDataParser(instanceContext);
        //判断是否满足展示条件
        if (!TextUtils.isEmpty(pageContentDsl.initCondition) && !dataParser.evaluateBoolean(pageContentDsl.initCondition)) {
            // Reached only when a non-empty init condition evaluates to false. An empty condition
            // always passes.
            cancelInit();
            return null;
        }

        RequestDsl initRequestDsl = pageContentDsl.getInitRequestDsl();

        // The page's default init request can be replaced by one picked from its request list
        // through the index expression. A null pick keeps the default.
        if (pageContentDsl.requests != null && !pageContentDsl.requests.isEmpty() && !TextUtils.isEmpty(pageContentDsl.initRequestIndex)) {
            RequestDsl requestDsl = RequestDslSelector.selectRequest(pageContentDsl.requests, pageContentDsl.initRequestIndex, dataParser);
            if (requestDsl != null) {
                initRequestDsl = requestDsl;
            }
        }

        if (initRequestDsl == null || !initRequestDsl.isValid()) {
            // Without a usable init request, a page that declares async data can render only if
            // global data was supplied beforehand, for example through setGlobalData.
            if (pageContentDsl.hasAsyncData() && instanceContext.globalData.isEmpty()) {
                cancelInit();
                return null;
            }
            if (!rootContainer.initPage(pageContentDsl)) {
                cancelInit();
                return null;
            } else {
                onPageShown();
                return rootContainer;
            }
        }

        //如果需要执行请求，就会tracking
        InitRequestHandler handler = new InitRequestHandler(instanceContext,
                initRequestDsl,
                dataParser,
                new PageInitCallback(this, pageContentDsl));
        // The container is returned before the request completes. PageInitCallback renders it or
        // cancels it later.
        handler.start();
        initRequestHandler = handler;
        return rootContainer;
    }

    final void onPageShown() {
        // The page counts as shown only when a UI event exists and accepts the container. In that
        // case the view is counted, and if the page asks for it, a per-day display count keyed by
        // page id is increased. Otherwise the container is reset and any init request is
        // cancelled.
        if (uiEvent != null && uiEvent.handleBack(rootContainer)) {
            AppUtils.incrementView();
            PageContentDsl pageContent = templateManager.getPageContentDsl();
            if (pageContent != null && pageContent.recordDisplayTimeByDay) {
                DailyCounterUtils.incrementDailyCount(instanceContext.pageContentId);
            }
        } else {
            cancelInitRequest(true);
        }
    }

    public final void cancelInitRequest(boolean isCancelling) {
        // The reset runs even when no request is pending, so this also clears a page that is
        // already shown.
        rootContainer.reset();
        if (initRequestHandler != null) {
            initRequestHandler.cancel(isCancelling);
            initRequestHandler = null;
        }
    }

    public final boolean isContainerReady() {
        return rootContainer.isStateFullScreen();
    }

    @NonNull
    public ViewGroup getContainer() {
        return rootContainer;
    }

    public final void clearContext() {
        UtTrackingHelper.sendInitTrack(instanceContext);
    }

    public void setUIEvent(@Nullable UIEvent uiEvent) {
        this.uiEvent = uiEvent;
    }


    /**
     * Common failure path: reset and cancel first, then let the UI event react. With no UI event,
     * only the reset happens.
     */
    void cancelInit() {
        cancelInitRequest(true);
        if (uiEvent != null)
            uiEvent.execute();
    }


    /**
     * Reached from the action adapter's close. It does the same teardown as a failure, but calls
     * close on the UI event instead of execute.
     */
    static void finishInstance(XRenderInstance instance) {
        instance.cancelInitRequest(true);
        if (instance.uiEvent != null) {
            instance.uiEvent.close();
        }
    }
}
