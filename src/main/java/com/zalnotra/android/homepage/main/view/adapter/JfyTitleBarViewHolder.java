/*
 * Provides a list item that shows a horizontal tab bar, built as a RecyclerView with a TabAdapter
 * and wrapped in a white FrameLayout. createView builds that view and stores the adapter, the bar
 * and the wrapper. updateTabs later fills the adapter from the tab configs in an
 * IRecommendDataResource, or hides the bar. The constructor subscribes to JfyViewModel's tab bar
 * data when the hosting activity has the HOME fragment, and each change asks the wrapper's parent
 * to re-layout. Until createView has run with a non-null parent, onChanged and updateTabs leave
 * the view untouched.
 */
package com.zalnotra.android.homepage.main.view.adapter;

import android.content.Context;
import android.taobao.windvane.cache.e_2;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.B;
import com.zalnotra.android.component.recommend.RecommendHelper;
import com.zalnotra.android.component.recommend.datasource.IRecommendDataResource;
import com.zalnotra.android.component.recommend.viewmodel.JfyViewModel;
import com.zalnotra.android.component.recommend.widget.TabAdapter;
import com.zalnotra.android.homepage.main.view.LazHomePageFragmentV5;
import com.zaldelio.android.R;
import com.taobao.android.dinamicx.view.DXNativeRecyclerView;

import java.util.List;

/**
 * Jfy title bar view holder with TabBar
 */
public class JfyTitleBarViewHolder extends AbsLazViewHolder<View, Object> implements Observer {
    public static volatile com.android.alibaba.ip.runtime.a_2 i$c;
    /**
     * tabBarView is the inflated bar and tabBarLayout is the wrapper returned as the item view.
     * Both stay null until createView succeeds.
     */
    private View tabBarView;
    private FrameLayout tabBarLayout;
    private TabAdapter tabAdapter;

    @Override
    protected final View createView(@Nullable ViewGroup parent) {
        com.android.alibaba.ip.runtime.a_2 patch = i$c;
        if (patch != null && B.a(patch, 47136)) {
            return (View) patch.b(47136, new Object[]{this, parent});
        }

        // With no parent, nothing is built and the fields stay null.
        if (parent == null) {
            return null;
        }
        
        Context context = parent.getContext();
        FrameLayout tabBarLayout = new FrameLayout(context);
        View view = e_2.a(parent, R.layout.arise_hp_jfy_header_tabbar, parent, false);
        // The inflated view is expected to contain this RecyclerView, because the result is used
        // without a null check.
        DXNativeRecyclerView tabRecyclerView = view.findViewById(R.id.rv_arise_hp_jfy_header_recycler);
        tabRecyclerView.setNeedFixScrollConflict(1);
        // Nested scrolling is turned off for the inner horizontal list.
        tabRecyclerView.setNestedScrollingEnabled(false);
        // The adapter is kept in a field so that updateTabs can push new tab data into it.
        tabAdapter = new TabAdapter(parent.getContext(), tabRecyclerView);
        tabRecyclerView.setAdapter(tabAdapter);
        tabRecyclerView.setLayoutManager(new LinearLayoutManager(parent.getContext(),
                RecyclerView.HORIZONTAL,
                false));
        tabBarView = view;

        tabBarLayout.setBackgroundColor(parent.getContext().getResources().getColor(R.color.bg_white));

        tabBarLayout.addView(view);
        this.tabBarLayout = tabBarLayout;
        return tabBarLayout;
    }

    @Override
    protected final void initItemView(@NonNull View view) {
        com.android.alibaba.ip.runtime.a_2 patch = i$c;
        if (patch != null && B.a(patch, 47137)) {
            patch.b(47137, new Object[]{this, view});
        }
    }

    @Override
    protected final void bindData(Object data) {
        com.android.alibaba.ip.runtime.a_2 patch = i$c;
        if (patch != null && B.a(patch, 47138)) {
            patch.b(47138, new Object[]{this, data});
        }
    }

    public JfyTitleBarViewHolder(@NonNull Context context, Class<?> viewHolderType) {
        super(context, viewHolderType);
        // Observation starts only when the context is a FragmentActivity and the HOME fragment is
        // present. The ViewModelProvider is keyed on the activity, so holders in the same activity
        // get the same JfyViewModel. observeForever keeps this holder subscribed independently of
        // any lifecycle owner.
        if (context instanceof FragmentActivity) {
            FragmentActivity activity = (FragmentActivity) context;
            JfyViewModel model = new ViewModelProvider(
                    activity,
                    new ViewModelProvider.NewInstanceFactory()
            ).get(JfyViewModel.class);
            Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(LazHomePageFragmentV5.HOME);
            if (fragment != null) {
                model.getJfyTabBarData().observeForever(this);
            }
        }
    }

    @Override
    public final void onChanged(Object o) {
        com.android.alibaba.ip.runtime.a_2 patch = i$c;
        if (patch != null && B.a(patch, 47139)) {
            patch.b(47139, new Object[]{this, (Integer) o});
            return;
        }
        // Re-layout is requested only while the bar still sits inside this wrapper and the wrapper
        // is attached to a parent.
        if (tabBarView != null
                && tabBarView.getParent() == tabBarLayout
                && tabBarLayout != null
                && tabBarLayout.getParent() != null) {
            // force layout tab-bar
            tabBarLayout.getParent().requestLayout();
        }
    }

    public final View getTabBarView() {
        com.android.alibaba.ip.runtime.a_2 patch = i$c;
        if (patch != null && B.a(patch, 47141)) {
            return (View) patch.b(47141, new Object[]{this});
        }

        return tabBarView;
    }

    public final View getTabBarLayout() {
        com.android.alibaba.ip.runtime.a_2 patch = i$c;
        if (patch != null && B.a(patch, 47142)) {
            return (View) patch.b(47142, new Object[]{this});
        }

        return tabBarLayout;
    }

    public final void updateTabs(IRecommendDataResource dataResource) {
        com.android.alibaba.ip.runtime.a_2 patch = i$c;
        if (patch != null && B.a(patch, 47140)) {
            patch.b(47140, new Object[]{this, dataResource});
            return;
        }

        // A null resource leaves the bar as it is.
        if (dataResource == null) {
            return;
        }
        // When the tab bar is disabled, the bar is hidden and the adapter data is left as it is.
        // When it is enabled, a hidden bar is shown again.
        if (!RecommendHelper.isTabBarEnabled(dataResource)){
            if (tabBarView != null) {
                tabBarView.setVisibility(View.GONE);
            }
            return;
        }
        if (tabBarView!=null&&tabBarView.getVisibility() == View.GONE){
            tabBarView.setVisibility(View.VISIBLE);
        }
        List<JSONObject> jsonObjectList = dataResource.getTabConfigList();
        // Sets a default selection on the first tab only when it has no isTabSelected value. For
        // example, [{…}, {…}] gets isTabSelected=true on element 0, while a first tab holding
        // false keeps false. The change is made in place on that JSONObject.
        if (jsonObjectList != null && !jsonObjectList.isEmpty()) {
            JSONObject tabItem = jsonObjectList.get(0);
            if (tabItem != null && tabItem.getBoolean("isTabSelected") == null){
                tabItem.put("isTabSelected",
                        Boolean.TRUE);
            }
        }
        // The adapter is null until createView runs, so setData is skipped before then.
        if (tabAdapter != null) {
            tabAdapter.setData(dataResource.getTabConfigList());
        }
    }
}
