/*
 * Shows the user's wishlist boards in a two-column grid and keeps that grid in step with board
 * changes made elsewhere. initEngine builds the page engine once, onLazyLoadData starts loading,
 * and refreshBoardPage pushes a loaded page into MrvBoardListAdapter and switches the tip and the
 * lazily inflated empty view. Event-center subscribers registered in initViews and local broadcast
 * receivers registered in onCreate either patch the adapter in place or reload the page, and
 * onDestroy has teardown calls for both. Creating a board goes through a bottom dialog, a remote
 * add request, a local insert and an optional batch-add step. Analytics hits are sent for the tab
 * exposure and for clicks.
 */
package com.alvavia.android.wishlist.boardlist;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.utils.WishlistBoardShare;
import com.alvavia.android.payment.utils.ScreenUtils2;
import com.alvavia.android.wishlist.AriseWishlistBaseFragment;
import com.alvavia.android.wishlist.allitem.structure.WishListItemSimpleData;
import com.alvavia.android.wishlist.boarddetail.BoardDeleteEvent;
import com.alvavia.android.wishlist.boarddetail.BoardRenameEvent;
import com.alvavia.android.wishlist.boarddetail.view.BoardOptionDialogV2;
import com.alvavia.android.wishlist.boarddialog.BoardOperationEvent;
import com.alvavia.android.wishlist.boarddialog.data.BoardOperationData;
import com.alvavia.android.wishlist.boardlist.batchadd.BatchAddUtil;
import com.alvavia.android.wishlist.boardlist.data.BoardListPage;
import com.alvavia.android.wishlist.boardlist.engine.BoardListEngine;
import com.alvavia.android.wishlist.boardlist.mapping.BoardListComponentMapping;
import com.alvavia.android.wishlist.boardlist.ultron.BoardListUltron;
import com.alvavia.android.wishlist.core.intercept.WishlistInterceptor;
import com.alvavia.android.wishlist.core.listener.WishlistHeaderListener;
import com.alvavia.android.wishlist.core.router.WishlistRouter;
import com.alvavia.android.wishlist.core.structure.WishlistSegmentFilter;
import com.alvavia.android.wishlist.widget.LoadingDialogFactory;
import com.zalnotra.android.compat.network.LazAbsRemoteListener;
import com.zalnotra.android.compat.network.LazMtopClient;
import com.zalnotra.android.compat.network.LazMtopRequest;
import com.zalnotra.android.component.recommend.container.NestedRecyclerView;
import com.zalnotra.android.provider.wishlist.AriseBoardProvider;
import com.zalnotra.android.provider.wishlist.data.SimpleBoardItemData;
import com.zalnotra.android.trade.kit.core.TradeEngineConfig;
import com.zalnotra.android.trade.kit.event.EventCenter;
import com.zalnotra.android.trade.kit.event.EventResult;
import com.zalnotra.android.trade.kit.event.Event2;
import com.zalnotra.android.trade.kit.event.Subscriber;
import com.zalnotra.android.trade.kit.event.ThreadMode;
import com.zalnotra.android.uikit.view.LoadingDialog;
import com.zalnotra.android.utils.ViewUtils2;
import com.zalnotra.core.view.FontSwitchCompat;
import com.zalnotra.nav.Dragon;
import com.zaldelio.android.R;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import mtopsdk.mtop.domain.MtopResponse;

public class MrvBoardListFragment extends AriseWishlistBaseFragment {

