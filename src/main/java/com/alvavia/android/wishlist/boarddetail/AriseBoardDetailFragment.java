/*
 * Shows the items of one wishlist board in a two-column staggered grid and lets the user select
 * items to delete from the board or move to another board. onCreate reads the board id and name
 * from the arguments, puts the id into bizParams, builds the trade engine with this fragment as
 * its page, and subscribes to local broadcasts and to event 18004. Loading starts in
 * onLazyLoadData; the engine then calls back into refreshPageList, refreshPageBody, showError,
 * showTips and showToast. A broadcast only sets needResetPage, and the reload runs on the next
 * onPageResume. Edit mode is switched from outside through enterEditStatus and exitEditStatus, and
 * the adapter's selection drives the delete and change-board buttons and the select-all checkbox.
 */
package com.alvavia.android.wishlist.boarddetail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcelable;
import android.taobao.windvane.jsbridge.k_2;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.ali.ha.fulltrace.d_2;
import com.alibaba.android.ultron.component.Component;
import com.alibaba.android.ultron.core.LifecycleModule;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.wishlist.allitem.structure.WishListItemSimpleData;
import com.alvavia.android.wishlist.boarddetail.engine.AriseBoardDetailEngine;
import com.alvavia.android.wishlist.boarddetail.intercept.BoardComponentInterceptor;
import com.alvavia.android.wishlist.boarddetail.listener.BoardEmptyListener;
import com.alvavia.android.wishlist.boarddetail.mapping.BoardComponentMapping;
import com.alvavia.android.wishlist.boarddetail.ultron.BoardUltronUpdater;
import com.alvavia.android.wishlist.boarddialog.RemoveBoardItemEvent;
import com.alvavia.android.wishlist.boardlist.batchadd.BatchAddUtil;
import com.alvavia.android.wishlist.boardlist.data.BoardListPage;
import com.alvavia.android.wishlist.core.component.biz.HeaderComponent;
import com.alvavia.android.wishlist.core.component.biz.ToastComponent;
import com.alvavia.android.wishlist.core.fragment.AbsAriseLazyFragment;
import com.alvavia.android.wishlist.core.listener.WishlistHeaderListener;
import com.alvavia.android.wishlist.core.router.WishlistRouter;
import com.alvavia.android.wishlist.widget.LoadingDialogFactory;
import com.zalnotra.android.base.LazLoadingFragment;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.compat.network.LazAbsRemoteListener;
import com.zalnotra.android.compat.network.LazMtopClient;
import com.zalnotra.android.compat.network.LazMtopRequest;
import com.zalnotra.android.component.retry.ErrorToast;
import com.zalnotra.android.component.retry.RetryLayoutView;
import com.zalnotra.android.component.retry.bean.ErrorInfo;
import com.zalnotra.android.design.dialog.LazDialog;
import com.zalnotra.android.design.toast.ToastBuilder;
import com.zalnotra.android.provider.login.LazAccountProvider;
import com.zalnotra.android.provider.wishlist.AriseBoardProvider;
import com.zalnotra.android.provider.wishlist.AriseWishlistManager;
import com.zalnotra.android.provider.wishlist.data.SimpleBoardItemData;
import com.zalnotra.android.trade.kit.core.TradeEngineConfig;
import com.zalnotra.android.trade.kit.core.dinamic.adapter.CommonDxRecyclerAdapter;
import com.zalnotra.android.trade.kit.event.Event2;
import com.zalnotra.android.trade.kit.event.EventCenter;
import com.zalnotra.android.trade.kit.event.EventResult;
import com.zalnotra.android.trade.kit.event.NoPayloadEvent;
import com.zalnotra.android.trade.kit.event.Subscriber;
import com.zalnotra.android.trade.kit.event.ThreadMode;
import com.zalnotra.android.uikit.view.LoadingDialog;
import com.zalnotra.android.uikit.view.swipe.LazSwipeRefreshLayout;
import com.zalnotra.android.utils.ViewUtils2;
import com.zalnotra.android.widgets.ui.LazLoadMoreAdapter;
import com.zalnotra.nav.Dragon;
import com.zaldelio.android.R;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;
import java.util.List;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * Create instances through newInstance: onCreate reads getArguments() directly, so the fragment
 * needs an arguments bundle before it is created.
 */
public class AriseBoardDetailFragment extends AbsAriseLazyFragment implements BoardDetailPage {

    public static final String TAG = "AriseBoardDetailFragment";

    /**
     * This key is used twice: to read bizParams from the arguments in onCreate, and as the request
     * parameter name in deleteItems.
     */
    public static final String BOARD_ID = "boardId";
    /**
     * getCurrentBuCode always returns this value.
     */
    public static final String MODE_DEFAULT = "default";

    /**
     * Number of columns in the staggered grid.
     */
    private static final int SPAN_COUNT = 2;

