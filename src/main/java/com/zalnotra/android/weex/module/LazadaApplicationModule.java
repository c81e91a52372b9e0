/*
 * Exposes a Weex script method that reports the hosting activity's screen size and navigation-bar
 * details through one callback map.
 */
package com.zalnotra.android.weex.module;

import android.app.Activity;

import com.zalnotra.android.weex.utils.ScreenUtils2;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;

public class LazadaApplicationModule extends WXModule {

  @JSMethod
  public void getScreenSize(JSCallback callback) {
    if (callback != null) {
      HashMap map = new HashMap();
      boolean hasHeight = false;
      int navigationHeight = 0;
      try {
        // Every lookup casts the context to Activity, and any exception is swallowed, so the
        // callback always fires, at worst with an empty map.
        hasHeight = ScreenUtils2.hasNavigationBar((Activity) mWXSDKInstance.getContext());
        navigationHeight = ScreenUtils2.getNavigationBarHeight((Activity) mWXSDKInstance.getContext());
        // the screen size is only reported when the navigation bar lookup succeeded
        try {
          int[] screenSize = ScreenUtils2.getScreenSize((Activity) mWXSDKInstance.getContext());
          map.put("screenWidth", screenSize[0]);
          map.put("screenHeight", screenSize[1]);
        } catch (Exception e) {

        }
      } catch (Exception e) {
      }
      // Navigation keys are added only when a bar was found; a bar of height 0 gives hasNavigation
      // false with no navigationHeight, while height 48 gives hasNavigation true and
      // navigationHeight 48.
      if (hasHeight) {
        hasHeight = navigationHeight > 0;
        map.put("hasNavigation", hasHeight);
        if (hasHeight) {
          map.put("navigationHeight", navigationHeight);
        }
      }

      callback.invoke(map);
    }
  }

}
