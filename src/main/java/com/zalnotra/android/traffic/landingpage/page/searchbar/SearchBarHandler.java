/*
 * Drives the landing page's toolbar search bar. It turns a response into a list of rotating hints,
 * and once a toolbar, root view and config are present it builds the search container, starts hint
 * rotation, wires click listeners and sends an exposure hit. parseSearchBars and bind both trigger
 * initView on the main thread, and initView proceeds only after both have run, so they may come in
 * either order; setConfig must be called before the later of the two. The rotation task and click
 * listeners read currentBean, currentIndex, pvid, source and pageInfo from this object.
 */
package com.zalnotra.android.traffic.landingpage.page.searchbar;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.taobao.windvane.jsbridge.k_2;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.android.base.LazToolbar;
import com.zalnotra.android.lazadarocket.manager.LazadaNavigationBarMgt;
import com.zalnotra.android.rocket.pha.ui.viewcontainer.RocketSearchViewContainer;
import com.zalnotra.android.traffic.landingpage.LandingPageManager;
import com.zalnotra.android.traffic.landingpage.MainThreadUtils;
import com.zalnotra.android.traffic.landingpage.SpmUtils2;
import com.zalnotra.android.traffic.landingpage.page.bean.SearchBarBean;
import com.zalnotra.android.traffic.landingpage.page.utils.UtHitSender;
import com.zalnotra.core.Config;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

public final class SearchBarHandler{

  /**
   * Page config holding the searchBox, rightItem and optional moduleConfig objects read in
   * initView.
   */
  private JSONObject config;

  /**
   * Weak references, so this handler does not keep the toolbar or page view alive; get() returns
   * null once they are collected.
   */
  private WeakReference<LazToolbar> toolbarRef;
  private WeakReference<View> rootViewRef;
  RocketSearchViewContainer searchContainer;
  /**
   * Hints in response order. parseSearchBars appends to this list, so repeated calls accumulate
   * entries.
   */
  ArrayList<SearchBarBean> searchBars = new ArrayList<>();
  /**
   * The hint most recently shown by RollingBannerTask. It is null until the task's first run, and
   * the click listeners use that to choose between the rotating hint and the placeholder.
   */
  SearchBarBean currentBean;
  LandingPageManager.LandingPageInfo pageInfo;
  String pvid;

  private String source;
  /**
   * Bound to the main looper, so rotation runs on the UI thread.
   */
  Handler handler = new Handler(Looper.getMainLooper());
  int currentIndex = 0;

  public static final int DEFAULT_FLAG = 0;

  /**
   * Set by parseSearchBars whether or not parsing succeeded; initView waits for it.
   */
  private boolean ready = false;

  public final void setConfig(JSONObject config) {
    this.config = config;
  }

  public final void parseSearchBars(JSONObject json) {
    JSONArray results;
    try {
      results = json.getJSONArray("result");
      // pvid is read only when there is at least one result; otherwise it keeps its previous
      // value.
      if (results != null && results.size() > 0) {
        this.pvid = json.getString("pvid");
        for (int i = 0; i < results.size(); i++) {
          JSONObject item = results.getJSONObject(i);
          if (item != null) {
            SearchBarBean searchBarBean = new SearchBarBean();
            searchBarBean.diwen = item.getString("diwen");
            searchBarBean.clickTrackInfo = item.getString("clickTrackInfo");
            searchBarBean.trackInfo = item.getString("trackInfo");

            // A missing or non-numeric rollingInterval is reported, and the entry is still added
            // with the field left as the bean set it.
            try {
              searchBarBean.rollingInterval = Long.valueOf(
                      item.getString("rollingInterval")
              );
            } catch (Throwable th) {
              MrvLogger.reportException("trafficx",
                      "SearchBarHandler.parseSearchBarJson", th);
            }
            this.searchBars.add(searchBarBean);
          }
        }
      }
    } catch (Throwable th2) {

    }

    // Reached even when json is null or parsing failed, so the view can still be built, with no
    // rotation if the list is empty.
    this.ready = true;
    ViewInitTask task = new ViewInitTask(this);
    if (MainThreadUtils.isMainThread()) {
      task.run();
    } else {
      MainThreadUtils.postToMainThread(task);
    }
  }