    /**
     * Set to true by onLoadRefreshData and showLoading, and cleared by dismissLoading; the
     * load-more scroll listener will not start another load while it is true.
     */
    boolean isLoading = false;
    /**
     * Stays empty if the arguments carry no SimpleBoardItemData, and deleteItems does nothing for
     * an empty id.
     */
    private String boardId = "";
    private String boardName = "";
    /**
     * Set by the broadcast receiver and handled only in onPageResume; resetPage clears it before
     * reloading.
     */
    private boolean needResetPage;

    protected View contentView;

    private AriseBoardDetailEngine mEngine;

    protected RecyclerView recyclerView;
    private MrvDetailAdapter mrvAdapter;
    protected StaggeredGridLayoutManager recyclerViewLayoutManager;
    /**
     * Every method that uses this adapter checks it for null first and does nothing when it is
     * null.
     */
    private CommonDxRecyclerAdapter recyclerViewAdapter;

    protected RetryLayoutView mRetryView;

    protected ViewGroup operationArea;
    private View deleteBtn;
    private View changeBoardBtn;
    private CheckBox allCheckbox;
    /**
     * Kept in a field so code that sets the checkbox programmatically can detach the listener and
     * then attach it again.
     */
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener;

    protected LazSwipeRefreshLayout swipeRefreshLayout;
    private LazLoadMoreAdapter loadMoreAdapter;

    private BroadcastReceiver receiver;
    private LocalBroadcastManager localBroadcastManager;

    /**
     * Set through newInstance or setHeaderListener, not through arguments. refreshPageHeader skips
     * the header update when it is null.
     */
    private WishlistHeaderListener listener;

    private LinearLayout mEmptyView;
    private TextView mEmptyBoardTitle;
    /**
     * Passed to mEngine.onCreate on every load and refresh, so the board id must already be in it
     * before the first load.
     */
    private Bundle bizParams;
    private Bundle intentBundle;
    /**
     * Handles events for id 18004 on the main thread. A RemoveBoardItemEvent passes its integer
     * payload to the adapter, and the empty-board view appears once the adapter has no items left.
     */
    private Subscriber subscriber = new Subscriber() {
        @Override
        public final EventResult onEvent(Event2 event) {
            try {
                if (event instanceof RemoveBoardItemEvent) {
                    // A null payload or one that is not an Integer throws when unboxed; the catch
                    // below turns that into IGNORED instead of a crash.
                    int count = (int) event.getPayload();
                    mrvAdapter.removeItem(count);
                    if (mrvAdapter.getItemCount() == 0) {
                        showEmptyBoardTips();
                    }
                }
                // Any event that reaches this subscriber without throwing is reported as HANDLED,
                // including events of other types.
                return EventResult.HANDLED;
            } catch (Exception e) {
                return EventResult.IGNORED;
            }
        }

        @Override
        public final ThreadMode getThreadMode() {
            // Runs the callback on the main thread, because it changes adapter data and views.
            return ThreadMode.MainThread;
        }
    };
    private SimpleBoardItemData boardData;

    /**
     * Sends a batch-remove request for the selected ids while a loading dialog shows. On success
     * it shows a toast, opens the board detail page again with the same id and name, and posts a
     * NoPayloadEvent. On failure it shows a toast and leaves the current list and selection
     * unchanged. Both paths dismiss the dialog.
     */
    private void deleteItems(Context context, String boardId, String boardName, List<String> selectItemId) {
        if (TextUtils.isEmpty(boardId)) {
            return;
        }

        LoadingDialog loadingDialog = new LoadingDialog(context);
        loadingDialog.show();
        LazMtopRequest request = new LazMtopRequest("mtop.arise.wishlist.board.content.batch.remove", "1.0");

        JSONArray array = new JSONArray();
        // The ids are turned into a JSON array and then sent as its string form under
        // boardRelationIds. For example, the ids "11" and "12" become the string ["11","12"], not
        // a nested JSON array.
        array.addAll(selectItemId);

        JSONObject jsonObject = android.taobao.windvane.util.k_2.a(BOARD_ID, boardId);
        jsonObject.put("boardRelationIds", array.toJSONString());

        request.setRequestParams(jsonObject);
        // The listener captures context and loadingDialog, so both callbacks use the context from
        // the moment of the request, even if the fragment detaches before the response arrives.
        LazMtopClient client = new LazMtopClient(request, new LazAbsRemoteListener() {
            @Override
            public void onResultError(MtopResponse mtopResponse, String pageId) {
                loadingDialog.dismiss();
                showToast(context, context.getString(R.string.mrv_board_removed_from_the_board_failed));
            }

            @Override
            public void onResultSuccess(JSONObject result) {
                loadingDialog.dismiss();
                showToast(context, context.getString(R.string.mrv_board_removed_from_the_board_success));
                SimpleBoardItemData data = new SimpleBoardItemData();
                data.boardId = boardId;
                data.boardName = boardName;

                Bundle bundle = new Bundle();
                bundle.putParcelable("data", data);
                // Reopens the board detail route with the same board data, so a fresh page loads
                // the board after the removal.
                Dragon dragon = Dragon.fromUrl(context, "shopapp://native.m.shop.example/board_detail");
                dragon.putExtras(bundle);
                dragon.start();
                // Posted only after the navigation has started, and only on the success path.
                EventCenter.getDefault().post(new NoPayloadEvent());
            }
        });

        client.start();
    }

