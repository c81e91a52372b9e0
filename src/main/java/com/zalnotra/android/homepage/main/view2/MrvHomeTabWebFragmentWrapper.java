/*
 * Wraps the tab's web fragment and defers creating it until the tab first becomes visible to the
 * user.
 */
package com.zalnotra.android.homepage.main.view2;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.homepage.arise.AriseHpBean;
import com.zalnotra.android.homepage.main.view2.tabs.HomeTabCallback;
import com.zalnotra.android.homepage.main.view2.tabs.MrvHomeTabWebFragment2;
import com.zaldelio.android.R;

/**
 * a wrapper of webViewFragment (used for ab test)
 */
public class MrvHomeTabWebFragmentWrapper extends Fragment implements HomeTabCallback {
    /**
     * The inner web fragment; it stays null until addInnerFragment has run with valid arguments
     * while this wrapper is added.
     */
    private MrvHomeTabWebFragment2 instance;
    protected boolean isVisible = false;
    private boolean isInnerFragmentAdded;

    public MrvHomeTabWebFragmentWrapper() {
    }

    /**
     * The tab JSON and its position are stored in the arguments, so a wrapper recreated through
     * the no-argument constructor can rebuild its inner fragment.
     */
    public static MrvHomeTabWebFragmentWrapper instance(JSONObject ariseHpTabItem, int position) {
        MrvHomeTabWebFragmentWrapper fragment = new MrvHomeTabWebFragmentWrapper();
        Bundle bundle = new Bundle();
        bundle.putString("data", ariseHpTabItem.toJSONString());
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public boolean isFragmentScrollTop() {
        // Reports false until the inner fragment exists.
        return instance != null && instance.isFragmentScrollTop();
    }

    @Override
    public void onMainPageDataLoad(AriseHpBean ariseHpBean, String source, int requestType) {

    }

    @Override
    public void onBottomBarClick() {
        if (instance != null) {
            instance.onBottomBarClick();
        }
    }

    @Override
    public void startRefresh() {
        if (instance != null) {
            instance.startRefresh();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.arise_homepage_webfragment_outer, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The visible hint can arrive before the view exists; this catches up a load that was
        // requested then.
        if (isVisible) {
            delayLoad();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the tab becomes visible, the load is attempted again; delayLoad makes the
        // later calls no-ops once the inner fragment exists.
        if (getUserVisibleHint()) {
            isVisible = true;
            delayLoad();
        } else {
            isVisible = false;
        }
    }

    private void delayLoad() {
        if (!isInnerFragmentAdded) {
            addInnerFragment();
            // Set only once the inner fragment exists, so a later visible call or view creation
            // retries.
            isInnerFragmentAdded = instance != null;
        }
    }


    private void addInnerFragment() {
        // Does nothing without arguments or before the wrapper is attached, because the child
        // fragment manager needs an added fragment.
        if (getArguments() == null || !isAdded()) {
            return;
        }
        FragmentManager childFragmentManager = getChildFragmentManager();
        String data = getArguments().getString("data");
        // An empty data string leaves instance null, so later calls keep retrying.
        if (!TextUtils.isEmpty(data)) {
            instance = MrvHomeTabWebFragment2.instance((JSONObject) JSON.parse(data), getArguments().getInt("position"));
            FragmentTransaction transaction = childFragmentManager.beginTransaction();
            transaction.add(R.id.inner_fragment_container, instance);
            // Committing while allowing state loss lets the add go through even after the state
            // has been saved.
            transaction.commitAllowingStateLoss();
            instance.delayLoad();
        }
    }
}
