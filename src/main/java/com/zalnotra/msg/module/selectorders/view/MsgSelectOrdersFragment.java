/*
 * Shows a paged, pull-to-refresh list of orders the user can pick from, and returns the picks to
 * the host activity as JSON. The base class runs initViews, registerListeners and loadData on the
 * first view creation, and loadData asks the presenter for page 0. showData, updateCount and
 * showItemSelectionExceeded are the presenter-facing callbacks declared by MsgSelectOrdersView.
 * Paging state lives in three fields shared by the scroll listener and showData: pageIndex counts
 * pages already shown, loading blocks overlapping requests, and isCanLoadMore stops requests once
 * a short or empty page arrives. The submit button serializes the adapter's selected orders and
 * finishes the activity with RESULT_OK.
 */
package com.zalnotra.msg.module.selectorders.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.taobao.windvane.util.d_2;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.graphics.drawable.c_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.zalnotra.android.base.LazToolbar;
import com.zalnotra.android.compat.navigation.ToolbarMenuHandler;
import com.zalnotra.android.widgets.ui.LazLoadMoreAdapter;
import com.zalnotra.msg.module.selectorders.MsgSelectOrdersRecyclerAdapter;
import com.zalnotra.msg.module.selectorders.entity.MessageOrderMappedProduct;
import com.zalnotra.msg.module.selectorders.entity.OrderModel;
import com.zalnotra.msg.module.selectorders.presenter.MessageOrdersPresenterImpl;
import com.zaldelio.android.R;

import java.util.List;

public class MsgSelectOrdersFragment extends BaseMsgOrderFragment< MessageOrdersPresenterImpl, MsgSelectOrdersFragment> implements MsgSelectOrdersView {

    private static final String TAG = "MsgSelectOrdersFragment";
    private static final String KEY_TARGET_ID = "TARGET_ID";

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private MsgSelectOrdersRecyclerAdapter mMsgSelectOrdersRecyclerAdapter;
    private LazLoadMoreAdapter mLazLoadMoreAdapter;
    private View mBottomBarContainer;
    private TextView mSubmitButton;
    private TextView mAmountText;
    private View emptyOrdersView;
    /**
     * Number of pages already shown, which is also the next page to request; while it is 0 the
     * next result replaces the list instead of appending.
     */
    private int pageIndex = 0;
    /**
     * True while a request is pending so scroll events do not start a second one; set by
     * showPageLoading and loadMoreData, cleared by hidePageLoading.
     */
    private boolean loading =false;
    private boolean isCanLoadMore = true;
    /**
     * A page with fewer items than this is treated as the last one.
     */
    private static final int DEFAULT_ORDERS_REQUESTED = 20;
    private ViewGroup mContainer;

    /**
     * Constructor. Use newInstance to create instances instead.
     */
    public MsgSelectOrdersFragment(){
    }

    /**
     * Requests the page at pageIndex without the swipe spinner; loading stays true until showData
     * clears it through hidePageLoading.
     */
    private void loadMoreData() {
        c_2.c(com.ali.ha.fulltrace.a_2.a("loadMoreData  page: "), pageIndex, TAG);
        loading = true;
        this.mPresenter.loadPage(pageIndex);
    }

    /**
     * onCreate reads the target id from these arguments, and getArguments() is null for an
     * instance made through the bare constructor, which would make onCreate throw
     * NullPointerException.
     */
    public static MsgSelectOrdersFragment newInstance(String targetId) {
        Bundle args = new Bundle();
        args.putString(KEY_TARGET_ID, targetId);
        MsgSelectOrdersFragment fragment = new MsgSelectOrdersFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_msg_select_orders;
    }

    @Override
    public MessageOrdersPresenterImpl getPresenter() {
        // Called once from the base onCreate; each call builds a new presenter, so the stored
        // mPresenter is the one to use.
        return new MessageOrdersPresenterImpl();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so mPresenter already exists and gets the target id before
        // any page is requested in onViewCreated.
        String targetId = getArguments().getString(KEY_TARGET_ID);
        this.mPresenter.setTargetId(targetId);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // super runs the hooks only on the first view creation, while the initViews call below
        // runs on every creation, so initViews is run again each time the view is created.
        super.onViewCreated(view, savedInstanceState);
        this.initViews(view);
    }

