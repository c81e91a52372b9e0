/*
 * Drives the store page from a single visit request. onViewCreated wires the pager, the tab strip
 * and a page listener, shows the loading state, and starts the visit with the url key, tab and
 * params from the arguments. The service then calls onSuccess or onFailed on this fragment, and
 * reTry repeats the same request. onSuccess builds the header, the tab fragments and the bottom
 * bar from the answer. currentPageName is shared state: it is set from the requested tab and from
 * each page selection, and it is handed to the header and the bottom bar.
 */
package com.zalnotra.shop.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.google.android.material.tabs.TabLayout;
import com.zalnotra.android.base.LazLoadingFragment;
import com.zalnotra.nav.Dragon;
import com.zalnotra.shop.adapters.ShopTabPagerAdapter;
import com.zalnotra.shop.component.BottomBarFrame;
import com.zalnotra.shop.component.ShopHeadMoudle;
import com.zalnotra.shop.dinamic.ShopDinamicRegistrar;
import com.zalnotra.shop.entry.CategoryInfo;
import com.zalnotra.shop.entry.ChatEntity;
import com.zalnotra.shop.entry.LazmallData;
import com.zalnotra.shop.entry.MoudleData;
import com.zalnotra.shop.entry.ShopFollowStatus;
import com.zalnotra.shop.entry.ShopStoreInfo;
import com.zalnotra.shop.entry.ShopTabInfo;
import com.zalnotra.shop.entry.ShopWLEntity;
import com.zalnotra.shop.service.ShopServiceImpl;
import com.zalnotra.shop.service.listener.ShopVisitListener;
import com.zalnotra.shop.views.ShopContentViewPager;
import com.zalnotra.shop.weex.LazH5Fragment;
import com.zalnotra.shop.weex.LazWeexFragment;

import com.zaldelio.android.R;

import java.util.ArrayList;

/**
 * The store page: visits the store (the seller's url key from the arguments), shows its name, its
 * header and one pager tab per store tab under a tab strip of their labels (a Weex page for tabs
 * with a Weex bundle, else a web page), opens the tab the link asked for, and builds the answer's
 * bottom bar (its category tab opens the store's category page). A failed visit opens the failure page the server names, else the
 * loading view's fail state with the server's message (retried by a tap).
 */
public class LazShopDetailFragment extends LazLoadingFragment implements ShopVisitListener {

    private LinearLayout headerContainer;
    private TextView shopNameView;
    private TabLayout tabLayout;
    private ViewStub bottomBarStub;
    private BottomBarFrame bottomBar;
    private ShopContentViewPager viewPager;
    private ShopTabPagerAdapter pagerAdapter;
    private ShopHeadMoudle shopHeadMoudle;
    private JSONObject shopJson;
    private ShopServiceImpl shopService;
    /**
     * Stays "store_hp" when no shown tab has a page name.
     */
    private String currentPageName = "store_hp";

    @Override
    protected int getLayoutResId() {
        return R.layout.laz_shop_detail_fragment_layout;
    }

    @Override
    protected boolean isAddLoadingView() {
        return true;
    }

