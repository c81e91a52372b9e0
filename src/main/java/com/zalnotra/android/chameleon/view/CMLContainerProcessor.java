/*
 * Loads a DinamicX template into a host ViewGroup, binds business JSON to it, and shows or
 * collapses the container to match the outcome. A caller first hands over a requester through
 * onCreateTemplateView or onAutoCreateTemplateView. Both go through fetchTemplate, which picks a
 * template via the template manager and stores the fetch status. The ready cases build the root
 * view, while the auto path can instead start an asynchronous download and raise the downloading
 * flag. bindBizData then stores the data and calls renderTemplate, which builds the view lazily if
 * none exists, renders it, and feeds timing and errors to the session tracker. reportRenderResult
 * posts a later check of the rendered height to decide what display result to report.
 */
package com.zalnotra.android.chameleon.view;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.chameleon.CMLTemplate;
import com.zalnotra.android.chameleon.CMLTemplateDownloadParam;
import com.zalnotra.android.chameleon.CMLTemplateRequester;
import com.zalnotra.android.chameleon.CMLTemplateStatus;
import com.zalnotra.android.chameleon.Chameleon;
import com.zalnotra.android.chameleon.DxMonitor;
import com.zalnotra.android.chameleon.monitor.DisplaySessionTracker;
import com.zalnotra.android.chameleon.orange.CMLSwitchOrangeManager;
import com.zalnotra.android.chameleon.template.CMLTemplateFetchResult;
import com.zalnotra.android.chameleon.template.CMLTemplateManager;
import com.zalnotra.android.chameleon.util.ChameleonLogger;
import com.zalnotra.android.chameleon.util.OrangeConfigHelper;
import com.zalnotra.core.Config;
import com.taobao.android.dinamicx.DXError;
import com.taobao.android.dinamicx.DXResult;
import com.taobao.android.dinamicx.DXRootView;
import com.taobao.android.dinamicx.DinamicXEngine;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;
import com.taobao.android.dinamicx.widget.DXWidgetNode;

import java.util.Arrays;
import java.util.UUID;

class CMLContainerProcessor {
    ChameleonLogger log = ChameleonLogger.create("ContainerProcessor");
    private CMLTemplateManager templateManager;
    DinamicXEngine dxEngine;
    ViewGroup container;
    DXRootView rootView;
    JSONObject bizData;
    DXTemplateItem templateItem;
    private boolean autoCreate;
    /**
     * Volatile because it can be read and written from the download callback's thread. It is set
     * after a download starts, and while it is set in auto-create mode renderTemplate refuses to
     * bind.
     */
    volatile boolean downloading = false;
    /**
     * When true, a successful render does not show the view directly but posts a RenderRunnable on
     * the container instead.
     */
    private boolean pendingRender;
    private ChameleonContainer.RenderListener autoCreateListener;
    /**
     * Gates the dxEngine.p calls in both renderTemplate and destroyView.
     */
    private volatile boolean autoAppear = true;
    private boolean reuseOldView = false;
    /**
     * The sized render path is used only when both fixedWidth and fixedHeight are non-null; if
     * just one is set, the plain render is used.
     */
    Integer fixedWidth = null;
    Integer fixedHeight = null;
    private Chameleon chameleon;
    CMLTemplateRequester requester;
    /**
     * Holds the last result stored by fetchTemplate, which renderTemplate passes to
     * monitor.onBind.
     */
    CMLTemplateFetchResult fetchResult;
    DisplaySessionTracker monitor;
    DXResult<DXRootView> renderResult;

