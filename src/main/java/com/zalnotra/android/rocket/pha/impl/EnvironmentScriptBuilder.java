/*
 * Produces one JavaScript string for a WebView that assigns window.__pha_environment__ a JSON
 * object of platform, OS, app, device and container facts, then appends further script pieces. It
 * also sets CSS safe-area inset variables: the top inset turns the status bar height from device
 * pixels into CSS pixels, and the other three are zero.
 */
package com.zalnotra.android.rocket.pha.impl;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.rocket.pha.core.PhaManager;
import com.zalnotra.android.rocket.pha.core.phacontainer.IPHAContainer;
import com.zalnotra.android.rocket.pha.core.phacontainer.PHAContainerHost;
import com.zalnotra.android.rocket.pha.core.tabcontainer.TabContainerProvider;
import com.zalnotra.android.rocket.pha.core.utils.CommonUtils;

import java.util.Locale;

/**
 * Builds the environment script injected into the WebView.
 */
public final class EnvironmentScriptBuilder {

  /**
   * statusBarHeight is in device pixels; context is only used to read the container flags, while
   * app and screen facts come from the manager's context.
   */
  public static String buildEnvironmentScript(int statusBarHeight, String pageKey, Context context) {
    StringBuilder script = new StringBuilder();
    script.append("window.__pha_environment__=");

    JSONObject environment = android.taobao.windvane.jsbridge.api.e_2.b("platform", "Android", "osName", "Android");

    // Map letter release names to version numbers
    String osVersion = android.os.Build.VERSION.RELEASE;
    // Releases reported as the letters P or Q, in any case, become 9.0.0 and 10.0.0; any other
    // value, including null, is kept as given.
    if (osVersion != null && osVersion.toUpperCase(Locale.ROOT).equals("P")) {
      osVersion = "9.0.0";
    }
    if (osVersion != null && osVersion.toUpperCase(Locale.ROOT).equals("Q")) {
      osVersion = "10.0.0";
    }
    environment.put("osVersion", osVersion);
    environment.put("phaVersion", "");
    environment.put("appVersion", CommonUtils.getAppVersion());
    environment.put("deviceModel", android.os.Build.MODEL);

    boolean isNavigationBarHidden = false;
    boolean disableNativeStatistic = false;
    // A container host is checked before a tab container provider; when neither applies or the
    // container is null, both flags stay false.
    if (context instanceof PHAContainerHost) {
      IPHAContainer container = ((PHAContainerHost) context).getPHAContainer();
      if (container != null) {
        isNavigationBarHidden = container.isNavbarHidden();
        disableNativeStatistic = container.isNativeStatisticDisabled();
      }
    } else if (context instanceof TabContainerProvider) {
      IPHAContainer container = ((TabContainerProvider) context).getTabContainer();
      if (container != null) {
        isNavigationBarHidden = container.isNavbarHidden();
        disableNativeStatistic = container.isNativeStatisticDisabled();
      }
    }
    environment.put("navigationBarHidden", isNavigationBarHidden);
    environment.put("disableNativeStatistic", disableNativeStatistic);

    // appName, deviceWidth, deviceHeight and scale are left out when the manager's context or its
    // resources are null.
    if (PhaManager.getInstance().getContext() != null) {
      environment.put("appName", PhaManager.getInstance().getContext().getPackageName());
      if (PhaManager.getInstance().getContext().getResources() != null) {
        DisplayMetrics displayMetrics = PhaManager.getInstance().getContext().getResources().getDisplayMetrics();
        environment.put("deviceWidth", displayMetrics.widthPixels);
        environment.put("deviceHeight", displayMetrics.heightPixels);
        environment.put("scale", displayMetrics.density);
      }
    }

    // pageKey is left out for a null or empty key.
    if (!TextUtils.isEmpty(pageKey)) {
      environment.put("pageKey", pageKey);
    }

    // The semicolon ends the assignment so the statements appended after it run as separate
    // script.
    script.append(environment.toJSONString()).append(";");
    script.append(com.ali.ha.fulltrace.b_2.i());

    // The inset rounds pixels over density to the nearest whole: with statusBarHeight 72 and
    // density 2.75, 72 / 2.75 = 26.18, plus 0.5 is 26.68, cast to 26px.
    float density = Resources.getSystem().getDisplayMetrics().density;
    script.append("document.documentElement.style.setProperty('--safe-area-inset-top', '")
            .append((int) ((statusBarHeight / density) + 0.5f)).append("px');");
    script.append("document.documentElement.style.setProperty('--safe-area-inset-left', '0');");
    script.append("document.documentElement.style.setProperty('--safe-area-inset-right', '0');");
    script.append("document.documentElement.style.setProperty('--safe-area-inset-bottom', '0');");

    // This extra script piece is appended only when a monitor is registered.
    if (PhaManager.getInstance().getMonitor() != null) {
      script.append(com.alibaba.motu.tbrest.utils.d_2.j());
    }

    return script.toString();
  }
}
