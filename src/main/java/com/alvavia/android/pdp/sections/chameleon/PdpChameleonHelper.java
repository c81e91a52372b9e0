/*
 * Keeps one Chameleon instance per page session, hands out integer view types per session and
 * element, and tears both down when the page's activity is destroyed. obtainChameleon stores the
 * caller's page context and session id in shared fields, then either returns the cached instance
 * or builds a new one. A new instance gets the preset template configuration and a set of event
 * handlers, then is cached under a key of domain plus session id. onActivityLifeCycle finds the
 * session id through an MrvDetailActivity, rebuilds the same key from the current page context's
 * domain and reacts to stop, resume and destroy. Several methods dereference mPageContext, so
 * obtainChameleon(String, IPageContext) or updatePageContext must run before them.
 */
package com.alvavia.android.pdp.sections.chameleon;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;

import com.alvavia.android.address.form.adapter.PlatformInfoProvider;
import com.alvavia.android.pdp.core.IPageContext;
import com.alvavia.android.pdp.core.MrvDetailActivity;
import com.alvavia.android.pdp.sections.chameleon.event.DXAriseBottombarActionEventHandler;
import com.alvavia.android.pdp.sections.chameleon.event.DXArisePdpUpdateEventHandler;
import com.alvavia.android.pdp.sections.chameleon.event.DXZaldelioFlexiComboActionEventHandler;
import com.alvavia.android.pdp.sections.chameleon.event.PageLifecycleEventHandler;
import com.alvavia.android.pdp.sections.chameleon.event.ShowPopViewEvent;
import com.alvavia.android.pdp.sections.chameleon.event.ChameleonActionEvent;
import com.alvavia.android.pdp.sections.chameleon.event.PdpClickEventHandler;
import com.alvavia.android.pdp.sections.chameleon.event.DXAriseMapEventHandler;
import com.zalnotra.android.chameleon.CMLTemplateLocator;
import com.zalnotra.android.chameleon.CMLTemplateRequester;
import com.zalnotra.android.chameleon.Chameleon;
import com.zalnotra.android.chameleon.util.ChameleonLogger;
import com.zalnotra.android.pdp.common.model.SectionModel;
import com.taobao.android.dinamic.tempate.DTemplateManager;
import com.taobao.android.dinamicx.DinamicXEngine;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Single-constant enum used as a process-wide singleton: the JVM creates INSTANCE once, on first
 * use of the enum, and class initialisation is thread-safe, so every page shares the maps and
 * fields below.
 */
public enum PdpChameleonHelper {
  INSTANCE;

  /**
   * Lies below CML_VIEW_TYPE_BASE, where the view type counter starts, so it cannot match a value
   * obtainChameleonViewType hands out until the counter wraps.
   */
  public static final int DEFAULT_CML_VIEW_TYPE = 0;
  /**
   * First value obtainChameleonViewType hands out; later element keys get 10001, 10002 and so on.
   */
  public static final int CML_VIEW_TYPE_BASE = 10000;
  /**
   * Tagged logger for the lifecycle and cache messages written by onActivityLifeCycle and
   * addChameleonToMap.
   */
  private final ChameleonLogger logger = ChameleonLogger.forTag("PdpChameleonHelper");
  /**
   * Cached instances keyed by domain followed by session id, as built by
   * getChameleonProductCacheKey. ConcurrentHashMap rejects null keys and values with a
   * NullPointerException, so every put here needs a non-null key and instance.
   */
  private final Map<String, Chameleon> chameleonMap = new ConcurrentHashMap<>();
  /**
   * Maps a session id followed by an element name to the view type assigned to it; entries for a
   * session are dropped on ON_DESTROY.
   */
  private final Map<String, Integer> elementViewTypeMap = new ConcurrentHashMap<>();
  /**
   * Next view type to hand out. It only grows, so values are never reissued after removals.
   */
  private final AtomicInteger nextViewType = new AtomicInteger(CML_VIEW_TYPE_BASE);
  /**
   * Session id of the last page context passed to obtainChameleon; onActivityLifeCycle declares a
   * local of the same name and does not read this field.
   */
  private String sessionId;

  /**
   * Shared page context, replaced by every call to obtainChameleon(String, IPageContext) and
   * updatePageContext, so the most recent caller decides the domain used for keys and template
   * requests.
   */
  private IPageContext mPageContext;

  /**
   * Builds the chameleonMap key by appending the session id to the domain, falling back to the
   * current page context's domain when none is given.
   */
  public String getChameleonProductCacheKey(String domain, String sessionId) {
    // An empty or null domain needs mPageContext to be set, or the next line throws a
    // NullPointerException.
    if (TextUtils.isEmpty(domain)) {
      domain = mPageContext.getChameleonDomain();
      PlatformInfoProvider.logMessage("getChameleonProductCacheKey：", domain, "getNameSpaceChamelon");
    }
    // No separator is added: domain "pdp" with session "42" gives "pdp42". String.concat throws a
    // NullPointerException when sessionId is null, which is why obtainChameleon swaps a null
    // session for "" before building its put key.
    return domain.concat(sessionId);
  }

  /**
   * Returns the same view type for repeated calls with one session and element, and a new one from
   * the counter for each new pair.
   */
  public int obtainChameleonViewType(String sessionId, String elementName) {
    // Plain concatenation with no separator: ("s1", "title") gives "s1title", and a null element
    // name appears as the text "null", giving "s1null".
    String key = sessionId + "" + elementName;
    // A hit returns the value stored earlier, so views of one element in one session share a type
    // for the page's lifetime.
    Integer viewType = elementViewTypeMap.get(key);

    // view types are handed out in order, starting at CML_VIEW_TYPE_BASE
    if (viewType == null) {
      // The new value comes from a counter that only grows, so clearing a session's entries on
      // destroy never lets a later value match one handed out earlier.
      viewType = nextViewType.getAndIncrement();
      // Stores the new value so the next call for this key takes the lookup path; with an empty
      // map the first key gets 10000 and a second distinct key 10001.
      elementViewTypeMap.put(key, viewType);
    }

    // Unboxed from the Integer, which is non-null here because a missing entry was filled above.
    return viewType;
  }

