/*
 * Decides whether a URL may load or may use the WVJsBridge, using remotely configured switches and
 * domain patterns with built-in fallbacks. matchesTrustedDomain is the last-resort pattern check
 * shared by isUrlAllowed and updateJsBridgeEnabled. Both consult WVServerConfig's trusted and
 * third-party lists before that pattern. updateJsBridgeEnabled changes the bridge's global enabled
 * flag, so every call overwrites the previous page's setting.
 */
package com.zalnotra.android.lazadarocket.utils;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.taobao.windvane.config.WVServerConfig;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.taobao.windvane.util.TaoLog;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.address.tracker.AddressTracker;
import com.zalnotra.android.remoteconfig.RemoteConfigSys;
import com.zalnotra.android.rocket.util.WebDomainUtil;
import com.zalnotra.android.rocket.util.WhiteListCheckManager;
import com.zalnotra.core.Config;

import java.io.File;
import java.util.Objects;
import java.util.regex.Pattern;

public final class UrlCheckUtil {
    /**
     * Holds the pattern text once loaded; it is read from remote config only while this is still
     * null, so later config changes are not picked up.
     */
    private static String trustedDomainRegex = null;

    public static boolean matchesTrustedDomain(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }

        // An empty or missing remote value falls back to the built-in pattern, so the cached text
        // is never empty after this block.
        if (trustedDomainRegex == null) {
            trustedDomainRegex = RemoteConfigSys.getInstance().getString("domain_trusted", "trustedDomainPattern", "");
            if (TextUtils.isEmpty(trustedDomainRegex)) {
                trustedDomainRegex = "^(https?:)?\\/\\/(([^/\\?#]+\\.)*((taobao|tmall|juhuasuan|xiami|amap|taobaocdn|alipay|etao|alibaba|aliyun|alimama|weibo|tanx|laiwang|alicdn|mmstat|yunos|alibaba-inc|alitrip|aliloan|kanbox|wirlesshare|dingtalk|alimei|cnzz|kuaidadi|autonavi|m\\.yintai|polyinno|spdyidea|h5util|h5tool|5945i|miaostreet|1688|cainiao|taohua|m\\.dfkhgj|m\\.edcdfg|liangxinyao|taopiaopiao|fliggy|feizhu|mashangfangxin|youku|im\\.alisoft)\\.com|(tb|tbcdn|weibo|mashort|mybank|ba\\.ugame\\.uc|game\\.uc|feizhu)\\.cn|(fastidea|juzone)\\.(me|cc)|lwurl\\.to|(taobao|alipay|cnzz|fliggy|feizhu)\\.net|tdd\\.la|yao\\.95095\\.com|(tmall|alipay|fliggy)\\.hk|ahd\\.so|atb\\.so|mshare\\.cc|miravia\\.es|juhs\\.me|xianyu\\.mobi|ynuf\\.aliapp\\.org)([?#/].*)?)$";
            }
        }

