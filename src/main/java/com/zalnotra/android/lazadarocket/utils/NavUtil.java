/*
 * Turns JSON page instructions into toolbar and navigation changes. setupToolbarMenu parses an
 * items array into built-in enum menus and custom icon menus. normalizeUrl turns their links into
 * hierarchical URLs, and setupToolbarMenu then decides whether the share entry goes through the
 * toolbar share helper. openPost and pushPage both build a Bundle of extras and hand the URL to
 * Dragon: the first sends a POST with a byte body, the second sends the options, activity flags
 * and an optional disabled transition. setupToolbarMenu and openPost catch every Throwable, so a
 * malformed payload never reaches their caller.
 */
package com.zalnotra.android.lazadarocket.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.anrcanary.base.launch.a_2;
import com.alibaba.fastjson.JSON;
import com.zalnotra.android.base.LazToolbar;
import com.zalnotra.android.base.appbar.LazMenuItem;
import com.zalnotra.android.lazadarocket.share.ToolbarShareHelper;
import com.zalnotra.android.remoteconfig.RemoteConfigSys;
import com.zalnotra.android.share.config.ShareConfig;
import com.zalnotra.android.utils.IntentUtils;
import com.zalnotra.nav.Dragon;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class NavUtil {
    public static void setupToolbarMenu(LazToolbar toolbar, String content, boolean isReset) {
        try {
            ArrayList<LazMenuItem> base64MenuItems = new ArrayList<>();
            // content must be a JSON object with an items array; otherwise the outer catch ends
            // the call before any menu is cleared or set.
            JSONObject data = new JSONObject(content);
            JSONArray items = data.getJSONArray("items");
            ArrayList<LazToolbar.EDefaultMenu> defaultMenuItems = new ArrayList<>();
            int menuCount = items.length();
            boolean hasConfigShareMenu = false;
            for (int i = 0; i < menuCount; i++) {
                JSONObject item = items.getJSONObject(i);
                String icon = item.optString("icon");
                String title = item.optString("title");
                String url = item.optString("link");

                // Items with an icon become enum or base64 menus according to iconType, items with
                // only a title become custom menus, and items with neither are skipped.
                if (!TextUtils.isEmpty(icon)) {
                    // Lowercasing lets values such as ENUM or Base64 match, and a missing iconType
                    // falls back to enum below.
                    String iconType = item.optString("iconType").toLowerCase();
                    if (TextUtils.isEmpty(iconType))
                        iconType = "enum";
                    if (TextUtils.equals(iconType, "enum")) {
                        try {
                            String newIcon = icon.toLowerCase();
                            String words = null;
                            if (newIcon != null && !"".equals(newIcon)) {
                                char[] chars = newIcon.toCharArray();
                                if (chars != null && chars.length > 0) {
                                    // Uppercases the first letter by subtracting the ASCII case
                                    // offset, so an icon of SHARE becomes share and then Share,
                                    // the form valueOf expects.
                                    chars[0] -= 32;
                                    words = String.valueOf(chars);
                                }
                            }
                            if (!TextUtils.isEmpty(words)) {
                                // valueOf throws for an unknown name; the surrounding catch then
                                // skips only this item.
                                LazToolbar.EDefaultMenu enumMenu = LazToolbar.EDefaultMenu.valueOf(words);
                                if (!TextUtils.isEmpty(url)) {
                                    enumMenu.setLink(url);
                                } else {
                                    // A Share menu without a link takes its link from the item's
                                    // shareData string and marks that the payload configured
                                    // sharing itself.
                                    if (enumMenu.equals(LazToolbar.EDefaultMenu.Share)) {
                                        hasConfigShareMenu = true;
                                        enumMenu.setLink(item.optString("shareData"));
                                        hasConfigShareMenu = true;
                                    }
                                }
                                defaultMenuItems.add(enumMenu);
                            }
                        } catch (Throwable ignored) {
                        }
                    } else if (TextUtils.equals(iconType, "base64")) {
                        try {
                            String checkedUrl = normalizeUrl(url);
                            if (!TextUtils.isEmpty(checkedUrl)) {
                                base64MenuItems.add(new LazMenuItem(icon, title, checkedUrl));
                            }
                        } catch (Throwable ignored) {
                        }
                    }
                } else if (!TextUtils.isEmpty(title)) {
                    String checkedUrl = normalizeUrl(url);
                    if (!TextUtils.isEmpty(checkedUrl))
                        base64MenuItems.add(new LazMenuItem(icon, title, checkedUrl));
                }
            }

            // With isReset true the existing menus are not cleared here before the new ones are
            // set.
            if (!isReset) {
                toolbar.clearMenus();
            }

            if (defaultMenuItems.size() > 0) {
                // When the payload did not configure Share itself, the share helper attaches its
                // share item only if its current page URL passes the ShareConfig whitelist;
                // otherwise the default menus are set as parsed.
                if (!hasConfigShareMenu) {
                    boolean allowShowInWhiteList = false;
                    ToolbarShareHelper toolbarShareHelper = ToolbarShareHelper.getInstance();
                    if (!TextUtils.isEmpty(toolbarShareHelper.currentUrl)) {
                        ShareConfig shareConfig = ShareConfig.getInstance();
                        allowShowInWhiteList = shareConfig.isWebPageAllowed(toolbarShareHelper.currentUrl);
                    }
                    if (allowShowInWhiteList) {
                        ToolbarShareHelper.getInstance().attachShareMenuItem(toolbar, defaultMenuItems);
                    } else {
                        toolbar.setMainMenuItems(defaultMenuItems);
                    }
                } else {
                    toolbar.setMainMenuItems(defaultMenuItems);
                }
            }
            // Custom menus are set even when the list is empty.
            toolbar.setMenuItems(base64MenuItems);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Null or empty input comes back unchanged, an opaque URI such as mailto:x gives null, and a
     * hierarchical value without a scheme gets https added; callers drop items whose result is
     * empty.
     */
    private static String normalizeUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            if (!uri.isHierarchical()) {
                url = null;
            } else {
                if (TextUtils.isEmpty(uri.getScheme())) {
                    uri = uri.buildUpon().scheme("https").build();
                }
                url = uri.toString();
            }
        }
        return url;
    }

    /**
     * Opens url as a POST. postData is URL-decoded first when dataEncodeType is true, then turned
     * into bytes with dataCharsetEncoder, which defaults to UTF-8. Any failure, an unsupported
     * charset included, drops the navigation silently.
     */
    public static void openPost(Context context, String url, JSONObject options) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("method", "post");
            boolean isDataEncoded = options.optBoolean("dataEncodeType", false);
            String charset = options.optString("dataCharsetEncoder", "UTF-8");
            String data = options.optString("postData", null);
            String decodeData = isDataEncoded ? IntentUtils.urlDecode(data) : data;
            byte[] bytes = decodeData.getBytes(charset);
            bundle.putByteArray("postData", bytes);
            Dragon dragon = Dragon.fromUrl(context, url);
            dragon.setJumpAplusIntereptor(true);
            dragon.setLimitH5(true);
            // Extras are put on the Dragon that thenExtra returns, and start is called on that
            // same object.
            Dragon extraDragon = (Dragon) dragon.thenExtra();
            extraDragon.putExtras(bundle);
            extraDragon.start();
        } catch (Throwable log) {
        }
    }

    public static void pushPage(Context context, String url, JSONObject options) {
        Bundle bundle = new Bundle();
        // The full options object goes to the target under wx_options, so it sees every option and
        // not only the ones read below.
        Serializable serializable = JSON.parseObject(options.toString());
        bundle.putSerializable("wx_options", serializable);

        boolean needUrlEncode = options.optBoolean("needUrlEncode", false);
        String flag = options.optString("flag");
        if (!TextUtils.isEmpty(flag)) {
            bundle.putString("flag", flag);
        }
        bundle.putBoolean("needUrlEncode", needUrlEncode);

        // -1 means no flags; setFlags is called only for another value.
        int flags = -1;

        try {
            String remoteConfig = "true";
            RemoteConfigSys remoteConfigSys = RemoteConfigSys.getInstance();
            if (remoteConfigSys != null) {
                remoteConfig = remoteConfigSys.getString("laz_weex_push_method_config", "push_method_enable", "true");
            }

            // The _urlfrom_ marker is on by default: a missing config instance or a null, empty or
            // true value adds it, and any other value leaves it out.
            if (remoteConfig == null || "true".equals(remoteConfig) || "".equals(remoteConfig)) {
                byte aplusToProtocol = 0x31;
                bundle.putByte("_urlfrom_", aplusToProtocol);
            }

            String nohistory = options.optString("nohistory");
            boolean noHistory;
            // A nohistory value of 1, or a flag equal to NO_HISTORY in any case, selects
            // FLAG_ACTIVITY_NO_HISTORY; the flag check runs second and can only set the flag,
            // never clear it.
            if (!TextUtils.isEmpty(nohistory) && TextUtils.equals(nohistory, "1")) {
                noHistory = true;
            } else {
                noHistory = false;
            }
            flags = noHistory ? Intent.FLAG_ACTIVITY_NO_HISTORY : -1;

            flag = options.optString("flag");
            if (!TextUtils.isEmpty(flag)
                    && TextUtils.equals(flag.toUpperCase(), "NO_HISTORY")) {
                flags = Intent.FLAG_ACTIVITY_NO_HISTORY;
            }
        } catch (Throwable throwable) {
            // Errors here are logged, and navigation still goes ahead with the bundle and flags
            // built so far.
            a_2.f("NavUtil", "push", throwable);
        }

        // Unlike openPost, failures from here on reach the caller.
        Dragon dragon = Dragon.fromUrl(context, url);
        dragon.setJumpAplusIntereptor(true);
        if (flags != -1) {
            dragon.setFlags(flags);
        }
        Dragon extraDragon = (Dragon) dragon.thenExtra();
        extraDragon.putExtras(bundle);
        extraDragon.start();
        // Transitions can only be overridden on an Activity; other contexts start the page with
        // the default animation.
        if (context instanceof Activity) {
            String animation = options.optString("transform");
            Object animated = options.opt("animated");
            boolean animating = false;
            // animated may be a string or a boolean, and any other non-null type counts as true.
            // For example, the string false turns the transition off, and a missing value leaves
            // it as is unless transform is 3d.
            if (animated != null) {
                if (animated instanceof String) {
                    animating = Boolean.parseBoolean((String) animated);
                } else if (animated instanceof Boolean) {
                    animating = (Boolean) animated;
                } else {
                    animating = true;
                }
            }
            // skip the transition when animation is turned off or a 3d transform is requested
            if ((animated != null && !animating) || "3d".equals(animation)) {
                ((Activity) context).overridePendingTransition(0, 0);
            }
        }
    }
}
