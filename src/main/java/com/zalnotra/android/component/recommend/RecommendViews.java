package com.zalnotra.android.component.recommend;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zalnotra.android.component.recommend.constant.Scene;
import com.zalnotra.android.component.recommend.container.NestedRecyclerView;
import com.zalnotra.android.component.recommend.container.NestedViewPager;
import com.zalnotra.android.component.recommend.datasource.IRecommendDataResource;
import com.zalnotra.android.component.recommend.datasource.RecommendRepo;
import com.zalnotra.android.component.recommend.widget.RecommendPagerAdapter;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Builds the recommendation ("just for you") views of the pages: a pager of recommendation
 * lists for a scene (home, product page, cart...), backed by one data repo per scene. The
 * parameters map takes "recommend_scene" (a Scene; home by default), "recommend_cache" and
 * "recommend_auto_refresh" (booleans) and the request parameters.
 */
public final class RecommendViews {
    /**
     * One repo per scene, kept for the life of the process. The concurrent map lets builds on
     * different threads share a scene's repo.
     */
    private static final Map<Scene, RecommendRepo> REPOS = new ConcurrentHashMap<>();
    /**
     * Starts at 0, so the first nextSequence call returns 1.
     */
    private static final AtomicInteger SEQUENCE = new AtomicInteger();
    /**
     * Written by each buildPagerView call. The reference is weak so that this static field does
     * not keep a page's adapter alive. buildViewHolder reads it right after building, which
     * returns the adapter it built only if no other build runs in between.
     */
    private static WeakReference<RecommendPagerAdapter> lastAdapter;

    private RecommendViews() {
    }

    /** The data repo of a scene (one per scene). */
    public static RecommendRepo obtainRepo(Scene scene) {
        Scene s = scene == null ? Scene.BIZ_HOME : scene;
        // computeIfAbsent creates each scene's repo at most once, with that scene's biz_id.
        return REPOS.computeIfAbsent(s, k -> new RecommendRepo(k.biz_id));
    }

    /** Drops the cached recommendations of every scene (after a country or language change). */
    public static void clearRepoCaches() {
        for (RecommendRepo repo : REPOS.values()) {
            repo.clearRepoCache();
        }
    }

    /** The number of the next recommendation request. */
    public static int nextSequence() {
        return SEQUENCE.incrementAndGet();
    }

    private static Scene sceneOf(Map<?, ?> params) {
        Object s = params == null ? null : params.get("recommend_scene");
        // Any value that is not a Scene, such as the scene's name as a string, falls back to home.
        return s instanceof Scene ? (Scene) s : Scene.BIZ_HOME;
    }

    private static boolean flag(Map<?, ?> params, String key, boolean def) {
        Object v = params == null ? null : params.get(key);
        // Only a Boolean counts; the string "true" gives the default.
        return v instanceof Boolean ? (Boolean) v : def;
    }

    /** A layout holding the recommendation pager of the scene of params. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static LinearLayout buildPagerView(Context context, ViewGroup parent, Map params,
            IRecommendDataResource dataResource, boolean cacheEnabled) {
        Scene scene = sceneOf(params);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        NestedViewPager pager = new NestedViewPager(context);
        // The adapter gets a shallow copy, so the caller may change params afterwards without
        // affecting it.
        HashMap extra = params == null ? new HashMap() : new HashMap(params);
        // Auto refresh stays on unless params hold Boolean false.
        boolean autoLoad = flag(params, "recommend_auto_refresh", true);
        RecommendPagerAdapter adapter = new RecommendPagerAdapter(context, pager, scene, false, autoLoad, extra);
        RecommendRepo repo = obtainRepo(scene);
        // Either the argument or the "recommend_cache" flag loads the cached list, and this
        // happens before the adapter takes the repo.
        if (cacheEnabled || flag(params, "recommend_cache", false)) {
            repo.loadRecommendCache();
        }
        adapter.setRecommendRepo(repo);
        // Only a NestedRecyclerView parent can share scrolling with the pager; for other parents,
        // attachParentRecycler can link one later.
        if (parent instanceof NestedRecyclerView) {
            adapter.setParentRecyclerView((NestedRecyclerView) parent);
        }
        pager.setAdapter(adapter);
        layout.addView(pager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        // Recorded for attachParentRecycler and buildViewHolder.
        lastAdapter = new WeakReference<>(adapter);
        return layout;
    }

    /** Lets the pager built last hand its scrolls over with the list that holds it. */
    public static void attachParentRecycler(ViewGroup parent) {
        // Does nothing when no pager was built yet or its adapter was collected.
        RecommendPagerAdapter adapter = lastAdapter == null ? null : lastAdapter.get();
        if (adapter != null && parent instanceof NestedRecyclerView) {
            adapter.setParentRecyclerView((NestedRecyclerView) parent);
        }
    }

    @SuppressWarnings("rawtypes")
    public static RecommendViewHolder buildViewHolder(Context context, ViewGroup parent, Map params) {
        Scene scene = sceneOf(params);
        // No data resource is passed; buildPagerView also reads "recommend_cache" itself, so the
        // flag enables the cache either way.
        LinearLayout layout = buildPagerView(context, parent, params, null, flag(params, "recommend_cache", false));
        // Reads the adapter just recorded by buildPagerView; it may be null if it was already
        // collected.
        return new RecommendViewHolder(layout, lastAdapter == null ? null : lastAdapter.get(), obtainRepo(scene));
    }

    @SuppressWarnings("rawtypes")
    public static RecommendViewHolder create(Context context, ViewGroup parent, Map params) {
        // Same as buildViewHolder.
        return buildViewHolder(context, parent, params);
    }

    @SuppressWarnings("rawtypes")
    public static RecommendViewHolder createRecommendComponent(Context context, ViewGroup parent, Map params) {
        // Same as buildViewHolder.
        return buildViewHolder(context, parent, params);
    }

    /** A holder built from the page context merged with the experiment's parameters. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static IRecommendViewHolder buildViewHolderWithExp(Context context, ViewGroup parent, Map pageContext,
            Map expParams) {
        HashMap merged = new HashMap();
        if (pageContext != null) {
            merged.putAll(pageContext);
        }
        if (expParams != null) {
            // Experiment values are put last, so they win over page-context values under the same
            // key.
            merged.putAll(expParams);
        }
        return buildViewHolder(context, parent, merged);
    }
}
