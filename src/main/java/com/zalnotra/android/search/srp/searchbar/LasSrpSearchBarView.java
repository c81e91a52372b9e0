/*
 * Builds the top toolbar of the search-result page. createView inflates the in-shop or immersion
 * layout, wraps it in a status-bar placeholder FrameLayout, embeds an MRVSearchBar configured from
 * the stored query, nav title and title-only flag, and applies the header background, status bar
 * icon color and theme. Contract setters such as the mode, theme and title-only flags only store
 * values that createView reads. setTitle, setNavTitle and setListStyleIcon also push live updates
 * into the search bar once it exists. Work that needs the view hierarchy is posted:
 * ToolbarLayoutRunnable later moves the toolbar into the placeholder through attachToolbar.
 */
package com.zalnotra.android.search.srp.searchbar;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.taobao.windvane.extra.jsbridge.JsBridgeUtils;
import android.taobao.windvane.jsbridge.api.JsonPairs;
import android.taobao.windvane.util.JsonObjectUtil;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;

import com.alibaba.android.dingtalk.diagnosis.utils.CompatUtils;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.android.base.LazToolbar;
import com.zalnotra.android.search.SearchConfig;
import com.zalnotra.android.search.SearchConstants;
import com.zalnotra.android.search.StatusBarHelper;
import com.zalnotra.android.search.inshop.SearchInShopResultPageActivity;
import com.zalnotra.android.search.sap.SearchActivePageActivity;
import com.zalnotra.android.search.srp.datasource.LasModelAdapter;
import com.zalnotra.android.traffic.searchbar.MRVSearchBar;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zaldelio.android.R;
import com.taobao.android.searchbaseframe.util.ListStyle;
import com.taobao.android.searchbaseframe.widget.BaseWidgetView;

import java.util.ArrayList;
import java.util.HashMap;

