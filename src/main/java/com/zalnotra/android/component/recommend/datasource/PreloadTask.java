/*
 * Delayed job posted by RecommendRepo.loadRecommendCache that resets the repo's default home
 * resource. The resource is created first if the repo has none yet.
 */
package com.zalnotra.android.component.recommend.datasource;

final class PreloadTask implements Runnable {
    final RecommendRepo repo;
    PreloadTask(RecommendRepo repo) {
        this.repo = repo;
    }
    @Override
    public final void run() {
        // The getter is called twice; the second call returns the instance the first one stored,
        // unless it returned null.
        if (repo.getDefaultDataResource() != null) {
            repo.getDefaultDataResource().reset();
        }
    }
}
