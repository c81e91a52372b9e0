/*
 * Reports PHA page lifecycle events to the UT analytics default tracker for a FragmentActivity:
 * appear, disappear, skip and page name updates. Every entry point returns early on a null
 * activity. Before a URI is reported, appendScmPath appends the segment that
 * CommonUtils.getPathSegment yields, if there is one, to its path.
 */
package com.zalnotra.android.rocket.pha.ui.phacontainer;

import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.zalnotra.android.remoteconfig.RemoteConfigSys;
import com.zalnotra.android.rocket.pha.core.phacontainer.UserTrackHandler;
import com.zalnotra.android.rocket.pha.core.utils.CommonUtils;
import com.ut.mini.UTAnalytics;

import java.util.HashMap;
import java.util.Map;

public final class PageTracker implements UserTrackHandler {

    @Override
    public final void updatePageName2(FragmentActivity activity, String currentUri) {
        if (activity == null || TextUtils.isEmpty(currentUri)) {
            return;
        }
        String url = appendScmPath(currentUri);
        String pageName = Uri.parse(url).buildUpon().clearQuery().build().toString();
        UTAnalytics.getInstance().getDefaultTracker().updatePageName(activity, pageName);
    }

    @Override
    public final void onPageAppear(FragmentActivity activity, String currentUri) {
        if (activity == null) {
            return;
        }
        // The remote switch defaults to "true". Only an exact "false" makes a disappear get
        // reported for the activity before the appear.
        String disableDisappear = RemoteConfigSys.getInstance().getString("PHA_ORANGE_TAB_CONFIG", "__disable_page_disappear__", "true");
        if ("false".equals(disableDisappear)) {
            UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(activity);
        }
        UTAnalytics.getInstance().getDefaultTracker().pageAppearDonotSkip(activity);
        if (!TextUtils.isEmpty(currentUri)) {
            Uri uri = Uri.parse(appendScmPath(currentUri));
            UTAnalytics.getInstance().getDefaultTracker().updatePageUrl(activity, uri);
            // Android's getQueryParameter throws on opaque URIs, so hierarchy is checked first.
            // Any scm query value is then copied into the page properties.
            if (uri.isHierarchical() && uri.getQueryParameter("scm") != null) {
                Map<String, String> properties = new HashMap<String, String>();
                properties.put("scm", uri.getQueryParameter("scm"));
                UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(activity, properties);
            }
        }
    }

    @Override
    public final void onPageDisappear(FragmentActivity activity) {
        if (activity == null) {
            return;
        }
        UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(activity);
    }

    @Override
    public final void onPageSkip(FragmentActivity activity) {
        if (activity == null) {
            return;
        }
        UTAnalytics.getInstance().getDefaultTracker().skipPage(activity);
    }

    private static String appendScmPath(String uri) {
        String pvid = null;
        if (!TextUtils.isEmpty(uri)) {
            pvid = CommonUtils.getPathSegment(Uri.parse(uri));
        }
        // An empty or null segment leaves the URI unchanged.
        if (!TextUtils.isEmpty(pvid)) {
            uri = Uri.parse(uri).buildUpon().appendPath(pvid).toString();
        }
        return uri;
    }
}
