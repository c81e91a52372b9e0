/*
 * Decides whether a browse-page mission applies to the page described by a BrowsePageParam. Pages
 * that BridgePageChecker reports as JiYun pages are matched only by the condition's missionBKG.
 * Other pages must pass a page-type and browse-type gate before their web and/or native URL is
 * tested by matchUrl. The URL last tested is written back into the param, and
 * BrowsePageProcessProxy later sends it.
 */
package com.zalnotra.android.interaction.missions.match;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnotra.android.interaction.api.buisness.BrowsePageParam;
import com.zalnotra.android.interaction.missions.service.bean.MissionCondition;
import com.zalnotra.android.interaction.missions.service.bean.MissionsBean;
import com.zalnotra.android.interaction.utils.StringUtils2;
import com.taobao.monitor.olympic.plugins.wakelock.BridgePageChecker;

import java.util.Objects;

/**
 * Page matching matcher
 */
public final class MissionPageMatcher implements MissionMatcher {

    /**
     * Needs a non-empty url and a non-blank urlPath. After the entry check, the url must contain
     * urlPath (case-sensitive), or urlPath must equal the url's missionWRP query value ignoring
     * case.
     */
    private static boolean matchUrl(@Nullable String url, @Nullable String urlPath, MissionCondition condition) {
        if (TextUtils.isEmpty(url)) return false;
        boolean result = false;
        try {
            Uri uri = Uri.parse(url);
            // if effectEntry is set, the url's entryFrom must equal it
            String effectEntry = condition.getEffectEntry();
            Objects.toString(uri);
            if (!TextUtils.isEmpty(effectEntry)) {
                String entryFrom = uri.getQueryParameter("entryFrom");
                // The comparison ignores case, and a url with no entryFrom fails.
                if (!effectEntry.equalsIgnoreCase(entryFrom)) {
                    result = false;
                    return result;
                }
            }

            if (!StringUtils2.isBlank(urlPath)) {
                String missionWRP = uri.getQueryParameter("missionWRP");
                // Example: urlPath ABC against a url whose missionWRP value is abc fails the
                // contains test but passes the equalsIgnoreCase test, so the result is true.
                result = url.contains(urlPath) || urlPath.equalsIgnoreCase(missionWRP);
            } else {
                result = false;
            }
        } catch (Throwable e) {
            // An exception from parsing or reading query parameters yields no match instead of
            // reaching matches.
            result = false;
        }
        return result;
    }

    @Override
    public final boolean matches(MissionsBean mission, Object params) {
        // Params must be a BrowsePageParam or null. A null param, or a mission without a
        // condition, returns false without touching the param.
        BrowsePageParam param = (BrowsePageParam) params;
        Objects.toString(mission);
        Objects.toString(param);
        if (param != null) {
            MissionCondition condition = mission.getMissionCondition();
            if (condition != null) {
                // check whether match jiyun page
                if (BridgePageChecker.isJiYunPage(param.getWebPageUrl(), param.getNativePageUrl())) {
                    // match jiyun page by missionBKG
                    return matchJiYun(param.getWebPageUrl(), param.getNativePageUrl(), condition);
                }

                String pageType = condition.getPageType();

                // An empty page type becomes 0, the auto mode that accepts any param page type and
                // tries the web URL before the native one.
                if (TextUtils.isEmpty(pageType)) {
                    pageType = "0";
                }
                // The page type must be 0 or equal the param's page type. The condition's
                // browseType must equal the param's unless the param has none. Example: condition
                // pageType 2 with param pageType 1 returns false.
                if ((TextUtils.isEmpty(pageType) || StringUtils2.isEqual(pageType, param.getPageType()) ||
                        StringUtils2.isEqual(pageType, "0"))
                        && (StringUtils2.isEmpty(param.getBrowseType()) ||
                        StringUtils2.isEqual(condition.getBrowseType(), param.getBrowseType()))) {
                    boolean result;
                    String urlPath = condition.getUrlPath();
                    String pageUrl;
                    if ("1".equals(pageType)) {
                        pageUrl = param.getWebPageUrl();
                        result = matchUrl(pageUrl, urlPath, condition);
                    } else if ("2".equals(pageType)) {
                        pageUrl = param.getNativePageUrl();
                        String nativePageName = param.getNativePageName();
                        result = matchNativePage(pageUrl, urlPath, condition, nativePageName, true);
                    } else { // if auto
                        pageUrl = param.getWebPageUrl();
                        // if current page in h5 page, compare h5 url with webPageUrl
                        result = matchUrl(pageUrl, urlPath, condition);
                        // if no match, try the native page url
                        if (!result) {
                            pageUrl = param.getNativePageUrl();
                            String nativePageName = param.getNativePageName();
                            // This fallback skips the native page group check that type 2 applies.
                            result = matchNativePage(pageUrl, urlPath, condition, nativePageName, false);
                        }
                    }
                    // This is stored even when result is false, and in auto mode it holds the
                    // native URL whenever the web URL failed. BrowsePageProcessProxy.buildParams
                    // sends this value as urlPath.
                    param.setMatchResultUrl(pageUrl);
                    return result;
                }
            }
        }
        return false;
    }

    /**
     * Matches when either URL contains missionBKG. An empty missionBKG never matches, and page
     * type, browse type and urlPath are ignored.
     */
    private boolean matchJiYun(String webUrl, String nativePageUrl, MissionCondition condition) {
        boolean matched = false;
        String missionBKG = condition.getMissionBKG();
        if (!TextUtils.isEmpty(missionBKG)) {
            boolean webUrlContain = false;
            if (!TextUtils.isEmpty(webUrl)) {
                webUrlContain = webUrl.contains(missionBKG);
            }
            boolean nativePageUrlContain = false;
            if (!TextUtils.isEmpty(nativePageUrl)) {
                nativePageUrlContain = nativePageUrl.contains(missionBKG);
            }
            matched = webUrlContain || nativePageUrlContain;
        }
        return matched;
    }

    private boolean matchNativePage(String pageUrl, @Nullable String urlPath,
                                    @NonNull MissionCondition condition, @Nullable String nativePageName,
                                    boolean checkGroup) {
        boolean result;
        // if checkGroup is set, nativePageName must be in the mission's native page group
        if (!checkGroup || condition.matchNativePageGroup(nativePageName)) {
            result = matchUrl(pageUrl, urlPath, condition);
        } else {
            result = false;
        }
        return result;
    }
}
