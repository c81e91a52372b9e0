/*
 * Hosts a search result page whose content is owned by SearchResultController. onCreate turns the
 * launching URI, or an older page URL wrapped in it, into a model and key pair and a map of server
 * parameters tagged with a search_scenario. It passes these to the controller and then forwards
 * lifecycle calls to it in order. While resumed, the activity listens on the event bus for link
 * events and routes them to product, web or new search pages. On pause it pushes the controller's
 * page name and screen parameters to the UT tracker and restores status bar flags from two static
 * values shared by all instances.
 */
package com.zalnotra.android.search.srp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.utils.MrvLogger;
import com.alvavia.android.login.user.fragment.LogMessageHelper;
import com.cyrarex.feimagesearch.searchsource.SearchSourceManager;
import com.zalnotra.android.search.SearchConfig;
import com.zalnotra.android.search.base.SearchBaseActivity;
import com.zalnotra.android.search.track.SrpTrackUtils;
import com.zalnotra.android.uikit.view.LoadingDialog;
import com.zalnotra.android.utils.IntentUtils;
import com.zalnotra.core.catalog.SearchParams;
import com.zalnotra.core.deeplink.parser.DeepLinkRouter;
import com.zalnotra.core.deeplink.parser.ParseResult;
import com.zalnotra.core.eventbus.EventBusProvider;
import com.zalnotra.core.eventbus.events.LinkEvent;
import com.zalnotra.core.network.entity.catalog.LazLink;
import com.zalnotra.deeplink.parser.impl.catalog.brand.BrandDeepLink;
import com.zalnotra.deeplink.parser.impl.catalog.commerical.CatalogDeepLink;
import com.zalnotra.deeplink.parser.impl.catalog.query.QueryDeepLink;
import com.zalnotra.deeplink.parser.impl.catalog.search.SearchDeepLink;
import com.zalnotra.deeplink.parser.impl.catalog.search.v2.SearchV2DeepLink;
import com.zalnotra.deeplink.parser.impl.catalog.seller.CatalogSellerDeepLink;
import com.zalnotra.deeplink.parser.impl.catalog.url_key.UrlKeyDeepLink;
import com.zalnotra.nav.Dragon;
import com.zaldelio.android.R;
import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.business.srp.SFSrpConfig;
import com.taobao.android.searchbaseframe.uikit.LoadingDialogHolder;
import com.taobao.android.searchbaseframe.util.Pair;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.ut.mini.UTAnalytics;
import com.ut.mini.internal.UTTeamWork;
import android.taobao.windvane.cache.CacheUtils2;
import android.taobao.windvane.jsbridge.HashMapFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Implements IWidgetHolder itself, so the controller adapter below can pass this activity as the
 * widget holder, and provides show and hide methods around its own LoadingDialog.
 */
