/*
 * Shows the wishlist in three tabs (indexes 0, 1 and 2) over one RecyclerView, using an engine
 * built in initEngine. Loading starts in onLazyLoadData or on a tab switch, and the engine answers
 * through refreshWishListContent. That method copies the list into the cache for the current tab
 * and hands it to the adapter together with the tab index. selectItem reuses a non-empty cache or
 * asks the engine to load with a "type" bundle. Two event-center subscriptions handle item removal
 * and filter results on the main thread. The list flips between a staggered grid and a linear
 * layout that share one decoration instance.
 */
package com.alvavia.android.wishlist.allitem;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.taobao.windvane.jsbridge.HashMapFactory;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.android.ultron.component.Component;
import com.ali.ha.fulltrace.UtTrackHelper;
import com.alvavia.android.address.form.parser.mapping.AddressComponentMapping;
import com.alvavia.android.wishlist.AriseWishlistBaseFragment;
import com.alvavia.android.wishlist.allitem.engine.MrvAllItemEngine;
import com.alvavia.android.wishlist.allitem.structure.ItemStructureParser;
import com.alvavia.android.wishlist.allitem.structure.WishListItemSimpleData;
import com.alvavia.android.wishlist.allitem.ultron.UltronDataParser;
import com.alvavia.android.wishlist.boarddialog.RemoveEvent;
import com.alvavia.android.wishlist.boardlist.data.BoardListPage;
import com.alvavia.android.wishlist.boardlist.filter.FilterEvent;
import com.alvavia.android.wishlist.boardlist.filter.FilterMgr;
import com.alvavia.android.wishlist.core.component.biz.HeaderComponent;
import com.alvavia.android.wishlist.core.intercept.WishlistInterceptor;
import com.alvavia.android.wishlist.core.listener.WishlistHeaderListener;
import com.alvavia.android.wishlist.core.router.WishlistRouter;
import com.alvavia.android.wishlist.widget.LoadingDialogFactory;
import com.zalnotra.android.component.recommend.constant.Scene;
import com.zalnotra.android.component.recommend.container.NestedLinearLayoutManager;
import com.zalnotra.android.component.recommend.container.NestedStaggeredGridLayoutManager;
import com.zalnotra.android.provider.homepage.WeakInstanceCache;
import com.zalnotra.android.provider.wishlist.data.SimpleBoardItemData;
import com.zalnotra.android.provider.wishlist.AriseWishlistManager;
import com.zalnotra.android.provider.wishlist.WishlistRefreshListener;
import com.zalnotra.android.trade.kit.core.TradeEngineConfig;
import com.zalnotra.android.trade.kit.core.recommend.JFYComponent;
import com.zalnotra.android.trade.kit.event.Event2;
import com.zalnotra.android.trade.kit.event.EventCenter;
import com.zalnotra.android.trade.kit.event.EventResult;
import com.zalnotra.android.trade.kit.event.Subscriber;
import com.zalnotra.android.trade.kit.event.ThreadMode;
import com.zalnotra.android.uikit.view.swipe.LazSwipeRefreshLayout;
import com.zalnotra.android.utils.ViewUtils2;
import com.zaldelio.android.R;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * newInstance sets both the arguments and the header listener; refreshPageHeader forwards headers
 * only when that listener is non-null.
 */
public class MrvAllItemFragment extends AriseWishlistBaseFragment {

    private static final String TAG = "MrvAllItemFragment";
    /**
     * Created once in onResume, added on resume and removed on pause; the same instance must be
     * used for both, or removal would leave the old listener attached.
     */
    private ViewTreeObserver.OnScrollChangedListener mOnScrollChangedListener;
    private TextView typeItemView, typeExploraView, typeStoreView;
    private LinearLayout switchView;
    private LinearLayout mEmptyView;

    /**
     * Index of the selected tab. It decides which cache refreshWishListContent fills and which
     * type string the empty-page tracking sends.
     */
    private int mCurrent = 0;

