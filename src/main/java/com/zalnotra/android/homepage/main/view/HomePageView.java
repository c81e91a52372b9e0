package com.zalnotra.android.homepage.main.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.android.homepage.arise.AriseGlobalBean;
import com.zalnotra.android.homepage.arise.AriseHpBean;
import com.zalnotra.android.homepage.main.presenter.LazHomePagePresenterV5;
import com.zalnotra.android.homepage.utils.LazDataPools;

/**
 * The home page of LazHomePageFragmentV5: a list of the home components that its presenter fills
 * (file, cache, then server data), following the fragment's lifecycle.
 */
public class HomePageView implements IHomePageView {

    private final Activity activity;
    private final LazHomePagePresenterV5 presenter;
    private RecyclerView recyclerView;

    public HomePageView(Activity activity) {
        this.activity = activity;
        // The view owns its presenter. It is attached in onCreate and detached in onDestroy.
        this.presenter = new LazHomePagePresenterV5(activity);
    }

    public void onCreate() {
        presenter.attach(this);
    }

    /** Adds the component list to the fragment's root view. */
    public void initView(View rootView) {
        recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // The presenter builds the adapter around this list, so the rows it fills are the ones
        // shown here.
        recyclerView.setAdapter(presenter.initHomePageAdapter(activity, recyclerView));
        // If the root is not a ViewGroup, the list is still created but never shown.
        if (rootView instanceof ViewGroup) {
            ((ViewGroup) rootView).addView(recyclerView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void requestHPInitData() {
        presenter.requestHPInitData();
    }

    public void requestHeaderData() {
        presenter.getHeaderSearchConfigData();
    }

    /** A new server request (refresh type 1, as a pull to refresh). */
    public void triggerRequestData() {
        presenter.requestHPServerData(1);
    }

    public void onResume() {
        presenter.onResume();
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
        // onDestroy runs before detach, so the presenter still has its view while it releases its
        // work.
        presenter.onDestroy();
        presenter.detach();
    }

    /** Shows the components again (after the page was left, or the USP changed). */
    public void refreshUI() {
        presenter.notifyData();
    }

    /** Back to the top of the list. */
    public void onHomeClick() {
        // Before initView there is no list, and a home click does nothing.
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    public void removeItem(String couponId) {
        presenter.removeItem(couponId);
    }

    @Override
    public void renderHomePage(AriseHpBean bean, boolean fromCache, int type) {
        // A page without components leaves the list and the saved cache as they were.
        if (bean == null || bean.components == null) {
            return;
        }
        // The source label uses the same "cache" and "server" strings that HpDataListener reports
        // as type.
        presenter.updateHomepageLists(activity, bean.components, fromCache ? "cache" : "server");
        // The list is updated before the page is saved. fromCache is passed on with it.
        presenter.saveComponentCache(activity, bean, fromCache);
    }

    @Override
    public void refreshGlobalInfo(AriseGlobalBean global, boolean fromCache, int type) {
        if (global == null) {
            return;
        }
        LazDataPools.getInstance().setTraceId(global.traceId);
        // Every global refresh marks the shared data pool as a V5 page.
        LazDataPools.getInstance().setHpVersion("V5");
        LazDataPools.getInstance().setServerTime(global.serverTime);
    }

    @Override
    public void onHeaderScroll() {
    }

    @Override
    public Context getViewContext() {
        return activity;
    }
}
