/*
 * Routes between the search result page and the search entry screens. Each entry point first
 * checks for a shop or category context, given by isCategory() or by src or from values of the
 * initial datasource, and sends it to in-shop screens or just finishes. All other cases target
 * SearchActivePageActivity. A matching activity already on top gets the new intent through
 * resetIntent; a newly started one is marked needFinish.
 */
package com.zalnotra.android.search.srp;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.android.dinamic.parser.LinkListFormatParser;
import com.zalnotra.android.search.SearchConstants;
import com.zalnotra.android.search.inshop.SearchInShopActivePageActivity;
import com.zalnotra.android.search.sap.SearchActivePageActivity;
import com.zalnotra.android.search.srp.datasource.LasModelAdapter;
import com.zalnotra.android.search.srp.datasource.LasPageModel;
import com.zalnotra.android.search.utils.TopActivityTracker;
import com.zalnotra.nav.Dragon;

public final class SrpRouter {
  /**
   * Opens the search input page for the current result page, then finishes the caller without a
   * transition animation.
   */
  public static void openSearchPage(Activity activity, LasModelAdapter lasModel) {
    Intent intent = new Intent();
    // Example: a non-category model with src "store" and keyword "shoes" gets params, isShop false
    // and q "shoes", but no src extra, since only store_sections forwards src.
    if (lasModel.isCategory() ||
          "store_sections".equals(lasModel.getInitDatasource().getParamValue("src")) ||
          "store".equals(lasModel.getInitDatasource().getParamValue("src")) ||
          "toplist".equals(lasModel.getInitDatasource().getParamValue("src"))) {
      intent.setClass(activity, SearchInShopActivePageActivity.class);
      intent.putExtra("params", lasModel.getBizParams());
      // isShop is true only for category pages, though store sources also take this branch.
      intent.putExtra("isShop", lasModel.isCategory());
      String src = lasModel.getInitDatasource().getParamValue("src");
      if ("store_sections".equals(src)) {
        intent.putExtra("src", src);
      }

      String keyword = lasModel.getScopeDatasource().getKeyword();
      if (!TextUtils.isEmpty(keyword)) {
        intent.putExtra("q", keyword);
      }
      Activity topActi = TopActivityTracker.getInstance().getTopActivity();
      if (topActi instanceof SearchInShopActivePageActivity) {
        ((SearchInShopActivePageActivity)topActi).resetIntent(intent);
      } else {
        intent.putExtra("needFinish", true);
        activity.startActivity(intent);
      }
      activity.overridePendingTransition(0, 0);
      activity.finish();
      return;
    }
    Activity topActi = TopActivityTracker.getInstance().getTopActivity();
    int maxPage = SearchConstants.MAX_PAGE;
    // Only a LasPageModel has its refresh state reset before leaving.
    if (lasModel.getPageModel() instanceof LasPageModel) {
      ((LasPageModel)lasModel.getPageModel()).resetRefreshState();
    }
    intent.setClass(activity, SearchActivePageActivity.class);
    // CLEAR_TOP closes activities above an existing SearchActivePageActivity in the task when this
    // intent starts it.
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    String keyword = lasModel.getScopeDatasource().getKeyword();
    if (!TextUtils.isEmpty(keyword)) {
      intent.putExtra("q", keyword);
    }
    // A search page already on top gets the intent without any of the src extras below.
    if (topActi instanceof SearchActivePageActivity) {
      ((SearchActivePageActivity)topActi).resetIntent(intent);
    } else {
      intent.putExtra("needFinish", true);
      String originUrl = lasModel.getOriginUrl();
      // Carry src/sub_src from the origin url, preferring the ones inside its "params" json.
      try {
        // Example: an origin url with src=a and sub_src=b and no params query yields params
        // {"src":"a","sub_src":"b"} and extras src a and sub_src b.
        Uri uri = Uri.parse(originUrl);
        String src = uri.getQueryParameter("src");
        String subSrc = uri.getQueryParameter("sub_src");
        JSONObject params = new JSONObject();
        params.put("src",src);
        params.put("sub_src",subSrc);
        intent.putExtra("params",params.toJSONString());
        intent.putExtra("src",src);
        intent.putExtra("sub_src",subSrc);
        // When the url also carries a params JSON, its own src and sub_src replace the url-level
        // values in all three extras, and the whole JSON becomes the params extra.
        JSONObject paramsFromUrl = JSON.parseObject(uri.getQueryParameter("params"));
        if (paramsFromUrl != null) {
          String realSrc = paramsFromUrl.getString("src");
          String realSubSrc = paramsFromUrl.getString("sub_src");
          paramsFromUrl.put("src",realSrc);
          paramsFromUrl.put("sub_src",realSubSrc);

          // subScenario, search_scenario and navTitle are forwarded only when a params JSON was
          // present.
          if (!TextUtils.isEmpty(uri.getQueryParameter("subScenario"))) {
            intent.putExtra("subScenario", uri.getQueryParameter("subScenario"));
            if ("choice".equals(uri.getQueryParameter("subScenario"))||"flashsale".equals(uri.getQueryParameter("subScenario"))) {
              // For the choice and flashsale sub-scenarios the from key is set to null in the
              // forwarded JSON.
              paramsFromUrl.put("from", null);
            }
          }

          if (!TextUtils.isEmpty(uri.getQueryParameter("search_scenario"))) {
            intent.putExtra("search_scenario", uri.getQueryParameter("search_scenario"));
          }

          if (!TextUtils.isEmpty(uri.getQueryParameter("navTitle"))) {
            intent.putExtra("navTitle", uri.getQueryParameter("navTitle"));
          }

          intent.putExtra("params",paramsFromUrl.toJSONString());
          intent.putExtra("src",realSrc);
          intent.putExtra("sub_src",realSubSrc);
        }

      } catch (Exception e) {
        // A failure while reading the url is logged; the activity is still started with the extras
        // set before it.
        MrvLogger.error("search", "LasSrpRouter.appendSrc", e);
      }
      activity.startActivity(intent);
    }

    activity.finish();
    activity.overridePendingTransition(0, 0);
  }

