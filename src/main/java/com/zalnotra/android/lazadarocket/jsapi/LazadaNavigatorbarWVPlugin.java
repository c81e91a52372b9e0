/*
 * Handles JavaScript bridge calls that change the native toolbar, search bar and status bar of the
 * page that hosts the web view. execute fetches the toolbar from LazadaNavigationBarMgt, unwraps
 * the context, and skips calls from an off-screen pre-render web view. It then picks one handler
 * by exact action name. Each handler parses the JSON params with fastjson and applies the change.
 * Any Throwable ends with c() on the context and a JSApiError sent through reportException. The
 * search view and the action bar event handler are held by the LazadaNavigationBarMgt instance,
 * not by this plugin.
 */
package com.zalnotra.android.lazadarocket.jsapi;

import android.app.Activity;
import android.content.Context;
import android.content.MutableContextWrapper;
import android.graphics.Color;
import android.os.Build;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.base.LazToolbar;
import com.zalnotra.android.component.searchbar.MoreBottomDialog;
import com.zalnotra.android.lazadarocket.manager.LazadaNavigationBarMgt;
import com.zalnotra.android.lazadarocket.ui.navigationbar.RocketNavigationBarInteractionMgr;
import com.zalnotra.android.lazadarocket.utils.NavUtil;
import com.zalnotra.android.remoteconfig.RemoteConfigSys;
import com.zalnotra.android.rocket.monitor.RocketAllLinkNodeMonitor;
import com.zalnotra.android.rocket.nav.RocketNavigationHandler;
import com.zalnotra.android.rocket.performance.PreRenderHelper;
import com.zalnotra.android.rocket.pha.core.utils.SystemBarDecorator;
import com.zalnotra.android.rocket.pha.impl.RocketPhaSearchBarModule;
import com.zalnotra.android.rocket.pha.ui.viewcontainer.RocketSearchViewContainer;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.android.uiutils.StatusBarHelper;
import com.zaldelio.android.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Navigatorbar control with Javascript.
 */
public class LazadaNavigatorbarWVPlugin extends WVApiPlugin {
  /**
   * Action names compared with the action string sent from JavaScript; the ACION spelling appears
   * only in the constant names, and callers send the string values.
   */
  private static final String ACION_SET_MENU = "setMenu";
  private static final String ACION_SET_TITLE = "setTitle";
  private static final String ACION_SET_LEFT_ITEM = "setLeftItem";
  private static final String ACION_SET_RIGHT_ITEM = "setRightItem";
  private static final String ACION_SET_STYLE = "setStyle";
  private static final String ACION_APPEND_MENU = "appendMenu";
  private static final String ACION_ADD_ACTION_BAR_EVENT = "addActionBarEvent";
  private static final String ACION_REMOVE_ACTION_BAR_EVENT = "removeActionBarEvent";
  private static final String ACION_HAS_MENU = "hasMenu";
  private static final String ACTION_GET_STATUS_BAR_HEIGHT = "getStatusBarHeight";
  private static final String ACTION_SET_STATUS_BAR_SHOW = "setStatusBarShow";
  private static final String ACTION_SEARCH_VIEW = "setSearchBar";
  private static final String ACTION_SET_NAVI_BAR_HIDDEN = "setNaviBarHidden";
  private static final String TAG = "windvane.navigation";
  private static final String ACTION_UPDATE_STATUS_BAR = "updateStatusBarUI";
  private static final String ACTION_SHOW_MORE_MENU = "showMoreMenu";

  /**
   * Wraps the action and message in a JSApiError tagged "LANavigationBar" and passes it, with this
   * plugin's web view, to d_2.a; callers pass Throwable.getMessage(), which can be null.
   */
  private void reportException(String action, String errorMsg) {
    RocketAllLinkNodeMonitor.JSApiError error = new RocketAllLinkNodeMonitor.JSApiError("LANavigationBar", action, errorMsg);
    android.taobao.windvane.extra.uc.d_2.a(this.mWebView, error, error);
  }

