/*
 * Decides per URL whether the WindVane JS bridge is enabled, and copies a bundled ringtone asset
 * into a cache directory. setJsBridgeEnabledForUrl reads remote config: a per-country JSON flag
 * turns URL checking on, and a separate render flag decides the result for unknown URLs. Trusted
 * URLs enable the bridge, third-party URLs disable it, URLs matching the built-in domain pattern
 * keep it enabled, and any other URL gets the render flag. copySpringRingAsset writes the asset
 * only when the target file is absent, and closeQuietly releases its streams.
 */
package com.zalnotra.android.weex.utils;

import android.content.Context;
import android.taobao.windvane.config.WVServerConfig;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.taobao.windvane.util.TaoLog;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.address.tracker.AddressTracker;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.remoteconfig.RemoteConfigSys;
import com.zalnotra.android.rocket.util.WhiteListCheckManager;
import com.zalnotra.core.Config;
import com.zalnotra.core.utils.ContextProvider;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Objects;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public final class WebViewJsBridgeUtils {
  /**
   * Sets the global WVJsBridge state as a side effect and returns a boolean. When checking is not
   * needed or the country flag is false, the bridge is enabled and true is returned.
   */
  public static boolean setJsBridgeEnabledForUrl(Context context, String url) {
    boolean enable = true;
    if (WhiteListCheckManager.getInstance().isNeedCheck()) {
      // The default JSON maps each listed country code to 0, so without remote values
      // getBooleanValue reads false and no check runs.
      JSONObject json = RemoteConfigSys.getInstance().getConfig("url_check_switch", "is_check_country", "{\"sg\":0,\"my\":0,\"ph\":0,\"th\":0,\"vn\":0,\"id\":0}").toJsonObject();
      Objects.toString(json);

      // A country code absent from the JSON also yields false.
      boolean enableCheck = json.getBooleanValue(I18NMgt.getInstance(ContextProvider.INSTANCE).getENVCountry().getCode());
      // The render flag defaults to "true"; parseBoolean reads any text other than a
      // case-insensitive "true" as false.
      enable = Boolean.parseBoolean(RemoteConfigSys.getInstance().getConfig("url_check_switch", "is_render", "true").asString());
      if (enableCheck) {
        if (WVServerConfig.isTrustedUrl(url)) {
          com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.x("lzd.h5", "setWVJsBridgeEnable isTrustedUrl:" + url);
          WVJsBridge.getInstance().setEnabled(true);
          return true;
        } else if (WVServerConfig.isThirdPartyUrl(url)) {
          com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.x("lzd.h5", "setWVJsBridgeEnable isThirdPartyUrl:" + url);
          WVJsBridge.getInstance().setEnabled(false);
          if (Config.DEBUG) {
            Toast t = Toast.makeText(context, "URL which in the third url list can't use JSbridge", Toast.LENGTH_LONG);
            t.setGravity(Gravity.CENTER, 0, 0);
            t.show();
          }
          // Returns true here even though the bridge has been disabled.
          return true;
        } else {
          // Unknown URLs are passed to the address tracker before the domain pattern test.
          AddressTracker.trackUrl(url);
          com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.x("lzd.h5", "setWVJsBridgeEnable other:" + url + " isRenderUrl:" + enable);
          // urls of the built-in domain list fall through and keep the bridge enabled
          boolean matches = false;
          // A null or empty URL skips matching and leaves matches false, so it gets the render
          // flag.
          if (!TextUtils.isEmpty(url)) {
            Pattern pattern = null;
            try {
              pattern = Pattern.compile("^(https?:)?\\/\\/(([^/\\?#]+\\.)*((taobao|tmall|juhuasuan|xiami|amap|taobaocdn|alipay|etao|alibaba|aliyun|alimama|weibo|tanx|laiwang|alicdn|mmstat|yunos|alibaba-inc|alitrip|aliloan|kanbox|wirlesshare|dingtalk|alimei|cnzz|kuaidadi|autonavi|m\\.yintai|polyinno|spdyidea|h5util|h5tool|5945i|miaostreet|1688|cainiao|taohua|m\\.dfkhgj|m\\.edcdfg|liangxinyao|taopiaopiao|fliggy|feizhu|mashangfangxin|youku|im\\.alisoft)\\.com|(tb|tbcdn|weibo|mashort|mybank|ba\\.ugame\\.uc|game\\.uc|feizhu)\\.cn|(fastidea|juzone)\\.(me|cc)|lwurl\\.to|(taobao|alipay|cnzz|fliggy|feizhu)\\.net|tdd\\.la|yao\\.95095\\.com|(tmall|alipay|fliggy)\\.hk|ahd\\.so|atb\\.so|mshare\\.cc|shopapp\\.example|juhs\\.me|xianyu\\.mobi|ynuf\\.aliapp\\.org)([?#/].*)?)$",
                      Pattern.CASE_INSENSITIVE);
            } catch (PatternSyntaxException e) {
              // A compile failure leaves pattern null, so the URL is treated as not matching.
              TaoLog.d("WVServerConfig",
                      com.ali.ha.fulltrace.a_2.a(" PatternSyntaxException pattern:").append(e.getMessage()).toString());
            }
            if (pattern != null) {
              try {
                matches = pattern.matcher(url).matches();
              } catch (Exception e) {
                matches = false;
              }
            }
          }
          // Matching URLs skip this block and reach the final enable-and-return-true.
          if (!matches) {
            WVJsBridge.getInstance().setEnabled(enable);
            String msg = "URL which is unknown can't use JSBridge " + enable;
            if (Config.DEBUG) {
              Toast t = Toast.makeText(context, msg, Toast.LENGTH_LONG);
              t.setGravity(Gravity.CENTER, 0, 0);
              t.show();
            }
            // Returns the render flag, so false means the bridge has just been turned off.
            return enable;
          }
        }
      }
    }
    WVJsBridge.getInstance().setEnabled(true);
    return true;
  }

  /**
   * Copies SpringRing.mp3 from assets into cacheDir, creating the directory first. An existing
   * file is left as it is.
   */
  public static void copySpringRingAsset(Context context, String cacheDir) {
    InputStream is = null;
    OutputStream os = null;
    try {
      is = context.getAssets().open("SpringRing.mp3");
      String path = cacheDir + File.separatorChar + "SpringRing.mp3";
        File dirF = new File(cacheDir);
        dirF.mkdirs();
        File file = new File(path);
        if (!file.exists()) {
            os = new FileOutputStream(path);
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at end of stream; each chunk of up to 1024 bytes is written exactly
            // as read.
            while ((length = is.read(buffer)) != -1) {
                os.write(buffer, 0, length);
            }
            is.close();
            is = null;
            os.flush();
            os.close();
            os = null;
        }
    } catch (Throwable t) {
      // Any failure is swallowed and the method returns normally.
      t.getMessage();
    } finally {
      closeQuietly(is);
      closeQuietly(os);
    }
  }

  /**
   * Closes a possibly null resource and ignores any Throwable from close.
   */
  public static void closeQuietly(Closeable closable) {
    if (closable != null) {
      try {
        closable.close();
      } catch (Throwable ignored) {
        // ignored
      }
    }
  }
}
