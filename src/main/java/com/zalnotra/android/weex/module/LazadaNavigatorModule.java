/*
 * Overrides the Weex navigator's pop, push and setNavBarTitle so they act on the hosting activity
 * and the shared toolbar. pop either closes this activity and navigates to a given url, or
 * simulates a back press. push routes a url by its method field to the browser, post or get
 * helper. setNavBarTitle sets the title on the toolbar held by LazadaNavigationBarMgt. Each
 * reports WX_SUCCESS or WX_FAILED as a plain string through the optional callback.
 */
package com.zalnotra.android.weex.module;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.alibaba.fastjson.JSON;
import com.zalnotra.android.lazadarocket.manager.LazadaNavigationBarMgt;
import com.zalnotra.android.weex.constant.WeexNavigationHelper;
import com.zalnotra.nav.Dragon;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.appfram.navigator.WXNavigatorModule;
import com.taobao.weex.bridge.JSCallback;

import org.json.JSONObject;

public final class LazadaNavigatorModule extends WXNavigatorModule {
  private static final String TAG = "lzd.weex.navigator";

  private void handleCallBack(JSCallback callback, String status) {
    if (callback != null) {
      callback.invoke(status);
    }
  }

  /*
   close content //{'ifNeedClear': true, 'url': 'xxx'}
   callback cb
   */
  @Override
  @JSMethod(uiThread = true)
  public void pop(String content, JSCallback callback) {
    Context pageContext = null;
    Boolean ifNeedClear = false;
    JSONObject contentObj = null;

    try {
      pageContext = mWXSDKInstance.getContext();
      // A context that is not an activity, or an activity that is already finishing, cannot be
      // popped, so the call fails early.
      if (pageContext == null || !(pageContext instanceof Activity)) {
        handleCallBack(callback, "WX_FAILED");

        return;
      }

      Activity activity = (Activity) pageContext;
      if (activity.isFinishing()) {
        handleCallBack(callback, "WX_FAILED");

        return;
      }

      // Malformed JSON is ignored and treated as a plain pop with ifNeedClear false; contentObj
      // then stays null.
      try {
        if (!TextUtils.isEmpty(content)) {
          contentObj = new JSONObject(content);
          ifNeedClear = contentObj.optBoolean("ifNeedClear", false);
        }
      } catch (Throwable throwable) {

      }
      // Clear mode finishes this activity and then starts Dragon navigation to url; a missing url
      // fails without closing anything.
      if (ifNeedClear) {
        String url = contentObj.optString("url", "");
        if (TextUtils.isEmpty(url)) {
          handleCallBack(callback, "WX_FAILED");
          return;
        }
        activity.finish();
        Dragon.navigation(activity, url).start();
        handleCallBack(callback, "WX_SUCCESS");

        return;
      }
      // Counts back-stack entries in the support fragment manager for AppCompat activities and in
      // the platform manager otherwise.
      int stackCount = 0;
      if (activity instanceof AppCompatActivity) {
        AppCompatActivity actv = (AppCompatActivity) activity;
        stackCount = actv.getSupportFragmentManager().getBackStackEntryCount();
      } else {
        stackCount = activity.getFragmentManager().getBackStackEntryCount();
      }

      // With any count other than exactly one entry, including zero, a plain back press is issued
      // and contentObj is ignored.
      if (stackCount != 1) {
        activity.onBackPressed();
        handleCallBack(callback, "WX_SUCCESS");

        return;
      }

      // Only when exactly one entry remains are the pop options handed to the helper before the
      // back press.
      if (contentObj != null) {
        WeexNavigationHelper.applyPopContent(activity,contentObj);
      }

      activity.onBackPressed();
      handleCallBack(callback, "WX_SUCCESS");

    } catch (Exception e) {
      handleCallBack(callback, "WX_FAILED");

    }

  }

  /*
  open (url)//callback error info
  content = '{"method": "post", "url": "http://host.example/path"}', method is get (default), post or browser
   */
  @Override
  @JSMethod(uiThread = true)
  public void push(String content, JSCallback callback) {
    if (TextUtils.isEmpty(content)) {
      handleCallBack(callback, "WX_FAILED");

      return;
    }
    try {
      Context pageContext = mWXSDKInstance.getContext();
      JSONObject contentObj = new JSONObject(content);

      // Method matching is case-insensitive and defaults to get, so an unknown method such as put
      // also opens with get.
      String method = contentObj.optString("method", "get").toLowerCase();
      String url = contentObj.optString("url", "");
      if (TextUtils.isEmpty(url)) {
        handleCallBack(callback, "WX_FAILED");
        return;
      }

      if (TextUtils.equals(method, "browser")) {
        WeexNavigationHelper.openInBrowser(pageContext, url);
      } else if (TextUtils.equals(method, "post")) {
        WeexNavigationHelper.openWithPost(pageContext, url, contentObj);
      } else {
        WeexNavigationHelper.openWithGet(pageContext, url, contentObj);
      }

      // Success means only that the helper returned without throwing.
      handleCallBack(callback, "WX_SUCCESS");
    } catch (Exception e) {
      handleCallBack(callback, "WX_FAILED");
    }

  }

  /*
   setNavBarTitle (content)//{'title':'xxxxx'}
   */
  @Override
  @JSMethod(uiThread = true)
  public void setNavBarTitle(String content, JSCallback callback) {
    Toolbar toolbar = LazadaNavigationBarMgt.getInstance().getToolbar();
    if (toolbar == null) {
      handleCallBack(callback, "WX_FAILED");
      return;
    }
    try {
      // fastjson is used here, unlike the org.json parsing in pop and push; a missing title key
      // passes null to setTitle.
      com.alibaba.fastjson.JSONObject contentObj = JSON.parseObject(content);
      String title = contentObj.getString("title");
      toolbar.setTitle(title);
      handleCallBack(callback, "WX_SUCCESS");
    } catch (Throwable e) {
      handleCallBack(callback, "WX_FAILED");

    }
  }
}
