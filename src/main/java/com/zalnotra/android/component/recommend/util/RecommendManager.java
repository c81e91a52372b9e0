package com.zalnotra.android.component.recommend.util;

import com.zalnotra.android.component.recommend.RecommendViews;
import com.zalnotra.android.component.recommend.constant.Scene;
import com.zalnotra.android.component.recommend.datasource.RecommendRepo;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The recommendation ("just for you") feed of a scene as its host page drives it: one per scene,
 * working on the scene's data repo.
 */
public class RecommendManager {

    /**
     * One manager per scene, created on the first get and kept afterwards.
     */
    private static final ConcurrentHashMap<Scene, RecommendManager> MANAGERS = new ConcurrentHashMap<>();

    private final Scene scene;

    private RecommendManager(Scene scene) {
        this.scene = scene;
    }

    /** The manager of the scene (home when null). */
    public static RecommendManager get(Scene scene) {
        Scene s = scene == null ? Scene.BIZ_HOME : scene;
        // computeIfAbsent returns the same instance for a scene even when calls run at the same
        // time.
        return MANAGERS.computeIfAbsent(s, RecommendManager::new);
    }

    /** The host page is shown again: loads the cached feed when nothing was loaded yet. */
    public void onResume() {
        RecommendViews.obtainRepo(scene).loadRecommendCache();
    }

    /** The host page got new data: the feed below it is loaded again. */
    public void onDataChanged() {
        // Looked up on each call, so this is the same repo that RecommendViews hands out for the
        // scene.
        RecommendRepo repo = RecommendViews.obtainRepo(scene);
        repo.refreshAll();
    }
}