public class SearchResultActivity extends SearchBaseActivity implements IWidgetHolder,
                                                                        LoadingDialogHolder {
  public static final String LOG_TAG = "SearchResultActivity";
  private String srpName;
  /**
   * Root container created in onCreate; the controller adapter returns it from getView, so before
   * onCreate runs the adapter yields null.
   */
  private FrameLayout mRoot;
  /**
   * Built during field initialization, before onCreate, with an adapter that reports this activity
   * as context, activity and widget holder and mRoot as the view; the second argument is
   * mSessionIdManager, which is not declared in this class.
   */
  private final SearchResultController mController = new SearchResultController(new SearchResultController.FragmentAdapter() {
    @Override
    public Context getContext() {
      return SearchResultActivity.this;
    }
    
    @Override
    public View getView() {
      return mRoot;
    }
    
    @Override
    public SearchResultActivity getActivity() {
      return SearchResultActivity.this;
    }
    
    @Override
    public IWidgetHolder getHolder() {
      return SearchResultActivity.this;
    }
    
    // Left empty, so the controller's request to switch the UT URL mode has no effect in this
    // activity.
    @Override
    public void setFakeUtUrl(boolean useV1UT) {
    
    }
  }, mSessionIdManager);
  /**
   * Created at the end of onCreate; the show and hide methods check it for null, so calls made
   * earlier do nothing.
   */
  private LoadingDialog mLazLoadingDialog;
  /**
   * Status bar visibility flags read by changeStatusVis; -1 means no value, so nothing is applied.
   * They are static and volatile, so every instance and thread sees the same pair.
   */
  public static volatile int mLastStatusVis = -1;
  public static volatile int mNewStatusVis = -1;
  
  /**
   * Builds the controller's arguments from the launch intent before calling the controller's
   * onCreate and onStart. The page is registered with SearchSourceManager here and unregistered in
   * both finish and onDestroy.
   */
  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    SearchSourceManager.registerSearchPage(this);
    super.onCreate(savedInstanceState);
    setBgColor(getBackgroundColor());
    SFSrpConfig.ListConfig listConfig = (SFSrpConfig.ListConfig) getCore().config().list();
    // 对新框架的惯性进行调整
    listConfig.FACTOR_FLING = 1.0f;
    getCore().log().warn("V2_SWITCH","Independent Activity",null,false);
    mRoot = new FrameLayout(this);
    mRoot.setId(R.id.las_srp_fragment_container);
    setContentView(mRoot);
    this.setTheme("main");
    Bundle args = new Bundle();
    Uri url = getIntent().getData();
    Bundle extras = getIntent().getExtras();
    // Bundle.getInt returns 0 when the key is missing, so a launch with extras but no ahead loader
    // id still passes 0 to the controller.
    if (extras != null) {
      int aheadId = extras.getInt("ahead_loader_id");
      AppLogger.info("SapRouter", String.valueOf(aheadId));
      args.putInt("ahead_loader_id", aheadId);
    }
    // Without a data URI the controller receives no origin URL, search params or server params,
    // only the optional loader id.
    if (url != null) {
      String urlStr = null;
      try {
        // The launching URI may wrap an older page URL in __original_url__; if decoding fails the
        // error is reported and urlStr stays null, which then counts as no wrapped URL.
        urlStr = IntentUtils.urlDecode(url.getQueryParameter("__original_url__"));
      } catch (UnsupportedEncodingException e) {
        SrpTrackUtils.reportError(LOG_TAG, "onCreate", e.getMessage());
      }
      String oriUrl = urlStr;
      if (TextUtils.isEmpty(urlStr)) {
        oriUrl = url.toString();
      }
      args.putString("pt.rocket.view.OriginUrl", oriUrl);
      MrvLogger.logInfo(LOG_TAG,"originUrl:  "+ oriUrl);

      Pair<String, String> pair;
      String model = null;
      String key = null;
      String urlKey = null;
      // With no wrapped URL, q wins over url_key: for ?q=shoes&url_key=phones the model is searchq
      // with key shoes, and urlKey is cleared so no baseUrlKey is added; ?url_key=phones alone
      // gives model query with key phones.
      if (TextUtils.isEmpty(urlStr)) {
        key = url.getQueryParameter("q");
        urlKey = url.getQueryParameter("url_key");
        if (!TextUtils.isEmpty(key)) {
          model = "searchq";
          urlKey = null;
        } else if (!TextUtils.isEmpty(urlKey)) {
          model = "query";
         key = urlKey;
        }
      } else {
        // A wrapped URL is mapped by its path or by the deep link router; a url_key model also
        // keeps the key as urlKey for baseUrlKey.
        pair = getKVFromOldUrl(urlStr);
        model = pair.first;
        key = pair.second;
        if ("url_key".equals(model)) {
          urlKey = key;
        }
      }
      // getKVFromOldUrl returns a null model when nothing matches, and then no SearchParams is
      // passed to the controller.
      if (!TextUtils.isEmpty(model)) {
        SearchParams searchParams = new SearchParams();
        searchParams.setModel(model);
        searchParams.setKey(key);
        args.putParcelable("pt.rocket.view.SearchParams", searchParams);
      }
      Set<String> keys = url.getQueryParameterNames();
      HashMap<String, String> params = new HashMap<>();
      // Parameters of the wrapped URL go in first, so any same-named parameter on the launching
      // URI, copied in the loop below, overwrites them.
      if (!TextUtils.isEmpty(urlStr)) {
        // 初始化URL 上自带的参数
        CacheUtils2.parseSearchUrl(urlStr, params);
      }
      for (String s : keys) {
            String value = url.getQueryParameter(s);
        // Empty values and the literal string null are skipped, as are values equal to the strings
        // q, url_key or __original_url__.
        if (!TextUtils.isEmpty(value) && !"null".equals(value) && !"q".equals(value)
            && !"url_key".equals(value) && !"__original_url__".equals(value)) {
          params.put(s, value);
          // The params parameter holds JSON; its from field updates SearchSourceManager, and
          // malformed JSON is only logged while the raw value stays in the map.
          if (TextUtils.equals("params",s) && !TextUtils.isEmpty(value)){
            try {
              JSONObject object = JSON.parseObject(value);
              String from = object.getString("from");
              if (!TextUtils.isEmpty(from)){
                SearchSourceManager.updateFromStatus(from);
                AppLogger.info(LOG_TAG,"parseUrlParams from: "+from);
              }
            } catch (Throwable e) {
              AppLogger.error(LOG_TAG,null,e);
            }
          }
        }
      }
      // baseUrlKey is set only when the page was opened by url_key, either directly or through a
      // url_key model from the wrapped URL.
      if (!TextUtils.isEmpty(urlKey)) {
        params.put("baseUrlKey", urlKey);
      }

      // subScenario is a static field on SearchConfig, so the value set here outlives this
      // activity.
      if (params.containsKey("subScenario")) {
        SearchConfig.subScenario = params.get("subScenario");
        MrvLogger.logInfo(LOG_TAG,"subScenario： "+SearchConfig.subScenario);
      }
      // Runs after all parameters are merged, since it reads src, fromshop and __original_url__
      // from the map and the key names of the launching URI.
      checkScenario(params,keys);
      args.putSerializable("PassToServerParams", params);
    }
    // The controller's onStart is called right after its onCreate here rather than from the
    // activity's onStart.
    mController.onCreate(args);
    mController.onStart();
    mLazLoadingDialog = new LoadingDialog(this);

    UTTeamWork.getInstance().startExpoTrack(this);
  }
  
  /**
   * Receives link events from the event bus, which is registered in onResume and unregistered in
   * onPause, so links are handled only while this page is resumed. sku links open the product page
   * and return; the other supported types either build a URL opened after the switch or start a
   * new search page and return; unknown types are logged and dropped.
   */
  public void onEventMainThread(LinkEvent event) {
    LazLink link = event.getLink();
    getCore().log().debug("LINK","LazLink GOT:\n" +
            "type : %s\n" +
            "data : %s\n" +
            "url  :%s\n" +
            ",title:%s\n" +
            "cmpgn:%s",link.getType(),link.getData(),link.getUrl(),link.getTitle(),link.getCampaignName());
    String newUrl = "";
    String type = link.getType();
    String data = link.getData();
    switch (type) {
      case "sku":
      case "skus":
        newUrl = "mall://cc/pdp?sku=" + data;
        Dragon.fromUrl(this, newUrl).start();
        return;
      case "web_page":
      case "external_web_page":
        // appendQueryParameter percent-encodes the target address, so characters such as & or ?
        // inside it stay within the url parameter.
        newUrl = Uri.parse("mall://cc/external")
            .buildUpon()
            .appendQueryParameter("url", data)
            .build()
            .toString();
        break;
      case "liveup":
        newUrl = "mall://cc/liveup";
        break;
      case "query":
      case "highlight":
      case "brand":
      case "seller":
      case "category":
        // All five types reopen the search result page with the link data as url_key.
        startWithUrl(link);
        return;
      case "topup":
        newUrl = "mall://cc/mobilerecharge";
        break;
      case "searchq":
        startWithQ(link);
        return;
      default:
        getCore().log().warn("LINK","jump no supported yet, type : " + type,null,false);
        return;
    }
    Dragon.fromUrl(this, newUrl).start();
  }
  
  /**
   * Unregistering here as well as in onDestroy takes the page out of SearchSourceManager as soon
   * as it starts finishing.
   */
  @Override
  public void finish() {
    SearchSourceManager.unregisterSearchPage(this);
    super.finish();
  }
  
  @Override
  @NonNull
  public SCore getCore() {
    return com.ali.ha.fulltrace.d_2.a;
  }
  
  /**
   * Reads the origin URL from the controller rather than from the intent.
   */
  public String getOriginUrl(){
    return mController.getOriginUrl();
  }
  
  protected void setSrpName(String srpName){
    this.srpName = srpName;
  }
  
  private int getBackgroundColor(){
    return Color.WHITE;
  }


    /**
     * Opens a new search result page for the link text; the builder encodes it, so red shoes is
     * sent as q=red%20shoes.
     */
    private void startWithQ(LazLink link) {
        String newUrl;
        newUrl = Uri.parse("shop://native.m.shop.example/searchresult").buildUpon().appendQueryParameter("q", link.getData()).build().toString();
        Dragon.fromUrl(this, newUrl).start();
    }

    private void startWithUrl(LazLink link) {
        String newUrl = "";
        newUrl = Uri.parse("shop://native.m.shop.example/searchresult").buildUpon().appendQueryParameter("url_key", link.getData()).build().toString();
        Dragon.fromUrl(this, newUrl).start();
    }
  
  // 把collector中需要的pageId对应的字段传回
  @Override
  public String getPageName(){
    return mController.getPageName();
  }
  
  // 把collector中需要的spmB对应的字段传回
  @Override
  public String getPageSpmB(){
    return mController.getPageSpmB();
  }
  
  @Override
  protected void onRestart(){
    super.onRestart();
    AppLogger.info("SearchResultController", "onRestart");
  }
  
  @Override
  protected void onResume() {
    super.onResume();
    try {
      EventBusProvider.getEventBus().register(SearchResultActivity.this);
    } catch (Exception e) {
    }
    mController.onResume();
    changeStatusVis(false);
  }
  
  @Override
  protected void onPause() {
    // The page name is pushed to the UT tracker before super.onPause, using the controller's name
    // for this page.
    UTAnalytics.getInstance().getDefaultTracker().updatePageName(this, getPageName());
    // Logs every screen parameter as a key and value pair.
    for (Map.Entry<String, String> entry : mController.getScreenParam().entrySet()) {
      LogMessageHelper.appendAndLog(new StringBuilder("mController.getScreenParam() -> ").append(entry.getKey()).append("-"),
          entry.getValue(), LOG_TAG);
    }
    mController.getScreenParam();
    // getScreenParam() builds a new map on each call, with "params" already URL-encoded by the
    // controller, so the put below does not change what is sent.
    if (mController.getScreenParam().containsKey("params")) {
      String value = mController.getScreenParam().get("params");
      if (!TextUtils.isEmpty(value)) {
        try {
          mController.getScreenParam().put("params", URLEncoder.encode(value, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
          //ignore exception
        }
      }
    }
    // When this page carries istoptab=1, the flag is copied into the next page's properties.
    Map<String, String> pageProperties = UTAnalytics.getInstance().getDefaultTracker().getPageProperties(this);
    if(pageProperties!=null && pageProperties.containsKey("istoptab") && "1".equals(pageProperties
            .get("istoptab"))) {
      Map<String, String> valueMap = HashMapFactory.create("istoptab", "1");
      UTAnalytics.getInstance().getDefaultTracker()
              .updateNextPageProperties(valueMap);
    }
    // The screen parameters are set as this page's properties before super.onPause runs.
    updatePageProperties(mController.getScreenParam());
    super.onPause();
    // Unregistering stops link events until the next onResume; changeStatusVis(true) then applies
    // the saved last flags.
    EventBusProvider.getEventBus().unregister(SearchResultActivity.this);
    mController.onPause();
    changeStatusVis(true);
  }
  
  /**
   * Acts on API 23 and later only: reback true uses mLastStatusVis and false uses mNewStatusVis;
   * when the chosen value is -1 the decor view is left unchanged.
   */
  private void changeStatusVis(boolean reback) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      Window window = getWindow();
      View mDecorView = window.getDecorView();
      if ((null != mDecorView)) {
        int vis = -1;
        if (reback && mLastStatusVis != -1) {
          vis = mLastStatusVis;
        } else if (!reback && mNewStatusVis != -1){
          vis = mNewStatusVis;
        }
        if (vis != -1) {
          mDecorView.setSystemUiVisibility(vis);
        }
      }
    }
  }
  
  @Override
  public boolean isImmersiveStatusBarEnabled() {
    return true;
  }
  
  /**
   * Passes the new intent to the controller; the arguments built in onCreate are not rebuilt.
   */
  @Override
  protected void onNewIntent(Intent newIntent) {
    super.onNewIntent(newIntent);
    mController.onNewIntent(newIntent);
  }
  
  /**
   * Dismisses a dialog already on screen before showing it again, so repeated calls leave a single
   * visible dialog.
   */
  public void showLoadingDialog() {
    if (null == mLazLoadingDialog) {
      return;
    }
    
    if(mLazLoadingDialog.isShowing()){
      mLazLoadingDialog.dismiss();
    }
    mLazLoadingDialog.show();
  }
  
  public void hideLoadingDialog() {
    if (null != mLazLoadingDialog) {
      mLazLoadingDialog.dismiss();
    }
  }
  
  @Override
  protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only the request code reaches the controller; the result code and data are not passed on.
    mController.onActivityResult(requestCode);
  }
  
  @Override
  protected void onDestroy() {
    AppLogger.info("SearchResultController", "onDestroy");
    SearchSourceManager.unregisterSearchPage(this);
    // The controller's view is torn down before the controller itself, the order a fragment goes
    // through.
    mController.onDestroyView();
    mController.onDestroy();
    super.onDestroy();
  }
  
  @Override
  public void onBackPressed() {
    AppLogger.info("srpActivity", "onBackPressed()");
    super.onBackPressed();
  }

  /**
   * Sets search_scenario in params. A src of srp_searchbox forces keyword; otherwise a wrapped
   * __original_url__ in the map may give a scenario from its own query. An existing value is then
   * normalized; without one the scenario comes from the launching URI's key names, so keys {q,
   * src} give keyword and {q, ppath} give others.
   */
  private void checkScenario(HashMap<String, String> params, Set<String> allUrlParamsKey) {
    if (params.containsKey("src") && "srp_searchbox".equals(params.get("src"))) {
      params.put("search_scenario", "keyword");
    } else if (params.containsKey("__original_url__")) {
      checkScenarioFormUrl(params, params.get("__original_url__"));
    }
    if (params.containsKey("search_scenario")) {
      checkScenarioValue(params);
    } else {

      boolean hasQ = allUrlParamsKey.contains("q");
      boolean hasKey = allUrlParamsKey.contains("url_key");
      boolean hasPath = allUrlParamsKey.contains("ppath");
      boolean hasPoolId = false;
      if (allUrlParamsKey.contains("poolid") || allUrlParamsKey.contains("poolId")) {
        hasPoolId = true;
      }
      boolean isStore = false;
      boolean hasFromShop = allUrlParamsKey.contains("fromshop");
      // fromshop must be a key of the launching URI and its kept value must parse as true, so
      // fromshop=TRUE counts but fromshop=1 does not.
      if (hasFromShop && params.containsKey("fromshop")) {
        boolean isFormShop = Boolean.parseBoolean(params.get("fromshop"));
        if (isFormShop) {
          isStore = true;
        }
      }
      // store wins over the other checks; each other scenario needs exactly one of q, url_key,
      // poolid or poolId, and ppath, and any mix or none of them falls to others.
      if (isStore) {
        params.put("search_scenario", "store");
      } else if (hasQ && !hasKey && !hasPoolId && !hasPath) {
        params.put("search_scenario", "keyword");
      } else if (!hasQ && hasKey && !hasPoolId && !hasPath) {
        params.put("search_scenario", "category");
      } else if (!hasQ && !hasKey && hasPoolId && !hasPath) {
        params.put("search_scenario", "poolid");
      } else if (!hasQ && !hasKey && !hasPoolId && hasPath) {
        params.put("search_scenario", "brand");
      } else {
        params.put("search_scenario", "others");
      }

    }
  }

  /**
   * Derives the scenario from the wrapped URL's own query keys and leaves params untouched when a
   * scenario is already set or the URL is empty. It has no others fallback, so with no single
   * match search_scenario stays absent and checkScenario falls back to the launching URI's keys.
   */
  private void checkScenarioFormUrl(HashMap<String, String> params, String originUrl) {
    if (!params.containsKey("search_scenario") && !TextUtils.isEmpty(originUrl)) {
      boolean hasQ = urlContainsKey(originUrl, "q");
      boolean hasKey = urlContainsKey(originUrl, "url_key");
      boolean hasPathPel = false;
      if (urlContainsKey(originUrl, "poolid") || urlContainsKey(originUrl, "poolId")) {
        hasPathPel = true;
      }
      boolean hasPath = urlContainsKey(originUrl, "ppath");
      boolean isStore = false;
      boolean isFormShop = false;
      // Also accepts fromshop=true written inside an encoded nested URL: URLEncoder turns =true
      // into %3Dtrue, so the text fromshop%3Dtrue is searched for.
      if (urlContainsKey(originUrl, "fromshop")) {
        try {
          isFormShop = originUrl.contains("fromshop"+URLEncoder.encode("=true", "utf-8"));
        } catch (Exception e) {
          isFormShop = false;
        }
      }
      if (isFormShop || (urlContainsKey(originUrl, "fromshop") && params.containsKey("fromshop")
          && Boolean.parseBoolean(params.get("fromshop")))) {
        isStore = true;
      }
      if (isStore) {
        params.put("search_scenario", "store");
      } else if (hasQ && !hasKey && !hasPathPel && !hasPath) {
        params.put("search_scenario", "keyword");
      } else if (!hasQ && hasKey && !hasPathPel && !hasPath) {
        params.put("search_scenario", "category");
      } else if (!hasQ && !hasKey && hasPathPel && !hasPath) {
        params.put("search_scenario", "poolid");
      } else if (!hasQ && !hasKey && !hasPathPel && hasPath) {
        params.put("search_scenario", "brand");
      }
    }

  }

  /**
   * Any value other than the six listed names, compared case-sensitively, becomes others; Keyword
   * becomes others while poolId is kept as it is.
   */
  private void checkScenarioValue(HashMap<String, String> params) {
    String s = params.get("search_scenario");
    if (!(TextUtils.equals("store",s)
        || TextUtils.equals("keyword",s)
        || TextUtils.equals("category",s)
        || TextUtils.equals("brand",s)
        || TextUtils.equals("poolid",s)
        || TextUtils.equals("poolId",s))) {
      params.put("search_scenario", "others");
    }
  }

  /**
   * True when the query has the key, even with an empty value as in ?q=; a null URL gives false.
   */
  private boolean urlContainsKey(String url, String key) {

    if (url == null || Uri.parse(url).getQueryParameter(key) == null) {
      return false;
    } else {
      return true;
    }
  }

  /**
   * Maps an older page URL to a model and key. Path patterns are tried first and any exception
   * there falls through to the deep link router; a null or unmatched router result or an exception
   * ends as a pair of nulls.
   */
  public Pair<String, String> getKVFromOldUrl(String url) {
    try {
      Uri uri = Uri.parse(url);
      String path = uri.getPath();
      if (path == null) {
        path = "";
      }
      //处理店铺路径
      if (uri.getPathSegments().size() > 1 && "shop".equalsIgnoreCase(uri.getPathSegments().get(0))) {
        return new Pair<>("query", path);
      } else if (uri.getPathSegments().size() > 1 && "brand".equalsIgnoreCase(uri.getPathSegments().get(0)) && path
          .split("/").length > 2) {
        return new Pair<>("brand", path.split("/")[2]);
      } else if (uri.getPathSegments().size() > 1 && "c".equalsIgnoreCase(uri.getPathSegments().get(0)) && path
          .split("/").length > 2) {
        // 处理分类id
        return new Pair<>("category", path.split("/")[2]);
      } else if (uri.getPathSegments().size() > 1 && "poolid".equalsIgnoreCase(uri.getPathSegments().get(0)) && path
          .split("/").length > 2) {
        // 处理poolid
        return new Pair<>("poolid", path.split("/")[2]);
      }
    } catch (Exception e) {
    }
    // Url key and query links map to query, both search link types to searchq, seller links to
    // seller and brand links to brand, while catalog links supply their own model.
    try {
      ParseResult result = DeepLinkRouter.getInstance().resolve(url);
      if (result == null) {
        return new Pair<String, String>(null, null);
      }
      if (result instanceof UrlKeyDeepLink) {
        return new Pair<String, String>("query", ((UrlKeyDeepLink) result).getResult().getUrlKey());
      } else if (result instanceof CatalogSellerDeepLink) {
        CatalogSellerDeepLink.Params params = ((CatalogSellerDeepLink) result).getResult();
        return new Pair<String, String>("seller", params.urlKey);
      } else if (result instanceof SearchDeepLink) {
        return new Pair<String, String>("searchq", ((SearchDeepLink) result).getResult().getKeyword());
      } else if (result instanceof SearchV2DeepLink) {
        return new Pair<String, String>("searchq", ((SearchV2DeepLink) result).getResult().getKeyword());
      } else if (result instanceof QueryDeepLink) {
        String value = ((QueryDeepLink) result).getResult().getQuery();
        return new Pair<String, String>("query", value);
      }else if(result instanceof CatalogDeepLink){
        CatalogDeepLink.Params params = ((CatalogDeepLink) result).getResult();
        return new Pair<String, String>(params.model, params.urlKey);
      }else if(result instanceof BrandDeepLink){
        BrandDeepLink.BrandParams params = ((BrandDeepLink)result).getResult();
        return  new Pair<String,String>("brand",params.getBrandId());
      }
    } catch (Exception e) {
      return new Pair<String, String>(null, null);
    }
    return new Pair<String, String>(null, null);
  }

  /**
   * Looks up a view in this activity's layout; findViewById returns null when no view has the id.
   */
  @Nullable
  public View findView(int viewId) {
    return super.findViewById(viewId);
  }
  
}
