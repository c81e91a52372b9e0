/*
 * Drives a page that loads its components over the network and renders them with dynamic
 * templates. The constructor pulls the presenter, view, network service, view-holder mapping and
 * page structure from the config customizer. It also builds a Chameleon for the binding's biz
 * type, whose DinamicX engine the binding then registers against. onCreate either lets the
 * presenter start on its own or sends the first request; each response is parsed into components,
 * their templates are collected and requested in one batch, and the components then go to the
 * presenter as buckets or straight to the view. Template notifications come back through
 * onNotification, and response callbacks first check that the presenter still has a view, so
 * detachPresenter stops later results from reaching it.
 */
package com.zaldelio.android.silkroad.engine;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.taobao.windvane.jsbridge.api.c_2;
import android.text.TextUtils;

import com.ali.ha.fulltrace.b_2;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.chameleon.CMLTemplate;
import com.zalnotra.android.chameleon.CMLTemplateLocator;
import com.zalnotra.android.chameleon.CMLTemplateNotification;
import com.zalnotra.android.chameleon.CMLTemplateNotificationListener;
import com.zalnotra.android.chameleon.CMLTemplateRequester;
import com.zalnotra.android.chameleon.CMLTemplateUpdateRequest;
import com.zalnotra.android.chameleon.Chameleon;
import com.zalnotra.android.traffic.omlp.pagestructure.ComponentBuckets;
import com.zalnotra.android.traffic.omlp.pagestructure.ComponentSplitter;
import com.zaldelio.android.silkroad.adapter.holder.ViewHolderIndexer;
import com.zaldelio.android.silkroad.config.SilkRoadConfig;
import com.zaldelio.android.silkroad.core.component.SilkRoadComponent;
import com.zaldelio.android.silkroad.core.mapping.ViewHolderProvider;
import com.zaldelio.android.silkroad.core.net.SilkRoadMtopService;
import com.zaldelio.android.silkroad.core.net.SilkRoadRemoteListener;
import com.zaldelio.android.silkroad.core.net.SilkRoadRemoteService;
import com.zaldelio.android.silkroad.core.net.SilkRoadRequestInfo;
import com.zaldelio.android.silkroad.core.view.SilkRoadPageView;
import com.taobao.android.dinamicx.DinamicXEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mtopsdk.mtop.domain.MtopResponse;

public class NormalSilkRoadEngine implements SilkRoadEngine, CMLTemplateNotificationListener {
    /**
     * Path part of the page's original URL; empty until onCreate finds one in the bundle, and left
     * unchanged when the URL is missing or fails to parse.
     */
    public String originalPath;
    private SilkRoadConfig config;
    private AbsSilkRoadPresenter presenter;
    private Chameleon chameleon;
    private DinamicXEngine dinamicXEngine;
    /**
     * When null the engine makes no requests: onCreate hands the bundle straight to the
     * presenter's onInit.
     */
    SilkRoadRemoteService remoteService;
    protected SilkRoadPageView pageView;
    private ViewHolderProvider pageMapping;
    /**
     * Only tested for null: when set, responses are split with the static ComponentSplitter.split
     * and passed on as buckets; this class calls nothing on the instance.
     */
    protected ComponentSplitter pageStructure;
    private SilkRoadMtopService mtopService;
    /**
     * Biz type from the config binding; it names the Chameleon instance and is the first half of
     * every template locator.
     */
    private String bizType;

    @Override
    public final void onCreate(Bundle bundle) {
        if (bundle != null) {
            String string = bundle.getString("__original_url__");
            if (string != null) {
                // map the app scheme to https so the path can be parsed
                if (string.startsWith("zaldelio://")) {
                    string = string.replaceFirst("zaldelio://", "https://");
                }
                try {
                    Uri uriParse = Uri.parse(string);
                    if (uriParse != null) {
                        this.originalPath = uriParse.getPath();
                    }
                } catch (Exception unused) {
                }
            }
        }
        // The first page request uses the service's biz name as its request id, which is what
        // later makes onResultSuccess call onPageReady for it.
        SilkRoadRemoteService silkRoadRemoteService = this.remoteService;
        if (silkRoadRemoteService == null) {
            presenter.onInit(bundle);
        } else {
            requestData(bundle, silkRoadRemoteService.getBizName());
        }
    }