    private NestedStaggeredGridLayoutManager layoutManager;
    private NestedLinearLayoutManager linearLayoutManager;
    private MrvWishListAdapter adapter;
    private WishListItemDecoration decoration = new WishListItemDecoration();
    /**
     * Per-tab caches for tabs 0, 1 and 2. selectItem shows a cache directly when it is non-empty
     * instead of reloading from the engine.
     */
    private List<WishListItemSimpleData> itemList = new ArrayList<>();
    private List<WishListItemSimpleData> exploraList = new ArrayList<>();
    private List<WishListItemSimpleData> storeList = new ArrayList<>();
    /**
     * Remembered so that returning to tab 0 restores whichever of list or waterfall the adapter
     * last reported; tabs 1 and 2 ignore it.
     */
    private MrvWishListAdapter.ListType mCurrentListType = MrvWishListAdapter.ListType.WATERFALL;

    public static MrvAllItemFragment newInstance(Bundle bundle, WishlistHeaderListener listener) {
        MrvAllItemFragment fragment = new MrvAllItemFragment();
        fragment.setArguments(bundle);
        fragment.setHeaderListener(listener);
        return fragment;
    }


    @Override
    public Context getPageContext() {
        return getContext();
    }

    @Override
    public String getTradeBizName() {
        return "wishlist";
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_arise_wishlist_wish_list;
    }

