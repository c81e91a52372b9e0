/*
 * Points a template widget node at a promotion template. Each time a string attribute is set, it
 * reads a JSON template configuration from the config service, or from an embedded preset when
 * that value is empty or cannot be parsed, and looks up the node's own name under
 * templateConfiguration.all. A match with usable version and url overwrites the node's url and
 * version and sets its domain to "promotion". Chameleon instances are handed out per domain string
 * from a static cache shared by every instance of the class, and each new one is seeded with the
 * same preset. The remaining lifecycle overrides only forward to the superclass.
 */
package com.zalnotra.android.chameleon.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.utils.LogUtils;
import com.zalnotra.android.chameleon.Chameleon;
import com.zaldelio.android.silkroad.foundation.implement.core.ServiceLocator;
import com.zaldelio.android.silkroad.foundation.protocol.config.ConfigService;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.z_2;

/**
 * Final node class that adds two things to DXLazTemplateWidgetNode: url, version and domain
 * resolution from the promotion configuration, and the cached Chameleon lookup. The other
 * overrides add nothing of their own.
 */
public final class PromotionTemplateNode extends DXLazTemplateWidgetNode {

  /**
   * Static, so one cache keyed by domain string is shared by every PromotionTemplateNode in the
   * process. Android's LruCache with max size 10 counts each entry as 1, so an eleventh distinct
   * domain evicts the least recently used one, and a later request for that domain builds a fresh
   * Chameleon.
   */
  protected static LruCache<String, Chameleon> chameleonCache = new LruCache<>(10);

  /**
   * Returns a new, unconfigured node on each call and does not read the argument. Attributes
   * arrive later through onSetStringAttribute, so the new node starts with the superclass defaults
   * for name, url, version and domain.
   */
  @Override
  public final DXWidgetNode build(Object object) {
    return new PromotionTemplateNode();
  }

  /**
   * Forwards unchanged, so event binding for this node is exactly that of DXLazTemplateWidgetNode,
   * with the same context, view and event id.
   */
  @Override
  protected final void onBindEvent(Context context, View view, long eventId) {
    super.onBindEvent(context, view, eventId);
  }

  /**
   * Forwards to the superclass, so this node creates whatever view DXLazTemplateWidgetNode
   * creates; nothing promotion-specific happens when the view is created.
   */
  @Override
  protected final View onCreateView(Context context) {
    return super.onCreateView(context);
  }

  /**
   * Measurement is left entirely to the superclass, with the width and height specs passed through
   * untouched.
   */
  @Override
  protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  /**
   * Rendering is delegated unchanged. The url, version and domain set in onSetStringAttribute
   * reach the view only through what the superclass does with them.
   */
  @Override
  protected final void onRenderView(Context context, View view) {
    super.onRenderView(context, view);
  }

