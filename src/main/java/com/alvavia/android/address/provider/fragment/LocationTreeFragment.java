/*
 * Lets the user pick an area by walking down an area hierarchy, one tab per level.
 * AreaLevelDataSource keeps the chosen path and SubAreaPresenter loads each level's entries.
 * initContentView wires the reset button, tabs and list, then initData reads the arguments,
 * records an exposure, seeds the data source with any earlier selection and calls startProcess,
 * which rebuilds the tabs and selects the last one. Selecting a tab clears the list and asks the
 * presenter for that level, whose result comes back through onShowSubAreaList. A tapped non-leaf
 * is recorded and the tabs are rebuilt, while a leaf closes the fragment with a result bundle
 * shaped by locationTreeType.
 */
package com.alvavia.android.address.provider.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvavia.android.address.core.basic.AbsFragment;
import com.alvavia.android.address.form.component.entity.AreaLevelInfo;
import com.alvavia.android.address.provider.adapter.SelectSubAreaAdapter;
import com.alvavia.android.address.provider.model.entity.SubAreaEntity;
import com.alvavia.android.address.provider.presenter.SubAreaPresenter;
import com.alvavia.android.address.provider.presenter.datasource.AreaLevelDataSource;
import com.alvavia.android.address.provider.view.LocationTreeView;
import com.alvavia.android.address.tracker.AddressTracker2;
import com.alvavia.android.address.utils.DebugFlags;
import com.alvavia.android.address.widget.decoration.SectionHeaderDecoration;
import com.alvavia.android.address.widget.decoration.SlideLineDecoration;
import com.google.android.material.tabs.TabLayout;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.android.uikit.view.LazLoadingBar;
import com.zalnotra.core.view.FontTextView;
import com.zaldelio.android.R;

import java.util.ArrayList;
import java.util.List;

public class LocationTreeFragment extends AbsFragment<SubAreaPresenter> implements LocationTreeView, SelectSubAreaAdapter.OnSelectSubAreaCallback, TabLayout.BaseOnTabSelectedListener {

    private TabLayout tabLayout;
    private RecyclerView recyclerView;
    private LazLoadingBar lazLoadingBar;
    private SelectSubAreaAdapter selectAddressAdapter;
    private AreaLevelDataSource areaLevelDataSource;
    /**
     * Read from the deliveryType argument with default 0. The values 0 and 1 pick which tracking
     * events are sent, and for a leaf, which result bundle is built.
     */
    private int locationTreeType;
    private String pageName;
    private String fromScene;
    private String createType;

    public LocationTreeFragment() {
    }

