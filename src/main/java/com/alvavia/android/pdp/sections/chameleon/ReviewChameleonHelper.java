/*
 * Keeps one process-wide registry, as an enum singleton, of Chameleon instances and of view-type
 * numbers for review sections, both keyed by page session. obtainChameleon creates or reuses an
 * instance per namespace and session. It also stores the page context that later calls read, and
 * on new instances it sets the preset template configuration and an event handler.
 * obtainChameleonViewType gives each pair of session and element name a stable number from 10000
 * upward. onActivityLifeCycle looks up the instance for an activity's session and, on destroy,
 * evicts it along with that session's view types. Most lookups need a page context already stored
 * by obtainChameleon or updatePageContext.
 */
package com.alvavia.android.pdp.sections.chameleon;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

import com.alibaba.android.dingtalk.anrcanary.base.launch.a_2;
import com.alvavia.android.address.form.adapter.PlatformInfoProvider;
import com.alvavia.android.pdp.core.IPageContext;
import com.alvavia.android.pdp.core.MrvDetailActivity;
import com.alvavia.android.pdp.sections.chameleon.event.ReviewListEventHandler;
import com.zalnotra.android.chameleon.CMLTemplateLocator;
import com.zalnotra.android.chameleon.CMLTemplateRequester;
import com.zalnotra.android.chameleon.Chameleon;
import com.zalnotra.android.chameleon.util.e_2;
import com.zalnotra.android.pdp.common.model.SectionModel;
import com.taobao.android.dinamic.tempate.DTemplateManager;
import com.taobao.android.dinamicx.DinamicXEngine;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public enum ReviewChameleonHelper {
    INSTANCE;

    public static final int DEFAULT_CML_VIEW_TYPE = 0;
    /**
     * First view type handed out by obtainChameleonViewType, so template view types never equal
     * the 0 that ReviewSectionProvider returns for empty views.
     */
    public static final int CML_VIEW_TYPE_BASE = 10000;

    private e_2 logger = e_2.g("ReviewChameleonHelper");

    /**
     * Chameleon instances keyed by getChameleonProductCacheKey. A ConcurrentHashMap, like the
     * view-type map, so the ON_DESTROY loop may remove keys while iterating a key set.
     */
    private Map<String, Chameleon> chameleonMap = new ConcurrentHashMap<>() ;


    /**
     * Maps the page session id, concatenated with an element name, to its assigned view type.
     */
    private Map<String, Integer> elementViewTypeMap = new ConcurrentHashMap<>();

    /**
     * Offset added to CML_VIEW_TYPE_BASE for the next new key; being atomic, concurrent callers
     * each get a distinct number.
     */
    private final AtomicInteger nextViewTypeOffset = new AtomicInteger();

    /**
     * Session and page context of the most recent obtainChameleon call; each call overwrites both,
     * and updatePageContext also replaces mPageContext.
     */
    private String sessionId;
    private IPageContext mPageContext;



    /**
     * Builds the key by plain concatenation, e.g. domain "rev" and session "s1" give "revs1". A
     * null or empty domain is replaced by the current page context's domain, or by "pdp_review"
     * when no context is stored, so lookups that pass null depend on whichever context was stored
     * last.
     */
    public String getChameleonProductCacheKey(String domain, String sessionId) {

        if (TextUtils.isEmpty(domain)) {
            if (mPageContext == null) {
                domain = "pdp_review";
            } else {
                domain = mPageContext.getChameleonDomain();
            }
            PlatformInfoProvider.logMessage("getChameleonProductCacheKey：", domain, "getNameSpaceChamelon");
        }

        return domain + sessionId;
    }

    public int obtainChameleonViewType(String pageSessionId, String elementName) {
        // There is no separator between session id and element name, and a null element name is
        // appended as the text "null".
        String viewTypeKey = "" + pageSessionId + elementName;
        Integer viewType = elementViewTypeMap.get(viewTypeKey);
        if (viewType == null) {
            // View types are handed out in insertion order from 10000, e.g. the third new key gets
            // 10002. An existing key keeps its number. Numbers are never reused, even after
            // ON_DESTROY removes keys.
            viewType = CML_VIEW_TYPE_BASE + nextViewTypeOffset.getAndIncrement();
            elementViewTypeMap.put(viewTypeKey, viewType);
        }
        return viewType;
    }

    /**
     * The lookup passes a null domain, so it only finds instances cached under the current page
     * context's domain. It returns early if the context yields no session id, if nothing is
     * cached, or if the instance has no engine. Events other than the three handled ones are
     * ignored.
     */
    public void onActivityLifeCycle(Context context, Lifecycle.Event event) {
        if (context == null || event == null || mPageContext == null){
            return;
        }
        String sessionId = getSessionIdFromContext(context);
        Chameleon chameleon = null;
        if (!TextUtils.isEmpty(sessionId)) {
            chameleon = chameleonMap.get(getChameleonProductCacheKey(null, sessionId));
        }

        if (chameleon == null) {
            return;
        }

        DinamicXEngine dxEngine = chameleon.getDXEngine();
        if (dxEngine == null) {
            return;
        }

        logger.a("onActivityLifeCycle %s", event);

        switch (event) {
            case ON_DESTROY:{
                sessionId = getSessionIdFromContext(context);
                if (!TextUtils.isEmpty(sessionId)) {
                    // Removing the entry before destroy means later lookups for this session no
                    // longer return the destroyed instance.
                    if (chameleonMap.containsKey(getChameleonProductCacheKey(null, sessionId))) {
                        logger.a("delete ChameleonToMap %s", sessionId);
                        chameleonMap.remove(getChameleonProductCacheKey(null, sessionId));
                        chameleon.destroy();
                    }
                    // View-type keys begin with the session id, so the contains test below matches
                    // this session's keys.
                    Set<String> keySet = elementViewTypeMap.keySet();
                    if (keySet != null && keySet.size() > 0) {
                        logger.a("clear chameleon viewType of " + sessionId);

                        for (String key : keySet) {
                            if (!TextUtils.isEmpty(key) && key.contains(sessionId)) {
                                elementViewTypeMap.remove(key);
                            }
                        }
                    }
                }
                break;
            }
            case ON_RESUME:
                dxEngine.o();
                break;
            case ON_STOP:
                dxEngine.r();
                break;
        }
    }

    /**
     * Yields null for any Context that is not an MrvDetailActivity, or when the activity has no
     * page context; callers treat null or empty as no session.
     */
    private static String getSessionIdFromContext(Context context) {
        String sessionId = null;
        if (context instanceof MrvDetailActivity) {
            MrvDetailActivity mrvDetailActivity = (MrvDetailActivity) context;
            if (mrvDetailActivity.getPageContext() != null) {
                sessionId = mrvDetailActivity.getPageContext().getPageSessionId();
            }
        }
        return sessionId;
    }

    /**
     * ReviewSectionProvider.makeViewHolder calls this with the parent view's context, so the
     * instance is registered under that activity's session, which onActivityLifeCycle later looks
     * up.
     */
    public void addChameleonToMap(Context context, Chameleon chameleon) {
        String sessionId = getSessionIdFromContext(context);
        if (!TextUtils.isEmpty(sessionId) && !chameleonMap.containsKey(sessionId)) {

            logger.a("addChameleonToMap %s", sessionId);
            chameleonMap.put(getChameleonProductCacheKey(null, sessionId), chameleon);
        }
    }


    /**
     * get final chameleon template file name.
     * @param baseName base template name, typically is the component name
     * @return  final chameleon template file name.
     */
    public String getChameleonTemplateName(String baseName) {
        // Returns the base name unchanged; no prefix or suffix is added.
        return baseName;
    }

    /**
     * Get current element name, i.e. the type of the section model.
     */
    public String getElementName(SectionModel sectionModel) {
        // A null model gives a null name, which makes getTemplateRequester return null.
        return sectionModel != null ? sectionModel.getType() : null;
    }

    public IPageContext getPageContext(){
        return mPageContext;
    }

    /**
     * 预配置模版信息
     */
    public String getPresetTemplateConfiguration() {
        // Fixed JSON text set on each newly created Chameleon in obtainChameleon. Each entry under
        // templateConfiguration.all names a template with a url, a version and a preDownload flag.
        return "{\t\"configurationVersion\":\"25021800\",\t\"templateConfiguration\":{\t\t\"all\":{\t\t\t\"review_filter_popup\":{\t\t\t\t\"name\":\"arise_review_filter_popup\",\t\t\t\t\"preDownload\":true,\t\t\t\t\"url\":\"https://templates.cdn.example/l_pub/arise_review_filter_popup/1706007694649/arise_review_filter_popup.zip\",\t\t\t\t\"version\":2\t\t\t},\t\t\t\"review_item_card\":{\t\t\t\t\"name\":\"arise_review_item_card\",\t\t\t\t\"preDownload\":true,\t\t\t\t\"url\":\"https://templates.cdn.example/l_pub/arise_review_item_card/1739867398504/arise_review_item_card.zip\",\t\t\t\t\"version\":16\t\t\t},\t\t\t\"review_list_filter\":{\t\t\t\t\"name\":\"arise_review_list_filter\",\t\t\t\t\"preDownload\":true,\t\t\t\t\"url\":\"https://templates.cdn.example/l_pub/arise_review_list_filter/1730430791714/arise_review_list_filter.zip\",\t\t\t\t\"version\":8\t\t\t},\t\t\t\"review_list_footer\":{\t\t\t\t\"name\":\"arise_review_list_footer\",\t\t\t\t\"preDownload\":true,\t\t\t\t\"url\":\"https://templates.cdn.example/l_pub/arise_review_list_footer/1706005735077/arise_review_list_footer.zip\",\t\t\t\t\"version\":1\t\t\t},\t\t\t\"review_star_header\":{\t\t\t\t\"name\":\"arise_review_star_header\",\t\t\t\t\"preDownload\":true,\t\t\t\t\"url\":\"https://templates.cdn.example/l_pub/arise_review_star_header/1706005736797/arise_review_star_header.zip\",\t\t\t\t\"version\":1\t\t\t}\t\t}\t}}";
    }

    @Nullable
    public CMLTemplateRequester getTemplateRequester(String elementName) {
        // An empty or null element name yields no requester. Otherwise the locator pairs the
        // current page context's domain with the element name, so mPageContext must already be
        // set.
        if (TextUtils.isEmpty(elementName))
            return null;
        String chameleonDomain = mPageContext.getChameleonDomain();
        a_2.c("getNameSpaceChamelon", "getTemplateRequester:" + chameleonDomain);
        final CMLTemplateLocator locator = new CMLTemplateLocator(chameleonDomain, elementName);
        return new CMLTemplateRequester(locator, null) ;
    }

    @Nullable
    public Chameleon obtainChameleon() {
        // Uses the stored page context's domain as namespace, so it reuses the instance made for
        // that domain and session; returns null when no context is stored.
        Chameleon chameleon = null;
        if (mPageContext!=null){
            chameleon = obtainChameleon(mPageContext.getChameleonDomain(), mPageContext);
        }
        return chameleon ;
    }

    /**
     * Get chameleon instance, cached per namespace and page session.
     *
     * @param namespace chameleon namespace
     * @return chameleon instance
     */
    @Nullable
    public Chameleon obtainChameleon(String namespace, IPageContext iPageContext) {
        // The context and session are stored before the lookup, so even a cache hit changes what
        // later null-domain lookups and getTemplateRequester use.
        mPageContext = iPageContext;
        sessionId = iPageContext.getPageSessionId();

        // With an empty session the cache check is skipped, so every such call creates a new
        // instance.
        if(!TextUtils.isEmpty(sessionId)){
            if (chameleonMap.containsKey(getChameleonProductCacheKey(namespace, sessionId))) {

                return chameleonMap.get(getChameleonProductCacheKey(namespace, sessionId));
            }
        }

        Chameleon chameleon = new Chameleon(namespace);
        // 预配置模版信息
        final String configuration = getPresetTemplateConfiguration();
        chameleon.setPresetTemplateConfiguration(configuration);

        // 动态接口事件注册
        chameleon.getDXEngine().v(-234680304518850347L, new ReviewListEventHandler(mPageContext));
        // Sets this namespace's template cache strategy to the default one.
        DTemplateManager.j(namespace).setCacheStrategy(
                DTemplateManager.CacheStrategy.STRATEGY_DEFAULT);
        // Caches the new instance under the same key the lookup above used.
        chameleonMap.put(getChameleonProductCacheKey(namespace, sessionId), chameleon);
        return chameleon;
    }

    public void updatePageContext(IPageContext pageContext) {
        // Only the page context changes; sessionId and the cached instances stay as they are.
        mPageContext = pageContext;
    }
}