  /**
   * Does nothing before the container exists or when there are no hints. toolbarRef is always set
   * when searchContainer is, because initView needs bind to have run.
   */
  public final void showDefaultMenu() {
    if (this.searchContainer != null && this.searchBars.size() > 0) {
      this.searchContainer.setBigSearchVisible(false);
      LazToolbar toolbar = this.toolbarRef.get();
      if (toolbar != null) {
        ArrayList list = new ArrayList();
        list.add(LazToolbar.EDefaultMenu.Cart);
        list.add(LazToolbar.EDefaultMenu.More);
        toolbar.setMainMenuItems(list);
      }
    }
  }

  /**
   * Counterpart of showDefaultMenu, under the same conditions.
   */
  public final void showSearchMenu() {
    if (this.searchContainer != null && this.searchBars.size() > 0) {
      this.searchContainer.setBigSearchVisible(true);
      LazToolbar toolbar = this.toolbarRef.get();
      if (toolbar != null) {
        toolbar.clearMenus();
      }
    }
  }

  static void initView(SearchBarHandler handler) {
    try {
      // Returns until bind, parseSearchBars and setConfig have all supplied their data.
      if (!handler.ready ||
              handler.config == null ||
              handler.toolbarRef == null ||
              handler.rootViewRef == null) {
        return;
      }

      LazToolbar lazToolbar = handler.toolbarRef.get();
      View rootView = handler.rootViewRef.get();

      // The container is built only once; a collected toolbar or root view also skips setup.
      if (handler.searchContainer == null && lazToolbar != null && rootView != null) {
        handler.searchContainer = new RocketSearchViewContainer(rootView);
        LazadaNavigationBarMgt.getInstance().bindViews(lazToolbar, new SearchNavigationListener(), handler.searchContainer);
        handler.searchContainer.setSearchViewVisible(true);

        ArrayList<LazToolbar.EDefaultMenu> eMenu = new ArrayList<>();
        eMenu.add(LazToolbar.EDefaultMenu.Search);
        lazToolbar.setDefaultMenus(eMenu);

        // A missing searchBox or rightItem throws here and the outer catch ends setup. Because
        // searchContainer is already set, later calls do not retry.
        JSONObject searchBox = handler.config.getJSONObject("searchBox");
        handler.searchContainer.setBackgroundColor(searchBox.getString("searchBgColor"));
        handler.searchContainer.setSearchBorderColor(searchBox.getString("searchBorderColor"));
        handler.searchContainer.setIconTint(searchBox.getString("searchIconColor"));
        handler.searchContainer.setSearchTextColor(searchBox.getString("searchTextColor"));
        // The placeholder is shown first and is also the fallback text for both click listeners
        // and the exposure hit.
        String diwen = searchBox.getString("placeholder");

        handler.searchContainer.setSearchText(diwen);
        JSONObject rightItem = handler.config.getJSONObject("rightItem");
        handler.searchContainer.setBigSearchVisible(false);
        handler.searchContainer.setBigSearchButtonStyle(rightItem.getString("searchText"),
                rightItem.getString("searchTextColor"),
                rightItem.getString("searchBgColor"));

        // Rotation, the source lookup and the click listeners are set up only when there is at
        // least one hint.
        if (handler.searchBars.size() > 0) {
          RollingBannerTask task = new RollingBannerTask(handler);
          // The first rotation runs after 500 ms; RollingBannerTask then reschedules itself.
          handler.handler.postDelayed(task, 500);

          // Defaults to mkt-lp and is replaced by a non-blank moduleConfig source after trimming;
          // for example, "  feed " becomes "feed".
          String source = "mkt-lp";
          JSONObject moduleConfig = handler.config.getJSONObject("moduleConfig");
          if (moduleConfig != null) {
            String string3 = moduleConfig.getString("source");
            if (string3 != null && string3.trim().length() > 0) {
              source = string3.trim();
            }
          }
          handler.source = source;

          // the container does not expose its views, so read its private fields
          View searchBtn = null;
          try {
            Field declaredField = RocketSearchViewContainer.class.getDeclaredField("e");
            declaredField.setAccessible(true);
            searchBtn = (View) declaredField.get(handler.searchContainer);
          } catch (Throwable th) {
          }

          // When the lookup fails, debug builds throw, and the outer catch absorbs that, which
          // ends initView before the exposure hit. Release builds just leave the view without a
          // listener.
          if (searchBtn != null) {
            searchBtn.setOnClickListener(new SearchBoxClickListener(handler, diwen, source));
          } else if (Config.DEBUG) {
            throw new RuntimeException("Native OLP can not get search button from RocketSearchViewContainer");
          }

          View searchBox2 = null;
          try {
            Field declaredField = RocketSearchViewContainer.class.getDeclaredField("b");
            declaredField.setAccessible(true);
            searchBox2 = (View) declaredField.get(handler.searchContainer);
          } catch (Throwable th2) {
          }

          if (searchBox2 != null) {
            searchBox2.setOnClickListener(new SearchTextClickListener(handler, source, diwen));
          } else if (Config.DEBUG) {
            throw new RuntimeException("Native OLP can not get search box from RocketSearchViewContainer");
          }
        }
        // Exposure is sent once, inside the one-time setup block, with the placeholder text; a
        // null pageInfo throws and is absorbed by the catch.
        handler.trackExposure(handler.pageInfo.getUri().toString(), handler.pageInfo.getLPUID(),
                handler.pvid, diwen);
      }

    } catch (Throwable th3) {}
  }

