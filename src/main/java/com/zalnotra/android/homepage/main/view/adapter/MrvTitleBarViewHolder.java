/*
 * Builds the horizontal tab bar row shown above the recommendation feed. The constructor
 * subscribes this holder to the activity's shared JfyViewModel tab bar data, and each change asks
 * the wrapper's parent to lay out again. onCreateView must run before updateTabBar, because it
 * creates the tab adapter and scroller that updateTabBar fills and resizes. Whether the layout is
 * the short or the full one, and whether long labels are measured, both follow the
 * JfyBannerHelper.isLegacyJfyTab flag.
 */
package com.zalnotra.android.homepage.main.view.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.taobao.windvane.util.WvUtils;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.component.recommend.datasource.IRecommendDataResource;
import com.zalnotra.android.component.recommend.viewmodel.JfyViewModel;
import com.zalnotra.android.homepage.recommend.JfyBannerHelper;
import com.zalnotra.android.uiutils.FontHelper2;
import com.zaldelio.android.R;
import com.zaldelio.android.component.recommend.widget.ZaldelioTabAdapter;
import com.taobao.android.dinamicx.view.DXNativeRecyclerView;

import java.util.List;

public class MrvTitleBarViewHolder extends AbsLazViewHolder<View, Object> implements Observer {

    /**
     * The inflated tab layout, null until onCreateView runs.
     */
    private View tabBarView;
    /**
     * Recomputed on each legacy-mode update, and used to choose the scroller height.
     */
    private boolean hasLongTab;
    private ZaldelioTabAdapter tabAdapter;
    /**
     * White wrapper that onCreateView hands to the recycler, with the tab layout as its only
     * child.
     */
    private FrameLayout tabBarLayout;
    /**
     * Scroller whose height updateTabBar switches between 56 and 74 in legacy mode.
     */
    private NestedScrollView tabScroller;

    public MrvTitleBarViewHolder(@NonNull Context context, Class<?> schemaClass) {
        super(context, schemaClass);

        // Only a FragmentActivity context gets the view model, so with any other context onChanged
        // is never called.
        if (context instanceof FragmentActivity) {
            FragmentActivity activity = (FragmentActivity) context;

            // The provider is keyed to the activity, so every holder that asks it for JfyViewModel
            // gets the same instance.
            ViewModelProvider viewModelProvider = new ViewModelProvider(activity, new ViewModelProvider.NewInstanceFactory());
            JfyViewModel jfyViewModel = viewModelProvider.get(JfyViewModel.class);

            // observe jfy data
            final FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
            final Fragment jfyHomeFragment = supportFragmentManager.findFragmentByTag("HOME");
            // The observation follows the lifecycle of the fragment tagged "HOME". If that
            // fragment is not found yet, this holder never observes.
            if (jfyHomeFragment != null) {
                jfyViewModel.getJfyTabBarData().observe(jfyHomeFragment, this);
            }
        }
    }

    @Override
    protected final void onViewCreated(@NonNull View view) {
    }

    @Override
    protected final void onDataBind(Object data) {
    }

    @Override
    protected final View onCreateView(@Nullable ViewGroup parentView) {
        if (parentView == null) {
            return null;
        }
        Context context = parentView.getContext();
        FrameLayout tabBarLayout = new FrameLayout(context);

        View rootView;
        // The same flag is passed to the adapter below and gates the long-label check in
        // updateTabBar.
        if (JfyBannerHelper.isLegacyJfyTab) {
            rootView = LayoutInflater.from(parentView.getContext()).inflate(R.layout.zaldelio_hp_jfy_header_short_tabbar, parentView, false);
        } else {
            rootView = LayoutInflater.from(parentView.getContext()).inflate(R.layout.zaldelio_hp_jfy_header_tabbar, parentView, false);
        }

        tabScroller = rootView.findViewById(R.id.nsv_arise_hp_jfy_header_scroller);
        final DXNativeRecyclerView tabRecyclerView = rootView.findViewById(R.id.rv_arise_hp_jfy_header_recycler);
        // With nested scrolling off, the tab strip does not pass its scrolls on to the outer list.
        tabRecyclerView.setNestedScrollingEnabled(false);

        tabRecyclerView.setNeedFixScrollConflict(1);

        tabAdapter = new ZaldelioTabAdapter(
            parentView.getContext(),
            tabRecyclerView,
            JfyBannerHelper.isLegacyJfyTab);
        tabRecyclerView.setAdapter(tabAdapter);

        final LinearLayoutManager tabLayoutManager = new LinearLayoutManager(parentView.getContext());
        // Horizontal orientation lays the tabs out in a single row.
        tabLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        tabRecyclerView.setLayoutManager(tabLayoutManager);

        this.tabBarView = rootView;

        tabBarLayout.setBackgroundColor(parentView.getContext().getResources().getColor(R.color.bg_white));
        tabBarLayout.addView(this.tabBarView);
        this.tabBarLayout = tabBarLayout;

        return tabBarLayout;
    }