  private static final String TAG = "MrvBoardListFragment";
  private GridLayoutManager layoutManager;
  /**
   * Banner above the list that shows the page message. It is hidden when the message is empty and
   * after a board is created.
   */
  private TextView boardTip;
  private LocalBroadcastManager localBroadcastManager;
  private IntentFilter filter;
  private MrvBoardListAdapter adapter;
  /**
   * Stays null until showEmptyContent first inflates the empty-state stub, and is then reused on
   * every later call.
   */
  private LinearLayout mEmptyView;
  private Dialog createBoardDialog;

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
    return R.layout.fragment_arise_wishlist_board_list;
  }

  @Override
  protected void initViews(View contentView) {
    // Keeps the root so showEmptyContent can find the empty-state ViewStub in it later.
    this.contentView = contentView;
    swipeRefreshLayout = contentView.findViewById(R.id.refresh_layout);
    initSwipeRefreshView();
    recyclerView = (NestedRecyclerView) contentView.findViewById(R.id.list_view);
    boardTip = contentView.findViewById(R.id.board_tip);
    // This runs before the subscriptions below because the rename, delete and board-operation
    // subscribers all write to the adapter created here.
    initBoardListView();
    // Each event id is paired with one subscriber, and onDestroy makes an unsubscribe call for
    // each of the same four ids.
    EventCenter.getDefault().subscribe(18002, deleteSubscriber);
    EventCenter.getDefault().subscribe(18003, renameSubscriber);
    EventCenter.getDefault().subscribe(18005, refreshSubscriber);
    EventCenter.getDefault().subscribe(18007, boardOperationSubscriber);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Receivers are registered here, not with the views, so they stay registered from onCreate to
    // onDestroy.
    registerBroadcastReceiver();
  }

  @Override
  protected void onPageResume() {
    super.onPageResume();
    // Sends the boards-tab exposure hit on every resume, not only the first one.
    trackExposeEvent();
  }
  @Override
  public void initEngine() {
    // The engine is built only once, and later calls keep the existing instance.
    if (mEngine == null) {
      TradeEngineConfig.Builder builder = new TradeEngineConfig.Builder();
      builder.setUltronEngine(new BoardListUltron());
      builder.setComponentListeners(new WishlistInterceptor());
      builder.setComponentMapping(new BoardListComponentMapping(0));
      builder.setSegmentFilter(new WishlistSegmentFilter());
      builder.setWidgetFactory(new LoadingDialogFactory());
      builder.setRouter(new WishlistRouter());
      mEngine = new BoardListEngine(this, new TradeEngineConfig(builder));
    }
  }

  @Override
  public void refreshPageBody(List<Component> components) {
    // Shows the content, hides the retry view only if it is visible, and ends the loading started
    // in onLazyLoadData. The component list itself is not read here.
    setContentVisibility(View.VISIBLE);
    if (mRetryView != null && mRetryView.getVisibility() == View.VISIBLE) {
      mRetryView.hide();
    }
    dismissLoading();
  }

  @Override
  public void refreshPageHeader(Component headerComp) {}

  @Override
  public void refreshWishListContent(List<WishListItemSimpleData> data) {}

  @Override
  public void refreshBoardContent(List<SimpleBoardItemData> data,String type) {}

  @Override
  public void refreshBoardPage(BoardListPage data) {
    // The adapter gets its data before the empty check below, because showEmptyContent reads
    // adapter.hasUser() to decide whether to apply the top margin.
    swipeRefreshLayout.setBackgroundColor(Color.WHITE);
    adapter.setData(data.getUser(), data.getBoardList());
    // A null or empty message hides the tip, and any other text is shown as is.
    if(!TextUtils.isEmpty(data.getMsg())) {
      boardTip.setVisibility(View.VISIBLE);
      boardTip.setText(data.getMsg());
    }else{
      boardTip.setVisibility(View.GONE);
    }

    // A null or empty board list shows the empty state, which also turns off pull-to-refresh. Any
    // boards turn both back on.
    if(data.getBoardList() == null || data.getBoardList().isEmpty()){
      showEmptyContent();
    }else{
      hideEmptyContent();
    }
  }

  @Override
  public void onLazyLoadData() {
    // The loading shown here is dismissed in refreshPageBody.
    showLoading();
    mEngine.onCreate(bizParams);
  }

  /**
   * Renames one board in the adapter using the id and name from the event's SimpleBoardItemData
   * payload. A payload of another type makes the cast throw, and the handler returns IGNORED.
   * Events that are not BoardRenameEvent still return HANDLED.
   */
  private Subscriber renameSubscriber = new Subscriber() {
    @Override
    public EventResult onEvent(Event2 event) {
      try {
        if (event instanceof BoardRenameEvent) {
          SimpleBoardItemData data = (SimpleBoardItemData) event.getPayload();
          adapter.updateBoardName(data.boardId,data.boardName);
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

  private Subscriber deleteSubscriber = new Subscriber() {
    @Override
    public EventResult onEvent(Event2 event) {
      try {
        if (event instanceof BoardDeleteEvent) {
          // The payload is the id of the removed board. After removing it, a message string is
          // passed to AriseBoardProvider.openCreateBoard.
          String id = (String) event.getPayload();
          adapter.removeBoard(id);
          AriseBoardProvider.openCreateBoard(MrvBoardListFragment.this.getContext(),getContext().getResources().getString(R.string.app_board_list_delete_success_message));
        }

      // This check runs for every event, not only BoardDeleteEvent. An item count of 0 or 1 is
      // treated as no boards left, so the empty state appears.
      if (adapter.getItemCount() <= 1) {
        showEmptyContent();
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

  private Subscriber refreshSubscriber = new Subscriber() {
    @Override
    public EventResult onEvent(Event2 event) {
      // Reloads the whole page instead of patching the adapter.
      onLoadRefreshData();
      return EventResult.HANDLED;
    }

    @Override
    public ThreadMode getThreadMode() {
      return ThreadMode.MainThread;
    }
  };


  private Subscriber boardOperationSubscriber = new Subscriber() {
    @Override
    public EventResult onEvent(Event2 event) {
      // Events that are not BoardOperationEvent do nothing but are still reported as HANDLED.
      if(event instanceof BoardOperationEvent){
        BoardOperationData data = (BoardOperationData)event.getPayload();
        handleBoardOperationEvent(data);
      }

      return EventResult.HANDLED;
    }

    @Override
    public ThreadMode getThreadMode() {
      return ThreadMode.MainThread;
    }
  };

  /**
   * Maps each operation name to one adapter update built from fields of the result JSON. For
   * example, change_nick_name copies result.nickName into the user's nickName field. Any unknown
   * operation changes nothing.
   */
  private void handleBoardOperationEvent(BoardOperationData data){
    JSONObject result = data.getJsonObject();
    switch (data.getOperation()){
      case "change_board_status":
        String boardId = result.getString("boardId");
        String openStatus = result.getString("openStatus");
        adapter.updateOpenStatus(boardId,openStatus);
        break;
      case "change_user_open_status":
        adapter.updateUserField("openStatus",result.getString("openStatus"));
        break;
      case "change_user_hide_follow":
        adapter.updateUserField("hideFollow",result.getString("hideFollow"));
        break;
      case "change_nick_name":
        adapter.updateUserField("nickName",result.getString("nickName"));
        break;
      default:
        //no op
        break;
    }
  }

  /**
   * Undoes showEmptyContent: it turns both refresh switches back on and hides the empty view only
   * if it was ever inflated.
   */
  private void hideEmptyContent(){
    swipeRefreshLayout.setEnabled(true);
    swipeRefreshLayout.setPullRefreshEnable(true);
    if(mEmptyView!=null){
      mEmptyView.setVisibility(View.GONE);
    }
  }

  private void showEmptyContent(){
    // Pull-to-refresh is off while no boards are listed.
    swipeRefreshLayout.setEnabled(false);
    swipeRefreshLayout.setPullRefreshEnable(false);
    // A ViewStub is replaced by its layout when inflated, so it can be found only once. The
    // inflated view is cached in mEmptyView for later calls.
    if(mEmptyView == null){
      try {
        ViewStub viewStub = contentView.findViewById(R.id.empty_layout_view_stub);
        if (viewStub != null) {
          mEmptyView = (LinearLayout) viewStub.inflate();
        }
      } catch (Exception e) {
      }
    }
    mEmptyView.setVisibility(View.VISIBLE);
    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mEmptyView.getLayoutParams();
    // The top margin comes from a dimen resource, but setLayoutParams is called only when the
    // adapter reports a user.
    params.topMargin = getResources().getDimensionPixelOffset(R.dimen.laz_ui_adapt_185dp);
    if(adapter.hasUser()) {
      mEmptyView.setLayoutParams(params);
    }

    TextView emptyTitle = mEmptyView.findViewById(R.id.arise_tv_empty_title);
    TextView emptyMsg = mEmptyView.findViewById(R.id.arise_tv_empty_msg);
    TextView emptyBtn = mEmptyView.findViewById(R.id.arise_tv_empty_button);
    ViewUtils2.setNoRippleForeground(emptyBtn,true);

    // The texts are set on every call, so the view always shows the board-list empty messages.
    emptyTitle.setText(getResources().getString(R.string.mrv_board_list_content_empty_title));
    emptyMsg.setText(getResources().getString(R.string.mrv_board_list_content_empty_msg));
    // boards_tab隐藏提示按钮
    emptyBtn.setVisibility(View.GONE);
  }

  private void initBoardListView() {
    if (recyclerView != null) {
      adapter = new MrvBoardListAdapter();
    }
    // The grid has two columns, and FirstItemFullSpanLookup makes position 0 fill both. Later
    // items then alternate, starting with position 1 in the left column.
    layoutManager = new GridLayoutManager(getContext(), 2);
    layoutManager.setOrientation(RecyclerView.VERTICAL);
    layoutManager.setSpanSizeLookup(new FirstItemFullSpanLookup());
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setAdapter(adapter);
    recyclerView.addItemDecoration(new GridSpacingItemDecoration(getContext()));
    // With no item animator, adapter updates such as rename, remove or add appear without
    // animation.
    recyclerView.setItemAnimator(null);

    adapter.setOnItemClickListener(new MrvBoardListAdapter.OnItemClickListener() {

      @Override
      public void onAddBoardClick() {
        // Opens the create dialog and logs the create-board click with source internal wishlist.
        showCreateDialog(getContext());
        trackCreateBoardClick("internal wishlist");
      }

      @Override
      public void onEditBoardClick(SimpleBoardItemData data) {
        // Sharing needs both the board and its image list to be non-null; otherwise the tap does
        // nothing.
        if(data!=null && data.imgs!=null) {
          WishlistBoardShare.shareBoard(getContext(), data);
        }
      }
      @Override
      public void onShareProfileClick() {
        // Passes a freshly constructed SimpleBoardItemData instead of one of the listed boards.
        WishlistBoardShare.shareBoard(getContext(), new SimpleBoardItemData());
      }

      @Override
      public void onBoardClick(SimpleBoardItemData data) {
        // The board goes as the "data" parcelable to the board-detail route, and the click hit
        // records its boardId and totalSize.
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", data);
        mEngine.getRouter(WishlistRouter.class).openUrl(getContext(), bundle, "shopapp://native.m.shop.example/board_detail");
        trackBoardItemClick(data.boardId, data.totalSize);
      }
    });
  }


  /**
   * 注册收藏删除监听
   */
  private void registerBroadcastReceiver() {
    // Both receivers are registered with LocalBroadcastManager, so only broadcasts sent through it
    // inside this app reach them.
    localBroadcastManager = LocalBroadcastManager.getInstance(getContext());
    filter = new IntentFilter();
    filter.addAction("arise_wish_list_delete");
    filter.addAction("arise_wish_list_add_to_board");
    localBroadcastManager.registerReceiver(receiver, filter);

    // Refresh uses its own filter and receiver: it reloads the data, while the first receiver
    // resets the page.
    IntentFilter filter2 = new IntentFilter();
    filter2.addAction("ACTION_REFRESH_BOARD_LIST");
    localBroadcastManager.registerReceiver(refreshBR, filter2);
  }

  /**
   * 取消注册收藏删除监听
   */
  private void unregisterBroadcastReceiver() {
    // Skips unregistering when registration never set the manager.
    if(localBroadcastManager != null) {
      localBroadcastManager.unregisterReceiver(receiver);
      localBroadcastManager.unregisterReceiver(refreshBR);
    }
  }
  private BroadcastReceiver refreshBR = new BroadcastReceiver() {

    @Override
    public void onReceive(Context context, Intent intent) {
      // Any broadcast that passes filter2 triggers a reload.
      onLoadRefreshData();
    }
  };


  /**
   * 监听收藏删除，清空所有列表
   */
  private BroadcastReceiver receiver = new BroadcastReceiver() {

    @Override
    public void onReceive(Context context, Intent intent) {
      // Drops the broadcast when the activity is missing, finishing or destroyed, or the fragment
      // has no context, so resetPage only runs on a live page.
      if ((getActivity() == null) || getActivity().isDestroyed() || getActivity().isFinishing() || getContext() == null) {
        return;
      }

      if ("arise_wish_list_delete".equals(intent.getAction()) || "arise_wish_list_add_to_board".equals(intent.getAction())) {
        resetPage();
      }
    }
  };

  private void showBoardEditDialog(SimpleBoardItemData data) {
    BoardOptionDialogV2 dialog = new BoardOptionDialogV2(getPageContext(),data.boardId,data);
    dialog.show();
  }

  private void showCreateDialog(Context context) {
    // A new dialog is built on every tap, and the field keeps only the most recent one. The close
    // button clears the field, and onResultSuccess dismisses it only when the field is still set.
    createBoardDialog = new Dialog(context, R.style.common_dialog_bottom);
    // Anchors the dialog to the bottom of the window.
    createBoardDialog.getWindow().setGravity(Gravity.BOTTOM);
    View dialogView = LayoutInflater.from(context).inflate(R.layout.arise_wl_board_create_dialog_v2,null);

    TextView btnCreateBoard = dialogView.findViewById(R.id.tv_create_board);
    EditText inputNameView = dialogView.findViewById(R.id.input_name_view);
    TextView errorTips = dialogView.findViewById(R.id.tv_error_tips);
    FontSwitchCompat publicStatus = dialogView.findViewById(R.id.switch_create_board_public);

    btnCreateBoard.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The name and switch state are read at tap time, not when the dialog is built. The
        // confirm hit is sent even when createBoard rejects an empty name.
        createBoard(inputNameView.getText().toString(), errorTips ,publicStatus.isChecked());
        trackCreateConfirmClick("internal wishlist");
      }
    });

    dialogView.findViewById(R.id.ll_close).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (createBoardDialog != null) {
          createBoardDialog.dismiss();
          createBoardDialog = null;
        }
      }
    });

    createBoardDialog.setContentView(dialogView);
    // The view was inflated with a null parent, so it has layout params only after setContentView.
    // Width comes from a dimen, and height is 80% of the screen height: a 2000 px screen gives
    // 1600 px.
    ViewGroup.LayoutParams layoutParams = dialogView.getLayoutParams();
    layoutParams.width = context.getResources().getDimensionPixelOffset(R.dimen.laz_ui_adapt_375dp);
    layoutParams.height = (int) (ScreenUtils2.getScreenHeight(getContext())*0.8f);
    dialogView.setLayoutParams(layoutParams);
    // Tapping outside dismisses the dialog but leaves createBoardDialog set, unlike the close
    // button.
    createBoardDialog.setCanceledOnTouchOutside(true);
    createBoardDialog.show();

    // The exposure is logged once for each dialog shown.
    trackCreateBoardExpose("internal wishlist");
  }

  private void createBoard(String boardName, TextView errorTips , boolean publicStatus){
    // An empty name shows the empty-name message and sends no request. A name made only of spaces
    // is not empty and is sent.
    if(TextUtils.isEmpty(boardName)){
      errorTips.setVisibility(View.VISIBLE);
      errorTips.setText(this.getResources().getString(R.string.app_board_list_edit_name_empty_toast_msg));
      return;
    }
    // A new loading dialog is created for each request, and both the error and the success
    // callback dismiss it.
    final LoadingDialog loadingDialog = new LoadingDialog(getContext());
    loadingDialog.show();
    String apiName = "mtop.arise.wishlist.board.add";
    LazMtopRequest lazMtopRequest = new LazMtopRequest(apiName, "1.0");
    JSONObject param = android.taobao.windvane.util.k_2.a("boardName", boardName);
    // openStatus is 1 when the public switch is on and 0 when it is off.
    param.put("openStatus",publicStatus? 1:0);
    lazMtopRequest.setRequestParams(param);
    // Clears any earlier error text before the request. The tip view keeps its visibility and just
    // shows empty text.
    if(errorTips != null){
      errorTips.setText("");
    }
    new LazMtopClient(lazMtopRequest, new LazAbsRemoteListener() {
      @Override
      public void onResultError(MtopResponse rsp, String errorMsg) {
        // On error the create dialog stays open and shows the server message under the input.
        loadingDialog.dismiss();
        if(errorTips != null){
          errorTips.setVisibility(View.VISIBLE);
          errorTips.setText(errorMsg);
        }
      }

      @Override
      public void onResultSuccess(JSONObject data) {
        // Goes through the field, so a dialog closed with the close button is not dismissed again,
        // while one closed by tapping outside is dismissed again.
        if (createBoardDialog != null) {
          createBoardDialog.dismiss();
        }
        // The board is inserted locally only when the response has both boardName and boardId. It
        // gets the empty-board title string plus openStatus and both descriptions from the
        // response.
        if(data != null && data.containsKey("boardName") && data.containsKey("boardId")){
          adapter.addBoard(data.getString("boardName"), data.getString("boardId"),MrvBoardListFragment.this.getResources().getString(R.string.mrv_board_title_empty_item),data.getString("openStatus"),data.getString("publicDesc"),data.getString("privateDesc"));
        }
        // A new board means the list is no longer empty, so pull-to-refresh comes back, the empty
        // view hides and the tip is hidden.
        hideEmptyContent();
        if(boardTip != null){
          boardTip.setVisibility(View.GONE);
        }
        loadingDialog.dismiss();
        AriseBoardProvider.openCreateBoard(MrvBoardListFragment.this.getActivity(),MrvBoardListFragment.this.getActivity().getResources().getString(R.string.app_board_sheet_create_success_message));
        String boardId = data.getString("boardId");
        String boardName = data.getString("boardName");
        // After the success message, offers to batch-add items into the new board. A successful
        // batch opens the new board's detail page with its id and name, on the same route
        // onBoardClick uses.
        new BatchAddUtil().showBatchAddDialog(mEngine.getChameleon(),getContext(), boardId, boardName,new BatchAddUtil.ResultCallback(){
          @Override
          public void onResult(boolean isSuccess) {
            if(isSuccess){
              SimpleBoardItemData boardItemData = new SimpleBoardItemData();
              boardItemData.boardId = boardId;
              boardItemData.boardName = boardName;
              Bundle bundle = new Bundle();
              bundle.putParcelable("data",boardItemData);
              Dragon dragon = Dragon.fromUrl(getContext(), "shopapp://native.m.shop.example/board_detail");
              dragon.putExtras(bundle);
              dragon.start();
            }
          }
        });
        // Tells the engine the page is ready once the new board has been handled.
        if(mEngine != null) {
          mEngine.onPageReady();
        }
      }
    }).start();
  }


  private void trackExposeEvent(){
    // The exposure hit uses the boards_tab spm and the boards_tab page name.
    String spm = "a2a4p.wishlist.boards_tab";
    HashMap<String, String> utParams = android.taobao.windvane.jsbridge.k_2.b("spm", spm);
    UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder("wishlist", 2201, "/wishlist.wishlist.boards_tab",null,null,utParams);
    com.ali.ha.fulltrace.a_2.b(builder.build());

  }

  private void trackBoardItemClick(String boardId,String total){
    // The board id is appended to the spm, and the same string, with a leading slash and a _clk
    // suffix, becomes the hit's page name. For example, id b1 gives
    // /a2a4p.wishlist.boards_tab.b1_clk.
    String spm = "a2a4p.wishlist.boards_tab."+boardId;
    HashMap<String, String> utParams = new HashMap<>();
    utParams.put("spm",spm);
    // A null or empty total becomes "0".
    if(TextUtils.isEmpty(total)){
      total = "0";
    }else{
      // Keeps only the text before the first non-digit. "12 items" gives "12", while "items 12"
      // gives an empty string because the first piece before a non-digit is empty.
      total = Pattern.compile("[^0-9]").split(total, -1)[0];
    }
    utParams.put("total",total);
    UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder("wishlist", 2101, "/"+spm+"_clk",null,null, utParams);
    com.ali.ha.fulltrace.a_2.b(builder.build());
  }
  private void trackCreateBoardExpose(String source){
    // The create_board suffix separates this dialog exposure from the click_create_board and
    // confirm_create_board hits. Every caller passes internal wishlist as the source.
    String spm = "a2a4p.wishlist.boards_tab.create_board";
    HashMap<String, String> utParams = android.taobao.windvane.jsbridge.k_2.c("spm",spm,"source",source);
    UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder("wishlist", 2201, null,null,null,utParams);
    com.ali.ha.fulltrace.a_2.b(builder.build());

  }

  private void trackCreateBoardClick(String source){
    String spm = "a2a4p.wishlist.boards_tab.click_create_board";
    HashMap<String, String> utParams = android.taobao.windvane.jsbridge.k_2.c("spm",spm,"source",source);
    UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder("wishlist", 2101, null,null,null,utParams);
    com.ali.ha.fulltrace.a_2.b(builder.build());
  }

  private void trackCreateConfirmClick(String source){
    String spm = "a2a4p.wishlist.boards_tab.confirm_create_board";
    HashMap<String, String> utParams = android.taobao.windvane.jsbridge.k_2.c("spm",spm,"source",source);
    UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder("wishlist", 2101, null,null,null,utParams);
    com.ali.ha.fulltrace.a_2.b(builder.build());
  }

  public static MrvBoardListFragment newInstance(Bundle bundle, WishlistHeaderListener headerListener) {
    MrvBoardListFragment fragment = new MrvBoardListFragment();
    // The bundle becomes the fragment's arguments, and the header listener is set before the
    // fragment is returned.
    fragment.setArguments(bundle);
    fragment.setHeaderListener(headerListener);
    return fragment;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Unregisters both local receivers and then makes the unsubscribe calls for the four event ids
    // subscribed in initViews.
    unregisterBroadcastReceiver();
    EventCenter.getDefault().unsubscribe(18002, null);
    EventCenter.getDefault().unsubscribe(18003, null);
    EventCenter.getDefault().unsubscribe(18005, null);
    EventCenter.getDefault().unsubscribe(18007,null);
  }
}
