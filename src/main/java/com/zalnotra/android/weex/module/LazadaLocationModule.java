/*
 * Backs the script-side reload and replace calls for the hosting Weex page. Both first look for a
 * LazadaWeexFragment under the tag FRAGMENT_WEB in the activity's support fragment manager and act
 * on it. Only when no such fragment exists do they fall back to the context itself, if it is an
 * a_2. A null context turns either call into a no-op, and no callback is ever reported.
 */
package com.zalnotra.android.weex.module;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.alibaba.aliweex.adapter.module.a_2;
import com.zalnotra.android.weex.LazadaWeexFragment;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

public class LazadaLocationModule extends WXModule {

  /**
   * Picks the template: the _wx_tpl query parameter when present, otherwise the whole url if
   * wh_weex=true, otherwise none. For example, page?wh_weex=true uses the url itself as the
   * template, while a plain url leaves the fragment unchanged.
   */
  private void replace(LazadaWeexFragment fragment, String url) {
    Uri uri = Uri.parse(url);
    String tpl = uri.getQueryParameter("_wx_tpl");
    if (TextUtils.isEmpty(tpl)) {
      boolean isWeex = uri.getBooleanQueryParameter("wh_weex", false);
      if (isWeex) {
        tpl = url;
      }
    }
    if (!TextUtils.isEmpty(tpl) && fragment != null) {
      fragment.replace(url, tpl);
    }
  }

  /**
   * Returns null when the context is not a FragmentActivity or when the tagged fragment is of
   * another type.
   */
  protected LazadaWeexFragment findWeexPageFragment() {
    LazadaWeexFragment fragment = null;
    Context context = mWXSDKInstance.getContext();
    if (context instanceof FragmentActivity) {
      FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
      Fragment f = fragmentManager.findFragmentByTag("FRAGMENT_WEB");
      if (f != null && f instanceof LazadaWeexFragment) {
        fragment = (LazadaWeexFragment) f;
      }
    }
    return fragment;
  }

  @JSMethod
  public void reload(Boolean forceload) {
    Context context = mWXSDKInstance.getContext();
    if (context == null) {
      return;
    }

    LazadaWeexFragment fragment = findWeexPageFragment();
    if (fragment != null) {
      fragment.reload();
    } else if (context instanceof a_2) {
      a_2 weexContext = (a_2) context;
      forceload.booleanValue();
      weexContext.reload();
    }
  }


  @JSMethod
  public void replace(String url) {
    // An empty or null url is ignored entirely.
    if (!TextUtils.isEmpty(url)) {
      Context context = mWXSDKInstance.getContext();
      if (context == null) {
        return;
      }
      LazadaWeexFragment fragment = findWeexPageFragment();
      if (fragment != null) {
        replace(fragment, url);
      } else if (context instanceof a_2) {
        a_2 weexContext = (a_2) context;
        weexContext.a();
      }
    }
  }

}