    @Override
    protected void initContentView() {
        FontTextView resetView;
        (resetView = (FontTextView)this.findViewById(R.id.tv_reset)).setOnClickListener(this);
        this.tabLayout = (TabLayout)this.findViewById(R.id.tab_layout);
        this.recyclerView = (RecyclerView)this.findViewById(R.id.recycler_view);
        this.lazLoadingBar = (LazLoadingBar)this.findViewById(R.id.loading_bar);
        TabLayout tabs = this.tabLayout;
        // 0 is TabLayout.MODE_SCROLLABLE, so a path with many levels scrolls instead of squeezing
        // its tabs.
        tabs.setTabMode(0);
        tabs.addOnTabSelectedListener(this);
        this.selectAddressAdapter = new SelectSubAreaAdapter();
        this.selectAddressAdapter.setOnSelectSubAreaCallback(this);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(null, LinearLayoutManager.VERTICAL, false));
        // The adapter doubles as the header provider, so headers always follow its current items.
        this.recyclerView.addItemDecoration(new SectionHeaderDecoration(this.getViewContext(), this.selectAddressAdapter));
        this.recyclerView.addItemDecoration(SlideLineDecoration.create(this.context));
        this.recyclerView.setAdapter(this.selectAddressAdapter);
    }

    @Override
    protected void initData() {
        ArrayList subAreaList = null;
        Bundle arguments;
        if ((arguments = this.getArguments()) != null) {
            subAreaList = arguments.getParcelableArrayList("subAreaList");
            this.locationTreeType = arguments.getInt("deliveryType", 0);
            this.pageName = arguments.getString("pageName");

            // scene and createType are read only for type 0, and only type 0 tracking uses them.
            if (locationTreeType == 0) {
                this.fromScene = arguments.getString("scene");
                this.createType = arguments.getString("createType");
            }
        }

        // Without arguments locationTreeType stays 0, so the type 0 exposure is sent with null
        // page and scene values. Types other than 0 and 1 record nothing.
        if (locationTreeType == 0) {
            String pageName = this.pageName;
            String fromScene = this.fromScene;
            String createType = this.createType;
            AddressTracker2.trackExposure(pageName, "/lzd_addr.addr_mobile.region_city_district_detail_exp", AddressTracker2.buildSpm(pageName, "region_city_district_detail", "exp"), AddressTracker2.buildSceneParams(fromScene, createType));
        } else if (locationTreeType == 1) {
            String pageName = this.pageName;
            AddressTracker2.trackExposure(pageName, "/arise_buyer_address.address_delivery.address_delivery_addresstree_exp", AddressTracker2.buildSpm(pageName, "addresstree", "exp"), AddressTracker2.buildCommonParams());
        }

        // countryCode is null when there are no arguments, and subAreaList may be null too.
        this.areaLevelDataSource = new AreaLevelDataSource(this.context,
                arguments == null ? null : arguments.getString("countryCode"));
        this.areaLevelDataSource.initSelected(subAreaList);
        // Tabs are built only after the data source holds the initial selection; if it reports no
        // levels, no tab is shown and nothing loads.
        this.startProcess();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_reset) {
            if (locationTreeType == 0) {
                String pageName = this.pageName;
                String fromScene = this.fromScene;
                String createType = this.createType;
                AddressTracker2.trackClick(pageName, "/lzd_addr.addr_mobile.admincoverage_resetall_clk", AddressTracker2.buildSpm(pageName, "admincoverage_resetall", "clk"), AddressTracker2.buildSceneParams(fromScene, createType));
            } else {
                String pageName = this.pageName;
                AddressTracker2.trackClick(pageName, "/arise_buyer_address.address_delivery.reset_address_clk", AddressTracker2.buildSpm(pageName, "reset", "clk"), AddressTracker2.buildCommonParams());
            }
            // Reset clears the data source first, so the rebuilt tabs reflect only what it reports
            // after the reset.
            areaLevelDataSource.reset();
            startProcess();
        }

    }

    @Override
    public void onSelectSubArea(SubAreaEntity subAreaEntity) {

        if (locationTreeType == 0) {
            String pageName = this.pageName;
            String fromScene = this.fromScene;
            String createType = this.createType;
            AddressTracker2.trackClick(pageName, "/lzd_addr.addr_mobile.region_city_district_detail_clk", AddressTracker2.buildSpm(pageName, "region_city_district_detail", "clk"), AddressTracker2.buildSceneParams(fromScene, createType));
        } else if (locationTreeType == 1) {
            String pageName = this.pageName;
            AddressTracker2.trackClick(pageName, "/arise_buyer_address.address_delivery.address_delivery_addresstree_click", AddressTracker2.buildSpm(pageName, "addresstree", "clk"), AddressTracker2.buildCommonParams());
        }

        // A leaf closes the fragment. Type 1 returns just the leaf's tree id and name, while other
        // types return the whole selected path after selectLeaf has recorded the leaf.
        if (subAreaEntity.isLeafNode) {
            areaLevelDataSource.selectLeaf(subAreaEntity);
            Bundle bundle = new Bundle();
            if (locationTreeType == 1) {
                bundle.putString("locationTreeId", subAreaEntity.locationTreeId);
                bundle.putString("locationTreeName", subAreaEntity.locationTreeName);
            } else {
                bundle.putParcelableArrayList("subAreaList", areaLevelDataSource.getSelectedSubAreas());
            }

            closeWithResultOk(bundle);
        } else {
            // A non-leaf is recorded and the tabs are rebuilt with the last level selected; that
            // selection reaches onTabSelected, which loads the level's entries.
            areaLevelDataSource.selectArea(subAreaEntity);
            ArrayList<AreaLevelInfo> list = areaLevelDataSource.getLevels();
            if (!list.isEmpty()) {
                refreshHeaders(list, list.size() - 1);
            }
        }
    }

    private void addTabView(TabLayout tabLayout, String tabName, int position) {
        TabLayout.Tab tab = tabLayout.newTab();
        View tabView = LayoutInflater.from(getViewContext())
                .inflate(R.layout.arise_address_tab_layout_header, null);
        ((TextView) tabView.findViewById(R.id.tv_title)).setText(tabName);
        tab.setCustomView(tabView);
        tabLayout.addTab(tab, position, false);
    }

    /**
     * Rebuilds every tab from the level list in order and then selects tab i in a posted UI task.
     * For example, three levels with i = 2 give three tabs with the third selected.
     */
    private void refreshHeaders(@NonNull ArrayList<AreaLevelInfo> areaLevelList, final int i) {
        if (areaLevelList.isEmpty()) {
            return;
        }

        tabLayout.removeAllTabs();

        for (int pos = 0; pos < areaLevelList.size(); ++pos) {
            AreaLevelInfo areaLevelInfo = areaLevelList.get(pos);
            addTabView(tabLayout, areaLevelInfo.name, pos);
        }

        // Selection is posted rather than done at once, so it runs in a later UI task than the tab
        // rebuild; the Runnable copies i into its own field.
        TaskExecutor.postUi(new Runnable() {
            final int pos = i;

            @Override
            public final void run() {
                selectTabView(this.pos);
            }
        });
    }

    private void selectTabView(int pos) {
        // getTabAt returns null for an out-of-range index, for example when the tabs were rebuilt
        // with fewer levels before this task ran.
        TabLayout.Tab tab = tabLayout.getTabAt(pos);
        if (null != tab) {
            tab.select();
        }

    }

    private void startProcess() {
        ArrayList<AreaLevelInfo> areaLevelList = areaLevelDataSource.getLevels();
        if (!areaLevelList.isEmpty()) {
            refreshHeaders(areaLevelList, areaLevelList.size() - 1);
        }
    }

    @Override
    public void dismissLoading() {
        lazLoadingBar.setVisibility(View.GONE);
        lazLoadingBar.stopLoadingAnimation();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.arise_address_fragment_location_tree;
    }

    @Override
    public SubAreaPresenter newPresenter(Bundle savedInstanceState) {
        return new SubAreaPresenter(this);
    }

    @Override
    public void onShowSubAreaList(List<SubAreaEntity> list) {
        // A null or empty result is ignored by replaceSubAreas, so the list stays as onTabSelected
        // left it, cleared.
        selectAddressAdapter.replaceSubAreas(list);
    }

    @Override
    public void onShowSubAreaListFailed(String errorCode, String errorMsg) {
        // Only the message is shown; there is no retry and the list stays cleared.
        showToast(errorMsg);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Loads the level at the tab's index; if the data source has no level there, the current
        // rows are kept and nothing loads.
        int pos = tab.getPosition();
        int debugFlag = DebugFlags.ZERO;
        AreaLevelInfo areaLevel = areaLevelDataSource.getLevel(pos);
        if (null != areaLevel) {
            // Clearing first stops the previous level's entries from showing while the presenter
            // loads.
            selectAddressAdapter.clearItems();
            mPresenter.loadSubAreas(areaLevel);
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        tab.getPosition();
        int debugFlag = DebugFlags.ZERO;

    }

    @Override
    public void showLoading() {
        lazLoadingBar.setVisibility(View.VISIBLE);
        lazLoadingBar.startLoadingAnimation();
    }
}
