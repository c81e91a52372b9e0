/*
 * Maps landing-page ChameleonBean items to integer view types backed by Chameleon templates, and
 * binds those templates into containers. One shared instance owns a Chameleon created with the
 * trafficx name and a fixed set of six data parsers and two widget builders. resolveTemplateId
 * fetches a template for a bean, derives an id from the template URL and records the requester.
 * hasTemplate and bindTemplate later look the requester up by that id. reset() discards both
 * caches along with the engine, so ids must be resolved again afterwards.
 */
package com.zalnotra.android.traffic.landingpage.page.holder;

import android.text.TextUtils;

import androidx.collection.LongSparseArray;

import com.alibaba.fastjson.JSON;
import com.zalnotra.android.chameleon.CMLTemplate;
import com.zalnotra.android.chameleon.CMLTemplateLocator;
import com.zalnotra.android.chameleon.CMLTemplateRequester;
import com.zalnotra.android.chameleon.CMLTemplateStatus;
import com.zalnotra.android.chameleon.Chameleon;
import com.zalnotra.android.chameleon.orange.CMLTemplateOrangeManager;
import com.zalnotra.android.chameleon.view.ChameleonContainer;
import com.zalnotra.android.component.recommendation.view.dxnode.FeedDxNodes;
import com.zalnotra.android.component.recommendation.view.dxnode.ItemDxNodes;
import com.zalnotra.android.traffic.landingpage.dx.dataparser.DxDataParserA;
import com.zalnotra.android.traffic.landingpage.dx.dataparser.DxDataParserC;
import com.zalnotra.android.traffic.landingpage.dx.dataparser.DxDataParserD;
import com.zalnotra.android.traffic.landingpage.dx.dataparser.DxDataParserE;
import com.zalnotra.android.traffic.landingpage.dx.dataparser.DxDataParserF;
import com.zalnotra.android.traffic.landingpage.dx.dataparser.DxParamsDataParser;
import com.zalnotra.android.traffic.landingpage.page.bean.ChameleonBean;
import com.taobao.android.dinamicx.expression.parser.h;
import com.taobao.android.dinamicx.model.DXLongSparseArray;

import java.util.HashMap;
import java.util.Objects;

public final class ChameleonTemplateManager {

  /**
   * Replaced by reset(), so a reference taken from getChameleon() before a reset still points to
   * the destroyed instance.
   */
  private Chameleon chameleon;

  /**
   * Set at the end of the constructor; bindTemplate does nothing while it is false.
   */
  private boolean initialized = false;

  /**
   * Parsers keyed by long ids, kept for the manager's lifetime so that recreateChameleon can
   * register them again and applyParams can read the params parser.
   */
  private DXLongSparseArray<h> dataParsers = new DXLongSparseArray(6);

  /**
   * Cache from bean to resolved view type, including -1 for beans whose template was not ready, so
   * a bean is not fetched again until reset().
   */
  private HashMap beanIdMap = null;
  /**
   * View type to CMLTemplateRequester; only ids that reached a ready template with a non-empty URL
   * are stored here, and this is what hasTemplate tests.
   */
  private HashMap requesterById = null;

  /**
   * Holder idiom: INSTANCE is built when getInstance() first touches this class, and class
   * initialization runs the constructor only once.
   */
  private static final class SingletonHolder {

    static final ChameleonTemplateManager INSTANCE = new ChameleonTemplateManager();
  }

  /**
   * Runs once, through SingletonHolder; parsers and widget builders are registered on this
   * Chameleon's DX engine, and reset() registers them again on the instance it creates.
   */
  ChameleonTemplateManager() {
    if (!initialized) {
      chameleon = new Chameleon("trafficx");
      beanIdMap = new HashMap();
      requesterById = new HashMap();
      // recreateChameleon repeats these registrations, so a parser or builder added here must also
      // be added there or it is lost after reset().
      dataParsers.i(-7012465134454725144L, new DxDataParserE());
      dataParsers.i(-9004860359991987473L, new DxDataParserF());
      dataParsers.i(-6118035454246449488L, new DxDataParserA());


      // applyParams looks up this same key to reach the params parser.
      dataParsers.i(3375649800126423205L, new DxParamsDataParser());
      dataParsers.i(4963365797553158133L, new DxDataParserC());
      dataParsers.i(-2050760354859848330L, new DxDataParserD());

      for (int i = 0; i < dataParsers.l(); ++i) {
        long key = dataParsers.h(i);
        h parser = dataParsers.m(i);
        chameleon.getDXEngine().u(key, parser);
      }
      chameleon.getDXEngine()
              .y(-4563267100882598715L, new ItemDxNodes.ItemNode());
      chameleon.getDXEngine()
              .y(8504132653771270056L, new FeedDxNodes.FeedNode());
      initialized = true;
    }
  }

