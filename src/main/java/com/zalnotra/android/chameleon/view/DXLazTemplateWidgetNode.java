/*
 * Embeds a Chameleon template inside a DinamicX layout and keeps its size stable across measures.
 * The template is located by domain (the explicit attribute or the runtime biz type), element,
 * name, version and url. The Chameleon for that domain comes from an enclosing ChameleonContainer
 * or from a shared LRU cache. On render, the container loads the template with a clone of bizData.
 * After a successful render the real size is read and cached per template key, and a relayout is
 * requested so that later non-exact measures use that size. Once measured, events sent to this
 * node are broadcast into the template's own node tree.
 */
package com.zalnotra.android.chameleon.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.View;
import android.view.ViewParent;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.chameleon.CMLTemplate;
import com.zalnotra.android.chameleon.CMLTemplateLocator;
import com.zalnotra.android.chameleon.CMLTemplateRequester;
import com.zalnotra.android.chameleon.Chameleon;
import com.taobao.android.dinamicx.DXRootView;
import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.z_2;

public class DXLazTemplateWidgetNode extends DXWidgetNode {

    /**
     * Shared by all instances; it holds at most 10 Chameleon objects keyed by domain, and the
     * least recently used one is evicted first.
     */
    protected static LruCache<String, Chameleon> chameleonCache = new LruCache<>(10);

    private String url;
    private String name;
    private String version;
    private String domain;
    private String element;
    /**
     * Set by onCreateView to the most recently created view; onEvent reads it to reach the
     * template's root view.
     */
    private ChameleonContainer container;
    /**
     * Map attribute handed to the template when it loads and used as fallback data when it is
     * bound.
     */
    private JSONObject bizData;

    /**
     * Whether {@link #onMeasure(int, int)} is called before
     */
    private boolean measured = false;

    /**
     * Cache the template width: key=templateKey, width=width
     */
    private static LruCache<String, Integer> widthCache = new LruCache<String, Integer>(100);
    /**
     * Cache the template height: key=templateKey, height=height
     */
    private static LruCache<String, Integer> heightCache = new LruCache<String, Integer>(100);

    /**
     * Builder that returns a new node on each call and ignores its tag.
     */
    public static final class TemplateNodeBuilder implements z_2 {
        @Override
        public DXWidgetNode build(Object tag) {
            return new DXLazTemplateWidgetNode();
        }
    }

    @Override
    public DXWidgetNode build(Object tag){
        return new DXLazTemplateWidgetNode();
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
    public String getVersion(){
        return version;
    }

    @Override
    protected void onBindEvent(Context context, View view, long eventId) {
        super.onBindEvent(context, view, eventId);
    }
    /**
     * An enclosing ChameleonContainer's Chameleon wins and is returned without touching the cache.
     * Otherwise the cached instance for the domain is reused, or a new one is created and cached,
     * so nodes of the same domain share one Chameleon until it is evicted.
     */
    protected Chameleon getChameleonOfDomain(String domain){
        Chameleon mChameleon = null;
        if (getDXRuntimeContext() != null && getDXRuntimeContext().getRootView() != null) {
            ViewParent parent = getDXRuntimeContext().getRootView().getParent();
            if (parent instanceof ChameleonContainer) {
                return ((ChameleonContainer) parent).getChameleon();
            } else {
                mChameleon = chameleonCache.get(domain);
                if (mChameleon != null) {
                    return mChameleon;
                }
                mChameleon = new Chameleon(domain);
            }
        } else {
            mChameleon = chameleonCache.get(domain);
            if (mChameleon != null) {
                return mChameleon;
            }
            mChameleon = new Chameleon(domain);
        }
        chameleonCache.put(domain, mChameleon);
        return mChameleon;
    }

    /**
     * A null or empty domain attribute falls back to the runtime context's biz type; this path
     * needs a non-null runtime context.
     */
    protected final String resolveDomain() {
        if (!TextUtils.isEmpty(domain)) {
            return domain;
        } else {
            return getDXRuntimeContext().getBizType();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int specWidthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int specHeightMode = View.MeasureSpec.getMode(heightMeasureSpec);

        // Exact specs skip the template lookup entirely.
        if (specWidthMode != View.MeasureSpec.EXACTLY || specHeightMode != View.MeasureSpec.EXACTLY) {
            Chameleon chameleon = getChameleonOfDomain(resolveDomain());
            CMLTemplateRequester requester = createRequester();
            CMLTemplate template = null;
            if (null != chameleon) {
                // A null template means none is available for the current attributes, and the base
                // measure is used instead.
                template = chameleon.fetchTemplate(requester);
            }
            if(template == null) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return;
            }

            String finalKey = template.getTemplateKey();
            // Both caches need an entry for the key; when either entry is missing or has been
            // evicted, the base measure runs and measured stays false.
            if (TextUtils.isEmpty(finalKey) || widthCache.get(finalKey) == null || heightCache.get(finalKey) == null) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return;
            } else {
                // Example: a key cached as 720 by 240 replaces both incoming specs with exact 720
                // and 240, so the node takes its previously rendered size.
                widthMeasureSpec = DXWidgetNode.DXMeasureSpec.a(widthCache.get(finalKey), View.MeasureSpec.EXACTLY);
                heightMeasureSpec = DXWidgetNode.DXMeasureSpec.a(heightCache.get(finalKey), View.MeasureSpec.EXACTLY);
            }
        }
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
        // Set only on the exact and cached paths; the render listener and onEvent both check it.
        measured = true;
    }