    /**
     * The order matters: the engine is built here, before any view exists, because initListView
     * passes mEngine to the adapter. The subscription made here is removed in onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intentBundle = getArguments();
        // If "data" is missing or of another type, boardId and boardName keep their empty
        // defaults.
        Parcelable parcelable = intentBundle.getParcelable("data");
        if (parcelable instanceof SimpleBoardItemData) {
            boardData = (SimpleBoardItemData) parcelable;
            boardId = boardData.boardId;
            boardName = boardData.boardName;
        }

        bizParams = com.ali.alihadeviceevaluator.util.a_2.e(intentBundle, BOARD_ID);
        // Falls back to an empty bundle, so the putString below always has a target.
        if (bizParams == null) {
            bizParams = new Bundle();
        }
        // Always set, and it may be an empty string when no board data arrived.
        bizParams.putString("mrv_board_id", boardId);
        initTradeEngine();

        registerBroadcastReceiver();
        EventCenter.getDefault().subscribe(18004, subscriber);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_arise_board_detail, container, false);
    }

    @Override
    protected boolean isAddLoadingView() {
        return false;
    }

    /**
     * With false, the swipe layout stays disabled and the scroll listener never turns it on.
     * Subclasses can override this.
     */
    protected boolean enablePullRefresh() {
        return false;
    }

    /**
     * Only initLoadMoreView reads this flag.
     */
    protected boolean enablePullLoadMore() {
        return true;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_arise_board_detail;
    }

    /**
     * initViews is reached both from this hook and from onViewCreated.
     */
    @Override
    protected void onContentViewCreated(View contentView) {
        super.onContentViewCreated(contentView);
        initViews(contentView);
    }

    /**
     * The null guard means the engine is built only once per fragment. Updater, interceptor,
     * mapping, widget factory and router all go into one TradeEngineConfig.
     */
    private void initTradeEngine() {
        if (mEngine == null) {
            TradeEngineConfig.Builder builder = new TradeEngineConfig.Builder();
            builder.setUltronEngine(new BoardUltronUpdater());
            builder.setComponentListeners(new BoardComponentInterceptor());
            builder.setComponentMapping(new BoardComponentMapping());
            builder.setSegmentFilter(new d_2());
            builder.setWidgetFactory(new LoadingDialogFactory());
            builder.setRouter(new WishlistRouter());
            mEngine = new AriseBoardDetailEngine(this, new TradeEngineConfig(builder));
        }
    }

    @Override
    protected void onPagePause() {
        super.onPagePause();
        if (mEngine != null) {
            mEngine.dismissAll();
        }
    }

    @Override
    protected void onPageResume() {
        super.onPageResume();
        // With no logged-in account, the page opens login with request code 1010 and returns
        // before activating the engine or reloading. onActivityResult then closes the page unless
        // login succeeded.
        if (TextUtils.isEmpty(LazAccountProvider.getInstance().getId())) {
            mEngine.getRouter(WishlistRouter.class).navigate(1010, "shopapp://native.m.shop.example/login?bizScene=wishlist", getPageContext());
            return;
        }
        if (mEngine != null) {
            mEngine.activate();
        }
        // A reload requested by a broadcast while the page was away runs here.
        if (needResetPage) {
            resetPage();
        }
    }

