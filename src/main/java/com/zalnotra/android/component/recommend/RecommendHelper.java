package com.zalnotra.android.component.recommend;

import com.zalnotra.android.component.recommend.datasource.IRecommendDataResource;

/** Helpers of the recommendation area. */
public class RecommendHelper {

    /** The tab bar above the recommendations shows when the data has tab configs. */
    public static boolean isTabBarEnabled(IRecommendDataResource dataResource) {
        // A null resource, or a null or empty tab list, means no tab bar.
        return dataResource != null && dataResource.getTabConfigList() != null
                && !dataResource.getTabConfigList().isEmpty();
    }

    /** Drops the cached recommendations of every scene (after a country or language change). */
    public static void clearCache() {
        // Goes through RecommendRepoManager to RecommendViews, which clears the repo of every
        // scene created so far.
        RecommendRepoManager.clearRepoCache();
    }
}