  /**
   * Skipped for a blank URL. Uses event code 2101, while trackExposure uses 2201. gokey is built
   * from pvid, diwen, source and the encoded page URL, and that URL part stays empty if encoding
   * fails.
   */
  static void trackClick(SearchBarHandler searchbarData, String url, String eventId, String pvid, String diwen) {
    if (url == null || url.trim().length() == 0) {
      return;
    }
    HashMap params = k_2.b("_h5url", url);
    params.put("spm-cnt", SpmUtils2.getSpmCnt(searchbarData.pageInfo));
    params.put("nlp_eventId", eventId);
    String encodedUrl = "";
    try {
      encodedUrl = Uri.encode(url);
    } catch (Throwable th) {
    }
    params.put("gokey", android.taobao.windvane.cache.e_2.a(android.taobao.windvane.cache.f_2.a("2=&pvid=",
            pvid, "&diwen=", diwen, "&source="),
            searchbarData.source, "&pageurl=", encodedUrl));
    UtHitSender.sendCustomHit(SpmUtils2.getPageName(url), 2101, "/mkt-lp.searchbar.topnav-searchbar", params);
  }

  /**
   * Same parameters as trackClick apart from the event code and the start of gokey.
   */
  private void trackExposure(String url, String eventId, String pvid, String diwen) {
    if (url == null || url.trim().length() == 0) {
      return;
    }
    HashMap params = k_2.b("_h5url", url);
    params.put("spm-cnt", SpmUtils2.getSpmCnt(this.pageInfo));
    params.put("nlp_eventId", eventId);
    String encodedUrl = "";
    try {
      encodedUrl = Uri.encode(url);
    } catch (Throwable th) {
    }
    params.put("gokey", android.taobao.windvane.cache.e_2.a(android.taobao.windvane.cache.f_2.a("pvid=",
            pvid, "&diwen=", diwen, "&source="), this.source, "&pageurl=", encodedUrl));
    UtHitSender.sendCustomHit(SpmUtils2.getPageName(url), 2201, "/mkt-lp.searchbar.topnav-searchbar", params);
  }

  /**
   * May run before or after parseSearchBars; whichever of the two runs second lets initView
   * complete.
   */
  public final void bind(LazToolbar lazToolbar, View view, LandingPageManager.LandingPageInfo landingPageInfo) {
    this.toolbarRef = new WeakReference<>(lazToolbar);
    this.rootViewRef = new WeakReference<>(view);
    this.pageInfo = landingPageInfo;

    ViewInitTask task = new ViewInitTask(this);
    if (MainThreadUtils.isMainThread()) {
      task.run();
    } else {
      MainThreadUtils.postToMainThread(task);
    }
  }

}
