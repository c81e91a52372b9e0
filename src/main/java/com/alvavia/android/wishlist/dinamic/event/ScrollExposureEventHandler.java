/*
 * Handles two DinamicX events, chosen by the kind value given to the constructor. Kind 0 parses
 * the first argument as JSON and passes it to FilterMgr.loadFilteredItems. Any other kind builds
 * exposure tracking for a homepage card: it picks the card at the page index from a JSON array
 * argument, collects spm, scm, trackInfo, tracking parameters and dataFrom into a map, and tags
 * the container's native view through HomepageTracker. When the view is missing, or building the
 * map throws, a custom hit reports that instead.
 */
package com.alvavia.android.wishlist.dinamic.event;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.wishlist.boardlist.filter.FilterMgr;
import com.zalnotra.android.homepage.core.spm.HomepageTracker;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.b_2;
import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.taobao.android.dinamicx.expression.event.DXPageChangeEvent;

import java.util.HashMap;
import java.util.Map;

public final class ScrollExposureEventHandler extends b_2 {
  /**
   * Selects the branch in b: 0 is the filter load, and every other value is exposure tracking.
   */
  public final int kind;

  public ScrollExposureEventHandler(int kind) {
    this.kind = kind;
  }

  /**
   * Does nothing; all work happens in b.
   */
  @Override
  public void a(Object[] args, DXRuntimeContext context) {
  }

  @Override
  public void b(DXRuntimeContext context, DXEvent event, Object[] args) {
    switch (this.kind) {
      case 0:
        try {

          // Any failure here is caught and ignored, including a null first argument or invalid
          // JSON.
          FilterMgr.loadFilteredItems(
              context,
              JSON.parseObject(args[0].toString()),
              "DXMRVFilterPopupConformEventHandler");
        } catch (Throwable t) {
        }
        break;
      default:
        // Expects args[0] to be the block name, args[1] an spm segment and args[2] the card array.
        // Fewer than three arguments does nothing.
        if (args.length >= 3) {
          JSONObject containerData = context.getData();
          View targetView = context.getNativeView();
          // Stays -1 for events other than page changes, which leaves spmd, scm, trackInfo and
          // trackingParam empty.
          int position = -1;
          if (event instanceof DXPageChangeEvent) {
            DXPageChangeEvent pageChangeEvent = (DXPageChangeEvent)event;
            position = pageChangeEvent.pageIndex;
          }

          // block name, falls back to the container's "block" value
          String category = null;
          String spm = null;
          try {
            category = (String) args[0];
            String spmd = "";
            String scm = "";
            String trackInfo = "";
            JSONObject trackingParam = null;

            // The index must fall inside the array; for example, pageIndex 3 with a two-element
            // array skips the card data.
            if (position >= 0
                && (args[2] instanceof JSONArray)
                && position < ((JSONArray) args[2]).size()) {
              JSONObject cardData = ((JSONArray) args[2]).getJSONObject(position);
              if (cardData != null) {
                spmd = cardData.containsKey("spmd") ?
                    cardData.getString("spmd") : "";
                scm = cardData.containsKey("scm") ?
                    cardData.getString("scm") : "";
                trackInfo =
                    cardData.containsKey("trackInfo") ? cardData.getString("trackInfo") : "";
                trackingParam =
                    cardData.containsKey("trackingParam")
                        ? cardData.getJSONObject("trackingParam")
                        : null;
              }
            }

            // Segments are appended only while each one is present. With args[1] "feed" and spmd
            // "card" the result is "a2a4p.homepage.feed.card". An empty args[1] gives
            // "a2a4p.homepage" even when spmd is set.
            spm = "a2a4p.homepage";
            if (!TextUtils.isEmpty((String) args[1])) {
              spm = spm + "." + args[1];
              if (!TextUtils.isEmpty(spmd)) {
                spm = spm + "." + spmd;
              }
            }
            HashMap<String, String> params = new HashMap<>();
            if (!TextUtils.isEmpty(spm)) {
              params.put("spm", spm);
            }

            if (!TextUtils.isEmpty(scm)) {
              params.put("scm", scm);
            }

            if (!TextUtils.isEmpty(trackInfo)) {
              params.put("trackInfo", trackInfo);
            }

            HashMap<String, String> trackingParams = new HashMap<>();
            HomepageTracker.addParamsFromJson(trackingParams, trackingParam);
            if (trackingParams.size() > 0) {
              params.putAll(trackingParams);
            }

            // Stays true unless the container supplies a non-empty dataFrom; it is passed to
            // tagExposure as the error flag.
            boolean errDataFrom = true;
            if (containerData != null && containerData.containsKey("dataFrom")) {
              String dataFrom = containerData.getString("dataFrom");
              if (!TextUtils.isEmpty(dataFrom)) {
                errDataFrom = false;
                params.put("dataFrom", dataFrom);
              }
            }

            // Without a native view there is nothing to tag, so only a diagnostic hit carrying the
            // spm is sent.
            if (targetView == null) {
              HashMap<String, String> map = new HashMap<>();
              map.put("spm", spm);
              HomepageTracker.sendCustomHit("/lz_home.home.scrollexp_view_empty", map);
              return;
            }

            // The container's suffixViewId extends the spm; for example, spm "a2a4p.homepage.feed"
            // with suffixViewId "v1" gives block "a2a4p.homepage.feed.v1".
            String block;
            if (containerData != null && containerData.containsKey("suffixViewId")) {
              String suffixViewId = containerData.getString("suffixViewId");
              if (!TextUtils.isEmpty(suffixViewId)) {
                block = spm + "." + suffixViewId;
              } else {
                block = spm;
              }
            } else {
              block = spm;
            }

            if (TextUtils.isEmpty(category)
                && containerData != null
                && containerData.containsKey("block")) {
              category = containerData.getString("block");
            }
            HomepageTracker.tagExposure(targetView, category, block, params, errDataFrom);

            return;
          } catch (Exception e) {
            AppLogger.logError("DXScrollExp", "prepare auto user track event: " + e);
            HashMap<String, String> map = new HashMap();
            if (!TextUtils.isEmpty(spm)) {
              map.put("spm", spm);
            }

            map.put("block", category);

            // Reports whether homepage exposure was enabled when the failure happened.
            map.put("hpRenderFlag", Boolean.toString(HomepageTracker.exposureEnabled));
            HomepageTracker.sendCustomHit("lz_home.home.chameleon_scroll_exp_exception", map);
          }
        }
    }
  }
}
