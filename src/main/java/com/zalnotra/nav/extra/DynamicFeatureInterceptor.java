/*
 * Sends native page routes whose code ships as a dynamic feature to a download page until that
 * feature is installed. When rocket is enabled and the host is native.m.shop.example, intercept
 * maps the path to one or more feature names and checks ChameleonDimens.isFeatureInstalled for
 * each in a fixed order. For the first missing feature it rebuilds the incoming uri with path
 * "dynamic_downloading", adding the original path and the feature name as query parameters. Any
 * other host or path, a fully installed feature set, or an exception returns the original chain
 * untouched.
 */
package com.zalnotra.nav.extra;

import android.net.Uri;
import android.text.TextUtils;

import com.zalnotra.android.chameleon.ChameleonDimens;
import com.zalnotra.android.utils.UriBuilder;
import com.zalnotra.nav.Chain;
import com.zalnotra.nav.Dragon;
import com.zalnotra.nav.NavInterceptor;

/**
 * 动态化下载
 */
public final class DynamicFeatureInterceptor implements NavInterceptor {
    private static boolean isVideoFeature(String path) {
        // Exact, case-sensitive matches on the path without its leading slash; a null path matches
        // none of them and returns false.
        if (TextUtils.equals("videoPlay", path)) {
            return true;
        }
        if (TextUtils.equals("video/create", path)) {
            return true;
        }
        if (TextUtils.equals("video/product", path)) {
            return true;
        }
        if (TextUtils.equals("video/search", path)) {
            return true;
        }
        if (TextUtils.equals("videoEdit", path)) {
            return true;
        }
        if (TextUtils.equals("videoUpload", path)) {
            return true;
        }
        if (TextUtils.equals("videoAlbum", path)) {
            return true;
        }
        if (TextUtils.equals("videoShoot", path)) {
            return true;
        }
        if (TextUtils.equals("cameraTest", path)) {
            return true;
        }
        return false;
    }

    @Override
    public Chain intercept(Chain chain) {
        // With rocket disabled, no route is redirected.
        if (Dragon.getGlobalConfiguration().isRocketEnabled()) {
            Uri uri = chain.getUri();
            String sch = uri.getHost();
            String thePath = uri.getPath();
            try {
                String path = null;
                // Only this host is considered; other native hosts pass through unchanged.
                if (TextUtils.equals(sch, "native.m.shop.example")) {
                    // A path is kept only if it starts with "/", and the slash is dropped:
                    // "/mini_app" becomes "mini_app". Otherwise path stays null and none of the
                    // name checks below can match.
                    if (!TextUtils.isEmpty(thePath) && thePath.startsWith("/")) {
                        path = thePath.substring(1);
                    }
                    if (TextUtils.equals("mini_app", path)) {
                        if (!ChameleonDimens.isFeatureInstalled("lazandroid_miniApp")) {
                            // The builder is seeded with the incoming uri before the path is
                            // replaced, and __original_path__ records which page to resume.
                            UriBuilder builder = UriBuilder.create();
                            builder.setUri(uri);
                            builder.setPath("dynamic_downloading");
                            builder.appendQueryParameter("__original_path__", path);
                            builder.appendQueryParameter("__dynamic_feature_name__", "lazandroid_miniApp");
                            Uri url = builder.build();
                            return new Chain(url);
                        }
                    } else if (TextUtils.equals("imagesearch", path) || TextUtils.equals("imagesearchresult", path)) {
                        if (!ChameleonDimens.isFeatureInstalled("imagesearch")) {
                            UriBuilder builder = UriBuilder.create();
                            builder.setUri(uri);
                            builder.setPath("dynamic_downloading");
                            builder.appendQueryParameter("__original_path__", path);
                            builder.appendQueryParameter("__dynamic_feature_name__", "imagesearch");
                            Uri url = builder.build();
                            return new Chain(url);
                        }
                    }
                    else if (NavExtraUtils.matchesRegex("/live/room", thePath)
                            || NavExtraUtils.matchesRegex(".*/arise-ug/liveroom-landing", thePath) || NavExtraUtils.matchesRegex(".*/arise-ug/liveroom-landing/", thePath)){
                        // Live rooms need three features, and each navigation requests only the
                        // first missing one in this order. A later feature is asked for only once
                        // the earlier ones are installed; when all three are present, control
                        // falls through to the final return of the original chain.
                        if(!ChameleonDimens.isFeatureInstalled("mrvandroid_avsdk_dynamic")){
                            UriBuilder builder = UriBuilder.create();
                            builder.setUri(uri);
                            builder.setPath("dynamic_downloading");
                            builder.appendQueryParameter("__original_path__", path);
                            builder.appendQueryParameter("__dynamic_feature_name__", "mrvandroid_avsdk_dynamic");
                            Uri url = builder.build();
                            return new Chain(url);
                        }else if(!ChameleonDimens.isFeatureInstalled("lazandroid_live_rts")) {
                            UriBuilder builder = UriBuilder.create();
                            builder.setUri(uri);
                            builder.setPath("dynamic_downloading");
                            builder.appendQueryParameter("__original_path__", path);
                            builder.appendQueryParameter("__dynamic_feature_name__", "lazandroid_live_rts");
                            Uri url = builder.build();
                            return new Chain(url);
                        }
                        else if(!ChameleonDimens.isFeatureInstalled("lazandroid_livesdk")){
                            UriBuilder builder = UriBuilder.create();
                            builder.setUri(uri);
                            builder.setPath("dynamic_downloading");
                            builder.appendQueryParameter("__original_path__", path);
                            builder.appendQueryParameter("__dynamic_feature_name__", "lazandroid_livesdk");
                            Uri url = builder.build();
                            return new Chain(url);
                        }
                    }
                    else if(isVideoFeature(path)){
                        // Video routes use the same first-missing-wins order over their three
                        // features, and return the original chain explicitly once all are
                        // installed.
                        if(!ChameleonDimens.isFeatureInstalled("alinnkitcore")){
                            UriBuilder builder = UriBuilder.create();
                            builder.setUri(uri);
                            builder.setPath("dynamic_downloading");
                            builder.appendQueryParameter("__original_path__", path);
                            builder.appendQueryParameter("__dynamic_feature_name__", "alinnkitcore");
                            Uri url = builder.build();
                            return new Chain(url);
                        }else if(!ChameleonDimens.isFeatureInstalled("mrvandroid_avsdk_dynamic")) {
                            UriBuilder builder = UriBuilder.create();
                            builder.setUri(uri);
                            builder.setPath("dynamic_downloading");
                            builder.appendQueryParameter("__original_path__", path);
                            builder.appendQueryParameter("__dynamic_feature_name__", "mrvandroid_avsdk_dynamic");
                            Uri url = builder.build();
                            return new Chain(url);
                        }
                        else if(!ChameleonDimens.isFeatureInstalled("lazandroid_video_production")) {
                            UriBuilder builder = UriBuilder.create();
                            builder.setUri(uri);
                            builder.setPath("dynamic_downloading");
                            builder.appendQueryParameter("__original_path__", path);
                            builder.appendQueryParameter("__dynamic_feature_name__", "lazandroid_video_production");
                            Uri url = builder.build();
                            return new Chain(url);
                        }
                        else {
                            return chain;
                        }
                    }
                }
            } catch (Exception ignored) {
            }
        }
        // Reached for other hosts, unmatched paths, installed features and swallowed exceptions.
        return chain;
    }
}