        // The pattern is compiled again on every call. If compilation fails, p stays null and
        // every URL is reported as untrusted instead of throwing.
        Pattern p = null;
        try {
            p = Pattern.compile(trustedDomainRegex, Pattern.CASE_INSENSITIVE);
        } catch (Exception e) {
            TaoLog.d("WVServerConfig", com.ali.ha.fulltrace.a_2.a(" PatternSyntaxException pattern:").append(e.getMessage()).toString());
        }
        try {
            // matches() needs the whole string to fit, so text before the optional scheme or after
            // the allowed suffix makes the match fail.
            return p != null && p.matcher(str).matches();
        } catch (Exception e) {
            return false;
        }
    }

    public static String getDcimDirPath(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DCIM);
        String path = dir.getAbsolutePath() + File.separator;
        return path;
    }

    /**
     * Returns false for blacklisted domains; otherwise true if url checking is off or the url is trusted,
     * third-party or in a trusted domain.
     */
    public static boolean isUrlAllowed(Context context, String url) {

        // The switch is compared as text: only the exact value "false" turns checking off, and
        // then every URL is allowed before it is even parsed.
        String enableUrlCheck = RemoteConfigSys.getInstance().getString("domain_trusted", "enable_url_redirect", "true");
        if ("false".equals(enableUrlCheck))
            return true;

        // Parse or host errors are swallowed, and the URL then goes on to the list and pattern
        // checks below.
        try {
            Uri uri = Uri.parse(url);
            String domain = uri.getHost();
            boolean isInBlacklist = WebDomainUtil.isAllowedUrl(domain);
            if (isInBlacklist) {
                return false;
            }
        } catch (Exception e) {}

        String tmp = url;
        // trusted url
        if (WVServerConfig.isTrustedUrl(tmp)) {
            return true;
        }
        // A third-party URL is still allowed to load; only a debug toast is shown.
        if (WVServerConfig.isThirdPartyUrl(url)) {
            showDebugToast(context, "URL which in the third url list can't use JSbridge");
            return true;
        }

        return matchesTrustedDomain(tmp);
    }

    public static void updateJsBridgeEnabled(Activity activity, String url) {
        // Outside the white-list check and the country switch, control falls through to the final
        // line and the bridge is turned on.
        if (WhiteListCheckManager.getInstance().isNeedCheck()) {
            JSONObject jsonObject = RemoteConfigSys.getInstance().getConfig("url_check_switch", "is_check_country", "{\"es\":0,\"fr\":0}").toJsonObject();
            Objects.toString(jsonObject);
            boolean isRender = jsonObject.getBooleanValue(com.taobao.monitor.olympic.plugins.wakelock.a_2.c());
            // This switch defaults to "true", and Boolean.parseBoolean turns any text other than
            // "true" into false. It is used only for unknown URLs.
            boolean enableJsBridge = Boolean.parseBoolean(RemoteConfigSys.getInstance().getConfig("url_check_switch", "is_render", "true").getValue());
            if (isRender) {
                if (WVServerConfig.isTrustedUrl(url)) {
                    com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.x("lzd.h5", "setWVJsBridgeEnable isTrustedUrl:" + url);
                    WVJsBridge.getInstance().setEnabled(true);
                    return;
                } else if (WVServerConfig.isThirdPartyUrl(url)) {
                    com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.x("lzd.h5", "setWVJsBridgeEnable isThirdPartyUrl:" + url);
                    WVJsBridge.getInstance().setEnabled(false);
                    showDebugToast(activity, "URL which in the third url list can't use JSbridge");
                    return;
                } else {
                    AddressTracker.trackUrl(url);
                    com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.x("lzd.h5", "setWVJsBridgeEnable other:" + url + " isRenderUrl:" + enableJsBridge);
                    // For example, with that switch set to "false", a non-empty URL that is
                    // neither an own domain nor a pattern match disables the bridge. An own-domain
                    // or matching URL skips this branch and gets the bridge enabled below.
                    if ((TextUtils.isEmpty(url) || !isOwnDomain(url)) && !matchesTrustedDomain(url)) {
                        WVJsBridge.getInstance().setEnabled(enableJsBridge);
                        showDebugToast(activity, "URL which is unknown can't use JSBridge " + enableJsBridge);
                        return;
                    }
                }
            }
        }
        WVJsBridge.getInstance().setEnabled(true);
    }

    /**
     * A null host, such as from an unparsable URL, counts as not owned. Otherwise the host must
     * equal one of the fixed base domains or be a subdomain of one.
     */
    private static boolean isOwnDomain(String url) {
        String host = WebDomainUtil.getLowerCaseHost(url);
        if (host == null) {
            return false;
        }
        for (String d : new String[]{"proyectoarise.es", "zaldelio.es", "zaldelio.net"}) {
            if (WebDomainUtil.isSameOrSubDomain(host, d)) {
                return true;
            }
        }
        return false;
    }

    public static void showDebugToast(Context context, String message) {
        // The toast is shown only in debug builds, as a long toast centered on screen, so release
        // users never see these messages.
        if (Config.DEBUG) {
            Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }
}