    /**
     * Runs only in test builds with a container and item. It adds a label naming the template,
     * version and a suffix chosen by isPreset, or it removes an existing label when the config
     * switch is off.
     */
    private void addDebugTag(final DXTemplateItem item) {
        if (Config.TEST_ENTRY && container != null && item != null) {
            log.debug("addDebugTag name = " + item.name);
            final String TEXT_VIEW_TAG = "cml_debug_tag_view";
            View removeView = null;
            // If several children carry the tag, the loop keeps the last one found.
            for (int i = 0; i < container.getChildCount(); i++) {
                if (TEXT_VIEW_TAG.equals(container.getChildAt(i).getTag())) {
                    removeView = container.getChildAt(i);
                }
            }
            // TEST_ENTRY already holds at this point, so the config value read with a default of
            // false is what decides.
            boolean addTag = (Config.TEST_ENTRY || Config.DEBUG) && (Boolean) OrangeConfigHelper.getValue(false, "chameleon", "debug", "chameleonViewTagEnable");
            if (addTag) {
                final TextView tagView = new TextView(container.getContext());
                tagView.setTag(TEXT_VIEW_TAG);
                tagView.setText(item.name + "_" + item.version + (item.isPreset ? "_预置" : "_下载"));
                tagView.setTextColor(Color.WHITE);
                tagView.setBackgroundColor(Color.parseColor("#5099cc00"));
                // Tapping the label hides it without removing it, so the child stays and later
                // calls see it as existing.
                tagView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tagView.setVisibility(View.GONE);
                    }
                });
                // Both createTemplateView and renderTemplate call this method, so this check stops
                // a second label from being added.
                if (removeView == null) {
                    log.debug("add view not exist " + item.name);
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    container.addView(tagView, params);
                } else {
                    log.debug("add view already exist " + item.name);
                }
            } else if (removeView != null) {
                log.debug("remote view exist " + item.name);
                container.removeView(removeView);
            } else {
                log.debug("remove view not exist " + item.name);
            }
        }
    }

    /**
     * With a null chameleon, templateManager and dxEngine stay null, and fetchTemplate then always
     * yields INVALID.
     */
    CMLContainerProcessor(Chameleon chameleon, ViewGroup container, boolean autoCreate, ChameleonContainer.RenderListener autoCreateListener) {
        this.chameleon = chameleon;
        this.autoAppear = true;
        if (chameleon != null) {
            this.templateManager = chameleon.getTemplateManager();
            this.dxEngine = chameleon.getDXEngine();
        }
        this.container = container;
        this.autoCreate = autoCreate;
        this.autoCreateListener = autoCreateListener;
        this.monitor = new DisplaySessionTracker();
    }

    /**
     * Returns true only for a ready template whose view was created. INVALID and NOT_READY
     * collapse the container and never start a download.
     */
    final boolean onCreateTemplateView(CMLTemplateRequester requester) {
        log.logObject(requester, "onCreateTemplateView");
        monitor.onRequest(chameleon, requester);
        this.requester = requester;
        CMLTemplateFetchResult fetchResult = fetchTemplate();
        log.logObject(fetchResult, "onCreateTemplateView fetch result ");
        monitor.onFetchResult(fetchResult, false);
        switch (fetchResult.status) {
            case FULLY_READY:
            case DOWNGRADE_READY:
                return createTemplateView(this.dxEngine, fetchResult.item);

            case INVALID:
            case NOT_READY:
                setContainerVisible(false);
                return false;
            default:
                return false;
        }
    }

    /**
     * Reports through autoCreateListener instead of a return value. The NOT_READY case can finish
     * asynchronously through TemplateDownloadListener.
     */
    final void onAutoCreateTemplateView(CMLTemplateRequester requester, boolean cacheIfDowngrade) {
        log.logObject(requester, "onAutoCreateTemplateView");
        monitor.onRequest(chameleon, requester);
        this.requester = requester;
        // With auto-create off, failure is reported at once and nothing is fetched.
        if (!autoCreate) {
            notifyAutoCreateResult(false, null);
            return;
        }
        CMLTemplateFetchResult fetchResult = fetchTemplate();
        monitor.onFetchResult(fetchResult, false);
        switch (fetchResult.status) {
            case INVALID:
                setContainerVisible(false);
                notifyAutoCreateResult(false, null);
                break;
            case NOT_READY: {
                setContainerVisible(false);
                // When the manager is missing the method breaks without notifying the listener.
                if (templateManager == null) {
                    break;
                }
                // Selects the template again here because fetchTemplate's choice is not returned
                // apart from its status.
                CMLTemplate potentialTemplate = templateManager.selectTemplate(requester, true);
                if (potentialTemplate == null) {
                    notifyAutoCreateResult(false, null);
                } else {
                    final String downloadId = UUID.randomUUID().toString();
                    final long downloadStartTime = System.nanoTime();
                    CMLTemplateDownloadParam param = new CMLTemplateDownloadParam();
                    param.dxEngine = this.dxEngine;
                    param.templateList = Arrays.asList(potentialTemplate);
                    // The listener gets this processor, the nanoTime start, the chosen template
                    // and a random id, so the download can be matched and timed when it ends.
                    param.listener = new TemplateDownloadListener(this, downloadStartTime, potentialTemplate, downloadId);
                    templateManager.downloadTemplates(param);
                    downloading = true;
                }
                break;
            }

            case FULLY_READY: {
                createTemplateView(this.dxEngine, fetchResult.item);
                // A ready template is passed back to the listener only when cacheIfDowngrade is
                // set. Otherwise no auto-create result is sent for this case.
                if (cacheIfDowngrade) {
                    notifyAutoCreateResult(true, CMLTemplate.fromDXTemplateItem(fetchResult.item));
                }
                break;
            }

            case DOWNGRADE_READY: {
                if (chameleon != null) {
                    CMLTemplateManager templateManager = chameleon.getTemplateManager();
                    if (templateManager != null) {
                        // Asks the manager to check the template status before the fallback item
                        // is rendered.
                        templateManager.checkTemplateStatus(requester, true);
                    }
                }
                createTemplateView(this.dxEngine, fetchResult.item);
                if (cacheIfDowngrade) {
                    notifyAutoCreateResult(true, CMLTemplate.fromDXTemplateItem(fetchResult.item));
                }
                break;
            }
        }
    }

    /**
     * Overwrites the stored data and pending flag on each call, then renders right away.
     */
    final boolean bindBizData(JSONObject bizData, boolean pendingRender) {
        this.bizData = bizData;
        this.pendingRender = pendingRender;
        return renderTemplate();
    }

    /**
     * Needs both a root view and an engine. Without either it does nothing.
     */
    final void releaseView() {
        if (rootView != null && this.dxEngine != null) {
            this.dxEngine.q(rootView);
        }
    }

    public void setAutoAppear(boolean autoAppear) {
        this.autoAppear = autoAppear;
    }

    public void setReuseOldTemplateView(boolean reuse) {
        this.reuseOldView = reuse;
    }

    /**
     * With reuse on and a view already built, a template that matches on name, version and URL
     * keeps the current root view. For example, the same name, version 3 against 3 and the same
     * URL returns true without calling DxMonitor. Only templateItem is replaced.
     */
    final boolean createTemplateView(DinamicXEngine dxEngine, DXTemplateItem templateItem) {
        if (reuseOldView && rootView != null) {
            DXTemplateItem oldItem = this.templateItem;
            boolean tmplEqual = oldItem != null && templateItem != null &&
                    TextUtils.equals(oldItem.name, templateItem.name) &&
                    oldItem.version == templateItem.version &&
                    TextUtils.equals(oldItem.templateUrl, templateItem.templateUrl);
            if (tmplEqual) {
                this.templateItem = templateItem;
                log.debug("reuse old template view");
                return true;
            }
        }
        DXResult<DXRootView> rootViewDXResult = DxMonitor.createTemplateView(dxEngine, container.getContext(), templateItem);
        // Counts as success when a result came back and its a() is false.
        boolean createOk = rootViewDXResult != null && !rootViewDXResult.a();
        if (createOk){
            log.debug("createTemplate ok");
            rootView = rootViewDXResult.result;
            // Clears every child, including any debug label, before adding the new root;
            // addDebugTag then re-adds the label if it is enabled.
            container.removeAllViews();
            container.addView(rootView);

            addDebugTag(templateItem);
            setContainerVisible(true);
        } else {
            log.error("createTemplate error %s", rootViewDXResult != null ? rootViewDXResult.getDxError() : "");
        }
        // Stored even when creation fails, so later renders use this item.
        this.templateItem = templateItem;
        return createOk;
    }

    static void destroyView(CMLContainerProcessor processor) {
        if (processor.dxEngine != null && processor.autoAppear) {
            processor.dxEngine.p(processor.rootView);
        }
    }

    /**
     * Returns whether binding succeeded. Success, error logging and the display report all go
     * through monitor and reportRenderResult.
     */
    final boolean renderTemplate() {
        // Without data the container is collapsed, so an empty binding takes no space.
        if (bizData == null) {
            setContainerVisible(false);
            return false;
        }
        if (autoCreate && downloading) {
            log.debug("bindBizData before downloading template finish");
            return false;
        }
        boolean bindDataOk = false;
        // Allows bindBizData before any create call: the view is built here from the stored
        // requester, and if that fails rootView stays null and false is returned.
        if (rootView == null) {
            onCreateTemplateView(requester);
        }
        if (rootView != null) {
            long t1 = System.nanoTime();
            if (fixedWidth != null && fixedHeight != null) {
                renderResult = DxMonitor.renderTemplateViewWithSize(dxEngine, templateItem, rootView, bizData, fixedWidth, fixedHeight);
            } else {
                renderResult = DxMonitor.renderTemplateView(dxEngine, templateItem, rootView, bizData);
            }
            // Elapsed binding time in nanoseconds, passed to monitor.onBind together with the
            // first error code and message.
            long bindTime = System.nanoTime() - t1;
            bindDataOk = renderResult != null && !renderResult.a();
            monitor.onBind(bindDataOk, getErrorMessage(renderResult), bindTime, fetchResult);
            if (!bindDataOk) {
                log.error("renderTemplate error %s", renderResult != null ? renderResult.getDxError() : "");
                reportRenderResult(dxEngine, templateItem, renderResult, false);
            } else if (!pendingRender) {
                log.debug("renderTemplate ok");
                setContainerVisible(true);
                container.invalidate();
                if (dxEngine != null && autoAppear) {
                    dxEngine.p(rootView);
                }
                reportRenderResult(dxEngine, templateItem, renderResult, true);
            } else {
                log.debug("renderTemplate 1111");
                // Deferred path: the runnable runs later on the container's message queue, and no
                // report is made here.
                container.post(new RenderRunnable(this));
            }
            addDebugTag(templateItem);
        }
        return bindDataOk;
    }

    /**
     * Returns INVALID if the requester is null or invalid, or if the container or manager is
     * missing. If the requester asks for it, its cached template is preferred, with selectTemplate
     * as the fallback.
     */
    private CMLTemplateFetchResult fetchTemplate() {
        CMLTemplateFetchResult fetchResult;
        if (requester == null || !requester.isRequestValid() || container == null || templateManager == null) {
            fetchResult = new CMLTemplateFetchResult(CMLTemplateStatus.INVALID);
        } else {
            CMLTemplate potentialTemplate = null;
            if (requester.isCachePotentialTemplate()) {
                potentialTemplate = requester.getPotentialTemplate();
                log.logObject(potentialTemplate, "use cache potential template");
            }
            if (potentialTemplate == null) {
                potentialTemplate = templateManager.selectTemplate(requester, true);
            }
            if (potentialTemplate != null) {
                fetchResult = templateManager.fetchTemplate(dxEngine, potentialTemplate);
            } else {
                fetchResult = new CMLTemplateFetchResult(CMLTemplateStatus.INVALID);
            }
        }
        log.logObject(fetchResult, "fetchTemplate, result");
        // Saved in the field so renderTemplate can hand it to monitor.onBind.
        this.fetchResult = fetchResult;
        return fetchResult;
    }

    /**
     * Showing sets VISIBLE with a WRAP_CONTENT height, and hiding sets GONE with a height of 0.
     * Layout params are left alone when the container has none.
     */
    protected final void setContainerVisible(boolean visible) {
        if (container == null) {
            return;
        }
        if (visible) {
            container.setVisibility(View.VISIBLE);
            if (container != null) {
                ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    container.setLayoutParams(layoutParams);
                }
            }
        } else {
            container.setVisibility(View.GONE);
            if (container != null) {
                ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.height = 0;
                    container.setLayoutParams(layoutParams);
                }
            }
        }
    }

    /**
     * Does nothing when no listener was given.
     */
    final void notifyAutoCreateResult(boolean success, CMLTemplate template) {
        if (autoCreateListener != null) {
            log.debug("notifyAutoCreateResult %s, %s", success, template);
            ChameleonContainer.RenderResult result = new ChameleonContainer.RenderResult(success, template);
            autoCreateListener.onResult(result);
        }
    }

    public View getDXRootView() {
        return rootView;
    }

    /**
     * Skips everything when the session switch is off or no view was produced. The check is posted
     * on the view, so its height is read later rather than right after binding.
     */
    final void reportRenderResult(final DinamicXEngine dxEngine, final DXTemplateItem templateItem, final DXResult<DXRootView> result, final boolean appear) {
        if (!CMLSwitchOrangeManager.INSTANCE.enableReportSession()) {
            return;
        }
        if (result == null || result.result == null) {
            return;
        }
        final DXRootView view = result.result;
        view.post(new Runnable() {
            @Override
            public void run() {
                DXWidgetNode root = view.getExpandWidgetNode();
                // True when the root node is missing, the root node is not VISIBLE, or the view
                // has height. For example, a visible root with height 0 gives false, and an appear
                // report then counts as a render error.
                boolean layoutParamsChanged = root == null || root.getVisibility() != View.VISIBLE || view.getHeight() > 0;
                if (!appear) {
                    monitor.onDisplayResult(false, false, view.getHeight());
                    JSONObject userData = bizData;
                    DxMonitor.reportRenderError(dxEngine, templateItem, result, false);
                } else if (layoutParamsChanged) {
                    JSONObject userData = bizData;
                    monitor.onDisplayResult(true, false, view.getHeight());
                } else {
                    JSONObject userData = bizData;
                    DxMonitor.reportRenderError(dxEngine, templateItem, result, true);
                    monitor.onDisplayResult(false, true, view.getHeight());
                }
                // Commits once per report, whichever branch ran.
                monitor.commit();
            }
        });
    }

    /**
     * Returns a two-slot array of code and message, taken from the first DXErrorInfo. Both slots
     * stay null when there is no result, no error or an empty list.
     */
    private String[] getErrorMessage(DXResult<DXRootView> result) {
        String[] detail = new String[2];
        String code = null;
        String message = null;
        DXError error = result != null ? result.getDxError() : null;
        if (error != null && error.dxErrorInfoList != null) {
            for (DXError.DXErrorInfo info : error.dxErrorInfoList) {
                // 只取首个异常
                code = String.valueOf(info.code);
                message = String.valueOf(info.reason);
                break;
            }
        }
        detail[0] = code;
        detail[1] = message;
        return detail;
    }
}