    @Override
    protected void initSwipeRefreshView() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setColorSchemeColors(this.getResources().getColor(R.color.colour_primary_outline));
            // Pull-to-refresh is only enabled when enablePullRefresh allows it; the same flag is
            // also passed to the scroll listener built in getOnScrollChangedListener.
            swipeRefreshLayout.setEnabled(enablePullRefresh());
            swipeRefreshLayout.setOnRefreshListener(new LazSwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    onPullRefresh();
                }
            });
        }
    }

    @Override
    protected void initViews(View view) {
        contentView = view;
        typeItemView = view.findViewById(R.id.type_item);
        typeExploraView = view.findViewById(R.id.type_explora);
        typeStoreView = view.findViewById(R.id.type_store);
        swipeRefreshLayout = view.findViewById(R.id.refresh_layout);
        // swipeRefreshLayout must be assigned before this call, because initSwipeRefreshView does
        // nothing when it is null.
        initSwipeRefreshView();

        typeItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectItem(0);
            }
        });
        typeExploraView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectItem(1);
            }
        });
        typeStoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectItem(2);
            }
        });

        recyclerView = view.findViewById(R.id.list_view);
        // recyclerView must be found first, since initWishListView dereferences it to build the
        // adapter and attach layout managers.
        initWishListView();

        // Removal events go to subscriber and filter events to subscriber2; both subscriptions are
        // dropped again in onPageDestroy.
        EventCenter.getDefault().subscribe(18001, subscriber);
        EventCenter.getDefault().subscribe(18006, subscriber2);

    }

    private void initWishListView() {
        if (recyclerView != null) {
            adapter = new MrvWishListAdapter(mEngine, recyclerView);
        }

        // Tab 0 starts selected, so the extra header is on; selectItem turns it off for tabs 1 and
        // 2.
        adapter.setHasExtraHeader(true);

        // LIST switches to the linear manager and removes the decoration, while WATERFALL switches
        // back and re-adds it with dual span. An unknown type returns before notifyDataSetChanged,
        // so nothing is redrawn.
        adapter.setOnTypeChangeListener(new MrvWishListAdapter.OnTypeChangeListener() {
            @Override
            public void onTypeChanged(MrvWishListAdapter.ListType type) {
                mCurrentListType = type;
                switch (type) {
                    case LIST:
                        recyclerView.setLayoutManager(linearLayoutManager);
                        decoration.setDualSpan(false);
                        recyclerView.removeItemDecoration(decoration);
                        break;
                    case WATERFALL:
                        recyclerView.setLayoutManager(layoutManager);
                        decoration.setDualSpan(true);
                        recyclerView.addItemDecoration(decoration);
                        break;
                    default:
                        return;
                }
                adapter.notifyDataSetChanged();
            }
        });

        layoutManager = new NestedStaggeredGridLayoutManager();
        // GAP_HANDLING_NONE keeps items in their spans instead of moving them to fill gaps while
        // scrolling.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        layoutManager.setOrientation(StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setNestedRecyclerView(recyclerView);
        // The waterfall grid is attached first, matching the WATERFALL default of
        // mCurrentListType.
        recyclerView.setLayoutManager(layoutManager);

        getContext();
        // The linear manager is only prepared here; it is attached when the list type becomes LIST
        // or when tab 0 is shown in list mode.
        linearLayoutManager = new NestedLinearLayoutManager();
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        linearLayoutManager.setNestedRecyclerView(recyclerView);

        recyclerView.setAdapter(adapter);
        // The adapter and the RecyclerView share this decoration instance, so setDualSpan changes
        // made elsewhere affect the attached decoration directly.
        adapter.setItemDecoration(decoration);
        decoration.setDualSpan(true);
        recyclerView.addItemDecoration(decoration);
        // A null item animator turns off RecyclerView change animations, so whole-list swaps from
        // setData redraw without animating.
        recyclerView.setItemAnimator(null);
        // On touch, the RecyclerView takes focus and any focused child loses it. Returning false
        // lets the touch continue to scrolling and clicks.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                recyclerView.requestFocus();
                if (recyclerView.getFocusedChild() != null) {
                    recyclerView.getFocusedChild().clearFocus();
                }
                return false;
            }
        });
    }

    @Override
    public void onPageDestroy() {
        // Clears the recommendation scene and the event subscriptions. It also resets the static
        // FilterMgr.currentFilter, so a later page starts without the last filter.
        super.onPageDestroy();
        AriseWishlistManager.clearScene("wishlist_jfy");
        EventCenter.getDefault().unsubscribe(18001, null);
        EventCenter.getDefault().unsubscribe(18006, null);
        FilterMgr.currentFilter = null;
    }

    @Override
    public void refreshPageHeader(Component component) {
        // Only a HeaderComponent carries a title and tab list, so other component types are
        // ignored here.
        if (listener != null && component instanceof HeaderComponent) {
            HeaderComponent headerComponent = (HeaderComponent) component;
            listener.updateWishListHeader(headerComponent.getTitle(), headerComponent.getTabList());
        }
    }

    @Override
    public void refreshPageBody(List<Component> components) {

    }

    @Override
    public void refreshBoardPage(BoardListPage page) {

    }

    @Override
    public void refreshWishListContent(List<WishListItemSimpleData> data) {
        // Brings the content back into view, which selectItem may have hidden while loading, and
        // closes any retry or empty view before showing the new data.
        setContentVisibility(View.VISIBLE);

        if (mRetryView != null && mRetryView.getVisibility() == View.VISIBLE) {
            mRetryView.dismiss();
        }

        if (mEmptyView != null && mEmptyView.getVisibility() == View.VISIBLE) {
            mEmptyView.setVisibility(View.INVISIBLE);
        }

        dismissLoading();

        List<WishListItemSimpleData> list = null;
        if (mCurrent == 0) {
            // Tracking is sent only when the tab differs from trackIndex. For example, two
            // responses for tab 0 send one hit, and a later response for tab 1 sends another.
            if (mCurrent != trackIndex) {
                trackIndex = mCurrent;
                HashMap map = HashMapFactory.newHashMap("spm", "a2a4p.wishlist.all_item_tab");
                UtTrackHelper.sendTrack(new UTOriginalCustomHitBuilder("wishlist", 2201, "/wishlist.wishlist.all_item_tab", null, null, map).build());
            }
            list = itemList;
            copyList(list, data);
        } else if (mCurrent == 1) {
            if (mCurrent != trackIndex) {
                trackIndex = mCurrent;
                HashMap map = HashMapFactory.newHashMap("spm", "a2a4p.wishlist.all_explore_tab");
                UtTrackHelper.sendTrack(new UTOriginalCustomHitBuilder("wishlist", 2201, "/wishlist.wishlist.all_explore_tab", null, null, map).build());
            }
            list = exploraList;
            copyList(list, data);
        } else if (mCurrent == 2) {
            if (mCurrent != trackIndex) {
                trackIndex = mCurrent;
                HashMap map = HashMapFactory.newHashMap("spm", "a2a4p.wishlist.all_store_tab");
                UtTrackHelper.sendTrack(new UTOriginalCustomHitBuilder("wishlist", 2201, "/wishlist.wishlist.all_store_tab", null, null, map).build());
            }
            list = storeList;
            copyList(list, data);
        }
        // The adapter gets the engine's list itself, while the cache holds new wrappers. data must
        // be non-null here because isEmpty is called on it below.
        adapter.setData(data, mCurrent);

        // An empty response shows the empty page after the adapter has already been given the
        // empty list.
        if (data.isEmpty()) {
            showEmptyContent();
        }
    }

    /**
     * Replaces the contents of a tab cache with fresh wrappers that carry only each source entry's
     * item field. A null or empty source clears the cache and returns early. So an empty
     * response leaves no cached entries for that tab.
     */
    private void copyList(List<WishListItemSimpleData> dst, List<WishListItemSimpleData> src) {
        if (src == null || src.size() == 0) {
            if (dst != null) {
                dst.clear();
            }
            return;
        }
        if (dst == null) {
            dst = new ArrayList<WishListItemSimpleData>();
        }
        dst.clear();
        for (int i = 0; i < src.size(); i++) {
            WishListItemSimpleData itemData = new WishListItemSimpleData();
            itemData.item = src.get(i).item;
            dst.add(itemData);
        }
    }

    @Override
    public void showEmpty(List<Component> components) {
        // Passing true means updateBodyUI appends no recommendation component.
        updateBodyUI(components, true);
    }

    @Override
    public void onLazyLoadData() {
        // The loading indicator shows until a response reaches refreshWishListContent or
        // updateBodyUI, both of which call dismissLoading.
        showLoading();
        mEngine.onCreate(bizParams);
    }

    @Override
    public void refreshBoardContent(List<SimpleBoardItemData> data, String shareUrl) {

    }


    @Override
    public void onResume() {
        super.onResume();
        // The listener survives pause and resume but is rebuilt after onDestroyView clears it, so
        // it binds to the current views.
        if (mOnScrollChangedListener == null) {
            mOnScrollChangedListener = getOnScrollChangedListener();
        }
        recyclerView.getViewTreeObserver().addOnScrollChangedListener(mOnScrollChangedListener);
    }

    private ViewTreeObserver.OnScrollChangedListener getOnScrollChangedListener() {
        // Each call builds a new listener from the current swipe layout, list view and
        // pull-refresh flag; onResume keeps the one it creates so onPause can remove it.
        return new SwipeRefreshScrollListener(swipeRefreshLayout, recyclerView, enablePullRefresh());

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the reference makes the next onResume create a listener for the recreated view
        // rather than the destroyed one.
        if (mOnScrollChangedListener != null) {
            mOnScrollChangedListener = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        recyclerView.getViewTreeObserver().removeOnScrollChangedListener(mOnScrollChangedListener);
    }

    /**
     * When refresh is false, a recommendation component for the wishlist scene is appended to the
     * caller's list. It is marked for refresh when loadType is 1, and a null list skips both the
     * append and setData.
     */
    private void updateBodyUI(List<Component> components, boolean refresh) {
        setContentVisibility(View.VISIBLE);
        if (mRetryView != null && mRetryView.getVisibility() == View.VISIBLE) {
            mRetryView.dismiss();
        }
        if (!refresh) {
            Scene scene = Scene.BIZ_WISH_LIST;
            JFYComponent component = new JFYComponent(scene);
            if (loadType == 1) {
                component.setRefresh(true);
            }
            if (components != null) {
                components.add(component);
            }
        }

        if (components != null) {
            recyclerViewAdapter.setData(components);
        }
        dismissLoading();
    }


    @Override
    protected void onPageResume() {
        super.onPageResume();
        // Any registered WishlistRefreshListener is told to refresh each time the page resumes.
        if (WeakInstanceCache.getInstance(WishlistRefreshListener.class) != null) {
            WeakInstanceCache.getInstance(WishlistRefreshListener.class).onRefresh();
        }
    }

    @Override
    public void initEngine() {
        // The engine is built only once; its config combines the data parser, interceptor,
        // component mapping, segment filter, loading widget and router that the engine calls
        // during loading.
        if (mEngine == null) {
            TradeEngineConfig.Builder builder = new TradeEngineConfig.Builder();
            builder.setUltronEngine(new UltronDataParser());
            builder.setComponentListeners(new WishlistInterceptor());
            builder.setComponentMapping(new AddressComponentMapping(1));
            builder.setSegmentFilter(new ItemStructureParser());
            builder.setWidgetFactory(new LoadingDialogFactory());
            builder.setRouter(new WishlistRouter());
            TradeEngineConfig config = new TradeEngineConfig(builder);
            mEngine = new MrvAllItemEngine(this, config);
        }
    }

    /**
     * Handles removal events whose payload is an Integer adapter position. After any event it
     * shows the empty page when one or fewer adapter items remain.
     */
    private final Subscriber subscriber = new Subscriber() {
        @Override
        public EventResult onEvent(Event2 event) {
            try {
                if (event instanceof RemoveEvent) {
                    int pos = (Integer) event.getPayload();
                    adapter.removeItem(pos);
                }

                if (adapter.getItemCount() <= 1) {
                    showEmptyContent();
                }
            } catch (Exception e) {
                // A payload that is not an Integer throws ClassCastException here and is reported
                // as IGNORED rather than crashing the event dispatch.
                return EventResult.IGNORED;
            }
            return EventResult.HANDLED;
        }

        @Override
        public ThreadMode getThreadMode() {
            // Delivered on the main thread because the handler changes the adapter and views.
            return ThreadMode.MainThread;
        }
    };

    /**
     * Handles filter results. Copying them into itemList means a later switch back to tab 0 reuses
     * the filtered list, while an empty result clears that cache so the switch reloads instead.
     */
    private final Subscriber subscriber2 = new Subscriber() {
        @Override
        public EventResult onEvent(Event2 event) {
            try {
                if (event instanceof FilterEvent) {
                    FilterEvent filterEvent = (FilterEvent) event;
                    List<WishListItemSimpleData> result = filterEvent.data;
                    copyList(itemList, result);
                    // filtered results are shown in the item tab
                    adapter.setData(result, 0);
                }
            } catch (Exception e) {
                return EventResult.IGNORED;
            }
            return EventResult.HANDLED;
        }

        @Override
        public ThreadMode getThreadMode() {
            return ThreadMode.MainThread;
        }
    };

    /**
     * Ignored while a load is running. Choosing a new tab scrolls to the top and records the new
     * index. The layout and styling block below runs even when the tab is already selected.
     */
    private void selectItem(int type) {
        if (isLoading) {
            return;
        }
        if (type != mCurrent) {
            recyclerView.scrollToPosition(0);
            Bundle bundle = new Bundle();
            bundle.putInt("type", type);
            mCurrent = type;
            // reuse the cached list of the tab, otherwise load it
            if (mCurrent == 0 && itemList.size() > 0) {
                adapter.setData(itemList, mCurrent);
                // The engine's bundle is updated even on a cache hit, so later requests made by
                // the engine use the selected type.
                mEngine.setIntentBundle(bundle);
                hideEmptyView();
            } else if (mCurrent == 1 && exploraList.size() > 0) {
                adapter.setData(exploraList, mCurrent);
                mEngine.setIntentBundle(bundle);
                hideEmptyView();
            } else if (mCurrent == 2 && storeList.size() > 0) {
                adapter.setData(storeList, mCurrent);
                mEngine.setIntentBundle(bundle);
                hideEmptyView();
            } else {
                // With no cached data, content and the empty view are hidden until the engine's
                // response arrives in refreshWishListContent, which shows them again.
                showLoading();
                setContentVisibility(View.INVISIBLE);
                if (mEmptyView != null) {
                    mEmptyView.setVisibility(View.INVISIBLE);
                }
                mEngine.onCreate(bundle);
            }
        }

        // Tab 0 restores the remembered list or grid layout with the extra header. Tabs 1 and 2
        // always use the staggered manager with single-span decoration and no header.
        switch (type) {
            case 0:
                adapter.setHasExtraHeader(true);
                if (mCurrentListType == MrvWishListAdapter.ListType.LIST) {
                    recyclerView.setLayoutManager(linearLayoutManager);
                    recyclerView.removeItemDecoration(decoration);
                } else {
                    recyclerView.setLayoutManager(layoutManager);
                    decoration.setDualSpan(true);
                    // This decoration is the only one added in this code, so a count of zero means
                    // it is missing; the check keeps it from being added twice.
                    if (recyclerView.getItemDecorationCount() == 0) {
                        recyclerView.addItemDecoration(decoration);
                    }
                }
                // The selected tab gets white text and the selector background; the other two get
                // grey text and the unselected background.
                typeItemView.setTextColor(Color.parseColor("#FFFFFF"));
                typeExploraView.setTextColor(Color.parseColor("#4D5360"));
                typeStoreView.setTextColor(Color.parseColor("#4D5360"));
                typeItemView.setBackground(getResources().getDrawable(R.drawable.mrv_wl_type_selector));
                typeExploraView.setBackground(getResources().getDrawable(R.drawable.mrv_wl_type_un_selector));
                typeStoreView.setBackground(getResources().getDrawable(R.drawable.mrv_wl_type_un_selector));
                break;
            case 1:
                decoration.setDualSpan(false);
                adapter.setHasExtraHeader(false);
                if (recyclerView.getItemDecorationCount() == 0) {
                    recyclerView.addItemDecoration(decoration);
                }
                recyclerView.setLayoutManager(layoutManager);
                typeItemView.setTextColor(Color.parseColor("#4D5360"));
                typeExploraView.setTextColor(Color.parseColor("#FFFFFF"));
                typeStoreView.setTextColor(Color.parseColor("#4D5360"));
                typeItemView.setBackground(getResources().getDrawable(R.drawable.mrv_wl_type_un_selector));
                typeExploraView.setBackground(getResources().getDrawable(R.drawable.mrv_wl_type_selector));
                typeStoreView.setBackground(getResources().getDrawable(R.drawable.mrv_wl_type_un_selector));
                break;
            case 2:
                decoration.setDualSpan(false);
                adapter.setHasExtraHeader(false);
                if (recyclerView.getItemDecorationCount() == 0) {
                    recyclerView.addItemDecoration(decoration);
                }
                recyclerView.setLayoutManager(layoutManager);
                typeItemView.setTextColor(Color.parseColor("#4D5360"));
                typeExploraView.setTextColor(Color.parseColor("#4D5360"));
                typeStoreView.setTextColor(Color.parseColor("#FFFFFF"));
                typeItemView.setBackground(getResources().getDrawable(R.drawable.mrv_wl_type_un_selector));
                typeExploraView.setBackground(getResources().getDrawable(R.drawable.mrv_wl_type_un_selector));
                typeStoreView.setBackground(getResources().getDrawable(R.drawable.mrv_wl_type_selector));
                break;
        }
    }

    /**
     * Restores content visibility and closes the retry and empty views, because a cache hit shows
     * data without going through refreshWishListContent.
     */
    private void hideEmptyView() {
        setContentVisibility(View.VISIBLE);
        if (mRetryView != null && mRetryView.getVisibility() == View.VISIBLE) {
            mRetryView.dismiss();
        }
        if (mEmptyView != null && mEmptyView.getVisibility() == View.VISIBLE) {
            mEmptyView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Inflates the empty layout from its ViewStub on first use and then reuses it; exceptions from
     * finding or inflating the stub are swallowed.
     */
    private void showEmptyContent() {

        if (mEmptyView == null) {
            try {
                ViewStub emptyViewStub = contentView.findViewById(R.id.empty_layout_view_stub);
                if (emptyViewStub != null) {
                    mEmptyView = (LinearLayout) emptyViewStub.inflate();
                }
            } catch (Exception e) {
            }
        }
        mEmptyView.setVisibility(View.VISIBLE);
        TextView tvEmptyTitle = mEmptyView.findViewById(R.id.arise_tv_empty_title);
        TextView tvEmptyMsg = mEmptyView.findViewById(R.id.arise_tv_empty_msg);
        TextView tvEmptyBtn = mEmptyView.findViewById(R.id.arise_tv_empty_button);
        ViewUtils2.setNoRippleForeground(tvEmptyBtn, true);
        tvEmptyTitle.setText(getResources().getString(R.string.wish_list_content_empty_title));
        tvEmptyMsg.setText(getResources().getString(R.string.wish_list_content_empty_msg));
        tvEmptyBtn.setText(getResources().getString(R.string.app_interest_main_like_explore));
        tvEmptyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button opens the home tab through the engine's wishlist router and then
                // records the click.
                mEngine.getRouter(WishlistRouter.class).openWithSpm(getContext(), "app://native.m.shop.example/maintab?tab=HOME", "", null);
                trackEmptyClick();
            }
        });

        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("spm", "a2a4p.wishlist.no_like_page");
        // Tab 0 maps to "item", tab 1 to "content", and any other index to "store"; for example,
        // mCurrent 2 sends "store".
        paramMap.put("type", (mCurrent == 0 ? "item" : (mCurrent == 1 ? "content" : "store")));

        UtTrackHelper.sendTrack(new UTOriginalCustomHitBuilder("wishlist", 2201, null, null, null, paramMap).build());
    }

    /**
     * Starts at -1 so the first response for any tab, tab 0 included, sends a tab hit.
     */
    private int trackIndex = -1;

    /**
     * Sends a click hit for the empty-page button, using the same tab-to-type mapping as the
     * empty-page hit.
     */
    private void trackEmptyClick() {
        HashMap map = HashMapFactory.newHashMap("spm", "a2a4p.wishlist.no_like_page.empty_click");
        map.put("type", (mCurrent == 0 ? "item" : (mCurrent == 1 ? "content" : "store")));
        UtTrackHelper.sendTrack(new UTOriginalCustomHitBuilder("wishlist", 2101, null,
                null, null, map).build());
    }

    /**
     * Only acts on tab 0. It passes the adapter position of the first attached child to
     * scrollToPosition.
     */
    public void refreshMrvAllItemFragment() {
        if (mCurrent == 0 && recyclerView != null) {
            View firstChild = recyclerView.getChildAt(0);
            // With no attached children, for example an empty list, the position falls back to 0
            // and the list scrolls to the top.
            int scrollCurPosition = firstChild == null ? 0 : recyclerView.getChildAdapterPosition(firstChild);
            recyclerView.scrollToPosition(scrollCurPosition);
        }
    }
}
