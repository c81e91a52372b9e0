/*
 * Category tab page that inflates its layout once, keeps that view across view recreation and
 * hands it to a CategoryContentInflater. Pause and resume switch the window's system UI flags
 * between two static values that CategoryPageView records while applying its header style: onPause
 * restores the flags seen before, and onResume reapplies the ones seen after. onCreate and
 * onDestroy bracket the page with AbstractMediaNode.d() and AbstractMediaNode.c(), and onCreate
 * also initializes the search framework with the global application.
 */
package com.zalnotra.android.category;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.taobao.windvane.jsbridge.k_2;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.maintab.LazMainTabFragment;
import com.zalnotra.android.search.base.SearchFrameworkInitializer;
import com.zaldelio.android.R;

import java.util.HashMap;

public class CategoryFragment extends LazMainTabFragment {
    private ViewGroup mContentView;

    private CategoryContentInflater mWidget;
    /**
     * -1 means not recorded; static, so a value set by any page view reaches every instance of
     * this fragment.
     */
    public static volatile int mLastStatusVis = -1;
    public static volatile int mNewStatusVis = -1;
    @Override
    public void onPause() {
        // Page properties are updated before super.onPause(); params holds the map as a JSON
        // string, here {"src":"category"}.
        HashMap<String,String> pageProperty = k_2.b("spm", "a2a4p.category");
        HashMap<String,String> pageTrackParams = new HashMap<>();
        pageTrackParams.put("src", "category");
        pageProperty.put("params", JSON.toJSONString(pageTrackParams));
        updatePageProperties(pageProperty);
        super.onPause();
        changeStatusVis(true);
    }

    /**
     * Does nothing below API 23, outside an Activity, or when the chosen value is still -1; e.g.
     * isLast false with mNewStatusVis 8192 sets 8192 on the decor view.
     */
    private void changeStatusVis(boolean isLast) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getContext() instanceof Activity) {
                View decor = ((Activity)getContext()).getWindow().getDecorView();
                int appliedStatusVis;
                if (decor != null) {
                    if (isLast && mLastStatusVis != -1) {
                        appliedStatusVis = mLastStatusVis;
                    } else if (!isLast && mNewStatusVis != -1) {
                        appliedStatusVis = mNewStatusVis;
                    } else {
                        return;
                    }
                    decor.setSystemUiVisibility(appliedStatusVis);
                }
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle saveInstataceState) {
        // Built only on the first call; later calls return the same view, so the inflater is not
        // created again.
        if (mContentView == null) {
            mContentView = (ViewGroup) inflater.inflate(R.layout.las_category_page, container, false);
            if (container != null)
                mContentView.setPadding(0, 0, 0, 0);
            createWidget(mContentView);
        }
        return mContentView;
    }

    private void createWidget(ViewGroup rootView) {
        mWidget = new CategoryContentInflater(getActivity(), rootView);
    }

    public static CategoryFragment newInstance(Bundle args) {
        CategoryFragment fragment = new CategoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        View parent = getView();
        if (parent != null){
            // Clearing the tag makes the fade-in run once per tagged view: alpha is set to 1, then
            // animated from 0 to 1 over 125 ms.
            View animTitleView = parent.findViewWithTag("animTitleView");
            if (animTitleView != null){
                animTitleView.setTag(null);
                animTitleView.setAlpha(1f);
                AlphaAnimation animation = new AlphaAnimation(0f, 1f);
                animation.setDuration(125);
                animTitleView.startAnimation(animation);
            }
        }
        changeStatusVis(false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AbstractMediaNode.d();
        SearchFrameworkInitializer.initialize(LazGlobal.application);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Requests to change navigation bar visibility are ignored on this page.
     */
    @Override
    public void setNavigationBarVisibility(int i) {
    }

    @Override
    public String getPageSpmB() {
        return "category";
    }

    @Override
    public String getPageName() {
        return "page_category";
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AbstractMediaNode.c();
    }
}