    @Override
    public void initViews(View view) {
        d_2.l(Log.INFO,TAG,"initViews");
        mContainer = view.findViewById(R.id.select_order_container);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_msg_orders);
        mBottomBarContainer = view.findViewById(R.id.msg_bottom_bar_container);
        mSubmitButton = (TextView) view.findViewById(R.id.btn_msg_commit_to_send);
        mAmountText = (TextView) view.findViewById(R.id.msg_select_amount);
        emptyOrdersView = view.findViewById(R.id.msg_orders_no_items_container);
        int colorTop = this.getResources().getColor(R.color.colour_primary_info);
        mSwipeRefreshLayout.setColorSchemeColors(colorTop);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_msg_orders);
        Activity activity = getActivity();
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Adapters are built once and kept across repeated initViews calls, so whatever the
        // adapter already holds survives; only the RecyclerView binding is redone.
        if (mLazLoadMoreAdapter == null){
            mMsgSelectOrdersRecyclerAdapter = new MsgSelectOrdersRecyclerAdapter(this.mPresenter);
            mLazLoadMoreAdapter = new LazLoadMoreAdapter(mMsgSelectOrdersRecyclerAdapter);
        }
        mRecyclerView.setAdapter(mLazLoadMoreAdapter);
        // The bottom bar stays hidden and submit disabled until showData receives a non-empty
        // page.
        mBottomBarContainer.setVisibility(View.GONE);
        mSubmitButton.setEnabled(false);
        mSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra("type", "orders");
                data.putExtra("content", getSelectedOrdersFormatted());
                // A detached fragment has no activity to receive the result, so the click then
                // does nothing beyond building the intent.
                if (getActivity() != null) {
                    trackSubmitButton();
                    getActivity().setResult(Activity.RESULT_OK, data);
                    getActivity().finish();
                }
            }
        });
        LazToolbar mToolbar = view.findViewById(R.id.msg_orders_toolbar);
        Context context = getContext();
        ToolbarMenuHandler toolbarMenuHandler = new ToolbarMenuHandler(context);
        mToolbar.initWithMenu(toolbarMenuHandler, 0);
        mToolbar.setCustomNavigationIcon(LazToolbar.ENavIcon.NEW_ARROW);
        mToolbar.setTitle(R.string.im_static_select_orders_title);
        mToolbar.applyThemeColors();
    }

    @Override
    public void registerListeners() {
        this.mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 0 makes the next showData replace the list instead of appending to
                // it.
                pageIndex = 0;
                loadData();
            }
        });
        mLazLoadMoreAdapter.t(mRecyclerView, new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // After the last page, every scroll state change just passes LOADING_COMPLETE and
                // requests nothing.
                if (!isCanLoadMore){
                    mLazLoadMoreAdapter.u(LazLoadMoreAdapter.LodingState.LOADING_COMPLETE);
                    return;
                }
                // A page or refresh request is already pending, so this event is ignored.
                if (loading){
                    return;
                }
                loadMoreData();
                mLazLoadMoreAdapter.u(LazLoadMoreAdapter.LodingState.LOADING);
            }
        });
    }

    @Override
    public void loadCache() {
    }

    @Override
    public void loadData() {
        c_2.c(com.ali.ha.fulltrace.a_2.a("loadData  page: "), pageIndex, TAG);
        showPageLoading();
        // Always requests page 0 whatever pageIndex is, while showData picks replace or append
        // from pageIndex; the refresh listener resets pageIndex first so the two agree, and
        // isCanLoadMore is turned back on so paging resumes.
        this.mPresenter.loadPage(0);
        isCanLoadMore = true;
    }

    private void trackSubmitButton() {
        com.zalnotra.msg.track.TrackUtils.sendControlEvent("select_orders",
                "selectorders_send_btn", null, "a2a4p.select_orders.bottom.send");
    }

    /**
     * Serializes with Gson; on any exception the message is logged and the initial empty value is
     * returned, so the submit intent still carries a content extra.
     */
    private String formatSelectedOrders(List<MessageOrderMappedProduct> selectedOrders) {
        String out = "";

        try {
            Gson gson = new Gson();
            out = gson.toJson(selectedOrders);
        } catch (Exception e) {
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.e(TAG, e.getMessage());
        }

        return out;
    }

    private String getSelectedOrdersFormatted() {
        // The selection is read from the inner adapter, not from the load-more wrapper.
        List<MessageOrderMappedProduct> mSelectedOrdersList = mMsgSelectOrdersRecyclerAdapter.getSelectedOrders();
        return formatSelectedOrders(mSelectedOrdersList);
    }

    private void hidePageLoading(){
        this.mSwipeRefreshLayout.setRefreshing(false);
        loading = false;
    }

    private void showNoOrdersView() {
        this.mRecyclerView.setVisibility(View.GONE);
        this.emptyOrdersView.setVisibility(View.VISIBLE);
        this.mBottomBarContainer.setVisibility(View.GONE);
        mContainer.setBackgroundColor(Color.WHITE);
    }

    private void showPageLoading() {
        this.mSwipeRefreshLayout.setRefreshing(true);
        loading = true;
    }

    @Override
    public void showData(@Nullable List<OrderModel.OrderItem>  ordersItemList) {
        // Clearing loading first lets the next scroll event request another page, whichever branch
        // follows.
        hidePageLoading();
        mRecyclerView.setVisibility(View.VISIBLE);
        mLazLoadMoreAdapter.u(LazLoadMoreAdapter.LodingState.LOADING_COMPLETE);
        // A null or empty result on page 0 means there are no orders, so the empty view is shown;
        // on a later page it marks the end of the list, so paging stops; pageIndex is not advanced
        // in either case.
        if (ordersItemList == null || ordersItemList.isEmpty()){
            if(pageIndex !=0) {
                mLazLoadMoreAdapter.u(LazLoadMoreAdapter.LodingState.LOADING_NON);
                isCanLoadMore = false;
                return;
            } else {
                showNoOrdersView();
                return;
            }
        }
        mBottomBarContainer.setVisibility(View.VISIBLE);
        mSubmitButton.setEnabled(true);
        emptyOrdersView.setVisibility(View.GONE);
        mContainer.setBackgroundColor(Color.parseColor("#e5e5e5"));
        // A first page of 20 items replaces the list and moves pageIndex to 1 with paging still
        // on; a second page of 7 is appended, pageIndex becomes 2, and since 7 < 20 isCanLoadMore
        // turns false.
        if (pageIndex ==0){
            this.mMsgSelectOrdersRecyclerAdapter.setData(ordersItemList);
        }else{
            this.mMsgSelectOrdersRecyclerAdapter.appendData(ordersItemList);
        }
        pageIndex++;
        if (ordersItemList.size() < DEFAULT_ORDERS_REQUESTED){
            isCanLoadMore = false;
        }
    }

    /**
     * Return the current UI context.
     *
     * @see ViewContextProvider#getViewContext()
     * @return UI context
     */
    @Override
    public Context getViewContext() {
        // getContext() is null while the fragment is not attached, so callers get null then.
        return this.getContext();
    }

    @Override
    public void showItemSelectionExceeded() {
        // Covers calls made before initViews has bound the views.
        if (null!=this.mSwipeRefreshLayout) {
            Snackbar snackbar = Snackbar.make(this.mSwipeRefreshLayout, getString(R.string.im_static_selection_limitation_tip), Snackbar.LENGTH_SHORT);
            // offset the snackbar to be above the bottom pane
            ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) snackbar.getView().getLayoutParams();
            // getDimension returns pixels as a float; the cast truncates it to whole pixels for
            // the bottom margin.
            int bottomPadding = (int) getResources().getDimension(R.dimen.msg_bottom_height);
            margins.setMargins(0, 0, 0, bottomPadding);
            snackbar.getView().setLayoutParams(margins);
            snackbar.show();
        }
    }

    @Override
    public void updateCount(int selected, int total) {
        // Both views are bound in initViews, so an update arriving earlier is dropped. For
        // example, selected 3 of total 5 shows "3/5" and enables submit, while 0 selected disables
        // it.
        if (null != this.mSubmitButton && null !=this.mAmountText) {
            this.mAmountText.setText(selected + "/" + total);
            mSubmitButton.setEnabled((selected > 0) ? true : false);
        }
    }
}
