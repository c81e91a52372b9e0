/*
 * Gives Weex scripts control of the native navigation bar: title, colours, left and right items,
 * menu, visibility, search bar and action-bar events. Each method fetches the shared toolbar or
 * search view from the LazadaNavigationBarMgt singleton at call time, so it acts on whatever bar
 * that manager currently holds. Most failures are reported through the error callback as a JSON
 * object with a message and result WX_FAILED. Success usually sends the plain string WX_SUCCESS.
 * All methods except the two action-bar event methods run on the UI thread because they change
 * views.
 */
package com.zalnotra.android.weex.module;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.base.LazToolbar;
import com.zalnotra.android.lazadarocket.manager.LazadaNavigationBarMgt;
import com.zalnotra.android.rocket.pha.ui.viewcontainer.RocketSearchViewContainer;
import com.zalnotra.android.weex.constant.WeexNavigationHelper;
import com.zalnotra.android.weex.navigationbar.NavigationBarInteractionMgr;
import com.zaldelio.android.R;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

public class LazadaNavigationBarModule extends WXModule {

  private static final String TAG = "weex.navigation";

  /**
   * Reads the toolbar stored as a view tag under R.id.tool_bar on the instance root view; the cast
   * throws if another type is stored there.
   */
  private LazToolbar getLazToolbar() {
    return (LazToolbar) mWXSDKInstance.getRootView().getTag(R.id.tool_bar);
  }

  /**
   * Builds the failure payload {message: msg, result: WX_FAILED}; with a null callback the error
   * is dropped silently.
   */
  private void setFailedCallBack(String msg, JSCallback errorCallBack) {
    if (errorCallBack != null) {
      JSONObject result = new JSONObject();
      result.put("message", msg);
      result.put("result", "WX_FAILED");
      errorCallBack.invoke(result);
    }
  }

  private void setSuccessfullyCallBack(JSCallback jsCallback) {
    if (jsCallback != null) {
      jsCallback.invoke("WX_SUCCESS");
    }
  }

  /**
   * Registers jsCallback to receive the navigation bar's action events.
   *
   * @param jsCallback
   */
  @JSMethod
  public void addActionBarEvent(final JSCallback jsCallback) {
    // The wrapped callback also serves as the error callback, so a failure reports WX_FAILED to
    // the same function that would receive events.
    try {
      LazadaNavigationBarMgt.getInstance().setActionBarEvent(new CallbackNavigationHandler(jsCallback));
    } catch (Throwable e) {
      setFailedCallBack(e.getLocalizedMessage(), jsCallback);
    }
  }

  @JSMethod(uiThread = true)
  public void appendMenu(String menuInfo, JSCallback jsCb, JSCallback errorCb) {
    LazToolbar toolbar = LazadaNavigationBarMgt.getInstance().getToolbar();
    if (toolbar == null) {
      setFailedCallBack("toolbar==null", errorCb);
      return;
    }
    try {
      // Uses the same helper as setRightItem, but passes true as the third argument.
      WeexNavigationHelper.setMenuItems(toolbar, menuInfo, true);
      setSuccessfullyCallBack(jsCb);
    } catch (Throwable e) {
      setFailedCallBack(e.getLocalizedMessage(), errorCb);
    }
  }

  @JSMethod(uiThread = true)
  public void hasMenu(boolean hasMenu, JSCallback jsCb, JSCallback errorCb) {
    LazToolbar toolbar = LazadaNavigationBarMgt.getInstance().getToolbar();
    if (toolbar == null) {
      setFailedCallBack("toolbar==null", errorCb);
      return;
    }
    try {
      // Passes -1 when a menu is wanted and 2 otherwise; these values go unchanged to
      // LazToolbar.setMenuTint.
      if (hasMenu) {
        toolbar.setMenuTint(-1);
      } else {
        toolbar.setMenuTint(2);
      }

      setSuccessfullyCallBack(jsCb);
    } catch (Throwable e) {
      setFailedCallBack(e.getLocalizedMessage(), errorCb);
    }
  }

  @JSMethod
  public void removeActionBarEvent(final JSCallback jsCallback) {
    try {
      // Clears the handler by passing null; jsCallback is used only to report a failure.
      LazadaNavigationBarMgt.getInstance().setActionBarEvent(null);
    } catch (Throwable e) {
      setFailedCallBack(e.getLocalizedMessage(), jsCallback);
    }
  }

  /*
   content: JSON object whose "icon" names a LazToolbar.ENavIcon
   success: func() success callback function
    fail: func() fail callback function
   */
  @JSMethod(uiThread = true)
  public void setLeftItem(String content, JSCallback jsCb, JSCallback errorCb) {
    LazToolbar toolbar = LazadaNavigationBarMgt.getInstance().getToolbar();
    if (toolbar == null) {
      setFailedCallBack("toolbar==null", errorCb);
      return;
    }
    try {
      JSONObject contentObj = JSON.parseObject(content);
      String icon = contentObj.getString("icon");
      if (!TextUtils.isEmpty(icon)) {
        // The name is upper-cased before lookup, so back becomes BACK. An unknown name makes
        // valueOf throw IllegalArgumentException, which is reported through errorCb.
        LazToolbar.ENavIcon navIcon = LazToolbar.ENavIcon.valueOf(icon.toUpperCase());
        if (navIcon != null) {
          toolbar.setCustomNavigationIcon(navIcon);
        }
      }
      // Also reached when icon is missing or empty, so success is reported even though the toolbar
      // is left unchanged.
      setSuccessfullyCallBack(jsCb);
    } catch (Throwable e) {
      setFailedCallBack(e.getLocalizedMessage(), errorCb);
     }
  }