    /**
     * Finds the views and wires their listeners. The swipe layout is set up before the list, and
     * initListView needs recyclerView to be already looked up.
     */
    private void initViews(View contentView) {
        this.contentView = contentView;
        swipeRefreshLayout = contentView.findViewById(R.id.detail_refresh_layout);
        initSwipeRefreshView();
        recyclerView = contentView.findViewById(R.id.detail_list_view);
        mRetryView = contentView.findViewById(R.id.detail_retry_layout_view);
        mRetryView.setOnRetryListener(new RetryLayoutView.RetryListener() {
            @Override
            public final void onRetry() {
                // Retry goes through the lazy-load path, so it also skips the load when the user
                // is logged out.
                onLoadRetryData();
            }
        });

        initListView();

        this.operationArea = contentView.findViewById(R.id.operation_area);
        this.deleteBtn = contentView.findViewById(R.id.btn_delete);
        this.changeBoardBtn = contentView.findViewById(R.id.btn_change_a_board);
        this.allCheckbox = contentView.findViewById(R.id.cb_all);

        // The exposure hit is sent each time the views are bound, not each time the button becomes
        // visible.
        trackDeleteExp();
        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackDeleteClick();
                // The selection is copied at click time and captured by the confirm callback.
                // Changes made while the dialog is open are not sent.
                List<String> selectItemId = mrvAdapter.getSelectId();
                // With nothing selected, no dialog appears and nothing is tracked beyond the
                // click.
                if (selectItemId.size() > 0) {
                    LazDialog.Builder builder = new LazDialog.Builder();
                    builder.setTitle(getString(R.string.app_board_detail_edit_delete));
                    builder.setMessage(getString(R.string.app_board_list_sheet_delete_alert_message));
                    builder.setButtonOrientation(0);
                    builder.setLeftButtonText(getString(R.string.app_board_detail_edit_cancel));
                    builder.setRightButtonText(getString(R.string.app_board_list_sheet_delete_alert_confirm));
                    builder.setLeftCallback(new LazDialog.ButtonClickCallback() {
                        @Override
                        public void onButtonClick(View v, LazDialog dialog) {
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            trackDeleteDialogCancelClick();
                        }
                    });

                    builder.setRightCallback(new LazDialog.ButtonClickCallback() {
                        @Override
                        public void onButtonClick(View v, LazDialog dialog) {
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            trackDeleteDialogConfirmClick();
                            // getContext() is read when the user confirms, not when the dialog
                            // opens.
                            deleteItems(getContext(), boardId, boardName, selectItemId);
                        }
                    });
                    builder.setCancelable(true);
                    LazDialog dialog = builder.create(getActivity());
                    dialog.show();
                    // The confirm and cancel exposure hits are sent after the dialog is shown, one
                    // right after the other.
                    trackDeleteDialogConfirmExp();
                    trackDeleteDialogCancelExp();
                }
            }
        });

        trackChangeExp();
        changeBoardBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackChangeClick();
                List<String> selectItemId = mrvAdapter.getSelectId();
                // The board picker opens only when at least one item is selected, and it receives
                // the current board so it can move the items from there.
                if (selectItemId.size() > 0) {
                    new AriseBoardProvider().showBoardSelectDialog(getContext(), boardId, boardName, selectItemId);
                }
            }
        });

        // A user toggle of the checkbox selects or clears every item and enables or disables the
        // buttons to match.
        onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mrvAdapter.selectAll();
                    enableOperationArea();
                } else {
                    mrvAdapter.deselectAll();
                    disableOperationArea();
                }
            }
        };
        allCheckbox.setOnCheckedChangeListener(onCheckedChangeListener);
    }

    /**
     * The delete and change-board buttons are always enabled or disabled together.
     */
    private void enableOperationArea() {
        deleteBtn.setEnabled(true);
        changeBoardBtn.setEnabled(true);
    }

    private void disableOperationArea() {
        deleteBtn.setEnabled(false);
        changeBoardBtn.setEnabled(false);
    }

    private void initListView() {
        if (recyclerView != null) {
            // The adapter gets mEngine, so onCreate must have run initTradeEngine before the views
            // are built.
            mrvAdapter = new MrvDetailAdapter(mEngine);
            mrvAdapter.setBoardName(boardName);
            mrvAdapter.setOnItemClickListener(new MrvDetailAdapter.OnItemClickListener() {
                @Override
                public final void onItemClick(int selectCount, boolean isSelectAll) {
                    if (selectCount > 0) {
                        enableOperationArea();
                    } else {
                        disableOperationArea();
                    }
                    // The listener is detached so that syncing the checkbox does not call
                    // selectAll or deselectAll. For example, deselecting one of three selected
                    // items sets isSelectAll to false. With the listener attached, the resulting
                    // setChecked(false) would clear the other two items as well.
                    allCheckbox.setOnCheckedChangeListener(null);
                    allCheckbox.setChecked(isSelectAll);
                    allCheckbox.setOnCheckedChangeListener(onCheckedChangeListener);
                }
            });
        }

        recyclerViewLayoutManager = new StaggeredGridLayoutManager(SPAN_COUNT, RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(recyclerViewLayoutManager);
        recyclerView.addItemDecoration(new StaggeredGridItemDecoration());
        recyclerView.setAdapter(mrvAdapter);
        // With no item animator, item changes and removals happen at once, without animation.
        recyclerView.setItemAnimator(null);
        // On each touch the RecyclerView takes focus and its focused child loses it. Returning
        // false lets the list still handle scrolls and clicks.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View v, MotionEvent event) {
                recyclerView.requestFocus();
                if (recyclerView.getFocusedChild() != null) {
                    recyclerView.getFocusedChild().clearFocus();
                }
                return false;
            }
        });
        recyclerView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public final void onScrollChanged() {
                if (swipeRefreshLayout != null && enablePullRefresh()) {
                    // The swipe layout is enabled only while the list's scrollY is 0, and this
                    // runs only when pull refresh is enabled.
                    swipeRefreshLayout.setEnabled(recyclerView.getScrollY() == 0);
                }
            }
        });
    }

    /**
     * Wraps the adapter in a load-more footer and puts the wrapper on the RecyclerView. Whenever
     * the scroll state changes, the footer shows the end state if no pages remain. Otherwise it
     * shows loading and calls onLoadMoreData, but only when no refresh or load is already running
     * and more pages exist.
     */
    private void initLoadMoreView(RecyclerView.Adapter adapter) {
        if (enablePullLoadMore() && adapter != null) {
            loadMoreAdapter = new LazLoadMoreAdapter(adapter);
            loadMoreAdapter.bindRecyclerView(recyclerView, new RecyclerView.OnScrollListener() {
                @Override
                public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    if (isReachEnd()) {
                        loadMoreAdapter.setLoadingState(LazLoadMoreAdapter.LodingState.LOADING_END);
                    } else {
                        if (!swipeRefreshLayout.isRefreshing() && !isLoading) {
                            loadMoreAdapter.setLoadingState(LazLoadMoreAdapter.LodingState.LOADING);
                            if (mEngine != null) {
                                LifecycleModule lifecycleModule = mEngine.getUltronContext().getLifecycle();
                                // Uses the same test as isReachEnd. A missing lifecycle or a total
                                // of zero pages counts as fully loaded, so no load-more starts.
                                boolean isLoaded = lifecycleModule == null || lifecycleModule.getTotalPage() == 0 || lifecycleModule.isLastPage();
                                if (!isLoaded) {
                                    onLoadMoreData();
                                }
                            }
                        }
                    }
                }
            });
            // An empty tip leaves the footer blank once the end is reached.
            loadMoreAdapter.setEndTip("");
            recyclerView.setAdapter(loadMoreAdapter);
        }
    }

    /**
     * Returns true when there is no engine, no lifecycle, zero total pages, or the last page is
     * loaded. For example, a total of 3 pages with page 2 loaded gives false.
     */
    protected boolean isReachEnd() {
        boolean isLoaded = true;
        if (mEngine != null) {
            LifecycleModule lifecycleModule = mEngine.getUltronContext().getLifecycle();
            isLoaded = lifecycleModule == null || lifecycleModule.getTotalPage() == 0 || lifecycleModule.isLastPage();
        }
        return isLoaded;
    }

    private void initSwipeRefreshView() {
        if (swipeRefreshLayout != null) {
            // The spinner color comes from a color resource, read once when the view is set up.
            swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colour_primary_outline));
            swipeRefreshLayout.setEnabled(enablePullRefresh());
            swipeRefreshLayout.setOnRefreshListener(new LazSwipeRefreshLayout.OnRefreshListener() {
                @Override
                public final void onRefresh() {
                    onLoadRefreshData();
                }
            });
        }
    }

    /**
     * The arguments must include a SimpleBoardItemData under "data" for the page to know its
     * board. The listener lives only on this instance, so a fragment the system recreates from its
     * arguments has no header listener.
     */
    public static AriseBoardDetailFragment newInstance(@NonNull Bundle bundle, WishlistHeaderListener listener) {
        AriseBoardDetailFragment page = new AriseBoardDetailFragment();
        page.setArguments(bundle);
        page.setHeaderListener(listener);
        return page;
    }

    @Override
    public void onLazyLoadData() {
        // Skips the load while logged out; onPageResume is where the login redirect happens.
        if (TextUtils.isEmpty(LazAccountProvider.getInstance().getId())) {
            return;
        }
        mEngine.onCreate(bizParams);
    }

    /**
     * Unlike onLazyLoadData, this starts the engine without checking the login, and sets isLoading
     * first so load-more does not run at the same time.
     */
    protected void onLoadRefreshData() {
        isLoading = true;
        mEngine.onCreate(bizParams);
    }

    protected void onLoadRetryData() {
        onLazyLoadData();
    }

    /**
     * The body is empty, so the load-more listener only changes the footer state.
     */
    protected void onLoadMoreData() {
    }

    private void registerBroadcastReceiver() {
        // Does nothing once the host activity is gone or finishing. A sign-out closes the page,
        // and the three wishlist actions only mark the page for a reload on the next resume.
        receiver = new BroadcastReceiver() {
            @Override
            public final void onReceive(Context context, Intent intent) {
                if (getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing() || getContext() == null) {
                    return;
                }
                if ("com.zalnotra.android.auth.AUTH_SIGN_OUT".equals(intent.getAction())) {
                    AriseBoardDetailFragment.this.close();
                } else if ("arise_wish_list_delete".equals(intent.getAction())
                        || "arise_wish_list_add_to_board".equals(intent.getAction())
                        || "arise_wishlist_force_fresh_when_return".equals(intent.getAction())) {
                    AriseBoardDetailFragment.this.needResetPage = true;
                }
            }
        };
        localBroadcastManager = LocalBroadcastManager.getInstance(getContext());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zalnotra.android.auth.AUTH_SIGN_OUT");
        intentFilter.addAction("arise_wish_list_delete");
        intentFilter.addAction("arise_wish_list_add_to_board");
        intentFilter.addAction("arise_wishlist_force_fresh_when_return");
        localBroadcastManager.registerReceiver(receiver, intentFilter);
    }

    /**
     * The null check covers the case where registration never ran; the receiver is the one created
     * in registerBroadcastReceiver.
     */
    private void unregisterBroadcastReceiver() {
        if (localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(receiver);
        }
    }

    private void showToast(Context context, String msg) {
        // A null context falls back to the application context, so the toast still shows after the
        // fragment detaches.
        AriseWishlistManager.showToast(context == null ? LazGlobal.application : context, msg);
    }

    @Override
    public void onDestroy() {
        // The engine is released and set to null here; null-checked engine calls made later are
        // skipped.
        super.onDestroy();
        unregisterBroadcastReceiver();
        if (mEngine != null) {
            mEngine.release();
        }
        mEngine = null;
        EventCenter.getDefault().unsubscribe(18004, subscriber);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1010 is the login request sent from onPageResume, and -1 is Activity.RESULT_OK. Any
        // other result, such as a cancelled login, closes the page.
        if (requestCode == 1010 && -1 != resultCode) {
            close();
        }
    }

    /**
     * Back closes the whole host activity and consumes the key; any other key returns false so the
     * caller handles it.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            close();
            return true;
        }

        return false;
    }

    @Override
    public void close() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public Context getPageContext() {
        return getContext();
    }

    public String getCurrentBuCode() {
        return MODE_DEFAULT;
    }

    public String getIntentValue(String key) {
        // Reads string values from the arguments bundle; it returns null for keys that are missing
        // or not strings.
        if (intentBundle != null) {
            return intentBundle.getString(key);
        }
        return null;
    }

    @Nullable
    @Override
    public View getRootView() {
        return contentView;
    }

    @Override
    public String getTradeBizName() {
        return "wishlist_board";
    }

    public boolean isInErrorState() {
        // The page counts as being in an error state exactly while the retry view is visible.
        return mRetryView != null && mRetryView.getVisibility() == View.VISIBLE;
    }

    /**
     * Empty body: board-list results do not change this page.
     */
    @Override
    public void refreshBoardPage(BoardListPage result) {
    }

    /**
     * Empty body: board-content updates are ignored here.
     */
    public void refreshBoardContent(List<SimpleBoardItemData> data, String boardName) {
    }

    /**
     * Empty body: wishlist-content results do not change this page.
     */
    @Override
    public void refreshWishListContent(List<WishListItemSimpleData> data) {
    }

    /**
     * A non-empty list replaces the adapter's items and tells the host activity the board is not
     * empty. A null or empty list shows the empty-board view, which tells the activity the board
     * is empty.
     */
    @Override
    public void refreshPageList(List<WishListItemSimpleData> list) {
        if (list != null && !list.isEmpty()) {
            mrvAdapter.setItemData(list);
            FragmentActivity activity = getActivity();
            if (activity instanceof BoardEmptyListener) {
                ((BoardEmptyListener) activity).onEmptyBoard(false);
            }
        } else {
            showEmptyBoardTips();
        }
    }

    /**
     * The buttons start disabled until the user selects at least one item.
     */
    public void enterEditStatus() {
        operationArea.setVisibility(View.VISIBLE);
        disableOperationArea();
        mrvAdapter.enterEditMode();
    }

    public void exitEditStatus() {
        operationArea.setVisibility(View.GONE);
        mrvAdapter.exitEditMode();
        // The checkbox is reset with its listener detached, so unchecking it does not run
        // deselectAll after the adapter has already left edit mode.
        allCheckbox.setOnCheckedChangeListener(null);
        allCheckbox.setChecked(false);
        allCheckbox.setOnCheckedChangeListener(onCheckedChangeListener);
    }

    @Override
    public void refreshPageBody(List<Component> components) {
        setContentVisibility(View.VISIBLE);
        if (mRetryView != null && mRetryView.getVisibility() == View.VISIBLE) {
            mRetryView.hide();
        }
        if (components != null && recyclerViewAdapter != null) {
            LifecycleModule lifecycleModule = mEngine.getUltronContext().getLifecycle();
            boolean isFirstPage = lifecycleModule == null || lifecycleModule.getTotalPage() == 0 || lifecycleModule.isFirstPage();
            if (!isFirstPage) {
                // A null ultron context is treated like a reload, so the components are appended.
                boolean isReload = mEngine.getUltronContext() == null || mEngine.getUltronContext().isReload();
                if (isReload) {
                    recyclerViewAdapter.appendComponents(components);
                } else {
                    recyclerViewAdapter.setData(components);
                }
            } else {
                recyclerViewAdapter.setData(components);
            }
        }

        // Runs even when no components were applied, so the loading indicators always stop.
        dismissLoading();
    }

    public void dismissLoading() {
        // Clears isLoading first, then ends the page loading state and the swipe spinner, and sets
        // the footer to the end state or the idle state.
        this.isLoading = false;
        setLoadingState(LazLoadingFragment.LoadingState.END_STATE);
        swipeRefreshLayout.setRefreshing(false);
        LazLoadMoreAdapter.LodingState lodingState = LazLoadMoreAdapter.LodingState.LOADING_NON;
        if (isReachEnd()) {
            lodingState = LazLoadMoreAdapter.LodingState.LOADING_END;
        }
        // loadMoreAdapter is only created by initLoadMoreView; if that has not run, the footer
        // is skipped.
        if (loadMoreAdapter != null) {
            loadMoreAdapter.setLoadingState(lodingState);
        }
    }

    public void showLoading() {
        // Does not touch the swipe spinner or the footer; dismissLoading is the counterpart.
        this.isLoading = true;
        setLoadingState(LazLoadingFragment.LoadingState.LOADING_STATE);
    }

    @Override
    public void showError(String pageId, String modelName, String errCode, String errMsg, String retMsg) {
        dismissLoading();
        // INVISIBLE keeps the list's layout space while the retry view covers the page;
        // refreshPageBody makes the list visible again.
        setContentVisibility(View.INVISIBLE);
        mRetryView.showError(new ErrorInfo(null, modelName, null, true, errMsg, errCode, retMsg, true));
    }

    @Override
    public void showTips(String errCode, String errMsg) {
        // Unlike showError, the content stays visible and only an error toast appears.
        dismissLoading();
        ErrorToast.createErrorToast(getContext(), "order", 1, errCode, errMsg).show(null);
    }

    @Override
    public void showToast(ToastComponent component) {
        // Nothing is shown for a null component, for empty text, or when the fragment is detached.
        // The toast uses a long duration and an icon taken from the component's type.
        if (component != null && !TextUtils.isEmpty(component.getText())) {
            if (getContext() != null) {
                ToastBuilder builder = new ToastBuilder();
                builder.setDuration(Toast.LENGTH_LONG);
                builder.setMessage(component.getText());
                builder.setIconType(component.getToastType());
                builder.build(getContext()).show(null);
            }
        }
    }

    /**
     * Empty body: load-type changes are ignored.
     */
    @Override
    public void refreshLoadType(int loadType) {
    }

    @Override
    public void refreshList() {
        // Rebinds every item in the component adapter.
        if (this.recyclerViewAdapter != null) {
            recyclerViewAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void removeComponent(Component component) {
        if (recyclerViewAdapter == null || component == null) {
            return;
        }
        recyclerViewAdapter.removeComponent(component);
    }

    public void removeComponentByComponentId(String componentId) {
        if (recyclerViewAdapter == null) {
            return;
        }
        // An unknown id finds no component and nothing is removed.
        Component component = recyclerViewAdapter.findComponentById(componentId);
        if (component != null) {
            recyclerViewAdapter.removeComponent(component);
        }
    }

    /**
     * Goes through resetPage, so a pull refresh also clears needResetPage and checks the login.
     */
    public void onPullRefresh() {
        resetPage();
    }

    public void resetPage() {
        // Clearing the flag first means one broadcast triggers exactly one reload.
        needResetPage = false;
        onLazyLoadData();
    }

    /**
     * Affects only the swipe layout and the list; the retry and empty views are handled
     * separately.
     */
    private void setContentVisibility(int visibility) {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setVisibility(visibility);
        }
        if (recyclerView != null) {
            recyclerView.setVisibility(visibility);
        }
    }

    public void setHeaderListener(WishlistHeaderListener listener) {
        this.listener = listener;
    }

    @Override
    public void refreshPageHeader(Component component) {
        // Only a HeaderComponent reaches the listener; other components are ignored.
        if (listener != null && component instanceof HeaderComponent) {
            HeaderComponent headerComponent = (HeaderComponent) component;
            listener.updateWishListHeader(headerComponent.getTitle(), headerComponent.getTabList());
        }
    }

    public AriseBoardDetailEngine getEngine() {
        return mEngine;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void showEmpty(List<Component> components) {
        refreshPageBody(components);
    }

    /**
     * Inflates the empty-board stub the first time and reuses it after that. It fills in the
     * texts, wires the button to the batch-add dialog, and tells the host activity that the board
     * is empty.
     */
    private void showEmptyBoardTips() {
        if (mEmptyView == null) {
            try {
                ViewStub viewStub = contentView.findViewById(R.id.empty_layout_view_stub);
                if (viewStub != null) {
                    // A ViewStub can be inflated only once and then leaves the view hierarchy, so
                    // the result is cached in mEmptyView.
                    mEmptyView = (LinearLayout) viewStub.inflate();
                    mEmptyBoardTitle = contentView.findViewById(R.id.empty_content_title_text);
                }
            } catch (Exception e) {
                // inflate failures are ignored
            }
        }
        mEmptyView.setVisibility(View.VISIBLE);
        mEmptyBoardTitle.setVisibility(View.VISIBLE);
        // Shows the board name as it is now; updateBoardName updates this title while the empty
        // view is visible.
        mEmptyBoardTitle.setText(boardName);
        TextView emptyTitleTv = mEmptyView.findViewById(R.id.arise_tv_empty_title);
        TextView emptyMsgTv = mEmptyView.findViewById(R.id.arise_tv_empty_msg);
        TextView emptyBtnTv = mEmptyView.findViewById(R.id.arise_tv_empty_button);
        ViewUtils2.setNoRippleForeground(emptyBtnTv, true);

        emptyTitleTv.setText(getResources().getString(R.string.wish_list_board_empty_title));
        emptyMsgTv.setText(getResources().getString(R.string.mrv_board_list_content_empty_msg));
        emptyBtnTv.setVisibility(View.VISIBLE);
        emptyBtnTv.setText(getResources().getString(R.string.wish_list_board_empty_btn_text));

        trackEmptyBtnExpose();
        // Each call replaces the previous click listener, so the dialog opens once per click.
        emptyBtnTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackEmptyBtnClick();
                // Uses mEngine.getChameleon(), so the engine must not have been released yet. If
                // items are added, the app opens the main wishlist tab.
                new BatchAddUtil().showBatchAddDialog(mEngine.getChameleon(), getContext(), boardId, boardName, new BatchAddUtil.ResultCallback() {
                    @Override
                    public final void onResult(boolean success) {
                        if (success) {
                            Dragon dragon = Dragon.fromUrl(
                                    AriseBoardDetailFragment.this.getContext(),
                                    "shopapp://native.m.shop.example/maintab?tab=WISHLIST");
                            dragon.start();
                        }
                    }
                });
            }
        });

        FragmentActivity activity = getActivity();
        if (activity instanceof BoardEmptyListener) {
            ((BoardEmptyListener) activity).onEmptyBoard(true);
        }
    }

    private void trackEmptyBtnExpose() {
        // The tracking helpers come in pairs for each control: both share one spm value, and the
        // hit paths differ only in the _exp or _clk suffix and event code.
        HashMap<String, String> params = k_2.b("spm", "a2a4p.wishlist_board.start_to_add");
        UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder("wishlist", 2201, "/a2a4p.wishlist_board.start_to_add_exp", null, null, params);
        com.ali.ha.fulltrace.a_2.b(builder.build());
    }

    private void trackEmptyBtnClick() {
        HashMap<String, String> params = k_2.b("spm", "a2a4p.wishlist_board.start_to_add");
        UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder("wishlist", 2101, "/a2a4p.wishlist_board.start_to_add_clk", null, null, params);
        com.ali.ha.fulltrace.a_2.b(builder.build());
    }

    private void trackDeleteExp() {
        HashMap<String, String> params = k_2.b("spm", "a2a4p.wishlist_board.delete_click");
        UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder("wishlist", 2201, "/a2a4p.wishlist_board.delete_click_exp", null, null, params);
        com.ali.ha.fulltrace.a_2.b(builder.build());
    }

    private void trackDeleteClick() {
        HashMap<String, String> params = k_2.b("spm", "a2a4p.wishlist_board.delete_click");
        UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder("wishlist", 2101, "/a2a4p.wishlist_board.delete_click_clk", null, null, params);
        com.ali.ha.fulltrace.a_2.b(builder.build());
    }

    private void trackDeleteDialogConfirmExp() {
        HashMap<String, String> params = k_2.b("spm", "a2a4p.wishlist_board.confirm_delete");
        UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder("wishlist", 2201, "/a2a4p.wishlist_board.confirm_delete_exp", null, null, params);
        com.ali.ha.fulltrace.a_2.b(builder.build());
    }

    private void trackDeleteDialogConfirmClick() {
        HashMap<String, String> params = k_2.b("spm", "a2a4p.wishlist_board.confirm_delete");
        UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder("wishlist", 2101, "/a2a4p.wishlist_board.confirm_delete_clk", null, null, params);
        com.ali.ha.fulltrace.a_2.b(builder.build());
    }

    private void trackDeleteDialogCancelExp() {
        HashMap<String, String> params = k_2.b("spm", "a2a4p.wishlist_board.delete_cancel");
        UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder("wishlist", 2201, "/a2a4p.wishlist_board.delete_cancel_exp", null, null, params);
        com.ali.ha.fulltrace.a_2.b(builder.build());
    }

    private void trackDeleteDialogCancelClick() {
        HashMap<String, String> params = k_2.b("spm", "a2a4p.wishlist_board.delete_cancel");
        UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder("wishlist", 2101, "/a2a4p.wishlist_board.delete_cancel_clk", null, null, params);
        com.ali.ha.fulltrace.a_2.b(builder.build());
    }

    private void trackChangeExp() {
        HashMap<String, String> params = k_2.b("spm", "a2a4p.wishlist_board.change_click");
        UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder("wishlist", 2201, "/a2a4p.wishlist_board.change_click_exp", null, null, params);
        com.ali.ha.fulltrace.a_2.b(builder.build());
    }

    private void trackChangeClick() {
        HashMap<String, String> params = k_2.b("spm", "a2a4p.wishlist_board.change_click");
        UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder("wishlist", 2101, "/a2a4p.wishlist_board.change_click_clk", null, null, params);
        com.ali.ha.fulltrace.a_2.b(builder.build());
    }

    public void updateBoardName(String newName) {
        // Later deletes, moves and empty-view titles use the new name, and the adapter is rebound
        // so items show it.
        boardName = newName;
        mrvAdapter.setBoardName(newName);
        mrvAdapter.notifyDataSetChanged();
        // The empty view's title changes only while it is on screen; otherwise showEmptyBoardTips
        // sets it when the view next appears.
        if (mEmptyView != null && mEmptyView.getVisibility() == View.VISIBLE) {
            mEmptyBoardTitle.setText(newName);
        }
    }
}
