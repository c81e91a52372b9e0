/*
 * Hosts the recommendation pager as one row of the home list. onCreateView builds the pager
 * through RecommendViews for the home scene and attaches the parent recycler. Each bind records
 * the current time in JfyDataPools and registers an attach listener that queries the home
 * repository when the row reaches the window. bindData pushes a data resource into the activity's
 * shared JfyViewModel, and it works only once the pager view exists.
 */
package com.zalnotra.android.homepage.main.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.dingtalk.anrcanary.base.launch.a_2;
import com.zalnotra.android.component.recommend.RecommendViews;
import com.zalnotra.android.component.recommend.constant.Scene;
import com.zalnotra.android.component.recommend.datasource.IRecommendDataResource;
import com.zalnotra.android.component.recommend.util.JfyDataPools;
import com.zalnotra.android.component.recommend.viewmodel.JfyViewModel;

import java.util.HashMap;
import java.util.Map;

public class RecommendViewHolder extends AbsLazViewHolder<View, Object> {

    /**
     * Passed to buildPagerView separately from the "recommend_cache" entry, which is always true.
     */
    private boolean cacheEnabled;
    /**
     * Used only to build the pager. bindData takes its own resource and does not replace this
     * field.
     */
    private IRecommendDataResource dataResource;
    private LinearLayout layout;
    private AttachStateListener attachListener;

    public RecommendViewHolder(@NonNull Context context, Class<?> schemaClass, IRecommendDataResource dataResource, boolean cacheEnabled, boolean isSticky) {
        super(context, schemaClass);

        this.cacheEnabled = cacheEnabled;
        this.dataResource = dataResource;
        a_2.n("rec_jfy", "RecommendViewHolder(), init");
    }

    public final void bindData(IRecommendDataResource dataResource) {
        // Before onCreateView the layout is null, so bindData does nothing. It also does nothing
        // when the view's context is not a FragmentActivity.
        if (layout == null || !(layout.getContext() instanceof FragmentActivity)) {
            return;
        }

        FragmentActivity activity = (FragmentActivity) layout.getContext();
        if (activity == null) {
            return;
        }

        // This is the same activity-scoped provider that MrvTitleBarViewHolder uses, so the data
        // set here goes to the view model instance that holder observes.
        ViewModelProvider viewModelProvider = new ViewModelProvider(activity, new ViewModelProvider.NewInstanceFactory());
        JfyViewModel jfyViewModel = viewModelProvider.get(JfyViewModel.class);
        jfyViewModel.setJfyPagerData(dataResource);
    }

    @Override
    protected final void onViewCreated(@NonNull View view) {
    }

    @Override
    protected final void onDataBind(Object data) {
        JfyDataPools.getInstance().setJfyLastTimeMs(System.currentTimeMillis());

        // The listener is created once and the same object is reused on later binds.
        if (attachListener == null) {
            attachListener = new AttachStateListener();
        }
        mRootView.addOnAttachStateChangeListener(attachListener);
    }

    @Override
    protected final View onCreateView(@Nullable ViewGroup parentView) {
        a_2.n("rec_jfy", "RecommendViewHolder(), onCreateView()");

        Map<String, Object> params = new HashMap<>();
        params.put("recommend_scene", Scene.BIZ_HOME);
        // The cache entry is true whatever the constructor's cacheEnabled argument was.
        params.put("recommend_cache", true);

        layout = RecommendViews.buildPagerView(mContext, parentView, params, dataResource, cacheEnabled);
        RecommendViews.attachParentRecycler(parentView);
        return layout;
    }

    /**
     * Being static, the listener holds no reference to the holder.
     */
    private static final class AttachStateListener implements View.OnAttachStateChangeListener {
        @Override
        public final void onViewAttachedToWindow(View v) {
            RecommendViews.obtainRepo(Scene.BIZ_HOME).hasMoreData();
        }

        @Override
        public final void onViewDetachedFromWindow(View v) {
        }
    }
}
