/*
 * Keeps one helper per search result activity in a static map and can preload the search bar
 * layout through an async view manager. getInstance creates or returns the activity's helper.
 * initAsyncView builds the manager once and queues the preload, but only if the remote switch read
 * in the constructor equals "enable". release drops the map entry and recycles and clears the
 * manager's views. A null activity receives a shared dummy helper whose init does nothing.
 */
package com.zalnotra.android.search.srp.asyncview;

import android.text.TextUtils;

import androidx.preference.f_2;

import com.zalnotra.android.search.SearchConstants;
import com.zalnotra.android.search.srp.SearchResultActivity;
import com.zaldelio.android.R;
import com.taobao.search.rainbow.Rainbow;
import com.youku.asyncview.AsyncViewFacade;
import com.youku.asyncview.AsyncViewSetting;
import com.youku.asyncview.IAsyncViewManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Async Inflation
 */
public class SrpAsyncViewHelper {

    /**
     * Raw map from activity to its helper; an activity stays referenced here until release is
     * called for it.
     */
    private static final HashMap INSTANCES = new HashMap();

    private static DummyAsyncViewHelper DUMMY_INSTANCE = null;

    /**
     * If provides the option to enable Async Inflation feature for search result page
     */
    private final boolean enabled;

    private IAsyncViewManager asyncViewManager;

    private SrpAsyncViewHelper() {
        // The switch value comes from Rainbow.g or Rainbow.i, depending on
        // SearchConstants.useAlternateRainbow().
        String switch_value = (SearchConstants.useAlternateRainbow()) ? Rainbow.g("tbAndroidSearchResultAsyncV2"):
                Rainbow.i("tbAndroidSearchResultAsyncV2");
        // The value is read once per helper; null or any text other than "enable" leaves the
        // feature off for that helper's life.
        this.enabled = TextUtils.equals("enable",switch_value);
    }

    public void initAsyncView(SearchResultActivity activity) {
        if (!enabled) {
            return;
        }

        if (activity == null) {
            return;
        }

        // Each activity one AsyncViewManager instance
        if (this.asyncViewManager != null) {
            return;
        }

        asyncViewManager = AsyncViewFacade.createAsyncViewManager(activity);
        asyncViewManager.setDefaultViewCreator(new f_2());

        List<AsyncViewSetting> preLoadConfigs = new ArrayList<>();
        // Preloads the las_srp_searchbar layout at normal priority.
        AsyncViewSetting config = new AsyncViewSetting(
                R.layout.las_srp_searchbar,
                1, 2,
                AsyncViewSetting.AsyncViewPriority.NORMAL,
                null
        );
        preLoadConfigs.add(config);
        asyncViewManager.preLoadAsyncView(preLoadConfigs);
    }

    public static synchronized SrpAsyncViewHelper getInstance(SearchResultActivity activity) {
        // The parameter is already typed SearchResultActivity, so only a null activity takes this
        // branch and gets the shared dummy.
        if (!(activity instanceof SearchResultActivity)) {
            if (DUMMY_INSTANCE == null) {
                DUMMY_INSTANCE = new DummyAsyncViewHelper();
            }

            return DUMMY_INSTANCE;
        }

        SrpAsyncViewHelper instance = (SrpAsyncViewHelper)INSTANCES.get(activity);
        if (instance == null) {
            instance = new SrpAsyncViewHelper();
            INSTANCES.put(activity, instance);
        }

        return instance;
    }

    public final void release(SearchResultActivity activity) {
        // The map entry is removed even when no manager was ever created.
        INSTANCES.remove(activity);

        if (asyncViewManager == null) {
            return;
        }

        // Views in the "search_result" group are recycled, then all async views are collected.
        // Nulling the field lets a later initAsyncView build a new manager.
        asyncViewManager.recyclerGroupAsyncViews("search_result");
        asyncViewManager.gcAllAsyncViews();
        asyncViewManager = null;
    }

    /**
     * Overrides only initAsyncView. Its constructor still reads the switch, and release still
     * works as in the parent.
     */
    public static final class DummyAsyncViewHelper extends SrpAsyncViewHelper {

        public DummyAsyncViewHelper() {
            super();
        }

        @Override
        public final void initAsyncView(SearchResultActivity activity) {
            // do nothing
        }
    }
}
