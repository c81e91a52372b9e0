package com.zalnotra.android.component.recommend;

import com.zalnotra.android.component.recommend.constant.Scene;
import com.zalnotra.android.component.recommend.datasource.RecommendRepo;

/** The recommendation data repos, one per scene (kept by RecommendViews). */
public class RecommendRepoManager {

    /**
     * Hands out the same repo per scene as RecommendViews does; a null scene gives the home repo.
     */
    public static RecommendRepo obtainRepo(Scene scene) {
        return RecommendViews.obtainRepo(scene);
    }

    /** Drops the cached recommendations of every scene. */
    public static void clearRepoCache() {
        RecommendViews.clearRepoCaches();
    }
}