  /**
   * @param hasMenu whether the toolbar is shown.
   * @param jsCb    success callback
   */
  @JSMethod(uiThread = true)
  @Deprecated
  public void setMenu(boolean hasMenu, JSCallback jsCb, JSCallback errorCb) {
    View toolbar = LazadaNavigationBarMgt.getInstance().getToolbar();
    if (toolbar == null) {
      setFailedCallBack("toolbar==null", errorCb);
      return;
    }
    try {
      // Shows or hides the whole toolbar view rather than its menu items; GONE also gives up its
      // layout space.
      if (hasMenu) {
        toolbar.setVisibility(View.VISIBLE);
      } else {
        toolbar.setVisibility(View.GONE);
      }
      setSuccessfullyCallBack(jsCb);
    } catch (Throwable e) {
      setFailedCallBack(e.getLocalizedMessage(), errorCb);
    }
  }

  /*
    content: JSON describing the right-hand menu items
   */
  @JSMethod(uiThread = true)
  public void setRightItem(String content, JSCallback jsCb, JSCallback errorCb) {
    LazToolbar toolbar = LazadaNavigationBarMgt.getInstance().getToolbar();
    if (toolbar == null) {
      setFailedCallBack("toolbar==null", errorCb);
      return;
    }
    try {
      WeexNavigationHelper.setMenuItems(toolbar, content, false);
      setSuccessfullyCallBack(jsCb);
      // The success callback is also stored as the share callback, after it has already been
      // invoked once with WX_SUCCESS.
      NavigationBarInteractionMgr.getInstance().setShareCallBack(jsCb);
    } catch (Throwable e) {
      setFailedCallBack(e.getLocalizedMessage(), errorCb);
    }
  }

  /**
   * @param searchInfo iconColor,titleColor,bgColor,title,hidden
   * @param jsCb       callback function
   */
  @JSMethod(uiThread = true)
  public void setSearchBar(String searchInfo, JSCallback jsCb, JSCallback errorCb) {
    try {
      RocketSearchViewContainer searchView = LazadaNavigationBarMgt.getInstance().getSearchView();
      View toolBar = LazadaNavigationBarMgt.getInstance().getToolbar();
      // Only the search view is required; a missing toolbar just skips the relayout below.
      if (searchView == null) {
        setFailedCallBack("viewContainer==null", errorCb);
        return;
      }
      JSONObject jsObj = JSON.parseObject(searchInfo);
      String iconColorStr = jsObj.getString("iconColor");
      String titleColorStr = jsObj.getString("titleColor");
      String mBackgroud = jsObj.getString("bgColor");
      String title = jsObj.getString("title");
      String hidden = jsObj.getString("hidden");
      searchView.setIconTint(iconColorStr);
      searchView.setSearchTextColor(titleColorStr);
      searchView.setBackgroundColor(mBackgroud);
      searchView.setSearchText(title);
      searchView.applyTextSize();
      searchView.setSearchCallback(jsCb);
      // The bar stays visible unless hidden is exactly the string 1. For example, hidden 0 or no
      // hidden key shows it, while hidden 1 hides it.
      searchView.setSearchViewVisible(TextUtils.isEmpty(hidden)
          || !"1".equals(hidden));
      if (toolBar != null) {
        toolBar.requestLayout();
      }
      // Unlike the other methods, success is sent keep-alive as a JSON string carrying HY_SUCCESS,
      // and jsCb is also registered as the search callback. A null jsCb throws here and ends in
      // the catch.
      jsCb.invokeAndKeepAlive("{\"result\": \"HY_SUCCESS\"}");
    } catch (Throwable e) {
      // A fixed message is sent instead of the exception text.
      setFailedCallBack("exception occur", errorCb);
    }

  }

  /**
   * @param style
   * iconColor
   * color
   */
  @JSMethod(uiThread = true)
  public void setStyle(String style, JSCallback jsCb, JSCallback errorCb) {
    LazToolbar toolbar = LazadaNavigationBarMgt.getInstance().getToolbar();
    if (toolbar == null) {
      setFailedCallBack("toolbar==null", errorCb);
      return;
    }

    try {
      JSONObject jsObj = JSON.parseObject(style);
      String iconColor = jsObj.getString("iconColor");
      // Each colour is applied only when given. Color.parseColor throws on a malformed value such
      // as red2, which is reported as a failure, but an icon colour already set before that stays
      // applied.
      if (!TextUtils.isEmpty(iconColor)) {
        toolbar.setNavigationTint(Color.parseColor(iconColor));
      }

      String titleColor = jsObj.getString("color");
      if (!TextUtils.isEmpty(titleColor)) {
        toolbar.setTitleTextColor(Color.parseColor(titleColor));
      }

      setSuccessfullyCallBack(jsCb);

    } catch (Throwable e) {
      setFailedCallBack(e.getLocalizedMessage(), errorCb);
    }

  }

  @JSMethod(uiThread = true)
  public void setTitle(String viewContent, JSCallback jsCb, JSCallback errorCb) {
    Toolbar toolbar = LazadaNavigationBarMgt.getInstance().getToolbar();
    if (toolbar == null) {
      setFailedCallBack("toolbar==null", errorCb);
      return;
    }
    JSONObject content = new JSONObject();
    try {
      // The empty object is overwritten by the parse result; a missing title key passes null to
      // setTitle.
      content = JSON.parseObject(viewContent);
      String title = content.getString("title");
      toolbar.setTitle(title);
      setSuccessfullyCallBack(jsCb);
    } catch (Throwable e) {
      setFailedCallBack(e.getLocalizedMessage(), errorCb);
    }
  }

}