  /**
   * Reacts to lifecycle events of the page activity that owns a cached Chameleon; events for other
   * contexts, or for sessions without a cached instance, fall out at the early returns with no
   * effect.
   */
  public void onActivityLifeCycle(Context context, Lifecycle.Event event) {
    // Null arguments are ignored; a null event would otherwise throw in the switch below.
    if (context == null || event == null) {
      return;
    }

    // Null for any context that is not an MrvDetailActivity with a page context, which skips the
    // cache lookup below.
    String sessionId = resolvePageSessionId(context);

    // get cached Chameleon object with key
    Chameleon chameleon = null;
    if (!TextUtils.isEmpty(sessionId)) {
      // Passing null as the domain makes the key use the current page context's domain, matching
      // the key addChameleonToMap and obtainChameleon store under when that domain is unchanged.
      chameleon = chameleonMap.get(getChameleonProductCacheKey(null, sessionId));
    }

    // Without a cached instance for this session there is nothing to pause, resume or destroy.
    if (chameleon == null) {
      return;
    }

    // Each case below works through the engine of the cached instance, so an instance without one
    // is left alone.
    DinamicXEngine dxEngine = chameleon.getDXEngine();
    if (dxEngine == null) {
      return;
    }

    // Logged only after a cached instance and engine were found, so events for unrelated
    // activities leave no trace here.
    logger.log("onActivityLifeCycle %s", event);

    // Only ON_DESTROY, ON_STOP and ON_RESUME have cases; other events match none and end after the
    // log line.
    switch (event) {

      case ON_DESTROY:
        // Resolves the id again from the same context, giving the same value as at the top of the
        // method.
        sessionId = resolvePageSessionId(context);
        if (!TextUtils.isEmpty(sessionId)) {
          // The entry is removed from the map before destroy runs, so a later lookup for this
          // session cannot return the destroyed instance.
          if (chameleonMap.containsKey(getChameleonProductCacheKey(null, sessionId))) {
            logger.log("delete ChameleonToMap %s", sessionId);
            chameleonMap.remove(getChameleonProductCacheKey(null, sessionId));
            // Destroys the instance found at the top of the method, which is the one stored under
            // this key.
            chameleon.destroy();
          }

          // The view type entries are cleared even when no Chameleon entry was removed above, as
          // long as the session id is known.
          Set<String> keys = elementViewTypeMap.keySet();
          if (keys != null && keys.size() > 0) {
            logger.log("clear chameleon viewType of " + sessionId);
            // Removing entries while iterating is allowed on a ConcurrentHashMap key set: its
            // iterator is weakly consistent and does not throw ConcurrentModificationException.
            for (String key : keys) {
              // obtainChameleonViewType puts the session id at the start of each key, so a
              // contains check finds that session's entries; the view type counter is not reset,
              // so a new page gets fresh values.
              if (!TextUtils.isEmpty(key) && key.contains(sessionId)) {
                elementViewTypeMap.remove(key);
              }
            }
          }
        }
        break;

      case ON_STOP:
        // Called when the activity stops, on the engine of this session's cached instance.
        dxEngine.r();
        break;

      case ON_RESUME:
        // Called when the activity resumes, on the same engine as the stop case.
        dxEngine.o();
        break;
    }
  }

  /**
   * Reads the session id from the page context of an MrvDetailActivity; any other context, or an
   * activity without a page context, yields null.
   */
  private static String resolvePageSessionId(Context context) {

    String pageSessionId = null;

    if (context instanceof MrvDetailActivity) {
      MrvDetailActivity activity = (MrvDetailActivity) context;

      // getPageContext is called twice; a null from the first call leaves pageSessionId as null.
      if (activity.getPageContext() != null) {
        pageSessionId = activity.getPageContext().getPageSessionId();
      }
    }

    return pageSessionId;
  }

  /**
   * Caches an instance created outside obtainChameleon under the current page context's domain
   * plus the context's session id; contexts without a session id are ignored.
   */
  public void addChameleonToMap(Context context, Chameleon instance) {
    String sessionId = resolvePageSessionId(context);

    // An empty id would give a key made of the domain alone, which every session-less page would
    // share.
    if (TextUtils.isEmpty(sessionId)) {
      return;
    }

    if (!chameleonMap.containsKey(sessionId)) {
      logger.log("addChameleonToMap %s", sessionId);
      // Stored under the same domain-plus-session key form that onActivityLifeCycle rebuilds, so
      // this instance is destroyed with its page; a null instance would make ConcurrentHashMap
      // throw a NullPointerException.
      chameleonMap.put(getChameleonProductCacheKey(null, sessionId), instance);
    }
  }

  /**
   * Returns the id unchanged; the template name and the Chameleon id are the same string here.
   */
  public String getChameleonTemplateName(String chameleonId) {
    return chameleonId;
  }

  /**
   * Returns the section's type as its element name, or null when there is no section; a null
   * passed on to obtainChameleonViewType becomes the text "null" in its key.
   */
  public String getElementName(SectionModel sectionModel) {
    return sectionModel != null ? sectionModel.getType() : null;
  }

  /**
   * May be null until obtainChameleon(String, IPageContext) or updatePageContext has run.
   */
  public IPageContext getPageContext() {
    return mPageContext;
  }

  /**
   * Builds a requester for one template in the current page context's domain; an empty or null
   * template id returns null without touching the page context.
   */
  public CMLTemplateRequester getTemplateRequester(String templateId) {
    if (TextUtils.isEmpty(templateId)) {
      return null;
    }
    // Needs mPageContext to be set, or this throws a NullPointerException.
    String namespace = mPageContext.getChameleonDomain();
    com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("getNameSpaceChamelon", "getTemplateRequester:" + namespace);
    CMLTemplateLocator locator = new CMLTemplateLocator(namespace, templateId);
    // A new requester is built on each call; nothing here caches it.
    return new CMLTemplateRequester(locator, null);
  }

  /**
   * Shortcut that reuses the stored page context and its domain; returns null before any page
   * context has been set, so the first call of a page must use the two-argument form or
   * updatePageContext.
   */
  public Chameleon obtainChameleon() {
    if (mPageContext != null) {
      // Passes the stored context back in, which reassigns mPageContext to itself and refreshes
      // the session id field.
      return obtainChameleon(mPageContext.getChameleonDomain(), mPageContext);
    }
    return null;
  }