  private void showMoreMenu(LazToolbar toolbar, String params, WVCallBackContext context) {
    if (toolbar == null) {
      context.e("no toolbar!");
      return;
    }

    // Remote switch read on every call: any value other than the exact string "true", "TRUE"
    // included, returns here without calling anything on the context.
    String enableMoreMenu = RemoteConfigSys.getInstance().getString("rocket_config", "enable_show_menu", "true");
    if (!"true".equals(enableMoreMenu)) {
      return;
    }

    Throwable throwable = null;
    try {
      // A context that is not an Activity throws ClassCastException here and ends in the catch; an
      // Activity that is not an AppCompatActivity shows no dialog, but h() is still called.
      Activity activity = (Activity) getContext();
      if (activity != null && activity instanceof AppCompatActivity) {
        MoreBottomDialog.showDialog((AppCompatActivity) activity);
      }
      context.h();
      return;
    } catch (Throwable e) {
      throwable = e;
    }

    context.c();
    reportException(ACTION_SHOW_MORE_MENU, throwable.getMessage());
    return;
  }

  private void updateStatusBar(LazToolbar toolbar, String params, WVCallBackContext context) {
    if (toolbar == null) {
      context.e("no toolbar!");
      return;
    }
    // Same remote switch pattern as showMoreMenu, under the key enable_update_status_bar.
    String enableUpdateStatusBar = RemoteConfigSys.getInstance().getString("rocket_config", "enable_update_status_bar", "true");
    if (!"true".equals(enableUpdateStatusBar)) {
      return;
    }
    Throwable throwable = null;
    try {
      // backgroundColor and contentStyle are both optional; an empty value skips that step, and
      // any exception while parsing or applying ends in the catch.
      JSONObject data = JSON.parseObject(params);
      String barColor = data.getString("backgroundColor");
      Activity activity = (Activity) getContext();
      if (!TextUtils.isEmpty(barColor) && activity != null) {
        new SystemBarDecorator(activity).setStatusBarColor(barColor);
      }
      String contentStyle = data.getString("contentStyle");
      if (!TextUtils.isEmpty(contentStyle)) {
        // Only the exact values "dark" and "light" act. "dark" passes true, so StatusBarIconTint
        // sets its bit; "light" passes false, so the bit is cleared. Any other value is ignored
        // without error.
        if ("dark".equals(contentStyle)) {
          updateStatusIconColor(activity, true);
        } else if ("light".equals(contentStyle)) {
          updateStatusIconColor(activity, false);
        }
      }
      context.h();
      return;
    } catch (Throwable e) {
      throwable = e;
    }

    context.c();
    reportException(ACTION_UPDATE_STATUS_BAR, throwable.getMessage());
    return;
  }

  /**
   * The status bar is shown unless params carry "show": false; null params or a missing key keep
   * the default true. On success {"result":true} is passed as JSON text to j().
   */
  public void setStatusBarShow(String params, WVCallBackContext context) {
    try {
      JSONObject argsObject = JSON.parseObject(params);
      boolean show = true;
      if (argsObject != null && argsObject.containsKey("show")) {
        show = argsObject.getBooleanValue("show");
      }

      Activity activity = (Activity) getContext();
      if (activity == null) {
        AppLogger.e(TAG, "activity is null");
        context.c();
        reportException("setStatusBarShow", "activity is null");
        return;
      }
      if (show) {
        // Hiding takes two steps, preparing the window and then hiding, in this order; showing is
        // a single call.
        StatusBarHelper.showStatusBar(activity);
      } else {
        StatusBarHelper.prepareHideStatusBar(activity.getWindow());
        StatusBarHelper.hideStatusBar(activity);
      }

      JSONObject resultData = new JSONObject();
      resultData.put("result", true);
      context.j(resultData.toJSONString());

    } catch (Throwable throwable) {
      context.c();
      reportException("setStatusBarShow", throwable.getMessage());
    }
  }