    @Override
    protected void onRenderView(Context context, View view) {
        // Only a ChameleonContainer view can host the template; nothing is rendered here for other
        // views.
        if (view instanceof ChameleonContainer) {
            final ChameleonContainer containerView = (ChameleonContainer) view;
            Chameleon chameleon = getChameleonOfDomain(resolveDomain());
            // A new requester is built from the current attributes on every render.
            final CMLTemplateRequester requester = createRequester();
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("DXLazTemplateWidgetNode", "onRenderView1---domain:" + domain + "---element:" + element + "---chameleon:" + chameleon + "---requester:" + requester);
            StringBuilder stringBuilder = new StringBuilder();
            if (null != chameleon) {
                stringBuilder.append("onRenderView2---domain:").append(domain).append("---element:").append(element).append("---name:").append(name).append("---url:").append(url).append("---version:").append(version);
                com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("DXLazTemplateWidgetNode", stringBuilder.toString());
                // Links the nested container to an enclosing ChameleonContainer, the same parent
                // that getChameleonOfDomain takes its Chameleon from.
                if (getDXRuntimeContext() != null && getDXRuntimeContext().getRootView() != null) {
                    ViewParent viewParent = getDXRuntimeContext().getRootView().getParent();
                    if (viewParent instanceof ChameleonContainer) {
                        containerView.setParentContainer((ChameleonContainer) viewParent);
                    }
                }

                JSONObject dataItemModel = null;
                if (bizData != null) {
                    // A clone is passed, so the template load does not receive the node's own
                    // bizData object.
                    dataItemModel = (JSONObject) bizData.clone();
                }
                containerView.initTemplate(chameleon, requester, new ChameleonContainer.RenderListener() {
                    @Override
                    public void onRenderFinished(ChameleonContainer.RenderResult result) {
                        // A failed render leaves the caches untouched and binds no data.
                        if (result.isSuccess()) {
                            final CMLTemplate template = result.getTemplate();
                            if (template != null && template.isValid()) {
                                // The size is cached only when not yet known: a node that measured
                                // on the exact or cached path and already has an entry skips this.
                                // Otherwise the root view's size is read in a posted runnable
                                // after layout, and only positive sizes are stored.
                                final String finalKey = template.getTemplateKey();
                                //get the real rendered width/height
                                if (measured && (widthCache.get(finalKey) != null || heightCache.get(finalKey) != null)) {
                                    // Nothing to do
                                } else {
                                    // Cache the real rendered width/height
                                    containerView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            int width = containerView.getDXRootView().getWidth();
                                            int height = containerView.getDXRootView().getHeight();
                                            if (width > 0 && height > 0) {
                                                widthCache.put(finalKey, width);
                                                heightCache.put(finalKey, height);
                                            }
                                            // Asks the runtime context's widget node to lay out
                                            // again, so onMeasure runs again and can now take the
                                            // cached exact size.
                                            DXWidgetNode widgetNode = getDXRuntimeContext().getWidgetNode();
                                            if(null != widgetNode) {
                                                widgetNode.setNeedLayout();
                                            }
                                        }
                                    });
                                }
                            }
                            JSONObject dataItemModel;
                            // Data already bound to the container wins over the node's bizData;
                            // bindData runs on every successful render, even when the template
                            // check above fails.
                            if (containerView.getBizData() != null) {
                                dataItemModel = containerView.getBizData();
                            } else {
                                dataItemModel = bizData;
                            }
                            containerView.bindData(dataItemModel, false);
                        }
                    }
                }, true, dataItemModel);
            } else {
                android.taobao.windvane.jsbridge.api.d_2.b(stringBuilder.append("onRenderView5---domain:").append(domain).append("---element:"), element, "DXLazTemplateWidgetNode");
            }
        }
    }

    /**
     * Builds a new locator and request on each call from the resolved domain, element, name,
     * version and url.
     */
    private CMLTemplateRequester createRequester() {
        CMLTemplateLocator locator = new CMLTemplateLocator(resolveDomain(), element);
        JSONObject apiData = new JSONObject();
        apiData.put("name", name);
        apiData.put("version", version);
        apiData.put("url", url);
        return new CMLTemplateRequester(locator, apiData);
    }

    @Override
    protected View onCreateView(Context context) {
        // Marked as a Laz template and kept in container for onEvent.
        container = new ChameleonContainer(context);
        container.setLazTemplate(true);
        return container;
    }

    @Override
    public void onClone(DXWidgetNode widgetNode, boolean isCrossScreenCopy) {
        if (widgetNode == null) {
            return;
        }
        if (!(widgetNode instanceof DXLazTemplateWidgetNode)) {
            return;
        }
        super.onClone(widgetNode, isCrossScreenCopy);

        DXLazTemplateWidgetNode n = (DXLazTemplateWidgetNode) widgetNode;
        bizData = n.bizData;
        domain = n.domain;
        element = n.element;
        name = n.name;
        url = n.url;
        version = n.version;
    }

    @Override
    protected final void onSetMapAttribute(long key, JSONObject value) {
        // This key fills bizData; every other map attribute goes to the base class.
        if (key == 4692571843380894150L) {
            bizData = value;
        } else {
            super.onSetMapAttribute(key, value);
        }
    }

    @Override
    protected void onSetStringAttribute(long key, String value) {
        // Each key stores one template attribute (domain, element, name, url or version);
        // unmatched keys go to the base class.
        if (key == 9057922619041790L) {
            domain = value;
        } else if (key == 4804502946713254257L) {
            element = value;
        } else if (key == 36442092789L) {
            name = value;
        } else if (key == 528128262L) {
            url = value;
        } else if (key == 5435381891761953165L) {
            version = value;
        } else {
            super.onSetStringAttribute(key, value);
        }
    }

    /**
     * A non-empty value here takes precedence over the biz type fallback in resolveDomain.
     */
    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getDomain() {
        return domain;
    }


    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersion(String version) {
        this.version = version;
    }
    
    @Override
    protected final boolean onEvent(DXEvent event) {
        if(measured && container != null) {
            View child = container.getDXRootView();
            if(child instanceof DXRootView) {
                DXRootView rootView = (DXRootView) child;
                // The expanded node is preferred, with the flattened node as the fallback.
                DXWidgetNode node = rootView.getExpandWidgetNode();
                //for flatten
                if(node == null) {
                    node = rootView.getFlattenWidgetNode();
                }
                if(node != null) {
                    node.sendBroadcastEvent(event);
                }
            }
        }
        // The base handling still runs and decides the return value, whether or not the event was
        // broadcast.
        return super.onEvent(event);
    }
}
