package com.zalnotra.android.component.recommend.util;

import com.taobao.orange.OrangeConfig;
import com.zalnotra.android.component.recommend.RecommendViews;
import com.zalnotra.android.component.recommend.constant.Scene;
import com.zalnotra.android.component.recommend.datasource.RecommendRepo;

/** Per-scene helpers of the recommendation lists. */
public class RecommendUtils {

    /** The data repo of the scene. */
    public static RecommendRepo forScene(Scene scene) {
        return RecommendViews.obtainRepo(scene);
    }

    /**
     * Whether the scene lays its recommendations out as a staggered (waterfall) grid: the home
     * page does unless the "laz_homepage_config" switch homepageUseStagger is turned off; the other
     * scenes use the plain grid.
     */
    public static boolean isStaggeredScene(Scene scene) {
        // Only home can use the staggered grid. Unlike obtainRepo, a null scene is not treated as
        // home here.
        if (scene != Scene.BIZ_HOME) {
            return false;
        }
        try {
            // A missing value defaults to "1", so the stagger stays on unless the switch holds
            // something else, such as "0".
            return "1".equals(OrangeConfig.getInstance().getConfig("laz_homepage_config", "homepageUseStagger", "1"));
        } catch (Throwable e) {
            // A config error keeps the stagger on, the same as the default.
            return true;
        }
    }
}