    @Override
    public final void onChanged(Object o) {
        Integer home_tab_bar_visibility = (Integer) o;

        // Layout is requested only while the tab layout still sits in this wrapper and the wrapper
        // itself has a parent. Before onCreateView, or after the row is detached, the change is
        // ignored.
        if (tabBarView != null
            && tabBarView.getParent() == tabBarLayout
            && tabBarLayout != null
            && tabBarLayout.getParent() != null) {
            // ask the parent of the tab bar container to lay out again
            tabBarLayout.getParent().requestLayout();
        }
    }

    public final void updateTabBar(IRecommendDataResource dataResource) {
        // A null resource leaves everything unchanged, including the visibility of the tab bar.
        if (dataResource == null) {
            return;
        }

        // Any non-null resource reveals a gone tab bar, even one whose tab list is empty.
        if (tabBarView != null && tabBarView.getVisibility() == View.GONE) {
            tabBarView.setVisibility(View.VISIBLE);
        }

        List<JSONObject> tabConfigList = dataResource.getTabConfigList();

        if (tabConfigList != null && !tabConfigList.isEmpty()) {
            // The first tab is marked selected only when it has no flag at all, so an explicit
            // false stays false.
            JSONObject selectedTabConfig = tabConfigList.get(0);
            if (selectedTabConfig != null) {
                final Boolean isTabSelected = selectedTabConfig.getBoolean("isTabSelected");
                if (isTabSelected == null) {
                    // The flag is written into the JSON object held in the list that the resource
                    // returned.
                    selectedTabConfig.put("isTabSelected", true); // setting first tab selected
                }
            }

            // Reset so that a long tab from an earlier update does not stick.
            hasLongTab = false;
            if (JfyBannerHelper.isLegacyJfyTab) {
                // The loop stops on the pass after the first label that is too wide, so hasLongTab
                // ends true if any label is too wide. For example, with labels "All" then a wide
                // label then "Sale", the wide one sets the flag and the loop breaks before "Sale".
                // A null or empty label counts as fitting.
                for (JSONObject tabConfig : tabConfigList) {
                    if (hasLongTab) {
                        break;
                    }
                    String text = tabConfig.getString("text");
                    boolean isTooLong = false;
                    if (!TextUtils.isEmpty(text)) {
                        // Each label is measured with the given typeface at a size of 12 converted
                        // by WvUtils.toPixels, and compared against 76 converted the same way.
                        Paint paint = new Paint();
                        paint.setTextSize(WvUtils.toPixels(mContext, 12));
                        paint.setTypeface(FontHelper2.loadTypeface(mContext, 7, null));
                        float tabWidth = paint.measureText(text);
                        isTooLong = tabWidth > WvUtils.toPixels(mContext, 76);
                    }
                    hasLongTab = isTooLong;
                }

                // In non-legacy mode the scroller keeps its layout height.
                if (tabScroller != null) {
                    ViewGroup.LayoutParams layoutParams = tabScroller.getLayoutParams();
                    layoutParams.height = WvUtils.toPixels(mContext, hasLongTab ? 74 : 56);
                    tabScroller.setLayoutParams(layoutParams);
                }
            }
        }

        // The adapter receives whatever list the resource returns now, including null or empty.
        if (tabAdapter != null) {
            tabAdapter.setData(dataResource.getTabConfigList());
        }
    }

}
