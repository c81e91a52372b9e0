/*
 * Resolves a Weex template for an item and renders the template's url into a fresh Weex instance
 * shown inside the view's container. init looks for the template in the model, then among the
 * page's templates by id, then among the page's weex containers by business type, and records the
 * result in currentTemplate. When the presenter is reused with a live instance, a template with
 * the same base url only triggers a data refresh instead of a rebuild. Rendering waits for the
 * Weex engine with delayed retries, and onDestroy releases the instance and cancels any pending
 * retry.
 */
package com.zalnotra.android.malacca.business.component.weex.mvp;

import android.taobao.windvane.jsbridge.k_2;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.login.LoginUtils;
import com.zalnotra.android.malacca.IContainer;
import com.zalnotra.android.malacca.IItem;
import com.zalnotra.android.malacca.core.Node;
import com.zalnotra.android.malacca.mvp.AbsPresenter;
import com.zalnotra.android.malacca.util.LogConfig;
import com.zalnotra.android.malacca.util.MainThreadHandler;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.RenderContainer;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class WeexPresenter extends AbsPresenter<WeexModel, WeexView, IItem> {

    private HashMap renderOptions = new HashMap();
    /**
     * Counts delayed render retries made while the Weex engine is not yet initialized;
     * renderTemplate stops scheduling them after five.
     */
    private int retryCount = 0;
    /**
     * Renders whatever currentTemplate holds when it fires, not the template that scheduled it.
     */
    private Runnable retryRenderTask = new Runnable() {
        @Override
        public final void run() {
            renderTemplate(currentTemplate);
        }
    };
    /**
     * Template last chosen by init, compared on reuse to decide between a refresh and a full
     * re-render.
     */
    private JSONObject currentTemplate;

    private WXSDKInstance wxInstance;

    private IWXRenderListener renderListener = new WeexRenderListener();
    private RenderContainer renderContainer;

    public WeexPresenter(String pageId, String pageName, View view) {
        super(pageId, pageName, view);
    }

    @Override
    public void init(IItem iItem) {
        super.init(iItem);
        // Lookup order is the model's own template, then the page's templates object keyed by
        // template id, then the page's container entries matched by business type; each later step
        // runs only while template is still null.
        JSONObject template = mModel.getTemplate();
        // 根据模板id获取到模板
        if (template == null) {
            String templateId = mModel.getTemplateId();
            if (!TextUtils.isEmpty(templateId)) {
                IContainer container = mPageContext.getPageContainer();
                if (container != null && !TextUtils.isEmpty(templateId)) {
                    Node pageNode = container.getPageNode();
                    if (pageNode != null) {
                        JSONObject templates = LoginUtils.getSafeJSONObject(pageNode.getData(), "templates");
                        if (templates != null) {
                            template = LoginUtils.getSafeJSONObject(templates, templateId);
                        }
                    }
                }
            }
        }
        // 根据模块类型以及biz类型获取到
        if (template == null) {
            String bizType = mModel.getBizType();
            if (!TextUtils.isEmpty(bizType)) {
                IContainer container = mPageContext.getPageContainer();
                if (container != null && !TextUtils.isEmpty(bizType)) {
                    Node pageNode = container.getPageNode();
                    if (pageNode != null) {
                        // Takes the first JSONObject in container.data whose containerType is weex
                        // and whose type array contains bizType, and uses that whole entry as the
                        // template; bizType shop matches an entry with type [feed, shop].
                        JSONObject containers = LoginUtils.getSafeJSONObject(pageNode.getData(), "container");
                        if (containers != null) {
                            JSONArray datas = LoginUtils.getSafeJSONArray(containers, "data");
                            if (datas != null && !datas.isEmpty()) {
                                Iterator<Object> iterator = datas.iterator();
                                while (iterator.hasNext()) {
                                    Object data = iterator.next();
                                    if (data instanceof JSONObject) {
                                        JSONObject jdata = (JSONObject) data;
                                        String containerType = LoginUtils.getSafeStringSilent("containerType", null, jdata);
                                        if ("weex".equals(containerType)) {
                                            JSONArray types = LoginUtils.getSafeJSONArray(jdata, "type");
                                            if (types != null && !types.isEmpty()) {
                                                Iterator<Object> typeIterator = types.iterator();
                                                while (typeIterator.hasNext()) {
                                                    Object object = typeIterator.next();
                                                    if (bizType.equals(object)) {
                                                        template = jdata;
                                                        break;
                                                    }
                                                }
                                            }

                                        }
                                    }
                                    // The inner break only leaves the type loop, so this stops the
                                    // container scan once a match exists.
                                    if (template != null) {
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // 只在复用的时候有作用 有一些情况下需要刷新的
        if (wxInstance != null && currentTemplate != null) {
            // 如果模板从有到少，去掉weex view
            if (template == null) {
                // 最新的template始终要重新赋值
                currentTemplate = null;
                // A reused presenter whose item no longer resolves a template clears the Weex view
                // but keeps the instance.
                mView.removeWeexView();
                return;
            }

            // An identical full url keeps currentTemplate unchanged and only pushes the new data
            // to the running instance.
            String url = LoginUtils.getSafeStringSilent("url", "", currentTemplate);
            String newUrl = LoginUtils.getSafeStringSilent("url", "", template);
            if (TextUtils.equals(url, newUrl)) {
                sendRefreshEvent(LoginUtils.getSafeStringSilent("url", "", template));
                return;
            }

            // Strips the query from both urls, but only when the ? sits past index zero. For
            // example, a.js?x=1 and a.js?x=2 both reduce to a.js and only refresh, while a.js
            // against b.js re-renders.
            int i = url.indexOf("?");
            if (i > 0) {
                url = url.substring(0, i);
            }
            i = newUrl.indexOf("?");
            if (i > 0) {
                newUrl = newUrl.substring(0, i);
            }

            // Set before both outcomes. A matching base URL with a different query only sends a
            // refresh. A differing base falls through to a full re-render.
            currentTemplate = template;
            if (TextUtils.equals(url, newUrl)) {
                // 重新加载一遍
                sendRefreshEvent(LoginUtils.getSafeStringSilent("url", "", template));
                return;
            }
        } else if (wxInstance == null || template != null) {
            // Reached on first bind, or when a template exists but no earlier one was recorded; a
            // null template with no instance also goes on to renderTemplate, which clears the
            // view.
            currentTemplate = template;
        } else {
            // Live instance with neither an old nor a new template: nothing to show or refresh, so
            // the view is left as it is.
            return;
        }

        renderTemplate(template);
    }

    /**
     * Does nothing without an instance. Sends the url plus the model's current data twice: as JSON
     * to refreshInstance, and as the payload of a refresh event on the _root element.
     */
    private void sendRefreshEvent(String url) {
        if (wxInstance != null) {
            HashMap map = k_2.b("url", url);
            map.put("data", mModel.getData());
            if (LogConfig.DEBUG) {
                map.toString();
            }
            wxInstance.refreshInstance(JSON.toJSONString(map));
            wxInstance.fireEvent("_root", "MalaccaRefreshDataEventName", map);
        }
    }

    /**
     * A null template clears the view and an empty url does nothing. When the engine is ready a
     * new instance is built and the render is posted; otherwise a retry runs 500 ms later, at most
     * five times, about 2.5 s in all.
     */
    private void renderTemplate(JSONObject template) {
        if (template == null) {
            mView.removeWeexView();
            return;
        }
        String url = LoginUtils.getSafeStringSilent("url", null, template);
        if (!TextUtils.isEmpty(url)) {
            if (WXSDKEngine.isInitialized()) {
                createInstance();
                boolean debug = LogConfig.DEBUG;

                if (wxInstance != null) {
                    MainThreadHandler.post(new RenderUrlTask(url, renderOptions, JSON.toJSONString(mModel.getData())));
                }
            } else {
                if (retryCount < 5) {
                    boolean debug = LogConfig.DEBUG;
                    retryCount ++;
                    MainThreadHandler.postDelayed(retryRenderTask, 500L);
                }
            }
        }
    }

    /**
     * Destroys any previous instance before replacing it, and puts a new RenderContainer in the
     * view, whose addWeexView leaves it as the only child.
     */
    private void createInstance() {
        if (wxInstance != null) {
            wxInstance.destroy();
        }
        wxInstance = new WXSDKInstance(mPageContext.getActivity());
        wxInstance.registerRenderListener(renderListener);
        renderContainer = new RenderContainer(mPageContext.getActivity());
        mView.addWeexView(renderContainer);
        wxInstance.setRenderContainer(renderContainer);
    }

    /**
     * Deferred render posted to the main thread; it reads the presenter's current instance when it
     * runs, so a destroyed instance leaves it with nothing to do.
     */
    final class RenderUrlTask implements Runnable {

        private String url;
        private Map<String, Object> renderOptions;
        private String dataJson;

        public RenderUrlTask(String url, HashMap renderOptions, String dataJson) {
            this.url = url;
            this.renderOptions = renderOptions;
            this.dataJson = dataJson;
        }

        @Override
        public final void run() {
            if (wxInstance == null || TextUtils.isEmpty(url)) {
                return;
            }
            // Passes the url as both page name and bundle url, with the model data as initial
            // JSON, appending the view tree asynchronously.
            wxInstance.renderByUrl(url, url, renderOptions, dataJson, WXRenderStrategy.APPEND_ASYNC);
        }
    }

    public boolean onEventReceive(String s, Map<String, Object> map) {
        return false;
    }

    protected WXSDKInstance getWXSdkInstance() {
        return wxInstance;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (LogConfig.DEBUG && mData.getProperty() != null) {
            mData.getProperty().getNodeName();
        }
        // Dropping the reference makes a queued RenderUrlTask find null and skip its render.
        if (wxInstance != null) {
            wxInstance.destroy();
            wxInstance = null;
        }
        MainThreadHandler.cancel(retryRenderTask);
    }

    @Override
    public void onDetachFromParent() {
        super.onDetachFromParent();
        // Only cancels a pending retry; the instance and currentTemplate survive, so a later init
        // can take the refresh path.
        MainThreadHandler.cancel(retryRenderTask);
    }
}