  /**
   * Returns the JSON fallback configuration applied to each new Chameleon in obtainChameleon.
   */
  public String getPresetTemplateConfiguration() {
    // The text is one JSON object whose templateConfiguration.all map is keyed by entry name; each
    // entry gives a template name, a url, a version and sometimes a preDownload flag. Several
    // entry keys point at the same template name with different versions. The tabs sit between
    // JSON tokens, where whitespace is allowed. Every piece is a literal, so Java folds the whole
    // expression into one compile-time constant and nothing is concatenated at run time.
    return "{\t" +

            "\"configurationVersion\":\"25022700\",\t" +
            "\"templateConfiguration\":{\t\t" +
            "\"all\":{\t\t\t" +
            "\"arise_biz_mini_cart_progress_bar\":{\t\t\t\t" +
            "\"name\":\"arise_biz_mini_cart_progress_bar\",\t\t\t\t" +
            "\"preDownload\":false,\t\t\t\t" +
            "\"url\":\"https://templates.example/l_pub/arise_biz_mini_cart_progress_bar/1722930008913/arise_biz_mini_cart_progress_bar.zip\",\t\t\t\t" +
            "\"version\":2\t\t\t" +
            "},\t\t\t" +

            "\"arise_biz_pdp_rating_review_card\":{\t\t\t\t" +
            "\"name\":\"arise_biz_pdp_rating_review_card\",\t\t\t\t" +
            "\"preDownload\":false,\t\t\t\t" +
            "\"url\":\"https://templates.example/l_pub/arise_biz_pdp_rating_review_card/1678417163540/arise_biz_pdp_rating_review_card.zip\",\t\t\t\t" +
            "\"version\":2\t\t\t" +
            "},\t\t\t" +

            "\"arise_pdp_biz_choice_bottombar\":{\t\t\t\t" +
            "\"name\":\"arise_pdp_biz_choice_bottombar\",\t\t\t\t" +
            "\"preDownload\":true,\t\t\t\t" +
            "\"url\":\"https://templates.example/l_pub/arise_pdp_biz_choice_bottombar/1722929098225/arise_pdp_biz_choice_bottombar.zip\",\t\t\t\t" +
            "\"version\":10\t\t\t" +
            "},\t\t\t" +
            "\"arise_pdp_biz_delivery_popup\":{\t\t\t\t" +
            "\"name\":\"arise_pdp_biz_delivery_popup\",\t\t\t\t" +
            "\"preDownload\":false,\t\t\t\t" +
            "\"url\":\"https://templates.example/pub/arise_pdp_biz_delivery_popup/1663068054551/arise_pdp_biz_delivery_popup.zip\",\t\t\t\t" +
            "\"version\":5\t\t\t" +
            "},\t\t\t" +
            "\"arise_pdp_biz_disclaimer_popup\":{\t\t\t\t" +
            "\"name\":\"arise_pdp_biz_disclaimer_popup\",\t\t\t\t" +
            "\"preDownload\":false,\t\t\t\t" +
            "\"url\":\"https://templates.example/l_pub/arise_pdp_biz_disclaimer_popup/1672141233449/arise_pdp_biz_disclaimer_popup.zip\",\t\t\t\t" +
            "\"version\":4\t\t\t" +
            "},\t\t\t" +
            "\"arise_pdp_biz_gallary_bottom\":{\t\t\t\t" +
            "\"name\":\"arise_pdp_biz_gallary_bottom\",\t\t\t\t" +
            "\"url\":\"https://templates.example/l_pub/arise_pdp_biz_gallary_bottom/1734078047706/arise_pdp_biz_gallary_bottom.zip\",\t\t\t\t" +
            "\"version\":9\t\t\t" +
            "},\t\t\t" +
            "\"arise_pdp_biz_gallery_recommend\":{\t\t\t\t" +
            "\"name\":\"arise_pdp_biz_gallery_recommend\",\t\t\t\t" +
            "\"url\":\"https://templates.example/l_pub/arise_pdp_biz_gallery_recommend/1735008806893/arise_pdp_biz_gallery_recommend.zip\",\t\t\t\t" +
            "\"version\":9\t\t\t" +
            "},\t\t\t" +
            "\"arise_pdp_biz_gallery_store\":{\t\t\t\t" +
            "\"name\":\"arise_pdp_biz_gallery_store\",\t\t\t\t" +
            "\"url\":\"https://templates.example/l_pub/arise_pdp_biz_gallery_store/1710842363145/arise_pdp_biz_gallery_store.zip\",\t\t\t\t" +
            "\"version\":2\t\t\t" +
            "},\t\t\t" +
            "\"arise_pdp_biz_legal_popup\":{\t\t\t\t" +
            "\"name\":\"arise_pdp_biz_legal_popup\",\t\t\t\t" +
            "\"url\":\"https://templates.example/l_pub/arise_pdp_biz_legal_popup/1716185036218/arise_pdp_biz_legal_popup.zip\",\t\t\t\t" +
            "\"version\":1\t\t\t" +
            "},\t\t\t" +
            "\"arise_pdp_biz_o2o_popup\":{\t\t\t\t" +
            "\"name\":\"arise_pdp_biz_o2o_popup\",\t\t\t\t" +
            "\"preDownload\":false,\t\t\t\t" +
            "\"url\":\"https://templates.example/pub/arise_pdp_biz_o2o_popup/1672141241447/arise_pdp_biz_o2o_popup.zip\",\t\t\t\t" +
            "\"version\":8\t\t\t" +
            "},\t\t\t" +
            "\"arise_pdp_biz_price_pop\":{\t\t\t\t" +
            "\"name\":\"arise_pdp_biz_price_pop\",\t\t\t\t" +
            "\"url\":\"https://templates.example/l_pub/arise_pdp_biz_price_pop/1716544151268/arise_pdp_biz_price_pop.zip\",\t\t\t\t" +
            "\"version\":3\t\t\t" +
            "},\t\t\t" +
            "\"arise_pdp_biz_promotion_popup\":{\t\t\t\t" +
            "\"name\":\"arise_pdp_biz_promotion_popup\",\t\t\t\t" +
            "\"preDownload\":true,\t\t\t\t" +
            "\"url\":\"https://templates.example/l_pub/arise_pdp_biz_promotion_popup/1740620229438/arise_pdp_biz_promotion_popup.zip\",\t\t\t\t" +
            "\"version\":64\t\t\t" +
            "},\t\t\t" +
            "\"arise_pdp_biz_service_popup\":{\t\t\t\t" +
            "\"name\":\"arise_pdp_biz_service_popup\",\t\t\t\t" +
            "\"preDownload\":false,\t\t\t\t" +
            "\"url\":\"https://templates.example/pub/arise_pdp_biz_service_popup/1672141247680/arise_pdp_biz_service_popup.zip\",\t\t\t\t" +
            "\"version\":5\t\t\t" +
            "},\t\t\t" +
            "\"bottombar_v220630\":{\t\t\t\t" +
            "\"name\":\"arise_pdp_biz_bottombar\",\t\t\t\t" +
            "\"preDownload\":true,\t\t\t\t" +
            "\"url\":\"https://templates.example/l_pub/arise_pdp_biz_bottombar/1737711500669/arise_pdp_biz_bottombar.zip\",\t\t\t\t" +
            "\"version\":45\t\t\t" +
            "},\t\t\t" +
            "\"bullet_screen\":{\t\t\t\t" +
            "\"name\":\"arise_pdp_biz_gallery_benefitpoint\",\t\t\t\t" +
            "\"preDownload\":true,\t\t\t\t" +
            "\"url\":\"https://templates.example/l_pub/arise_pdp_biz_gallery_benefitpoint/1739874037530/arise_pdp_biz_gallery_benefitpoint.zip\",\t\t\t\t" +
            "\"version\":65\t\t\t" +
            "},\t\t\t" +
            "\"bundle_v230930\":{\t\t\t\t" +
            "\"name\":\"arise_pdp_biz_bundle\",\t\t\t\t" +
            "\"url\":\"https://templates.example/l_pub/arise_pdp_biz_bundle/1719320265684/arise_pdp_biz_bundle.zip\",\t\t\t\t" +
            "\"version\":4\t\t\t" +
            "},\t\t\t" +
            "\"campaign_v220630\":{\t\t\t\t" +
            "\"name\":\"arise_pdp_biz_campaign\",\t\t\t\t" +
            "\"preDownload\":false,\t\t\t\t" +
            "\"url\":\"https://templates.example/l_pub/arise_pdp_biz_campaign/1675420714478/arise_pdp_biz_campaign.zip\",\t\t\t\t" +
            "\"version\":5\t\t\t" +
            "},\t\t\t" +
            "\"campaign_v230730\":{\t\t\t\t" +
            "\"name\":\"arise_pdp_biz_campaign\",\t\t\t\t" +
            "\"preDownload\":false,\t\t\t\t" +
            "\"url\":\"https://templates.example/l_pub/arise_pdp_biz_campaign/1731897730651/arise_pdp_biz_campaign.zip\",\t\t\t\t" +
            "\"version\":14\t\t\t" +
            "},\t\t\t" +
            "\"campaign_v250130\":{\t\t\t\t" +
            "\"name\":\"arise_pdp_biz_campaign_v250130\",\t\t\t\t" +
            "\"preDownload\":false,\t\t\t\t" +
            "\"url\":\"https://templates.example/l_pub/arise_pdp_biz_campaign_v250130/1737711505950/arise_pdp_biz_campaign_v250130.zip\",\t\t\t\t" +
            "\"version\":1\t\t\t" +
            "},\t\t\t" +
            "\"challenge_v240830\":{\t\t\t\t" +
            "\"name\":\"arise_pdp_biz_challenge_v1\",\t\t\t\t" +
            "\"url\":\"https://templates.example/l_pub/arise_pdp_biz_challenge_v1/1736481867181/arise_pdp_biz_challenge_v1.zip\",\t\t\t\t" +
            "\"version\":3\t\t\t" +
            "},\t\t\t" +
            "\"choice_banner_v231030\":{\t\t\t\t" +
            "\"name\":\"arise_pdp_biz_choice_banner\",\t\t\t\t" +
            "\"url\":\"https://templates.example/l_pub/arise_pdp_biz_choice_banner/1714032827319/arise_pdp_biz_choice_banner.zip\",\t\t\t\t" +
            "\"version\":3\t\t\t" +
            "},\t\t\t" +
            "\"choice_v230630\":{\t\t\t\t" +
            "\"name\":\"arise_pdp_biz_choice\",\t\t\t\t" +
            "\"preDownload\":false,\t\t\t\t" +
            "\"url\":\"https://templates.example/l_pub/arise_pdp_biz_choice/1704766791391/arise_pdp_biz_choice.zip\",\t\t\t\t" +
            "\"version\":8\t\t\t" +
            "},\t\t\t" +
            "\"consignment_choice_usp_v240230\":{\t\t\t\t" +
            "\"name\":\"arise_pdp_biz_choice_usp\",\t\t\t\t" +
            "\"url\":\"https://templates.example/l_pub/arise_pdp_biz_choice_usp/1719320269544/arise_pdp_biz_choice_usp.zip\",\t\t\t\t" +
            "\"version\":3\t\t\t" +
            "},\t\t\t" +
            "\"delivery_v221030\":{\t\t\t\t" +
            "\"name\":\"arise_pdp_biz_delivery\",\t\t\t\t" +
            "\"preDownload\":false,\t\t\t\t" +
            "\"url\":\"https://templates.example/l_pub/arise_pdp_biz_delivery/1687173597483/arise_pdp_biz_delivery.zip\",\t\t\t\t" +
            "\"version\":22\t\t\t" +
            "},\t\t\t" +
            "\"delivery_v230630\":{\t\t\t\t" +
            "\"name\":\"arise_pdp_biz_delivery\",\t\t\t\t" +
            "\"preDownload\":false,\t\t\t\t" +
            "\"url\":\"https://templates.example/l_pub/arise_pdp_biz_delivery/1688096305809/arise_pdp_biz_delivery.zip\",\t\t\t\t" +
            "\"version\":23\t\t\t" +
            "},\t\t\t" +
            "\"delivery_v230730\":{\t\t\t\t" +
            "\"name\":\"arise_pdp_biz_delivery\",\t\t\t\t" +
            "\"preDownload\":false,\t\t\t\t" +
            "\"url\":\"https://templates.example/l_pub/arise_pdp_biz_delivery/1697792499195/arise_pdp_biz_delivery.zip\",\t\t\t\t" +
            "\"version\":28\t\t\t" +
            "},\t\t\t" +
            "\"delivery_v240230\":{\t\t\t\t" +
            "\"name\":\"arise_pdp_biz_delivery_v3\",\t\t\t\t" +
            "\"preDownload\":true,\t\t\t\t" +
            "\"url\":\"https://templates.example/l_pub/arise_pdp_biz_delivery_v3/1721727410042/arise_pdp_biz_delivery_v3.zip\",\t\t\t\t" +
            "\"version\":16\t\t\t" +
            "},\t\t\t" +
            "\"delivery_v241230\":{\t\t\t\t" +
            "\"name\":\"arise_pdp_biz_delivery_v4\",\t\t\t\t" +
            "\"preDownload\":true,\t\t\t\t" +
            "\"url\":\"https://templates.example/l_pub/arise_pdp_biz_delivery_v4/1735033307316/arise_pdp_biz_delivery_v4.zip\",\t\t\t\t" +
            "\"version\":5\t\t\t" +
            "},\t\t\t" +
            "\"delivery_v250130\":{\t\t\t\t" +
            "\"name\":\"arise_pdp_biz_delivery_v250130\",\t\t\t\t" +
            "\"preDownload\":true,\t\t\t\t" +
            "\"url\":\"https://templates.example/l_pub/arise_pdp_biz_delivery_v250130/1736493785374/arise_pdp_biz_delivery_v250130.zip\",\t\t\t\t" +
            "\"version\":2\t\t\t" +
            "},\t\t\t" +
            "\"disclaimer_v220630\":{\t\t\t\t" +
            "\"name\":\"arise_pdp_biz_disclaimer\",\t\t\t\t" +
            "\"preDownload\":false,\t\t\t\t" +
            "\"url\":\"https://templates.example/l_pub/arise_pdp_biz_disclaimer/1719320072600/arise_pdp_biz_disclaimer.zip\",\t\t\t\t" +
            "\"version\":9\t\t\t" +
            "},\t\t\t" +
            "\"early_bird_campaign_v231130\":{\t\t\t\t" +
            "\"name\":\"arise_pdp_biz_early_bird_campaign\",\t\t\t\t" +
            "\"url\":\"https://templates.example/l_pub/arise_pdp_biz_early_bird_campaign/1713877751706/arise_pdp_biz_early_bird_campaign.zip\",\t\t\t\t" +
            "\"version\":4\t\t\t" +
            "},\t\t\t" +
            "\"flash_sale_recommend_v250130\":{\t\t\t\t" +
            "\"name\":\"arise_pdp_biz_flashsale\",\t\t\t\t" +
            "\"url\":\"https://templates.example/l_pub/arise_pdp_biz_flashsale/1736499617819/arise_pdp_biz_flashsale.zip\",\t\t\t\t" +
            "\"version\":1\t\t\t" +
            "},\t\t\t" +
            "\"flexi_combo_award_v230430\":{\t\t\t\t" +
            "\"name\":\"arise_pdp_biz_flexicombo\",\t\t\t\t" +
            "\"preDownload\":false,\t\t\t\t" +
            "\"url\":\"https://templates.example/l_pub/arise_pdp_biz_flexicombo/1681819370701/arise_pdp_biz_flexicombo.zip\",\t\t\t\t" +
            "\"version\":1\t\t\t" +
            "},\t\t\t" +
            "\"flexi_combo_v220630\":{\t\t\t\t" +
            "\"name\":\"lazada_pdp_biz_flexicombo\",\t\t\t\t" +
            "\"preDownload\":false,\t\t\t\t" +
            "\"url\":\"https://templates.example/pub/lazada_pdp_biz_flexicombo/1672141256294/lazada_pdp_biz_flexicombo.zip\",\t\t\t\t" +
            "\"version\":2\t\t\t" +
            "},\t\t\t" +
            "\"flexi_combo_v230430\":{\t\t\t\t" +
            "\"name\":\"arise_pdp_biz_flexicombo\",\t\t\t\t" +
            "\"preDownload\":false,\t\t\t\t" +
            "\"url\":\"https://templates.example/l_pub/arise_pdp_biz_flexicombo/1681819370701/arise_pdp_biz_flexicombo.zip\",\t\t\t\t" +
            "\"version\":1\t\t\t" +
            "},\t\t\t" +
            "\"important_disclaimer_v230830\":{\t\t\t\t" +
            "\"name\":\"arise_pdp_biz_important_disclaimer\",\t\t\t\t" +
            "\"preDownload\":false,\t\t\t\t" +
            "\"url\":\"https://templates.example/l_pub/arise_pdp_biz_important_disclaimer/1692673263474/arise_pdp_biz_important_disclaimer.zip\",\t\t\t\t" +
            "\"version\":1\t\t\t" +
            "},\t\t\t" +
            "\"kol_v220630\":{\t\t\t\t" +
            "\"name\":\"arise_pdp_biz_kol\",\t\t\t\t" +
            "\"preDownload\":false,\t\t\t\t" +
            "\"url\":\"https://templates.example/l_pub/arise_pdp_biz_kol/1719320271202/arise_pdp_biz_kol.zip\",\t\t\t\t" +
            "\"version\":10\t\t\t" +
            "},\t\t\t" +
            "\"live_entrance\":{\t\t\t\t" +
            "\"name\":\"arise_pdp_biz_live_entrance\",\t\t\t\t" +
            "\"preDownload\":true,\t\t\t\t" +
            "\"url\":\"https://templates.example/l_pub/arise_pdp_biz_live_entrance/1730959764271/arise_pdp_biz_live_entrance.zip\",\t\t\t\t" +
            "\"version\":1\t\t\t" +
            "},\t\t\t" +
            "\"manufacture_info_v241130\":{\t\t\t\t" +
            "\"name\":\"arise_pdp_biz_manufacturer\",\t\t\t\t" +
            "\"preDownload\":false,\t\t\t\t" +
            "\"url\":\"https://templates.example/l_pub/arise_pdp_biz_manufacturer/1733128543741/arise_pdp_biz_manufacturer.zip\",\t\t\t\t" +
            "\"version\":3\t\t\t" +
            "},\t\t\t" +
            "\"middle_recommend_v220630\":{\t\t\t\t" +
            "\"name\":\"arise_pdp_biz_same_store_recommend\",\t\t\t\t" +
            "\"preDownload\":false,\t\t\t\t" +
            "\"url\":\"https://templates.example/l_pub/arise_pdp_biz_same_store_recommend/1719213115183/arise_pdp_biz_same_store_recommend.zip\",\t\t\t\t" +
            "\"version\":64\t\t\t" +
            "},\t\t\t" +
            "\"middle_recommend_v240330\":{\t\t\t\t" +
            "\"name\":\"arise_pdp_biz_same_store_recommend\",\t\t\t\t" +
            "\"url\":\"https://templates.example/l_pub/arise_pdp_biz_same_store_recommend/1733830109453/arise_pdp_biz_same_store_recommend.zip\",\t\t\t\t" +
            "\"version\":69\t\t\t" +
            "},\t\t\t" +
            "\"zaldelio_biz_promotion_coupon_normal\":{\t\t\t\t" +
            "\"name\":\"miravia_biz_promotion_coupon_normal\",\t\t\t\t" +
            "\"url\":\"https://templates.example/l_pub/zaldelio_biz_promotion_coupon_normal/1709185499120/zaldelio_biz_promotion_coupon_normal.zip\",\t\t\t\t" +
            "\"version\":5\t\t\t" +
            "},\t\t\t" +
            "\"zaldelio_promotion_voucher_bundle_large\":{\t\t\t\t" +
            "\"name\":\"miravia_promotion_voucher_bundle_large\",\t\t\t\t" +
            "\"url\":\"https://templates.example/l_pub/zaldelio_promotion_voucher_bundle_large/1709175716505/zaldelio_promotion_voucher_bundle_large.zip\",\t\t\t\t" +
            "\"version\":6\t\t\t" +
            "},\t\t\t" +
            "\"new_flexi_combo_award_v230630\":{\t\t\t\t" +
            "\"name\":\"arise_pdp_biz_flexicombo_award\",\t\t\t\t" +
            "\"preDownload\":false,\t\t\t\t" +
            "\"url\":\"https://templates.example/l_pub/arise_pdp_biz_flexicombo_award/1719320074526/arise_pdp_biz_flexicombo_award.zip\",\t\t\t\t" +
            "\"version\":4\t\t\t" +
            "},\t\t\t" +
            "\"new_flexi_combo_v230630\":{\t\t\t\t" +
            "\"name\":\"arise_pdp_biz_flexicombo_award\",\t\t\t\t" +
            "\"preDownload\":false,\t\t\t\t" +
            "\"url\":\"https://templates.example/l_pub/arise_pdp_biz_flexicombo_award/1719320074526/arise_pdp_biz_flexicombo_award.zip\",\t\t\t\t" +
            "\"version\":4\t\t\t" +
            "},\t\t\t" +
            "\"new_user_campaign_v240230\":{\t\t\t\t" +
            "\"name\":\"arise_pdp_biz_new_user_campaign\",\t\t\t\t" +
            "\"preDownload\":true,\t\t\t\t" +
            "\"url\":\"https://templates.example/l_pub/arise_pdp_biz_new_user_campaign/1734072741614/arise_pdp_biz_new_user_campaign.zip\",\t\t\t\t" +
            "\"version\":7\t\t\t" +
            "},\t\t\t" +
            "\"normal_campaign_v221230\":{\t\t\t\t" +
            "\"name\":\"arise_pdp_biz_normal_campaign\",\t\t\t\t" +
            "\"preDownload\":false,\t\t\t\t" +
            "\"url\":\"https://templates.example/l_pub/arise_pdp_biz_normal_campaign/1675420717285/arise_pdp_biz_normal_campaign.zip\",\t\t\t\t" +
            "\"version\":5\t\t\t" +
            "},\t\t\t" +
            "\"normal_campaign_v230730\":{\t\t\t\t" +
            "\"name\":\"arise_pdp_biz_normal_campaign\",\t\t\t\t" +
            "\"preDownload\":true,\t\t\t\t" +
            "\"url\":\"https://templates.example/l_pub/arise_pdp_biz_normal_campaign/1734072743014/arise_pdp_biz_normal_campaign.zip\",\t\t\t\t" +
            "\"version\":13\t\t\t" +
            "},\t\t\t" +
            "\"o2o_v221130\":{\t\t\t\t" +
            "\"name\":\"arise_pdp_biz_o2o\",\t\t\t\t" +
            "\"preDownload\":false,\t\t\t\t" +
            "\"url\":\"https://templates.example/l_pub/arise_pdp_biz_o2o/1699354496299/arise_pdp_biz_o2o.zip\",\t\t\t\t" +
            "\"version\":11\t\t\t" +
            "},\t\t\t" +
            "\"price_v220630\":{\t\t\t\t" +
            "\"name\":\"arise_pdp_biz_price\",\t\t\t\t" +
            "\"preDownload\":false,\t\t\t\t" +
            "\"url\":\"https://templates.example/l_pub/arise_pdp_biz_price/1688798297770/arise_pdp_biz_price.zip\",\t\t\t\t" +
            "\"version\":23\t\t\t" +
            "},\t\t\t" +
            "\"price_v230730\":{\t\t\t\t" +
            "\"name\":\"arise_pdp_biz_price\",\t\t\t\t" +
            "\"preDownload\":false,\t\t\t\t" +
            "\"url\":\"https://templates.example/l_pub/arise_pdp_biz_price/1697792501479/arise_pdp_biz_price.zip\",\t\t\t\t" +
            "\"version\":35\t\t\t" +
            "},\t\t\t" +
            "\"price_v231030\":{\t\t\t\t" +
            "\"name\":\"arise_pdp_biz_price\",\t\t\t\t" +
            "\"url\":\"https://templates.example/l_pub/arise_pdp_biz_price/1709705158629/arise_pdp_biz_price.zip\",\t\t\t\t" +
            "\"version\":68\t\t\t" +
            "},\t\t\t" +
            "\"price_v240230\":{\t\t\t\t" +
            "\"name\":\"arise_pdp_biz_price_v2402\",\t\t\t\t" +
            "\"url\":\"https://templates.example/l_pub/arise_pdp_biz_price_v2402/1713886581254/arise_pdp_biz_price_v2402.zip\",\t\t\t\t" +
            "\"version\":20\t\t\t" +
            "},\t\t\t" +
            "\"price_v240430\":{\t\t\t\t" +
            "\"name\":\"arise_pdp_biz_price_v240430\",\t\t\t\t" +
            "\"preDownload\":true,\t\t\t\t" +
            "\"url\":\"https://templates.example/l_pub/arise_pdp_biz_price_v240430/1730427695010/arise_pdp_biz_price_v240430.zip\",\t\t\t\t" +
            "\"version\":23\t\t\t" +
            "},\t\t\t" +
            "\"price_v241230\":{\t\t\t\t" +
            "\"name\":\"arise_pdp_biz_price_v241230\",\t\t\t\t" +
            "\"preDownload\":true,\t\t\t\t" +
            "\"url\":\"https://templates.example/l_pub/arise_pdp_biz_price_v241230/1738735404142/arise_pdp_biz_price_v241230.zip\",\t\t\t\t" +
            "\"version\":10\t\t\t" +
            "},\t\t\t" +
            "\"price_v250230\":{\t\t\t\t" +
            "\"name\":\"arise_pdp_biz_highlight_campaign_price\",\t\t\t\t" +
            "\"preDownload\":true,\t\t\t\t" +
            "\"url\":\"https://templates.example/l_pub/arise_pdp_biz_highlight_campaign_price/1739868232343/arise_pdp_biz_highlight_campaign_price.zip\",\t\t\t\t" +
            "\"version\":1\t\t\t" +
            "},\t\t\t" +
            "\"rating_v240230\":{\t\t\t\t" +
            "\"name\":\"arise_pdp_biz_rating_v24\",\t\t\t\t" +
            "\"url\":\"https://templates.example/l_pub/arise_pdp_biz_rating_v24/1719565413983/arise_pdp_biz_rating_v24.zip\",\t\t\t\t" +
            "\"version\":5\t\t\t" +
            "},\t\t\t" +
            "\"review_v220630\":{\t\t\t\t" +
            "\"name\":\"arise_pdp_biz_rating_review\",\t\t\t\t" +
            "\"preDownload\":false,\t\t\t\t" +
            "\"url\":\"https://templates.example/l_pub/arise_pdp_biz_rating_review/1704856667117/arise_pdp_biz_rating_review.zip\",\t\t\t\t" +
            "\"version\":13\t\t\t" +
            "},\t\t\t" +
            "\"review_v230830\":{\t\t\t\t" +
            "\"name\":\"arise_pdp_biz_rating_review\",\t\t\t\t" +
            "\"preDownload\":false,\t\t\t\t" +
            "\"url\":\"https://templates.example/l_pub/arise_pdp_biz_rating_review/1692684412873/arise_pdp_biz_rating_review.zip\",\t\t\t\t" +
            "\"version\":7\t\t\t" +
            "},\t\t\t" +
            "\"review_v231130\":{\t\t\t\t" +
            "\"name\":\"arise_pdp_biz_rating_review\",\t\t\t\t" +
            "\"url\":\"https://templates.example/l_pub/arise_pdp_biz_rating_review/1706256338350/arise_pdp_biz_rating_review.zip\",\t\t\t\t" +
            "\"version\":14\t\t\t" +
            "},\t\t\t" +
            "\"review_v240330\":{\t\t\t\t" +
            "\"name\":\"arise_pdp_biz_review_2403\",\t\t\t\t" +
            "\"preDownload\":true,\t\t\t\t" +
            "\"url\":\"https://templates.example/l_pub/arise_pdp_biz_review_2403/1739866814199/arise_pdp_biz_review_2403.zip\",\t\t\t\t" +
            "\"version\":13\t\t\t" +
            "},\t\t\t" +
            "\"safe_warning_v241130\":{\t\t\t\t" +
            "\"name\":\"arise_pdp_biz_safty_warning\",\t\t\t\t" +
            "\"preDownload\":false,\t\t\t\t" +
            "\"url\":\"https://templates.example/l_pub/arise_pdp_biz_safty_warning/1733371314908/arise_pdp_biz_safty_warning.zip\",\t\t\t\t" +
            "\"version\":3\t\t\t" +
            "},\t\t\t" +
            "\"search_keyword_v230630\":{\t\t\t\t" +
            "\"name\":\"arise_pdp_biz_searchkeyword\",\t\t\t\t" +
            "\"preDownload\":false,\t\t\t\t" +
            "\"url\":\"https://templates.example/l_pub/arise_pdp_biz_searchkeyword/1732782573591/arise_pdp_biz_searchkeyword.zip\",\t\t\t\t" +
            "\"version\":5\t\t\t" +
            "},\t\t\t" +
            "\"search_ranking_v230930\":{\t\t\t\t" +
            "\"name\":\"arise_pdp_biz_search_ranking\",\t\t\t\t" +
            "\"url\":\"https://templates.example/l_pub/arise_pdp_biz_search_ranking/1726642523653/arise_pdp_biz_search_ranking.zip\",\t\t\t\t" +
            "\"version\":3\t\t\t" +
            "},\t\t\t" +
            "\"security_v221230\":{\t\t\t\t" +
            "\"name\":\"arise_pdp_biz_security\",\t\t\t\t" +
            "\"preDownload\":false,\t\t\t\t" +
            "\"url\":\"https://templates.example/l_pub/arise_pdp_biz_security/1697792503615/arise_pdp_biz_security.zip\",\t\t\t\t" +
            "\"version\":4\t\t\t" +
            "},\t\t\t" +
            "\"security_v240230\":{\t\t\t\t" +
            "\"name\":\"arise_pdp_biz_security_v3\",\t\t\t\t" +
            "\"preDownload\":true,\t\t\t\t" +
            "\"url\":\"https://templates.example/l_pub/arise_pdp_biz_security_v3/1732782763513/arise_pdp_biz_security_v3.zip\",\t\t\t\t" +
            "\"version\":12\t\t\t" +
            "},\t\t\t" +

            "\"selling_point_v230530\":{\t\t\t\t" +
            "\"name\":\"arise_pdp_biz_ai_selling_point_v2\",\t\t\t\t" +
            "\"preDownload\":false,\t\t\t\t" +
            "\"url\":\"https://templates.example/l_pub/arise_pdp_biz_ai_selling_point_v2/1719319330542/arise_pdp_biz_ai_selling_point_v2.zip\",\t\t\t\t" +
            "\"version\":7\t\t\t" +
            "},\t\t\t" +
            "\"service_v221130\":{\t\t\t\t" +
            "\"name\":\"arise_pdp_biz_service\",\t\t\t\t" +
            "\"preDownload\":false,\t\t\t\t" +
            "\"url\":\"https://templates.example/l_pub/arise_pdp_biz_service/1697792505389/arise_pdp_biz_service.zip\",\t\t\t\t" +
            "\"version\":12\t\t\t" +
            "},\t\t\t" +
            "\"service_v231030\":{\t\t\t\t" +
            "\"name\":\"arise_pdp_biz_service\",\t\t\t\t" +
            "\"url\":\"https://templates.example/l_pub/arise_pdp_biz_service/1698805194745/arise_pdp_biz_service.zip\",\t\t\t\t" +
            "\"version\":14\t\t\t" +
            "},\t\t\t" +
            "\"service_v240230\":{\t\t\t\t" +
            "\"name\":\"arise_pdp_biz_service_v3\",\t\t\t\t" +
            "\"url\":\"https://templates.example/l_pub/arise_pdp_biz_service_v3/1732782925610/arise_pdp_biz_service_v3.zip\",\t\t\t\t" +
            "\"version\":15\t\t\t" +
            "},\t\t\t" +
            "\"shop_style_v231130\":{\t\t\t\t" +
            "\"name\":\"arise_pdp_biz_shopstyle\",\t\t\t\t" +
            "\"url\":\"https://templates.example/l_pub/arise_pdp_biz_shopstyle/1719804190844/arise_pdp_biz_shopstyle.zip\",\t\t\t\t" +
            "\"version\":5\t\t\t" +
            "},\t\t\t" +
            "\"specifications_v220630\":{\t\t\t\t" +
            "\"name\":\"arise_pdp_biz_specification\",\t\t\t\t" +
            "\"preDownload\":false,\t\t\t\t" +
            "\"url\":\"https://templates.example/l_pub/arise_pdp_biz_specification/1719320080413/arise_pdp_biz_specification.zip\",\t\t\t\t" +
            "\"version\":11\t\t\t" +
            "},\t\t\t" +
            "\"store_banner_v240530\":{\t\t\t\t" +
            "\"name\":\"arise_pdp_biz_store_banner\",\t\t\t\t" +
            "\"url\":\"https://templates.example/l_pub/arise_pdp_biz_store_banner/1716185039180/arise_pdp_biz_store_banner.zip\",\t\t\t\t" +
            "\"version\":1\t\t\t" +
            "},\t\t\t" +
            "\"store_v220630\":{\t\t\t\t" +
            "\"name\":\"arise_pdp_biz_store\",\t\t\t\t" +
            "\"preDownload\":false,\t\t\t\t" +
            "\"url\":\"https://templates.example/l_pub/arise_pdp_biz_store/1713877761506/arise_pdp_biz_store.zip\",\t\t\t\t" +
            "\"version\":18\t\t\t" +
            "},\t\t\t" +
            "\"store_v240330\":{\t\t\t\t" +
            "\"name\":\"arise_pdp_biz_store_v2403\",\t\t\t\t" +
            "\"url\":\"https://templates.example/l_pub/arise_pdp_biz_store_v2403/1730083759041/arise_pdp_biz_store_v2403.zip\",\t\t\t\t" +
            "\"version\":8\t\t\t" +
            "},\t\t\t" +
            "\"sustainability_v230330\":{\t\t\t\t" +
            "\"name\":\"arise_pdp_biz_sustainability\",\t\t\t\t" +
            "\"preDownload\":false,\t\t\t\t" +
            "\"url\":\"https://templates.example/l_pub/arise_pdp_biz_sustainability/1719320083809/arise_pdp_biz_sustainability.zip\",\t\t\t\t" +
            "\"version\":3\t\t\t" +
            "},\t\t\t" +
            "\"title_v220630\":{\t\t\t\t" +
            "\"name\":\"arise_pdp_biz_title\",\t\t\t\t" +
            "\"preDownload\":true,\t\t\t\t" +
            "\"url\":\"https://templates.example/l_pub/arise_pdp_biz_title/1732783057157/arise_pdp_biz_title.zip\",\t\t\t\t" +
            "\"version\":27\t\t\t" +
            "},\t\t\t" +
            "\"title_v240330\":{\t\t\t\t" +
            "\"name\":\"arise_pdp_biz_title\",\t\t\t\t" +
            "\"preDownload\":false,\t\t\t\t" +
            "\"url\":\"https://templates.example/l_pub/arise_pdp_biz_title/1730432560930/arise_pdp_biz_title.zip\",\t\t\t\t" +
            "\"version\":26\t\t\t" +
            "},\t\t\t" +
            "\"variations_color_v221230\":{\t\t\t\t" +
            "\"name\":\"arise_pdp_biz_gallery_variation\",\t\t\t\t" +
            "\"preDownload\":false,\t\t\t\t" +
            "\"url\":\"https://templates.example/l_pub/arise_pdp_biz_gallery_variation/1689334693125/arise_pdp_biz_gallery_variation.zip\",\t\t\t\t" +
            "\"version\":4\t\t\t" +
            "},\t\t\t" +
            "\"variations_color_v230730\":{\t\t\t\t" +
            "\"name\":\"arise_pdp_biz_gallery_variation\",\t\t\t\t" +
            "\"preDownload\":false,\t\t\t\t" +
            "\"url\":\"https://templates.example/l_pub/arise_pdp_biz_gallery_variation/1691070579457/arise_pdp_biz_gallery_variation.zip\",\t\t\t\t" +
            "\"version\":5\t\t\t" +
            "},\t\t\t" +
            "\"variations_color_v230830\":{\t\t\t\t" +
            "\"name\":\"arise_pdp_biz_gallery_variation\",\t\t\t\t" +
            "\"preDownload\":false,\t\t\t\t" +
            "\"url\":\"https://templates.example/l_pub/arise_pdp_biz_gallery_variation/1691552209257/arise_pdp_biz_gallery_variation.zip\",\t\t\t\t" +
            "\"version\":7\t\t\t" +
            "},\t\t\t" +
            "\"variations_color_v230930\":{\t\t\t\t" +
            "\"name\":\"arise_pdp_biz_gallery_variation_v2\",\t\t\t\t" +
            "\"url\":\"https://templates.example/l_pub/arise_pdp_biz_gallery_variation_v2/1695129941944/arise_pdp_biz_gallery_variation_v2.zip\",\t\t\t\t" +
            "\"version\":1\t\t\t" +
            "},\t\t\t" +
            "\"variations_color_v240330\":{\t\t\t\t" +
            "\"name\":\"arise_pdp_biz_gallery_variation_v2\",\t\t\t\t" +
            "\"url\":\"https://templates.example/l_pub/arise_pdp_biz_gallery_variation_v2/1719805461929/arise_pdp_biz_gallery_variation_v2.zip\",\t\t\t\t" +
            "\"version\":8\t\t\t" +
            "},\t\t\t" +
            "\"variations_v220630\":{\t\t\t\t" +
            "\"name\":\"arise_pdp_biz_variation\",\t\t\t\t" +
            "\"preDownload\":false,\t\t\t\t" +
            "\"url\":\"https://templates.example/l_pub/arise_pdp_biz_variation/1672141254578/arise_pdp_biz_variation.zip\",\t\t\t\t" +
            "\"version\":5\t\t\t" +
            "}\t\t" +
            "}\t" +
            "}" +
            "}";
  }