  /**
   * Returns the view type for a bean, or -1 when no usable template exists. For example, a
   * template URL whose hashCode() is -12345 gives 12345 + 2000 = 14345. Two beans whose templates
   * share a URL get the same id, and the later requester replaces the earlier one in
   * requesterById.
   */
  public final int resolveTemplateId(ChameleonBean cb) {
    Integer hashId = (Integer) this.beanIdMap.get(cb);
    int result = hashId == null ? -1 : hashId;
    String json = cb.viewIdentifier;
    if (hashId == null) {
      // The locator pairs the business name used for the Chameleon instance with the bean's
      // viewIdentifier.
      CMLTemplateLocator templateLocator = new CMLTemplateLocator("trafficx", json);
      CMLTemplateRequester requester = new CMLTemplateRequester(templateLocator, null);
      // A false result skips the status check and leaves the result at -1.
      boolean suc = chameleon.fetchAndCachePotentialTemplate(requester, true);
      requester.isRequestValid();
      requester.isSpecificTemplateDataValid();
      requester.isLocatorValid();

      JSON.toJSONString(CMLTemplateOrangeManager.INSTANCE
              .queryAllowedTemplate(this.chameleon, templateLocator));
      if (suc) {
        CMLTemplateStatus status = chameleon.getTemplateStatus(requester, true);
        Objects.toString(status);
        // Only FULLY_READY and DOWNGRADE_READY produce an id; every other status keeps -1.
        switch (status) {
          default:
            break;
          case FULLY_READY:
          case DOWNGRADE_READY:
            CMLTemplate cmlTemplate = chameleon.getTemplateDirect(requester);
            // A null template or an empty URL also leaves -1, since the id is derived from the
            // URL.
            if (cmlTemplate != null && !TextUtils.isEmpty(cmlTemplate.url)) {
              String key = cmlTemplate.url;
              // offset keeps template view types clear of the low built-in ids
              result = Math.abs(key.hashCode()) + 2000;
              this.requesterById.put(result, requester);
            }
            break;
        }
      }

      // The result is cached even when it is -1, so later calls skip the fetch for this bean.
      this.beanIdMap.put(cb, result);
    }
    return result;
  }

  /**
   * Hands map to the parser registered under the DxParamsDataParser key. Nothing happens when that
   * entry is absent or of another type, or when map is null, because instanceof is false for null.
   */
  public final void applyParams(HashMap map) {
    LongSparseArray parsers = this.dataParsers;
    com.taobao.android.dinamicx.expression.parser.h obj = null;
    if (parsers != null) {
      h parser = (h) parsers.get(3375649800126423205L, null);
      obj = parser;
    }
    if (obj instanceof DxParamsDataParser && map instanceof HashMap) {
      ((DxParamsDataParser) obj).d(map);
    }
  }

  public static ChameleonTemplateManager getInstance() {
    return SingletonHolder.INSTANCE;
  }

  public final Chameleon getChameleon() {
    return this.chameleon;
  }

  /**
   * True only for ids recorded by resolveTemplateId since the last reset(); -1 is never stored as
   * a key.
   */
  public final boolean hasTemplate(int i) {
    return this.requesterById != null && this.requesterById.containsKey(i);
  }

  /**
   * Destroys Chameleon and replaces it with a fresh, registered instance for later calls.
   */
  public final void reset() {
    // With no Chameleon there is nothing to recreate, but the maps below are still cleared.
    if (this.chameleon != null) {
      this.chameleon.destroy();
      recreateChameleon();
    }
    // Clearing both maps forces every bean through resolveTemplateId again against the new
    // instance. Until that happens, hasTemplate is false and bindTemplate does nothing.
    if (this.requesterById != null) {
      this.requesterById.clear();
    }
    if (this.beanIdMap != null) {
      this.beanIdMap.clear();
    }
  }

  private void recreateChameleon() {
    chameleon = new Chameleon("trafficx");
    for (int i = 0; i < dataParsers.l(); ++i) {
      chameleon.getDXEngine().u(dataParsers.h(i), dataParsers.m(i));
    }
    chameleon.getDXEngine().y(-4563267100882598715L, new ItemDxNodes.ItemNode());
    chameleon.getDXEngine().y(8504132653771270056L, new FeedDxNodes.FeedNode());
  }

  /**
   * Binds the requester recorded for templateId into the container; unknown ids, such as -1 or ids
   * resolved before reset(), bind nothing.
   */
  public final void bindTemplate (int templateId, ChameleonContainer v) {
    if (!initialized) {
      return;
    }
    CMLTemplateRequester requester =
            (CMLTemplateRequester) this.requesterById.get(templateId);
    if (requester != null) {
      v.bindTemplate(this.chameleon, requester);
    }
  }

}