  private void addActionBarEvent(WVCallBackContext context, String params) {
    Throwable throwable = null;
    try {
      boolean physicalBackIntercept = false;
      // The inner try makes the flag optional: bad or missing params are only logged, the flag
      // stays false, and the handler is still registered.
      try {
        JSONObject paramsObj = JSON.parseObject(params);
        physicalBackIntercept = paramsObj.getBooleanValue(KEY_PAHYSICAL_BACK);
      } catch (Throwable e) {
        AppLogger.logThrowable(TAG, "parse json error", e);
      }
      // Copied into a final local so the anonymous handler can capture it.
      final boolean interceptPhysical = physicalBackIntercept;
      // Nothing is called on the context on success; the context is captured and gets i() once for
      // each later navigation event.
      LazadaNavigationBarMgt.getInstance().setActionBarEvent(new RocketNavigationHandler() {
        @Override
        public final void onNavigate(HashMap hashMap) {
          WVResult result = new WVResult();
          // Entries with a non-empty key and a non-null value are copied into the WVResult with
          // a(value, key); all others are dropped before i() is called.
          for (Map.Entry<String, Object> entry : ((Set<Map.Entry<String, Object>>)hashMap.entrySet())) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if (!TextUtils.isEmpty(key) && value != null) {
              result.a(value, key);
            }
          }
          context.i(result);
        }

        @Override
        public final boolean isInterceptPhysicalKey() {
          // The flag parsed from params, fixed at registration time.
          return interceptPhysical;
        }
      });
      return;
    } catch (Throwable e) {
      throwable = e;
    }
    context.c();
    reportException("addActionBarEvent", throwable.getMessage());
  }

  /**
   * Params key read by addActionBarEvent; a field may be declared after the methods that use it.
   */
  private static final String KEY_PAHYSICAL_BACK = "physical";

  private void appendMenu(LazToolbar toolbar, String params, WVCallBackContext context) {
    Throwable throwable = null;
    try {
      // Same menu setup as setRightItem but with the third argument true; the toolbar is passed as
      // given, and anything NavUtil throws ends in the catch.
      NavUtil.setupToolbarMenu(toolbar, params, true);
      context.h();
      return;
    } catch (Throwable e) {
      throwable = e;
    }

    context.c();
    reportException("appendMenu", throwable.getMessage());
  }

  private void removeActionBarEvent(WVCallBackContext context) {
    Throwable throwable = null;
    try {
      // Registering null clears the handler; on success nothing is called on the context.
      LazadaNavigationBarMgt.getInstance().setActionBarEvent(null);
      return;
    } catch (Throwable e) {
      throwable = e;
    }

    context.c();
    reportException("removeActionBarEvent", throwable.getMessage());
  }

  /**
   * Returns true only when an item whose "icon" is "bigsearch" (case-insensitive) exists and a
   * search view is present. Missing "items" or a missing "icon" throws, which is logged here and
   * returns false. The caller then goes on and answers the context itself.
   */
  private boolean setBigSearchBtn(String params, WVCallBackContext wvCallBackContext) {
    boolean handled = false;
    try {
      JSONArray jsonArray = JSON.parseObject(params).getJSONArray("items");
      JSONObject targetObj = null;
      // Only the first item whose icon matches is used; later matches are ignored.
      for (int i = 0; i < jsonArray.size(); i++) {
        JSONObject itemObj = jsonArray.getJSONObject(i);
        if ("bigsearch".equals(itemObj.getString("icon").toLowerCase())) {
          targetObj = itemObj;
          break;
        }
      }
      if (targetObj != null) {
        RocketSearchViewContainer searchView = LazadaNavigationBarMgt.getInstance().getSearchView();
        // An item matched but there is no search view: false makes setRightItem fall back to the
        // normal menu.
        if (searchView == null) {
          return false;
        }
        searchView.setBigSearchVisible(true);
        searchView.setBigSearchButtonStyle(targetObj.getString("bsText"), targetObj.getString("bsTextColor"), targetObj.getString("bsBgColor"));
        // The context is stored on the shared search view, so setRightItem calls nothing on it
        // itself when this returns true.
        searchView.setBigSearchCallback(wvCallBackContext);
        return true;
      }
    } catch (Exception e) {
      AppLogger.logThrowable(TAG, "setBigSearchBtn error", e);
    }

    return handled;
  }

  private void setLeftItem(LazToolbar toolbar, String params, WVCallBackContext context) {
    if (toolbar == null) {
      context.e("no toolbar!");
      return;
    }

    Throwable throwable = null;
    try {
      String icon = null;
      // Empty params are reported as "no params" but still reach h(); params without an icon get
      // e("no icon") instead.
      if (!TextUtils.isEmpty(params)) {
        JSONObject paramsObj = JSON.parseObject(params);
        icon = paramsObj.getString("icon");

        if (!TextUtils.isEmpty(icon)) {
          // The name is upper-cased before the lookup, so "Back" is looked up as "BACK"; a name
          // with no matching ENavIcon constant makes valueOf throw IllegalArgumentException, which
          // ends in the catch.
          LazToolbar.ENavIcon eNavIcon = LazToolbar.ENavIcon.valueOf(icon.toLowerCase().toUpperCase());
          if (null != eNavIcon) {
            toolbar.setCustomNavigationIcon(eNavIcon);
          }
        } else {
          context.e("no icon");
          return;
        }
      } else {
        reportException("setLeftItem", "no params");
      }
      context.h();
      return;

    } catch (Throwable e) {
      throwable = e;
    }

    context.c();
    reportException("setLeftItem", throwable.getMessage());
  }

  private void setMenu(LazToolbar toolbar, String params, WVCallBackContext context) {
    if (toolbar == null) {
      context.e("no toolbar!");
      return;
    }

    Throwable throwable = null;
    try {
      JSONObject paramsObj = JSON.parseObject(params);
      // Toggles the whole toolbar: only "show" true gives VISIBLE. A missing key reads as false
      // and gives INVISIBLE, which keeps the toolbar's space, unlike GONE in setNaviBarHidden.
      boolean show = paramsObj.getBooleanValue("show");

      toolbar.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
      context.h();
      return;

    } catch (Throwable e) {
      throwable = e;
    }

    context.c();
    reportException("setMenu", throwable.getMessage());
  }

  private void setRightItem(LazToolbar toolbar, String params, WVCallBackContext context) {
    try {
      // The big search button is tried first; when it takes over, the toolbar menus are cleared.
      // Otherwise a big search button left from an earlier call is hidden before the menu is
      // rebuilt from params.
      if (setBigSearchBtn(params, context)) {
        toolbar.clearMenus();
        return;
      }

      RocketSearchViewContainer searchView = LazadaNavigationBarMgt.getInstance().getSearchView();
      if (searchView != null) {
        searchView.setBigSearchVisible(false);
      }

      NavUtil.setupToolbarMenu(toolbar, params, false);
      context.h();
      // The same context that just got h() is handed to RocketNavigationBarInteractionMgr as the
      // share callback.
      RocketNavigationBarInteractionMgr.getInstance().setShareCallBack(context);
      return;

    } catch (Throwable e) {
      // Reports before calling c(), the reverse of the order in the other handlers.
      reportException("setRightItem", e.getMessage());
      context.c();
    }
  }

  private void setTitle(LazToolbar toolbar, String params, WVCallBackContext context) {
    if (toolbar == null) {
      context.e("no toolbar!");
      return;
    }

    Throwable throwable = null;
    try {
      JSONObject paramsObj = JSON.parseObject(params);
      // A missing "title" key gives null, which is passed to setTitle as is.
      String title = paramsObj.getString("title");
      toolbar.setTitle(title);
      context.h();
      return;
    } catch (Throwable e) {
      throwable = e;
    }

    context.c();
    reportException("setTitle", throwable.getMessage());
  }

  private void updateStatusIconColor(Activity activity, boolean lightIcons) {
    // Below API 23 nothing happens and no error is raised, so updateStatusBar still calls h().
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      // Applied on the UI thread after a short delay
      TaskExecutor.postUiDelayed(100, new StatusBarIconTint(activity, lightIcons));
    }
  }

  @Override
  public boolean execute(String action, String params, WVCallBackContext context) {
    // Fetched once per call and may be null; setMenu, setTitle, setLeftItem, showMoreMenu,
    // updateStatusBar and setNaviBarHidden check for null, the other handlers do not.
    LazToolbar toolbar = LazadaNavigationBarMgt.getInstance().getToolbar();

    Context mContext = this.mContext;
    // When the context field is a MutableContextWrapper around an Activity, the field is replaced
    // by that Activity before any handler runs.
    if (mContext instanceof MutableContextWrapper) {
      if (((MutableContextWrapper)mContext).getBaseContext() instanceof Activity) {
        this.mContext = ((MutableContextWrapper)this.mContext).getBaseContext();
      }
    }

    // Calls from the pre-render flash web view while it is off screen change no UI: h() is called,
    // the action is reported with "isOffScreen", and true is returned as for a dispatched action.
    if (PreRenderHelper.getInstance().isPreRenderEnabled()
        && context != null && context.getWebview() == PreRenderHelper.getInstance().getFlashWebView()) {
      if (PreRenderHelper.getInstance().isOffScreen()) {
        context.h();
        reportException(action, "isOffScreen");
        return true;
      }
    }

    // Each known action maps to one handler and returns true; the handlers call the context
    // themselves, so the return value only says the action was matched.
    if (ACION_SET_MENU.equals(action)) {
        setMenu(toolbar, params, context);
        return true;
    } else if (ACION_SET_TITLE.equals(action)) {
        setTitle(toolbar, params, context);
        return true;
    } else if (ACION_SET_LEFT_ITEM.equals(action)) {
        setLeftItem(toolbar, params, context);
        return true;
    } else if (ACION_SET_RIGHT_ITEM.equals(action)) {
        setRightItem(toolbar, params, context);
        return true;
    } else if (ACION_APPEND_MENU.equals(action)) {
        appendMenu(toolbar, params, context);
        return true;
    } else if (ACION_ADD_ACTION_BAR_EVENT.equals(action)) {
        addActionBarEvent(context, params);
        return true;
    } else if (ACION_REMOVE_ACTION_BAR_EVENT.equals(action)) {
        removeActionBarEvent(context);
        return true;
    } else if (ACION_HAS_MENU.equals(action)) {
        hasMenu(toolbar, params, context);
        return true;
    } else if (ACTION_GET_STATUS_BAR_HEIGHT.equals(action)) {
      getStatusBarHeight(context);
      return true;
    } else if (ACTION_SET_STATUS_BAR_SHOW.equals(action)) {
      setStatusBarShow(params, context);
      return true;
    } else if (TextUtils.equals(ACION_SET_STYLE, action)) {
      setStyle(toolbar, params, context);
      return true;
    } else if (ACTION_SEARCH_VIEW.equals(action)) {
      setSearchView(toolbar, params, context);
      return true;
    } else if (ACTION_SET_NAVI_BAR_HIDDEN.equals(action)) {
      setNaviBarHidden(toolbar, params, context);
      return true;
    } else if (ACTION_UPDATE_STATUS_BAR.equals(action)) {
      updateStatusBar(toolbar, params, context);
      return true;
    } else if (ACTION_SHOW_MORE_MENU.equals(action)) {
      showMoreMenu(toolbar, params, context);
      return true;
    }

    // Any other action returns false and leaves the context untouched.
    return false;
  }

  public void getStatusBarHeight(WVCallBackContext context) {
    try {
      JSONObject resultData = new JSONObject();
      // The height is whatever StatusBarHelper returns for getContext(), sent as {"result":
      // height} through j().
      resultData.put("result", StatusBarHelper.getStatusBarHeight(getContext()));
      context.j(resultData.toJSONString());
    } catch (Throwable throwable){
      context.c();
      reportException("getStatusBarHeight", throwable.getMessage());
    }
  }

  public void hasMenu(LazToolbar toolbar, String params, WVCallBackContext context) {
    try {
      // Tints the menu, it does not show or hide it: the string "true", including a JSON true read
      // through getString, gives Color.WHITE, and anything else, missing included, gives tint
      // value 2. A null toolbar throws here and ends in the catch.
      String visibility = JSON.parseObject(params).getString("show");
      if (TextUtils.equals(visibility, "true")) {
        toolbar.setMenuTint(Color.WHITE);
      } else {
        toolbar.setMenuTint(2);
      }
      context.h();
    } catch (Throwable throwable) {
      context.c();
      reportException("hasMenu", throwable.getMessage());
    }
  }

  public void setNaviBarHidden(LazToolbar toolbar, String params, WVCallBackContext context) {
    try {
      String hidden = JSON.parseObject(params).getString("hidden");
      if (toolbar != null) {
        // "1" or "true" sets the toolbar to GONE and also hides the view with id slide_line found
        // from its root view. Any other value makes the toolbar VISIBLE again but leaves
        // slide_line as it was.
        if (TextUtils.equals("1", hidden) || TextUtils.equals("true", hidden)) {
          toolbar.setVisibility(View.GONE);
          View relativeLayout = toolbar.getRootView();
          if (relativeLayout != null) {
            View view = relativeLayout.findViewById(R.id.slide_line);
            if (view != null) {
              view.setVisibility(View.GONE);
            }
          }
        } else {
          toolbar.setVisibility(View.VISIBLE);
        }
      }
      // The fixed HY_SUCCESS text is passed to j() even when the toolbar is null and nothing
      // changed.
      context.j("{\"result\": \"HY_SUCCESS\"}");
    } catch (Throwable throwable) {
      context.c();
      reportException("setNaviBarHidden", "not search bar");
      return;
    }

  }

  public void setSearchView(LazToolbar toolbar, String params, WVCallBackContext context) {
    try {
      RocketSearchViewContainer searchView = LazadaNavigationBarMgt.getInstance().getSearchView();
      if (searchView == null) {
        context.e("no searchView");
        return;
      }


      JSONObject paramObject = JSON.parseObject(params);
      // With isPha "true": page status 3 sets the search bar type to 1. Status 2 goes on only when
      // the type is already 1; otherwise the call is reported and returns without calling anything
      // on the context. Any other status goes on.
      if (paramObject != null) {
        String isPha = paramObject.getString("isPha");
        boolean isTrue = "true".equals(isPha);
        if (isTrue) {
          if (3 == RocketPhaSearchBarModule.getInstance().getPageStatus()) {
            RocketPhaSearchBarModule.getInstance().setSearchBarType(1);
          } else if (2 == RocketPhaSearchBarModule.getInstance().getPageStatus()) {
            if (1 != RocketPhaSearchBarModule.getInstance().getSearchBarType()) {
              reportException("setSearchBar", "not search bar");
              return;
            }
          }
        }
      }


      String iconColor = paramObject.getString("iconColor");
      String textColor = paramObject.getString("titleColor");
      String bgColor = paramObject.getString("bgColor");
      String text = paramObject.getString("title");
      String hidden = paramObject.getString("hidden");
      String borderColor = paramObject.getString("borderColor");

      // Each style value is passed on as read, null for a missing key.
      searchView.setIconTint(iconColor);
      searchView.setSearchTextColor(textColor);
      searchView.setBackgroundColor(bgColor);
      searchView.setSearchBorderColor(borderColor);
      searchView.setSearchText(text);
      searchView.applyTextSize();
      searchView.setClickCallback(context);
      // The search view is shown unless hidden is exactly "1"; for example, "true" still shows it.
      searchView.setSearchViewVisible(TextUtils.isEmpty(hidden) || !"1".equals(hidden));

      // Requests a new layout so the toolbar is measured again after the search view changes.
      if (toolbar != null) {
        toolbar.requestLayout();
      }

      context.k("{\"result\": \"HY_SUCCESS\"}");
    } catch (Throwable throwable) {
      context.c();
      reportException("setSearchBar", throwable.getMessage());
      return;
    }
  }

  public void setStyle(LazToolbar toolbar, String params, WVCallBackContext context) {
    Throwable throwable = null;
    try {
      // A null toolbar gets c() but, unlike the catch path, is not reported.
      if (toolbar == null) {
        context.c();
        return;
      }
      JSONObject obj = JSON.parseObject(params);
      String iconColor = obj.getString("iconColor");
      if (!TextUtils.isEmpty(iconColor)) {
        // Color.parseColor accepts forms like "#FF0000" and throws IllegalArgumentException
        // otherwise. If iconColor is valid and color is not, the icon tint stays applied and the
        // call still ends in the catch.
        toolbar.setNavigationTint(Color.parseColor(iconColor));
      }
      String color = obj.getString("color");
      if (!TextUtils.isEmpty(color)) {
        toolbar.setTitleTextColor(Color.parseColor(color));
      }
      context.h();
      return;
    } catch (Throwable e) {
      throwable = e;
    }

    context.c();
    reportException("setStyle", throwable.getMessage());
  }
}