  /**
   * Runs on every string attribute assignment and does not read attributeId, so the configuration
   * is fetched and parsed again each time. The result depends on the name the node holds at that
   * moment. The superclass handles the attribute first, and only after that may url, version and
   * domain be replaced here, so a value the superclass just stored for one of those can be
   * overwritten.
   */
  @Override
  protected final void onSetStringAttribute(long attributeId, String value) {
    // Called before the lookup so that the lookup sees whatever state the superclass leaves after
    // handling this attribute.
    super.onSetStringAttribute(attributeId, value);

    // Logs the name, url and version held before resolution. The second log at the end shows them
    // after it, so comparing the pair shows whether the lookup changed anything.
    LogUtils.log("DXMrvPromotionTemplateW", "onSetStringAttribute1---name:" + this.getName() + "---url:"
        + this.getUrl() + "---version:" + this.getVersion());
    // Read only by the final log line. It becomes true only when url, version and domain are
    // actually replaced.
    boolean hasPromotion = false;

    // Remote template configuration, falling back to the preset one
    String s = ServiceLocator.getService(
        ConfigService.class).resolveFallback("zaldelio_cml_promotion", "{    \"configurationVersion\": \"25011100\",    \"templateConfiguration\": {        \"all\": {            \"zaldelio_biz_promotion_coupon_large\": {                \"preDownload\": true,                \"name\": \"zaldelio_biz_promotion_coupon_large\",                \"version\": \"7\",                \"url\": \"https://cdn.example/l_pub/zaldelio_biz_promotion_coupon_large/1733817952639/zaldelio_biz_promotion_coupon_large.zip\"            },            \"zaldelio_biz_promotion_coupon_normal\": {                \"preDownload\": true,                \"name\": \"zaldelio_biz_promotion_coupon_normal\",                \"version\": \"9\",                \"url\": \"https://cdn.example/l_pub/zaldelio_biz_promotion_coupon_normal/1733817956787/zaldelio_biz_promotion_coupon_normal.zip\"            },            \"zaldelio_biz_promotion_redeem\": {                \"preDownload\": true,                \"name\": \"zaldelio_biz_promotion_redeem\",                \"version\": \"10\",                \"url\": \"https://cdn.example/l_pub/zaldelio_biz_promotion_redeem/1733817959603/zaldelio_biz_promotion_redeem.zip\"            },            \"zaldelio_biz_promotion_ticketbar\": {                \"preDownload\": true,                \"name\": \"zaldelio_biz_promotion_ticketbar\",                \"version\": \"9\",                \"url\": \"https://cdn.example/l_pub/zaldelio_biz_promotion_ticketbar/1733817962802/zaldelio_biz_promotion_ticketbar.zip\"            },            \"zaldelio_biz_promotion_ticketbar_v2\": {                \"preDownload\": true,                \"name\": \"zaldelio_biz_promotion_ticketbar_v2\",                \"version\": \"8\",                \"url\": \"https://cdn.example/l_pub/zaldelio_biz_promotion_ticketbar_v2/1733817965054/zaldelio_biz_promotion_ticketbar_v2.zip\"            },            \"zaldelio_promotion_validbar\": {                \"preDownload\": true,                \"name\": \"zaldelio_promotion_validbar\",                \"version\": \"2\",                \"url\": \"https://cdn.example/l_pub/zaldelio_promotion_validbar/1733818127579/zaldelio_promotion_validbar.zip\"            },            \"zaldelio_promotion_voucher_bundle\": {                \"preDownload\": true,                \"name\": \"zaldelio_promotion_voucher_bundle\",                \"version\": \"6\",                \"url\": \"https://cdn.example/l_pub/zaldelio_promotion_voucher_bundle/1707037963238/zaldelio_promotion_voucher_bundle.zip\"            },            \"zaldelio_promotion_voucher_bundle_homepage\": {                \"preDownload\": true,                \"name\": \"zaldelio_promotion_voucher_bundle_homepage\",                \"version\": \"9\",                \"url\": \"https://cdn.example/l_pub/zaldelio_promotion_voucher_bundle_homepage/1736498117228/zaldelio_promotion_voucher_bundle_homepage.zip\"            },            \"zaldelio_promotion_voucher_bundle_homepage_v2\": {                \"preDownload\": true,                \"name\": \"zaldelio_promotion_voucher_bundle_homepage_v2\",                \"version\": \"7\",                \"url\": \"https://cdn.example/l_pub/zaldelio_promotion_voucher_bundle_homepage_v2/1736498119885/zaldelio_promotion_voucher_bundle_homepage_v2.zip\"            },            \"zaldelio_promotion_voucher_bundle_homepage_v3\": {                \"preDownload\": true,                \"name\": \"zaldelio_promotion_voucher_bundle_homepage_v3\",                \"version\": \"7\",                \"url\": \"https://cdn.example/l_pub/zaldelio_promotion_voucher_bundle_homepage_v3/1729508470789/zaldelio_promotion_voucher_bundle_homepage_v3.zip\"            },            \"zaldelio_promotion_voucher_bundle_large\": {                \"preDownload\": true,                \"name\": \"zaldelio_promotion_voucher_bundle_large\",                \"version\": \"9\",                \"url\": \"https://cdn.example/l_pub/zaldelio_promotion_voucher_bundle_large/1736498123386/zaldelio_promotion_voucher_bundle_large.zip\"            },            \"zaldelio_promotion_voucher_bundle_large_v2\": {                \"preDownload\": true,                \"name\": \"zaldelio_promotion_voucher_bundle_large_v2\",                \"version\": \"6\",                \"url\": \"https://cdn.example/l_pub/zaldelio_promotion_voucher_bundle_large_v2/1736498126576/zaldelio_promotion_voucher_bundle_large_v2.zip\"            },            \"zaldelio_promotion_voucher_bundle_large_v3\": {                \"preDownload\": true,                \"name\": \"zaldelio_promotion_voucher_bundle_large_v3\",                \"version\": \"5\",                \"url\": \"https://cdn.example/l_pub/zaldelio_promotion_voucher_bundle_large_v3/1736498129185/zaldelio_promotion_voucher_bundle_large_v3.zip\"            },            \"zaldelio_promotion_voucher_bundle_popup_header\": {                \"preDownload\": true,                \"name\": \"zaldelio_promotion_voucher_bundle_popup_header\",                \"version\": \"2\",                \"url\": \"https://cdn.example/l_pub/zaldelio_promotion_voucher_bundle_popup_header/1724058370410/zaldelio_promotion_voucher_bundle_popup_header.zip\"            },            \"zaldelio_promotion_voucher_bundle_v2\": {                \"preDownload\": true,                \"name\": \"zaldelio_promotion_voucher_bundle_v2\",                \"version\": \"4\",                \"url\": \"https://cdn.example/l_pub/zaldelio_promotion_voucher_bundle_v2/1717059259998/zaldelio_promotion_voucher_bundle_v2.zip\"            },            \"zaldelio_promotion_voucher_bundle_v3\": {                \"preDownload\": true,                \"name\": \"zaldelio_promotion_voucher_bundle_v3\",                \"version\": \"1\",                \"url\": \"https://cdn.example/l_pub/zaldelio_promotion_voucher_bundle_v3/1722599112528/zaldelio_promotion_voucher_bundle_v3.zip\"            }        }    }}");

    // Assigned on every branch below. Both fallbacks parse the same literal that the config
    // service receives as its default.
    JSONObject promotionInfoJSON;
    // TextUtils.isEmpty is true for both null and "", so either result from the config service
    // takes the else branch and uses the preset without trying to parse anything.
    if (!TextUtils.isEmpty(s)) {
      // A string that is not valid JSON makes fastjson throw; that is caught and treated as null,
      // so it reaches the fallback in the next branch like inputs that parse to null.
      try {
        // Only RuntimeException is caught, which covers fastjson's unchecked JSONException for
        // malformed text.
        promotionInfoJSON = JSON.parseObject(s);
      } catch (RuntimeException e) {
        promotionInfoJSON = null;
      }
      if (promotionInfoJSON == null) {
        // Uses a log message separate from the empty case, so the log tells a value that would not
        // parse apart from one that was missing.
        LogUtils.log("DXMrvPromotionTemplateW", "getPromotionInfo---jsonObject error");
        // Parses the same preset as the config default: sixteen templates under
        // templateConfiguration.all, each with preDownload, name, version and url, of which only
        // version and url are read below. The literal appears four times in this class, and
        // editing one copy without the other three lets the paths disagree about which templates
        // exist.
        promotionInfoJSON = JSON.parseObject("{    \"configurationVersion\": \"25011100\",    \"templateConfiguration\": {        \"all\": {            \"zaldelio_biz_promotion_coupon_large\": {                \"preDownload\": true,                \"name\": \"zaldelio_biz_promotion_coupon_large\",                \"version\": \"7\",                \"url\": \"https://cdn.example/l_pub/zaldelio_biz_promotion_coupon_large/1733817952639/zaldelio_biz_promotion_coupon_large.zip\"            },            \"zaldelio_biz_promotion_coupon_normal\": {                \"preDownload\": true,                \"name\": \"zaldelio_biz_promotion_coupon_normal\",                \"version\": \"9\",                \"url\": \"https://cdn.example/l_pub/zaldelio_biz_promotion_coupon_normal/1733817956787/zaldelio_biz_promotion_coupon_normal.zip\"            },            \"zaldelio_biz_promotion_redeem\": {                \"preDownload\": true,                \"name\": \"zaldelio_biz_promotion_redeem\",                \"version\": \"10\",                \"url\": \"https://cdn.example/l_pub/zaldelio_biz_promotion_redeem/1733817959603/zaldelio_biz_promotion_redeem.zip\"            },            \"zaldelio_biz_promotion_ticketbar\": {                \"preDownload\": true,                \"name\": \"zaldelio_biz_promotion_ticketbar\",                \"version\": \"9\",                \"url\": \"https://cdn.example/l_pub/zaldelio_biz_promotion_ticketbar/1733817962802/zaldelio_biz_promotion_ticketbar.zip\"            },            \"zaldelio_biz_promotion_ticketbar_v2\": {                \"preDownload\": true,                \"name\": \"zaldelio_biz_promotion_ticketbar_v2\",                \"version\": \"8\",                \"url\": \"https://cdn.example/l_pub/zaldelio_biz_promotion_ticketbar_v2/1733817965054/zaldelio_biz_promotion_ticketbar_v2.zip\"            },            \"zaldelio_promotion_validbar\": {                \"preDownload\": true,                \"name\": \"zaldelio_promotion_validbar\",                \"version\": \"2\",                \"url\": \"https://cdn.example/l_pub/zaldelio_promotion_validbar/1733818127579/zaldelio_promotion_validbar.zip\"            },            \"zaldelio_promotion_voucher_bundle\": {                \"preDownload\": true,                \"name\": \"zaldelio_promotion_voucher_bundle\",                \"version\": \"6\",                \"url\": \"https://cdn.example/l_pub/zaldelio_promotion_voucher_bundle/1707037963238/zaldelio_promotion_voucher_bundle.zip\"            },            \"zaldelio_promotion_voucher_bundle_homepage\": {                \"preDownload\": true,                \"name\": \"zaldelio_promotion_voucher_bundle_homepage\",                \"version\": \"9\",                \"url\": \"https://cdn.example/l_pub/zaldelio_promotion_voucher_bundle_homepage/1736498117228/zaldelio_promotion_voucher_bundle_homepage.zip\"            },            \"zaldelio_promotion_voucher_bundle_homepage_v2\": {                \"preDownload\": true,                \"name\": \"zaldelio_promotion_voucher_bundle_homepage_v2\",                \"version\": \"7\",                \"url\": \"https://cdn.example/l_pub/zaldelio_promotion_voucher_bundle_homepage_v2/1736498119885/zaldelio_promotion_voucher_bundle_homepage_v2.zip\"            },            \"zaldelio_promotion_voucher_bundle_homepage_v3\": {                \"preDownload\": true,                \"name\": \"zaldelio_promotion_voucher_bundle_homepage_v3\",                \"version\": \"7\",                \"url\": \"https://cdn.example/l_pub/zaldelio_promotion_voucher_bundle_homepage_v3/1729508470789/zaldelio_promotion_voucher_bundle_homepage_v3.zip\"            },            \"zaldelio_promotion_voucher_bundle_large\": {                \"preDownload\": true,                \"name\": \"zaldelio_promotion_voucher_bundle_large\",                \"version\": \"9\",                \"url\": \"https://cdn.example/l_pub/zaldelio_promotion_voucher_bundle_large/1736498123386/zaldelio_promotion_voucher_bundle_large.zip\"            },            \"zaldelio_promotion_voucher_bundle_large_v2\": {                \"preDownload\": true,                \"name\": \"zaldelio_promotion_voucher_bundle_large_v2\",                \"version\": \"6\",                \"url\": \"https://cdn.example/l_pub/zaldelio_promotion_voucher_bundle_large_v2/1736498126576/zaldelio_promotion_voucher_bundle_large_v2.zip\"            },            \"zaldelio_promotion_voucher_bundle_large_v3\": {                \"preDownload\": true,                \"name\": \"zaldelio_promotion_voucher_bundle_large_v3\",                \"version\": \"5\",                \"url\": \"https://cdn.example/l_pub/zaldelio_promotion_voucher_bundle_large_v3/1736498129185/zaldelio_promotion_voucher_bundle_large_v3.zip\"            },            \"zaldelio_promotion_voucher_bundle_popup_header\": {                \"preDownload\": true,                \"name\": \"zaldelio_promotion_voucher_bundle_popup_header\",                \"version\": \"2\",                \"url\": \"https://cdn.example/l_pub/zaldelio_promotion_voucher_bundle_popup_header/1724058370410/zaldelio_promotion_voucher_bundle_popup_header.zip\"            },            \"zaldelio_promotion_voucher_bundle_v2\": {                \"preDownload\": true,                \"name\": \"zaldelio_promotion_voucher_bundle_v2\",                \"version\": \"4\",                \"url\": \"https://cdn.example/l_pub/zaldelio_promotion_voucher_bundle_v2/1717059259998/zaldelio_promotion_voucher_bundle_v2.zip\"            },            \"zaldelio_promotion_voucher_bundle_v3\": {                \"preDownload\": true,                \"name\": \"zaldelio_promotion_voucher_bundle_v3\",                \"version\": \"1\",                \"url\": \"https://cdn.example/l_pub/zaldelio_promotion_voucher_bundle_v3/1722599112528/zaldelio_promotion_voucher_bundle_v3.zip\"            }        }    }}");
      }
    } else {
      // Reached when the config service yields null or an empty string.
      LogUtils.log("DXMrvPromotionTemplateW", "getPromotionInfo---is null");
      // Parses the embedded preset directly, so the lookup below still has a template table when
      // the config service returns nothing.
      promotionInfoJSON = JSON.parseObject("{    \"configurationVersion\": \"25011100\",    \"templateConfiguration\": {        \"all\": {            \"zaldelio_biz_promotion_coupon_large\": {                \"preDownload\": true,                \"name\": \"zaldelio_biz_promotion_coupon_large\",                \"version\": \"7\",                \"url\": \"https://cdn.example/l_pub/zaldelio_biz_promotion_coupon_large/1733817952639/zaldelio_biz_promotion_coupon_large.zip\"            },            \"zaldelio_biz_promotion_coupon_normal\": {                \"preDownload\": true,                \"name\": \"zaldelio_biz_promotion_coupon_normal\",                \"version\": \"9\",                \"url\": \"https://cdn.example/l_pub/zaldelio_biz_promotion_coupon_normal/1733817956787/zaldelio_biz_promotion_coupon_normal.zip\"            },            \"zaldelio_biz_promotion_redeem\": {                \"preDownload\": true,                \"name\": \"zaldelio_biz_promotion_redeem\",                \"version\": \"10\",                \"url\": \"https://cdn.example/l_pub/zaldelio_biz_promotion_redeem/1733817959603/zaldelio_biz_promotion_redeem.zip\"            },            \"zaldelio_biz_promotion_ticketbar\": {                \"preDownload\": true,                \"name\": \"zaldelio_biz_promotion_ticketbar\",                \"version\": \"9\",                \"url\": \"https://cdn.example/l_pub/zaldelio_biz_promotion_ticketbar/1733817962802/zaldelio_biz_promotion_ticketbar.zip\"            },            \"zaldelio_biz_promotion_ticketbar_v2\": {                \"preDownload\": true,                \"name\": \"zaldelio_biz_promotion_ticketbar_v2\",                \"version\": \"8\",                \"url\": \"https://cdn.example/l_pub/zaldelio_biz_promotion_ticketbar_v2/1733817965054/zaldelio_biz_promotion_ticketbar_v2.zip\"            },            \"zaldelio_promotion_validbar\": {                \"preDownload\": true,                \"name\": \"zaldelio_promotion_validbar\",                \"version\": \"2\",                \"url\": \"https://cdn.example/l_pub/zaldelio_promotion_validbar/1733818127579/zaldelio_promotion_validbar.zip\"            },            \"zaldelio_promotion_voucher_bundle\": {                \"preDownload\": true,                \"name\": \"zaldelio_promotion_voucher_bundle\",                \"version\": \"6\",                \"url\": \"https://cdn.example/l_pub/zaldelio_promotion_voucher_bundle/1707037963238/zaldelio_promotion_voucher_bundle.zip\"            },            \"zaldelio_promotion_voucher_bundle_homepage\": {                \"preDownload\": true,                \"name\": \"zaldelio_promotion_voucher_bundle_homepage\",                \"version\": \"9\",                \"url\": \"https://cdn.example/l_pub/zaldelio_promotion_voucher_bundle_homepage/1736498117228/zaldelio_promotion_voucher_bundle_homepage.zip\"            },            \"zaldelio_promotion_voucher_bundle_homepage_v2\": {                \"preDownload\": true,                \"name\": \"zaldelio_promotion_voucher_bundle_homepage_v2\",                \"version\": \"7\",                \"url\": \"https://cdn.example/l_pub/zaldelio_promotion_voucher_bundle_homepage_v2/1736498119885/zaldelio_promotion_voucher_bundle_homepage_v2.zip\"            },            \"zaldelio_promotion_voucher_bundle_homepage_v3\": {                \"preDownload\": true,                \"name\": \"zaldelio_promotion_voucher_bundle_homepage_v3\",                \"version\": \"7\",                \"url\": \"https://cdn.example/l_pub/zaldelio_promotion_voucher_bundle_homepage_v3/1729508470789/zaldelio_promotion_voucher_bundle_homepage_v3.zip\"            },            \"zaldelio_promotion_voucher_bundle_large\": {                \"preDownload\": true,                \"name\": \"zaldelio_promotion_voucher_bundle_large\",                \"version\": \"9\",                \"url\": \"https://cdn.example/l_pub/zaldelio_promotion_voucher_bundle_large/1736498123386/zaldelio_promotion_voucher_bundle_large.zip\"            },            \"zaldelio_promotion_voucher_bundle_large_v2\": {                \"preDownload\": true,                \"name\": \"zaldelio_promotion_voucher_bundle_large_v2\",                \"version\": \"6\",                \"url\": \"https://cdn.example/l_pub/zaldelio_promotion_voucher_bundle_large_v2/1736498126576/zaldelio_promotion_voucher_bundle_large_v2.zip\"            },            \"zaldelio_promotion_voucher_bundle_large_v3\": {                \"preDownload\": true,                \"name\": \"zaldelio_promotion_voucher_bundle_large_v3\",                \"version\": \"5\",                \"url\": \"https://cdn.example/l_pub/zaldelio_promotion_voucher_bundle_large_v3/1736498129185/zaldelio_promotion_voucher_bundle_large_v3.zip\"            },            \"zaldelio_promotion_voucher_bundle_popup_header\": {                \"preDownload\": true,                \"name\": \"zaldelio_promotion_voucher_bundle_popup_header\",                \"version\": \"2\",                \"url\": \"https://cdn.example/l_pub/zaldelio_promotion_voucher_bundle_popup_header/1724058370410/zaldelio_promotion_voucher_bundle_popup_header.zip\"            },            \"zaldelio_promotion_voucher_bundle_v2\": {                \"preDownload\": true,                \"name\": \"zaldelio_promotion_voucher_bundle_v2\",                \"version\": \"4\",                \"url\": \"https://cdn.example/l_pub/zaldelio_promotion_voucher_bundle_v2/1717059259998/zaldelio_promotion_voucher_bundle_v2.zip\"            },            \"zaldelio_promotion_voucher_bundle_v3\": {                \"preDownload\": true,                \"name\": \"zaldelio_promotion_voucher_bundle_v3\",                \"version\": \"1\",                \"url\": \"https://cdn.example/l_pub/zaldelio_promotion_voucher_bundle_v3/1722599112528/zaldelio_promotion_voucher_bundle_v3.zip\"            }        }    }}");
    }
    // If the parsed configuration has no "templateConfiguration" object, all is left null and the
    // check below skips the lookup, as it does for a missing "all".
    JSONObject templateConfiguration = promotionInfoJSON.getJSONObject("templateConfiguration");
    JSONObject all = templateConfiguration == null ? null
        : templateConfiguration.getJSONObject("all");
    // The three checks short-circuit from left to right. No table, a name that is not a key, or a
    // key mapped to null each skip the update and leave hasPromotion false. A name absent from all
    // leaves url, version and domain as the superclass left them.
    if (all != null && all.containsKey(this.getName()) && all.getJSONObject(this.getName()) != null) {
      // Fetched a second time rather than reused from the condition. Both calls read the same key,
      // so this is the non-null object just checked.
      JSONObject jsonObject = all.getJSONObject(this.getName());

      // getString returns the value as text, or null when the key is absent. For a preset entry
      // whose version is "10", this yields "10".
      String version = jsonObject.getString("version");
      // The url of the zip archive for this template name. It is only stored here, never
      // downloaded.
      String url = jsonObject.getString("url");

      // Both values must pass the negated g_2.o check before anything is written. As a result,
      // this method never leaves the node with a new url paired with an old version, or the
      // reverse.
      if (!android.taobao.windvane.cache.g_2.o(version)
          && !android.taobao.windvane.cache.g_2.o(url)) {
        // The three setters run together. With the preset, the entry whose version is "10" leaves
        // the node with version "10", that entry's url and domain "promotion".
        this.setUrl(url);
        this.setVersion(version);
        // The fixed domain string. When it is passed to getChameleonOfDomain, it selects the cache
        // entry keyed "promotion".
        this.setDomain("promotion");
        // Set last, so it is true only once all three setters have run.
        hasPromotion = true;
      }
    }
    // Logs the final state. When hasPromotion is false, the url, version and domain shown are
    // those the node held after the superclass call.
    LogUtils.log("DXMrvPromotionTemplateW",
        "onSetStringAttribute2---name:" + this.getName() + "---url:"
            + this.getUrl() + "---version:" + this.getVersion() + "---hasPromotion:" + hasPromotion + "---domain:" + getDomain());
  }