    /**
     * Collects a template for each component that carries both tag and fields, and requests them
     * all from Chameleon in one call with this engine as listener, so onNotification hears the
     * outcome. It runs before the components reach the presenter or view, so any endConfig written
     * into fields is already present when they render.
     */
    public final void prepareTemplates(List<? extends SilkRoadComponent> list) {
        if (list == null) {
            return;
        }
        try {
            ArrayList arrayList = new ArrayList();
            for (SilkRoadComponent silkRoadComponent : list) {
                JSONObject componentData = silkRoadComponent.getComponentData();
                com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("NormalSilkRoadEngine", "dinamicBizType:" + this.bizType + "---tag:" + componentData.getString("tag") + "---fields:" + componentData.getJSONObject("fields"));
                // Components missing either key are skipped; a null component data throws on the
                // line above, and the outer catch then ends the whole list, so templates collected
                // so far are not requested.
                if (componentData.containsKey("tag") && componentData.containsKey("fields")) {
                    CMLTemplateLocator cMLTemplateLocator = new CMLTemplateLocator(this.bizType, componentData.getString("tag"));
                    CMLTemplateRequester cMLTemplateRequester = new CMLTemplateRequester(cMLTemplateLocator, null);
                    CMLTemplate cMLTemplateFetchTemplate = this.chameleon.fetchTemplate(cMLTemplateRequester);
                    if (cMLTemplateFetchTemplate != null) {
                        // The local template is added to the request list whether or not this
                        // check passes; a true result also records it in fields.endConfig as a
                        // JSON string with url, name, version, type dinamic and customize.from
                        // orange.
                        if (this.chameleon.fetchAndCachePotentialTemplate(cMLTemplateRequester, false)) {
                            // write the locally known template into the component's end config
                            JSONObject template = new JSONObject();
                            template.put("url", cMLTemplateFetchTemplate.url);
                            template.put("name", cMLTemplateFetchTemplate.name);
                            template.put("version", cMLTemplateFetchTemplate.version);
                            template.put("type", "dinamic");
                            JSONObject customize = new JSONObject();
                            customize.put("from", "orange");
                            template.put("customize", customize);
                            JSONObject endConfig = new JSONObject();
                            endConfig.put("template", template);
                            componentData.getJSONObject("fields").put("endConfig", endConfig.toString());
                        }
                    } else if (b_2.r(componentData)) {
                        try {
                            cMLTemplateFetchTemplate = componentData.getJSONObject("fields").getJSONObject("endConfig").getObject("template", CMLTemplate.class);
                        } catch (Exception unused) {
                            cMLTemplateFetchTemplate = null;
                        }
                    }
                    com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("NormalSilkRoadEngine", "template:" + cMLTemplateFetchTemplate);
                    if (cMLTemplateFetchTemplate != null) {
                        arrayList.add(cMLTemplateFetchTemplate);
                    }
                }
            }
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("NormalSilkRoadEngine", "templates:" + arrayList.size());
            // An empty list sends nothing to Chameleon.
            if (arrayList.size() > 0) {
                this.chameleon.requestTemplates(arrayList, this);
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Sends one request under the id str and routes its result back through an anonymous listener;
     * the id decides whether onPageReady fires and is handed to parseComponents and startRemote.
     * onCreate passes the biz name; requestByEvent and loadMore pass an api resolved from an event
     * name.
     */
    public final void requestData(Bundle bundle, String str) {
        SilkRoadRemoteService silkRoadRemoteService = this.remoteService;
        if (silkRoadRemoteService == null) {
            presenter.getView().showError("-1", "no silkRoadRemoteService", "", "", "");
            return;
        }
        SilkRoadRequestInfo requestInfo = silkRoadRemoteService.getRequestInfo(str);
        // No request info for this id falls back to the same start as having no service: the
        // presenter's onInit gets the bundle.
        if (requestInfo == null) {
            presenter.onInit(bundle);
            return;
        }
        // The service builds the request parameters from the engine, id and bundle, and they are
        // stored on the request info before it is sent below.
        requestInfo.setParams(this.remoteService.sendRequest(this, str, bundle));
        // The loading indicator is shown only when cancelRequest returns true for this id and a
        // view is attached; either callback dismisses it.
        if (this.remoteService.cancelRequest(str) && presenter.getView() != null) {
            presenter.getView().showLoading();
        }
        SilkRoadRemoteListener silkRoadRemoteListener = new SilkRoadRemoteListener() {
            @Override // com.zaldelio.android.silkroad.core.net.SilkRoadRemoteListener
            public void onResultSuccess(JSONObject response) {
                com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("NormalSilkRoadEngine", com.ali.ha.fulltrace.a_2.a("onResultSuccess---requestId:").append(getRequestId()).append("---jsonObject:").append(response).toString());
                // A detached view drops the response entirely, template preparation included.
                if (NormalSilkRoadEngine.this.getPresenter().isViewAttached()) {
                    NormalSilkRoadEngine.this.getPresenter().getView().dismissLoading();
                    List list = NormalSilkRoadEngine.this.remoteService.parseComponents(NormalSilkRoadEngine.this, getRequestId(), response);
                    NormalSilkRoadEngine.this.prepareTemplates(list);
                    ComponentBuckets componentBuckets = null;
                    if (NormalSilkRoadEngine.this.pageStructure != null && list != null) {
                        componentBuckets = ComponentSplitter.split(list);
                    }
                    // Only the request whose id equals the biz name, the one onCreate sends, marks
                    // the page ready; requests under other ids do not.
                    if (TextUtils.equals(getRequestId(), NormalSilkRoadEngine.this.remoteService.getBizName())) {
                        NormalSilkRoadEngine.this.getPresenter().getView().onPageReady();
                    }
                    // Buckets go to the presenter only when it is a NormalAbsSilkRoadPresenter;
                    // otherwise the unsplit list, which may be null, goes to refreshPageBody even
                    // when buckets were built.
                    if (componentBuckets != null && NormalSilkRoadEngine.this.getPresenter() instanceof NormalAbsSilkRoadPresenter) {
                        ((NormalAbsSilkRoadPresenter) NormalSilkRoadEngine.this.getPresenter()).onPageStructure(componentBuckets);
                    } else {
                        NormalSilkRoadEngine.this.getPresenter().getView().refreshPageBody(list);
                    }
                }
            }

            @Override // com.zaldelio.android.silkroad.core.net.SilkRoadRemoteListener
            public void onResultError(MtopResponse mtopResponse, String errorCode) {
                android.taobao.windvane.extra.uc.a_2.b("onResultError:", errorCode, "NormalSilkRoadEngine");
                if (!NormalSilkRoadEngine.this.getPresenter().isViewAttached()) {
                    return;
                }
                NormalSilkRoadEngine.this.getPresenter().getView().dismissLoading();
                // A true result from startRemote ends error handling here, so no error is shown
                // for this failure.
                if (NormalSilkRoadEngine.this.remoteService.startRemote(NormalSilkRoadEngine.this, getRequestId(), errorCode)) {
                    return;
                }
                NormalSilkRoadEngine.this.getPresenter().getView().showError(errorCode, mtopResponse.getRetMsg(), mtopResponse.getApi(), mtopResponse.getRetCode(), null);
            }
        };
        // Id and bundle are set before sending because both callbacks read the id through
        // getRequestId.
        silkRoadRemoteListener.setRequestId(str);
        silkRoadRemoteListener.setBundle(bundle);
        this.mtopService.sendMtopRequest(requestInfo, silkRoadRemoteListener);
        if (presenter.getView() != null) {
            presenter.getView().onRequestSent();
        }
    }

    @Override // com.zaldelio.android.silkroad.engine.SilkRoadEngine
    public final SilkRoadLifeCycle getLifeCycle() {
        return this.config.getLifeCycle();
    }

    @Override // com.zaldelio.android.silkroad.engine.SilkRoadEngine
    public final void cancelRequests() {
        SilkRoadRemoteService silkRoadRemoteService = this.remoteService;
        if (silkRoadRemoteService != null) {
            silkRoadRemoteService.release();
        }
    }

    /**
     * Reattaches the configured page view after detachPresenter, so response callbacks reach the
     * view again.
     */
    public final void attachView() {
        this.presenter.setView(this.pageView);
    }

    public final Chameleon getChameleon() {
        return this.chameleon;
    }

    @Override // com.zaldelio.android.silkroad.engine.SilkRoadEngine
    public final AbsSilkRoadPresenter getPresenter() {
        return this.presenter;
    }

    public final Context getContext2() {
        return getLifeCycle().getContext();
    }

    /**
     * Null when the customizer supplied no view-holder mapping.
     */
    public final ViewHolderIndexer getAdapter() {
        ViewHolderProvider viewHolderProvider = this.pageMapping;
        if (viewHolderProvider != null) {
            return viewHolderProvider.getHolder();
        }
        return null;
    }

    /**
     * Clears the presenter's view so pending callbacks see isViewAttached false and return early;
     * it does not call cancelRequests.
     */
    public final void detachPresenter() {
        AbsSilkRoadPresenter absSilkRoadPresenter = this.presenter;
        if (absSilkRoadPresenter != null) {
            absSilkRoadPresenter.detachView();
        }
    }

    @Override // com.zalnotra.android.chameleon.CMLTemplateNotificationListener
    public final void onNotification(CMLTemplateNotification cMLTemplateNotification) {
        // refresh the page once templates were updated or finished downloading
        if (c_2.c(cMLTemplateNotification.updateRequestList) || c_2.c(cMLTemplateNotification.finishedTemplateList)) {
            for (CMLTemplateUpdateRequest request : cMLTemplateNotification.updateRequestList) {
                int reason = request.reason;
            }
            // The presenter gets null instead of data, so an onDataReceived override must accept
            // null as the signal that templates changed.
            AbsSilkRoadPresenter absSilkRoadPresenter = this.presenter;
            if (absSilkRoadPresenter != null) {
                absSilkRoadPresenter.onDataReceived(null);
            }
        }
    }

    /**
     * Needs a remote service, since resolveApi is called on it directly; the resolved api becomes
     * the request id.
     */
    public final void requestByEvent(Bundle bundle, String str) {
        requestData(bundle, this.remoteService.resolveApi(str));
    }

    /**
     * Example: currentPage 2 and nextPage 3 sends the onScrolledToBottom request; nextPage 2, or
     * both keys missing so getInt gives 0 and 0, sends nothing.
     */
    public final void loadMore(Bundle bundle) {
        int i = bundle.getInt("currentPage");
        int i2 = bundle.getInt("nextPage");
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("NormalSilkRoadEngine", "tryLoadMore---currentPage:" + i + "---nextPage:" + i2);
        if (i2 <= i) {
            return;
        }
        requestByEvent(bundle, "onScrolledToBottom");
    }

    /**
     * Order matters: bizType must be known before the Chameleon is built, the DinamicX engine it
     * creates is what the binding registers widgets and parsers on, and mtopService is created
     * last, so requests can only be sent after construction.
     */
    public NormalSilkRoadEngine(SilkRoadConfig silkRoadConfig) {
        this.originalPath = "";
        this.config = silkRoadConfig;
        silkRoadConfig.getLifeCycle().isPopupPage();
        AbsSilkRoadPresenter absSilkRoadPresenterH = this.config.getCustomizer().getPresenter();
        this.presenter = absSilkRoadPresenterH;
        // Only a NormalAbsSilkRoadPresenter gets the engine back-reference, but any presenter must
        // be non-null because setView is called on it below.
        if (absSilkRoadPresenterH != null && (absSilkRoadPresenterH instanceof NormalAbsSilkRoadPresenter)) {
            ((NormalAbsSilkRoadPresenter) absSilkRoadPresenterH).setSilkRoadEngine(this);
        }
        this.remoteService = this.config.getCustomizer().getNetService();
        this.pageView = silkRoadConfig.getCustomizer().getPageView();
        this.pageMapping = silkRoadConfig.getCustomizer().getMapping();
        this.pageStructure = silkRoadConfig.getCustomizer().getPageStructure();
        this.presenter.setView(this.pageView);
        String strQ = this.config.getBinding().getBizType();
        this.bizType = strQ;
        this.chameleon = new Chameleon(strQ);
        DinamicXEngine dXEngine = this.chameleon.getDXEngine();
        this.dinamicXEngine = dXEngine;
        this.config.getBinding().attachEngine(this, dXEngine);
        this.config.getBinding().registerWidgets(this.dinamicXEngine);
        this.config.getBinding().registerDataParsers(this.dinamicXEngine);
        if (this.chameleon != null) {
            HashMap mapS = this.config.getBinding().getMutableData();
            if (mapS != null) {
                // Mutable data from the binding reaches Chameleon only when the binding supplies a
                // map.
                this.chameleon.updateMutableData(null, mapS);
            }
        }
        this.chameleon.setPresetTemplateConfiguration(this.config.getBinding().getPresetTemplateConfiguration());
        this.mtopService = new SilkRoadMtopService();
    }
}