    @Override
    protected void onContentViewCreated(View contentView) {
        // onViewCreated and onSuccess use the views found here, so a missing id would surface
        // there as a null view.
        super.onContentViewCreated(contentView);
        headerContainer = contentView.findViewById(R.id.laz_shop_header_container);
        viewPager = contentView.findViewById(R.id.laz_shop_view_pager);
        shopNameView = contentView.findViewById(R.id.laz_shop_name);
        tabLayout = contentView.findViewById(R.id.laz_shop_tab_layout);
        bottomBarStub = contentView.findViewById(R.id.laz_shop_bottom_bar_stub);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The child fragment manager ties the tab fragments to this fragment, so they are
        // destroyed together with it.
        pagerAdapter = new ShopTabPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // The strip takes its labels from the adapter's page titles and keeps its selection in
        // step with the pager in both directions.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // A null tab, or one without a page name, leaves the previous name in place. The
                // header is updated only after onSuccess has created it.
                ShopTabInfo tab = pagerAdapter.getTabInfo(position);
                if (tab != null && !TextUtils.isEmpty(tab.pageName)) {
                    currentPageName = tab.pageName;
                    if (shopHeadMoudle != null) {
                        shopHeadMoudle.setCurrentPageName(currentPageName);
                    }
                }
            }
        });
        Bundle args = getArguments();
        String urlKey = args == null ? null : args.getString("laz_shop_url_key");
        String tab = args == null ? null : args.getString("tab");
        String params = args == null ? null : args.getString("laz_shop_url_params");
        shopService = new ShopServiceImpl(this);
        // The loading state is raised before the request; the callbacks later move it to END_STATE
        // or FAIL_STATE.
        setLoadingState(LoadingState.LOADING_STATE);
        shopService.visitStore(urlKey, tab, params);
    }

    @Override
    protected void reTry(View v) {
        super.reTry(v);
        Bundle args = getArguments();
        setLoadingState(LoadingState.LOADING_STATE);
        // Unlike onViewCreated, this reads the arguments without a null check, so a retry relies
        // on the fragment having been given arguments.
        shopService.visitStore(args.getString("laz_shop_url_key"), args.getString("tab"), args.getString("laz_shop_url_params"));
    }

    @Override
    public void onSuccess(JSONObject result, MoudleData moudleData, ShopFollowStatus followStatus, LazmallData lazmallData,
                          ChatEntity chatEntity, ShopWLEntity wishlistEntity) {
        // The answer can arrive after the fragment has left its activity, when requireContext
        // would throw, so it is ignored.
        if (!isAdded()) {
            return;
        }
        setLoadingState(LoadingState.END_STATE);
        shopJson = result;
        // A new header module is built on each successful visit, including one after a retry.
        shopHeadMoudle = new ShopHeadMoudle(requireContext(), headerContainer, new ShopDinamicRegistrar());
        shopHeadMoudle.bindHeaderInfo(result);
        ArrayList<ShopTabInfo> tabs = new ArrayList<>();
        if (moudleData != null && moudleData.tabs != null) {
            for (ShopTabInfo tab : moudleData.tabs) {
                // Null and hidden tabs are skipped, so pager positions count only the shown tabs:
                // with tabs A, hidden B and C, tab C sits at position 1.
                if (tab == null || tab.hide) {
                    continue;
                }
                tab.fragment = createTabFragment(tab);
                tab.tabTitle = tab.label;
                tabs.add(tab);
            }
        }
        // The tabs must be in the adapter before selectTab, which searches the adapter's list.
        pagerAdapter.replaceTabs(tabs, true);
        selectTab(getArguments() == null ? null : getArguments().getString("tab"));
        if (moudleData != null) {
            shopNameView.setText(moudleData.shopName);
        }
        // Without a bottom bar list the stub is never inflated and the page has no bottom bar.
        if (moudleData != null && moudleData.bottomBarList != null && !moudleData.bottomBarList.isEmpty()) {
            // the store's ids and name are fields of the answer's moduleData
            ShopStoreInfo storeInfo = result.getObject("moduleData", ShopStoreInfo.class);
            CategoryInfo categoryInfo = new CategoryInfo();
            categoryInfo.storeInfo = storeInfo;
            categoryInfo.catList = moudleData.catList;
            bottomBar = new BottomBarFrame(requireContext(), moudleData.bottomBarList, storeInfo);
            bottomBar.setCategoryInfo(categoryInfo);
            bottomBar.setCurrentPageName(currentPageName);
            bottomBar.inflateBottomBar(bottomBarStub);
        }
    }

    private static Fragment createTabFragment(ShopTabInfo tab) {
        // A tab counts as Weex when it has a bundle URL, or when it has only a url that contains
        // "_wx_tpl"; a plain url with no bundle gets the web page fragment.
        boolean weex = !TextUtils.isEmpty(tab.weexBundleUrl)
                || (!TextUtils.isEmpty(tab.url) && tab.url.contains("_wx_tpl"));
        if (weex) {
            LazWeexFragment fragment = LazWeexFragment.newInstance(tab, false);
            fragment.setExitViewpager(true);
            return fragment;
        }
        LazH5Fragment fragment = LazH5Fragment.newInstance(tab.url, tab.pageName, false);
        fragment.setExitViewpager(true);
        return fragment;
    }

    private void selectTab(String pageName) {
        java.util.List<ShopTabInfo> tabs = pagerAdapter.getTabInfoList();
        for (int i = 0; i < tabs.size(); i++) {
            // Only a non-empty requested name can match, so an empty "tab" argument falls through
            // to the first tab.
            if (!TextUtils.isEmpty(pageName) && TextUtils.equals(tabs.get(i).pageName, pageName)) {
                viewPager.setCurrentItem(i, false);
                // currentPageName is set here too, because the page listener only fires when the
                // page actually changes, which does not happen when the match is position 0.
                currentPageName = pageName;
                return;
            }
        }
        // Without a match the first tab's name is used, but only if it has one; otherwise the
        // earlier value stays.
        if (!tabs.isEmpty() && !TextUtils.isEmpty(tabs.get(0).pageName)) {
            currentPageName = tabs.get(0).pageName;
        }
    }

    @Override
    public void onFailed(String errorCode, String failUrl) {
        if (!isAdded()) {
            return;
        }
        // A failUrl containing "://" is opened as a page and the loading view is left unchanged.
        // Otherwise the failUrl text itself is shown as the message (for example "Store closed"),
        // falling back to the generic network error when it is empty.
        if (!TextUtils.isEmpty(failUrl) && failUrl.contains("://")) {
            Dragon.fromUrl(requireContext(), failUrl).start();
            return;
        }
        setErrorMsg(TextUtils.isEmpty(failUrl) ? getString(R.string.laz_app_retry_network_error) : failUrl);
        setLoadingState(LoadingState.FAIL_STATE);
    }

    /** The page name of the tab shown now (the activity's UT page name). */
    public String getCurrentPageName() {
        return currentPageName;
    }

    /** The store's visit answer (moduleData...), or null before it arrived. */
    public JSONObject getShopJson() {
        return shopJson;
    }

    /**
     * Null until the first successful visit.
     */
    public ShopHeadMoudle getShopHeadMoudle() {
        return shopHeadMoudle;
    }
}