  /**
   * Returns one Chameleon per domain string. On a miss it creates and caches one, so repeated
   * calls with the same domain get the same instance while it stays in the cache. A null domain
   * would reach LruCache.get, which rejects null keys with a NullPointerException.
   */
  @Override
  protected final Chameleon getChameleonOfDomain(String domain) {
    // Logged on every call, for cache hits and misses alike.
    LogUtils.log("DXMrvPromotionTemplateW", "getChameleonOfDomain2:" + domain);
    // On a cache hit, the existing instance is returned without applying the scene data or preset
    // again.
    Chameleon result = chameleonCache.get(domain);
    // A miss happens on the first request for a domain and again after eviction. A domain that
    // fell out of the ten-entry cache therefore gets a new Chameleon with fresh mutable data, not
    // the one used before.
    if (result == null) {
      result = new Chameleon(domain);
      // Stores the domain in the new instance's mutable data under promotion_scene_domain before
      // it is cached, so every cached instance carries the domain it was created for.
      result.getMutableData().put("promotion_scene_domain", domain);
      // Gives each new instance the same sixteen-template preset that onSetStringAttribute falls
      // back to. Both literals must be kept in step for a template name to resolve to the same
      // version and url in each place.
      result.setPresetTemplateConfiguration(
          "{    \"configurationVersion\": \"25011100\",    \"templateConfiguration\": {        \"all\": {            \"zaldelio_biz_promotion_coupon_large\": {                \"preDownload\": true,                \"name\": \"zaldelio_biz_promotion_coupon_large\",                \"version\": \"7\",                \"url\": \"https://cdn.example/l_pub/zaldelio_biz_promotion_coupon_large/1733817952639/zaldelio_biz_promotion_coupon_large.zip\"            },            \"zaldelio_biz_promotion_coupon_normal\": {                \"preDownload\": true,                \"name\": \"zaldelio_biz_promotion_coupon_normal\",                \"version\": \"9\",                \"url\": \"https://cdn.example/l_pub/zaldelio_biz_promotion_coupon_normal/1733817956787/zaldelio_biz_promotion_coupon_normal.zip\"            },            \"zaldelio_biz_promotion_redeem\": {                \"preDownload\": true,                \"name\": \"zaldelio_biz_promotion_redeem\",                \"version\": \"10\",                \"url\": \"https://cdn.example/l_pub/zaldelio_biz_promotion_redeem/1733817959603/zaldelio_biz_promotion_redeem.zip\"            },            \"zaldelio_biz_promotion_ticketbar\": {                \"preDownload\": true,                \"name\": \"zaldelio_biz_promotion_ticketbar\",                \"version\": \"9\",                \"url\": \"https://cdn.example/l_pub/zaldelio_biz_promotion_ticketbar/1733817962802/zaldelio_biz_promotion_ticketbar.zip\"            },            \"zaldelio_biz_promotion_ticketbar_v2\": {                \"preDownload\": true,                \"name\": \"zaldelio_biz_promotion_ticketbar_v2\",                \"version\": \"8\",                \"url\": \"https://cdn.example/l_pub/zaldelio_biz_promotion_ticketbar_v2/1733817965054/zaldelio_biz_promotion_ticketbar_v2.zip\"            },            \"zaldelio_promotion_validbar\": {                \"preDownload\": true,                \"name\": \"zaldelio_promotion_validbar\",                \"version\": \"2\",                \"url\": \"https://cdn.example/l_pub/zaldelio_promotion_validbar/1733818127579/zaldelio_promotion_validbar.zip\"            },            \"zaldelio_promotion_voucher_bundle\": {                \"preDownload\": true,                \"name\": \"zaldelio_promotion_voucher_bundle\",                \"version\": \"6\",                \"url\": \"https://cdn.example/l_pub/zaldelio_promotion_voucher_bundle/1707037963238/zaldelio_promotion_voucher_bundle.zip\"            },            \"zaldelio_promotion_voucher_bundle_homepage\": {                \"preDownload\": true,                \"name\": \"zaldelio_promotion_voucher_bundle_homepage\",                \"version\": \"9\",                \"url\": \"https://cdn.example/l_pub/zaldelio_promotion_voucher_bundle_homepage/1736498117228/zaldelio_promotion_voucher_bundle_homepage.zip\"            },            \"zaldelio_promotion_voucher_bundle_homepage_v2\": {                \"preDownload\": true,                \"name\": \"zaldelio_promotion_voucher_bundle_homepage_v2\",                \"version\": \"7\",                \"url\": \"https://cdn.example/l_pub/zaldelio_promotion_voucher_bundle_homepage_v2/1736498119885/zaldelio_promotion_voucher_bundle_homepage_v2.zip\"            },            \"zaldelio_promotion_voucher_bundle_homepage_v3\": {                \"preDownload\": true,                \"name\": \"zaldelio_promotion_voucher_bundle_homepage_v3\",                \"version\": \"7\",                \"url\": \"https://cdn.example/l_pub/zaldelio_promotion_voucher_bundle_homepage_v3/1729508470789/zaldelio_promotion_voucher_bundle_homepage_v3.zip\"            },            \"zaldelio_promotion_voucher_bundle_large\": {                \"preDownload\": true,                \"name\": \"zaldelio_promotion_voucher_bundle_large\",                \"version\": \"9\",                \"url\": \"https://cdn.example/l_pub/zaldelio_promotion_voucher_bundle_large/1736498123386/zaldelio_promotion_voucher_bundle_large.zip\"            },            \"zaldelio_promotion_voucher_bundle_large_v2\": {                \"preDownload\": true,                \"name\": \"zaldelio_promotion_voucher_bundle_large_v2\",                \"version\": \"6\",                \"url\": \"https://cdn.example/l_pub/zaldelio_promotion_voucher_bundle_large_v2/1736498126576/zaldelio_promotion_voucher_bundle_large_v2.zip\"            },            \"zaldelio_promotion_voucher_bundle_large_v3\": {                \"preDownload\": true,                \"name\": \"zaldelio_promotion_voucher_bundle_large_v3\",                \"version\": \"5\",                \"url\": \"https://cdn.example/l_pub/zaldelio_promotion_voucher_bundle_large_v3/1736498129185/zaldelio_promotion_voucher_bundle_large_v3.zip\"            },            \"zaldelio_promotion_voucher_bundle_popup_header\": {                \"preDownload\": true,                \"name\": \"zaldelio_promotion_voucher_bundle_popup_header\",                \"version\": \"2\",                \"url\": \"https://cdn.example/l_pub/zaldelio_promotion_voucher_bundle_popup_header/1724058370410/zaldelio_promotion_voucher_bundle_popup_header.zip\"            },            \"zaldelio_promotion_voucher_bundle_v2\": {                \"preDownload\": true,                \"name\": \"zaldelio_promotion_voucher_bundle_v2\",                \"version\": \"4\",                \"url\": \"https://cdn.example/l_pub/zaldelio_promotion_voucher_bundle_v2/1717059259998/zaldelio_promotion_voucher_bundle_v2.zip\"            },            \"zaldelio_promotion_voucher_bundle_v3\": {                \"preDownload\": true,                \"name\": \"zaldelio_promotion_voucher_bundle_v3\",                \"version\": \"1\",                \"url\": \"https://cdn.example/l_pub/zaldelio_promotion_voucher_bundle_v3/1722599112528/zaldelio_promotion_voucher_bundle_v3.zip\"            }        }    }}");
      // Put only after the instance has its scene data and preset, so an instance read from the
      // cache always has both.
      chameleonCache.put(domain, result);
    }
    // Either the cached instance or the one just created and stored. It is never null, since both
    // paths end with a non-null value.
    return result;
  }

  /**
   * Static builder that produces PromotionTemplateNode instances through the z_2 interface,
   * matching what the node's own build method returns.
   */
  public static final class PromotionNodeBuilder implements z_2 {

    @Override
    public final DXWidgetNode build(Object object) {
      // Like the node's own build, this returns a fresh node with superclass defaults and does not
      // read the argument.
      return new PromotionTemplateNode();
    }
  }
}
