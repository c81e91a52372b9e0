/*
 * Walks the activity's fragment tree to find the live page's fragment and calls getPageProperties
 * on it. The path goes from the activity's support fragment manager to the fragment tagged
 * "tag_tab_fragment", which must be a TabFragment. From there it goes through that fragment's
 * children to the first ViewPagerFragment, then through that pager's children to the first
 * provider of the requested kind. Any step that does not match falls through to the single error
 * reply at the end.
 */
package com.zalnotra.android.rocket.pha.ui.jsbridge;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.zalnotra.android.rocket.pha.core.IDataCallback;
import com.zalnotra.android.rocket.pha.core.phacontainer.ViewPagerFragment;
import com.zalnotra.android.rocket.pha.core.tabcontainer.PagePropertiesProvider;
import com.zalnotra.android.rocket.pha.core.tabcontainer.PageInfoProvider;
import com.zalnotra.android.rocket.pha.core.tabcontainer.TabFragment;

import java.util.List;

public class LivePageHelper {

    /**
     * isForPageInfo picks the provider type: true searches for a PageInfoProvider, false for a
     * PagePropertiesProvider. The callback must be non-null, because every failing path calls
     * onError on it.
     */
    protected static void fetchPageProperties(Context context, IDataCallback callback, boolean isForPageInfo) {
        if (context == null || !(context instanceof FragmentActivity)) {
            callback.onError("can not find live page!");
            return;
        }
        FragmentActivity activity = (FragmentActivity) context;
        FragmentManager fm = activity.getSupportFragmentManager();
        if (fm != null) {
            Fragment fragment = fm.findFragmentByTag("tag_tab_fragment");
            if (fragment instanceof TabFragment) {
                FragmentManager cfm = fragment.getChildFragmentManager();
                if (cfm != null) {
                    List<Fragment> fragments = cfm.getFragments();
                    if (fragments != null) {
                        for (Fragment item : fragments) {
                            if (item instanceof ViewPagerFragment) {
                                FragmentManager childFm = item.getChildFragmentManager();
                                if (childFm != null) {
                                    List<Fragment> childFragments = childFm.getFragments();
                                    if (childFragments != null) {
                                        for (Fragment fragment1 : childFragments) {
                                            // Children are checked in the order getFragments lists
                                            // them, so the first matching provider wins.
                                            if (isForPageInfo) {
                                                if (fragment1 instanceof PageInfoProvider) {
                                                    PageInfoProvider pageInfoProvider = (PageInfoProvider) fragment1;
                                                    pageInfoProvider.getPageProperties();
                                                    // Returning here skips the final error reply.
                                                    return;
                                                }
                                            } else {
                                                if (fragment1 instanceof PagePropertiesProvider) {
                                                    PagePropertiesProvider pagePropertiesProvider = ((PagePropertiesProvider) fragment1);
                                                    pagePropertiesProvider.getPageProperties();
                                                    return;
                                                }
                                            }
                                        }
                                    }
                                }
                                // only the first view pager is searched
                                break;
                            }
                        }
                    }
                }
            }
        }
        // Reached when the context is not a FragmentActivity, there is no TabFragment under the
        // tag, there is no ViewPagerFragment child, or that pager holds no provider of the
        // requested kind.
        callback.onError("can not find live page!");
    }
}