  /**
   * Returns the cached Chameleon for this namespace and page session, or builds, configures and
   * caches a new one. pageContext must be non-null, since it is dereferenced at once.
   */
  public Chameleon obtainChameleon(String namesSpace, IPageContext pageContext) {
    // Overwrites the shared context before any key is built, so key building with an empty
    // namespace uses this page's domain, and later no-argument calls work against this page.
    mPageContext = pageContext;
    // Kept in the shared field; a later call from another page replaces it.
    sessionId = pageContext.getPageSessionId();
    // The cache is consulted only when a session id exists; with an empty id a new instance is
    // built on every call.
    if (!TextUtils.isEmpty(sessionId) && chameleonMap.containsKey(getChameleonProductCacheKey(namesSpace, sessionId))) {
      // A cached instance is returned as it was first set up: its handlers still hold the page
      // context given when it was built.
      return chameleonMap.get(getChameleonProductCacheKey(namesSpace, sessionId));
    }

    // Built with the namespace as given; only the cache key falls back to the page context's
    // domain when the namespace is empty.
    Chameleon chameleon = new Chameleon(namesSpace);
    // Gives the new instance the preset configuration described at getPresetTemplateConfiguration;
    // this happens only on creation, not on a cache hit.
    chameleon.setPresetTemplateConfiguration(getPresetTemplateConfiguration());
    // event handling
    DinamicXEngine dxEngine = chameleon.getDXEngine();
    // Each handler is constructed with the page context current at creation and passed to the
    // engine together with its own numeric key.
    dxEngine.v(-1369726771484983912L, new ChameleonActionEvent(mPageContext));
    dxEngine.v(3316718449059619721L, new DXArisePdpUpdateEventHandler(mPageContext));
    dxEngine.v(-2387168900746868176L, new DXAriseBottombarActionEventHandler(mPageContext));
    dxEngine.v(5571901860765620046L, new PdpClickEventHandler(mPageContext));
    dxEngine.v(-8140783596680073923L, new DXAriseMapEventHandler(mPageContext));
    dxEngine.v(5909546121412099992L, new PageLifecycleEventHandler(mPageContext));
    dxEngine.v(-1493112836268331450L, new DXZaldelioFlexiComboActionEventHandler(mPageContext));
    // The two pop-view handlers receive the Chameleon itself rather than the page context, each
    // under a different key.
    dxEngine.v(-6042744804459953041L, new ShowPopViewEvent(chameleon));
    dxEngine.v(-3277933402615796531L, new ShowPopViewEvent(chameleon));

    // template cache
    DTemplateManager.j(namesSpace).setCacheStrategy(DTemplateManager.CacheStrategy.STRATEGY_DEFAULT);

    // A null session is replaced by "" because String.concat would throw on null; with session
    // "42" and namespace "pdp" the key is "pdp42", and an empty session gives "pdp" alone, so each
    // session-less call replaces the previous entry for that namespace.
    chameleonMap.put(getChameleonProductCacheKey(namesSpace, sessionId == null ? "" : sessionId), chameleon);

    // The new instance is returned after caching, so a second call with the same non-empty session
    // returns this object.
    return chameleon;
  }

  /**
   * Replaces the shared context without touching the session id field or any cached instance;
   * handlers already built keep the context they were given.
   */
  public void updatePageContext(IPageContext pageContext) {
    this.mPageContext = pageContext;
  }
}