public class LasSrpSearchBarView extends BaseWidgetView<LazToolbar, LasSrpSearchBarPresenter>
    implements LasSrpSearchBarViewContract {

  /**
   * The root view built in createView and returned by getView; it is package-visible because the
   * navigation listener and the layout runnable read it.
   */
  LazToolbar toolbar;

  MRVSearchBar searchBar;

  /**
   * Selects the plain in-shop layout and, when JsBridgeUtils.spareValue is positive, the white
   * placeholder and the toolbar top margin applied in attachToolbar.
   */
  boolean inShopMode = false;

  private boolean categoryMode = false;

  private boolean themeEnabled = false;

  /**
   * SearchBarNavigationListener checks this before forwarding a click on the bar.
   */
  boolean clickDisabled = false;

  /**
   * Set by the presenter when a navTitle parameter exists; it removes the menu resource, shows the
   * right search button and suppresses clicks on the bar.
   */
  boolean titleOnly = false;

  private String navTitle;

  private String query;

  private String themeColor;

  boolean listStyleIconEnabled = false; // enable list icon or not

  /**
   * The last style passed to setListStyleIcon, stored even when the search bar update is skipped.
   */
  ListStyle listStyle;

  public void setModule(LasModelAdapter module) {

  }

  @Override
  public Object createView(Activity context, ViewGroup parent) {

    // In-shop pages inflate the plain layout and all others the immersion layout; in title-only
    // mode the menu id is 0, so no menu resource is loaded.
    toolbar =
        (LazToolbar)
            (!inShopMode ? LayoutInflater.from(context).inflate(R.layout.las_searchbar_immersion, parent, false) :
                LayoutInflater.from(context).inflate(R.layout.las_searchbar,parent,false));

    int menuId = titleOnly ? 0 : R.menu.laz_ui_main_menu;
    toolbar.initWithMenu(new SearchBarNavigationListener(this, context), menuId);
    FrameLayout layout = null;
    // The placeholder exists only when both context and parent are given; otherwise it stays null
    // and the posted runnable skips the swap.
    if (context != null && parent != null) {
      // status bar placeholder
      layout = new FrameLayout(context);
      // A header background URL from the shared header style is drawn as a center-cropped image
      // filling the placeholder. Without it, in-shop pages with a positive spareValue get a plain
      // white placeholder.
      if (MRVSearchBar.getHeaderStyle() != null
              && !TextUtils.isEmpty(MRVSearchBar.getHeaderStyle().getString("headerBackground"))) {
        // 添加header背景
        TUrlImageView imageView = new TUrlImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageUrl(MRVSearchBar.getHeaderStyle().getString("headerBackground"));
        FrameLayout.LayoutParams framelayoutparams =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layout.addView(imageView, framelayoutparams);
        imageView.post(new SearchBarHeightUpdater(this, framelayoutparams, context, imageView));
      } else if (inShopMode && JsBridgeUtils.spareValue > 0) {
        layout.setBackgroundColor(Color.WHITE);
      }
      parent.addView(layout);
    }

    // record the system UI visibility before and after applying the header's status bar icon color
    if (MRVSearchBar.getHeaderStyle() != null
        && !TextUtils.isEmpty(MRVSearchBar.getHeaderStyle().getString("statusBarIconColor"))) {
      // Which activity's static fields receive the values depends on inShopMode;
      // getStatusBarVisibility yields -1 when the flags cannot be read.
      if (inShopMode) {
        SearchInShopResultPageActivity.mLastStatusVis = getStatusBarVisibility();
      } else {
        SearchActivePageActivity.mLastStatusVis = getStatusBarVisibility();
      }
      String statusBarStatus = MRVSearchBar.getHeaderStyle().getString("statusBarIconColor");
      // "light" applies the immersive status bar with false and "dark" with true; any other value
      // leaves the bar alone, though both before and after values are still recorded.
      if (TextUtils.equals(statusBarStatus, "light")
          && getView() != null
          && getView().getContext() instanceof Activity) {
        StatusBarHelper.applyImmersiveStatusBar((Activity) getView().getContext(), false);
      } else if (TextUtils.equals(statusBarStatus, "dark")
          && getView() != null
          && getView().getContext() instanceof Activity) {
        StatusBarHelper.applyImmersiveStatusBar((Activity) getView().getContext(), true);
      }
      if (inShopMode) {
        SearchInShopResultPageActivity.mNewStatusVis = getStatusBarVisibility();
      } else {
        SearchActivePageActivity.mNewStatusVis = getStatusBarVisibility();
      }
    }
    // The swap into the placeholder and the menu cleanup are posted, so they run on a later
    // main-thread turn after createView has returned the toolbar.
    final FrameLayout last = layout;
    toolbar.post(new ToolbarLayoutRunnable(this, last));

    ArrayList<LazToolbar.EDefaultMenu> menus = new ArrayList<>();
    // The Search and Cart default menus are set only outside category mode.
    if (categoryMode == false) {
      menus.add(LazToolbar.EDefaultMenu.Search);
      menus.add(LazToolbar.EDefaultMenu.Cart);
      toolbar.setDefaultMenus(menus);
    }

    SearchConstants.isFeatureEnabled("searchbox_style_revamp");

    searchBar = new MRVSearchBar(context);

    /*
     * 构建 MRV 参数
     */

    JSONObject sceneParams = JsonPairs.of("pageName", "page_searchList", "spmb", "searchlist");
    // Page name and spm parts are fixed. The query is added only when setTitle stored a non-empty
    // value, and titleOnly decides naviTitle and showRightSearchBtn.
    sceneParams.put("spmc", "searchbox");
    MrvLogger.logInfo("LasSrpSearchBarView","LasConstant.BIZ_SEARCH_SUB_SCENARIO  " + SearchConfig.subScenario);
    if (!TextUtils.isEmpty(query)) sceneParams.put("query", query);

    if (titleOnly) {
      if (!TextUtils.isEmpty(navTitle)) sceneParams.put("naviTitle", navTitle);
      sceneParams.put("showRightSearchBtn", "true");
    } else {
      sceneParams.put("showRightSearchBtn", "false");
    }

    // When the toolbar has FrameLayout params, its height is forced to the adaptive 57dp
    // dimension.
    if (this.toolbar.getLayoutParams() instanceof FrameLayout.LayoutParams) {
      FrameLayout.LayoutParams slp = (FrameLayout.LayoutParams) this.toolbar.getLayoutParams();
      slp.height = getView().getResources().getDimensionPixelOffset(R.dimen.laz_ui_adapt_57dp);
      this.toolbar.setLayoutParams(slp);
    }

    // The search bar is initialised with the "srp" scene before it is added to fill the toolbar,
    // and a height sync is posted after that.
    searchBar.initWithScene(sceneParams,"srp");
    this.toolbar.addView(searchBar, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    searchBar.post(new SearchBarHeightSync(this));
    searchBar.delegate = new SearchBarDelegate(this);


        ArrayList<LazToolbar.EDefaultMenu> navMenus = new ArrayList<>();
    navMenus.add(LazToolbar.EDefaultMenu.Cart);
    navMenus.add(LazToolbar.EDefaultMenu.More);
    navMenus.add(LazToolbar.EDefaultMenu.Home);
    navMenus.add(LazToolbar.EDefaultMenu.Help);
    navMenus.add(LazToolbar.EDefaultMenu.FEEDBACK);
    navMenus.add(LazToolbar.EDefaultMenu.Message);
    navMenus.add(LazToolbar.EDefaultMenu.Account);
    toolbar.setDefaultMenus(navMenus);
    toolbar.applyThemeColors();


    // The theme color applies only when the theme is enabled and the color is a valid hex string,
    // and a header background image takes precedence by making the toolbar transparent. For
    // example, an enabled theme with "#FFFFFF" and no header image gives a white toolbar.
    if (themeEnabled) {
      if (CompatUtils.isHexColor(themeColor)) {
        if (MRVSearchBar.getHeaderStyle() != null
                && !TextUtils.isEmpty(MRVSearchBar.getHeaderStyle().getString("headerBackground"))) {
          toolbar.setBackgroundColor(Color.TRANSPARENT);
        } else {
          toolbar.setBackgroundColor(Color.parseColor(themeColor));
        }
      }
    }
    // The view background is transparent under a header image, white when no valid theme color
    // applies, and otherwise left to the toolbar color set above.
    if (toolbar != null) {
      toolbar.setNavigationIcon(null);
      if (MRVSearchBar.getHeaderStyle() != null
              && !TextUtils.isEmpty(MRVSearchBar.getHeaderStyle().getString("headerBackground"))) {
        ViewCompat.setBackground(getView(), new ColorDrawable(Color.TRANSPARENT));
      } else if (!(themeEnabled && CompatUtils.isHexColor(themeColor))) {
        ViewCompat.setBackground(getView(), new ColorDrawable(Color.WHITE));
      }
    }
    return toolbar;
  }

    /**
     * Puts the placeholder at the toolbar's old child index and then nests the toolbar inside it;
     * a toolbar at index 2, for example, is replaced by the placeholder at index 2. On in-shop
     * pages with a positive spareValue, the toolbar is pushed down by that many pixels through
     * topMargin, and the cast expects FrameLayout params.
     */
    static void attachToolbar(LasSrpSearchBarView that, LazToolbar toolbar, FrameLayout layout) {

        // remove toolbar from parent
        if (toolbar != null && toolbar.getParent() instanceof ViewGroup) {
            ViewGroup group = (ViewGroup)toolbar.getParent();
            int index = 0;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (group.getChildAt(i) == toolbar) {
                    index = i;
                    break;
                }
            }
            group.removeView(toolbar);
            if (layout != null)
                group.addView(layout, index); // replace toolbar with placeholder

        }
        if (layout != null && toolbar != null) {
            if (that.inShopMode && JsBridgeUtils.spareValue > 0) {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) toolbar.getLayoutParams();
                lp.topMargin = JsBridgeUtils.spareValue;
                toolbar.setLayoutParams(lp);
            }
            layout.addView(toolbar);

        }

    }

    /**
     * Reads the decor view's system UI visibility flags on API 23 (M) and above when the view's
     * context is an Activity; otherwise it returns -1.
     */
    private int getStatusBarVisibility() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getView() != null && getView().getContext() instanceof Activity) {
                View decorView = ((Activity) getView().getContext()).getWindow().getDecorView();
                if (decorView != null) {
                    return decorView.getSystemUiVisibility();
                }
            }
            return -1;
        } else {
            return -1;
        }
    }

  /**
   * Stores the title for createView and, once the search bar exists, also pushes it as "naviTitle"
   * biz data.
   */
  @Override
  public void setNavTitle(String title) {
    this.navTitle = title;
    if (null != searchBar) {
      JSONObject values = JsonObjectUtil.of("naviTitle", title);
      searchBar.updateBizData(values);
    }
  }

  /**
   * The title is stored as the query. Before createView it only seeds the scene params; afterwards
   * it also updates the live search bar.
   */
  @Override
  public void setTitle(String title) {
    this.query = title;
    if (null != searchBar) {
      JSONObject values = JsonObjectUtil.of("query", title);
      searchBar.updateBizData(values);
    }
  }

  public void setPlaceholder(String holder) {
  }

  /**
   * Theme values, like the title-only and mode flags below, are read only in createView, so they
   * must be set before the view is built.
   */
  @Override
  public void setTheme(boolean enabled, String color) {
    this.themeEnabled = enabled;
    this.themeColor = color;
  }

  @Override
  public void setTitleOnly(boolean titleOnly) {
    this.titleOnly = titleOnly;

  }

  /**
   * Delegates to the toolbar, so it requires createView to have run.
   */
  @Override
  public void destroy() {
    toolbar.destroy();
  }

  @Override
  public LazToolbar getView() {
    return toolbar;
  }

  @Override
  public void setInShopMode() {
    this.inShopMode = true;
  }

  @Override
  public void setIsCategoryMode() {
    this.categoryMode = true;
  }


  /**
   * Sends isList true for LIST and false for any other style, but only once the search bar exists
   * and listStyleIconEnabled is set.
   */
  @Override
  public void setListStyleIcon(@NonNull ListStyle listStyle) {
    this.listStyle = listStyle;
    if (null != searchBar && this.listStyleIconEnabled) {
      HashMap<String, Object> chameleonData = new HashMap<>();
      chameleonData.put("isList", listStyle == ListStyle.LIST);
      searchBar.updateChameleonData(chameleonData);
    }
  }

}