  /**
   * Category pages and store_sections sources open the shop search box deep link through Dragon,
   * with the biz params when non-empty, and finish the caller. Everything else opens
   * SearchActivePageActivity with keyword, biz params and nav params, leaving the caller open.
   */
  public static void openSearchBox(Activity activity, LasModelAdapter lasModel) {
    if (lasModel.isCategory() || "store_sections".equals(lasModel.getInitDatasource().getParamValue("src"))) {
      StringBuilder sb = new StringBuilder("shopapp://native.m.shop.example/shop_searchbox");
      Uri.Builder builder = Uri.parse(sb.toString()).buildUpon();
      if (!TextUtils.isEmpty(lasModel.getBizParams())) {
        builder.appendQueryParameter("params", lasModel.getBizParams());
      }
      Dragon.fromUrl(activity, builder.toString()).start();
      activity.finish();
      return;
    }

    AppLogger.log("optimizer", "onToolbarClicked");
    Intent intent = new Intent();;
    intent.setClass(activity, SearchActivePageActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    String keyword = lasModel.getScopeDatasource().getKeyword();
    if (!TextUtils.isEmpty(keyword)) {
      intent.putExtra("q", keyword);
    }
    if (!TextUtils.isEmpty(lasModel.getBizParams())) {
      intent.putExtra("params", lasModel.getBizParams());
    }
    int maxPage = SearchConstants.MAX_PAGE;
    copyNavParams(lasModel, intent);
    Activity topActi = TopActivityTracker.getInstance().getTopActivity();
    if (topActi instanceof SearchActivePageActivity) {
      ((SearchActivePageActivity)topActi).resetIntent(intent);
    } else {
      intent.putExtra("needFinish", true);
      activity.startActivity(intent);
    }
  }

  /**
   * Each nav param is read from the initial datasource and copied only when non-empty, so an
   * absent key adds no extra.
   */
  private static void copyNavParams(LasModelAdapter lasModel, Intent intent) {
    String navTitle = lasModel.getInitDatasource().getParamValue("navTitle");
    if (!TextUtils.isEmpty(navTitle)) {
      intent.putExtra("navTitle", navTitle);
    }

    String categoryAsc = lasModel.getInitDatasource().getParamValue("categoryAsc");
    if (!TextUtils.isEmpty(categoryAsc)) {
      intent.putExtra("categoryAsc", categoryAsc);
    }

    String baseUrlKey = lasModel.getInitDatasource().getParamValue("baseUrlKey");
    if (!TextUtils.isEmpty(baseUrlKey)) {
      intent.putExtra("baseUrlKey", baseUrlKey);
    }

    String scenario = lasModel.getInitDatasource().getParamValue("search_scenario");
    if (!TextUtils.isEmpty(scenario)) {
      intent.putExtra("search_scenario", scenario);
    }

    String urlKey = lasModel.getInitDatasource().getParamValue("url_key");
    if (!TextUtils.isEmpty(urlKey)) {
      intent.putExtra("url_key", urlKey);
    }

    String currentFrom = lasModel.getInitDatasource().getParamValue("from");
    String lastFrom = LinkListFormatParser.lastFromParam;

    // Forward "from" only when it differs from the stored one.
    if (!TextUtils.isEmpty(currentFrom)
                && (TextUtils.isEmpty(lastFrom) || !currentFrom.equals(lastFrom))) {
      intent.putExtra("from", currentFrom);
    }
  }

  /**
   * Returns from a result page to the search input page; a null activity does nothing.
   */
  public static void backToSearchPage(Activity activity, LasModelAdapter lasModel) {
    if (activity != null) {
      // Category pages, store_sections sources and from values brand or spell_check_high_original
      // just finish the caller.
      if (lasModel.isCategory() ||
              "store_sections".equals(lasModel.getInitDatasource().getParamValue("src")) ||
              "brand".equals(lasModel.getInitDatasource().getParamValue("from")) ||
              "spell_check_high_original".equals(lasModel.getInitDatasource().getParamValue("from"))) {
        activity.finish();
        return;
      }
      Intent intent = new Intent();
      intent.setClass(activity, SearchActivePageActivity.class);
      intent.putExtra("params", lasModel.getBizParams());

      // The nav params are copied into the intent before the params are cleared.
      copyNavParams(lasModel, intent);
      // After this, later reads of src, from or nav params from this model's initial datasource
      // find no value.
      lasModel.getInitDatasource().removeAllParams();

      Activity topActivity = TopActivityTracker.getInstance().getTopActivity();
      // Only a search page already on top gets the intent; in every case the caller then finishes
      // without a transition.
      if (topActivity instanceof SearchActivePageActivity) {
        ((SearchActivePageActivity)topActivity).resetIntent(intent);
      }
      activity.finish();
      activity.overridePendingTransition(0, 0);
    }
  }
}
