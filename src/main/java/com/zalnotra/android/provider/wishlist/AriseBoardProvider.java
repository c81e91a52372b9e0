/*
 * Shows bottom-sheet dialogs for putting wishlist entries into boards, creating boards and moving
 * entries between boards, and sends the matching network requests. Board lists come either from
 * the caller (showAddToBoardDialog) or from a board.query request (loadBoards) that fills a
 * BoardListAdapter. Picking a board calls addContentsToBoard. The "add new board" row opens a
 * name-entry dialog whose confirm path goes through confirmCreateBoard or createBoard. Responses
 * go to listener objects that receive this provider. Three dialog fields are shared by every path:
 * the board list, the create dialog and the loading dialog, and dismissAll closes and clears all
 * of them. Each step also records a tracking event whose source is "internal wishlist" or
 * "external wishlist" depending on the entry point.
 */
package com.zalnotra.android.provider.wishlist;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.payment.utils.ScreenUtils2;
import com.zalnotra.android.account.component.header.HeaderClickListener;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.compat.network.LazAbsRemoteListener;
import com.zalnotra.android.compat.network.LazMtopClient;
import com.zalnotra.android.compat.network.LazMtopRequest;
import com.zalnotra.android.provider.wishlist.data.BoardListAdapter;
import com.zalnotra.android.provider.wishlist.data.SimpleBoardItemData;
import com.zalnotra.android.uikit.view.LazLoadingBar;
import com.zalnotra.android.uikit.view.LoadingDialog;
import com.zalnotra.core.view.FontSwitchCompat;
import com.zaldelio.android.R;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * Static methods take the provider as an explicit argument and read or replace its dialog fields
 * directly; instance methods do the same through this.
 */
public final class AriseBoardProvider {
  /**
   * Shared by every request path. confirmCreateBoard and createBoard always build a new one and
   * overwrite this reference, while moveBoardContents and addContentsToBoard reuse an existing
   * one. dismissAll dismisses it and nulls it; clearLoadingDialog only nulls it.
   */
  LoadingDialog loadingDialog;
  /**
   * Holds the board-name entry dialog. Each create-dialog method replaces it. dismissCreateDialog
   * dismisses and nulls it, and clearCreateDialog only drops the reference.
   */
  Dialog createDialog;
  /**
   * The board list dialog. It is private, so only methods of this class open, replace or close it.
   */
  private Dialog boardDialog;

  /**
   * total is a count already turned into a string. The type parameter is folded to three values:
   * "ITEM" gives "item", "CONTENT" gives "content", and anything else, including "SHOP", "" and
   * null, gives "store". The same folding is repeated in every tracker below.
   */
  private static void trackAddToBoardExposure(String total, String type, String source) {
    Map<String, String> map = android.taobao.windvane.jsbridge.k_2.c("spm", "a2a4p.wishlist.add_to_board_window", "total", total);
    map.put("type", ("ITEM".equals(type)) ? "item" : ("CONTENT".equals(type)) ? "content" : "store");
    map.put("source", source);
    com.ali.ha.fulltrace.a_2.b(new UTOriginalCustomHitBuilder("wishlist", 2201, null, null, null, map).build());
  }

  /**
   * Click counterpart of trackAddToBoardExposure. It carries the same total, type and source
   * fields but a different spm and event id 2101.
   */
  private static void trackBoardSelectClick(String total, String type, String source) {
    Map<String, String> map = android.taobao.windvane.jsbridge.k_2.c("spm", "a2a4p.wishlist.add_to_board_window.board_select", "total", total);
    map.put("type", ("ITEM".equals(type)) ? "item" : ("CONTENT".equals(type)) ? "content" : "store");
    map.put("source", source);
    com.ali.ha.fulltrace.a_2.b(new UTOriginalCustomHitBuilder("wishlist", 2101, null, null, null, map).build());
  }

  /**
   * Carries no total, only type and source.
   */
  private static void trackCreateBoardExposure(String type, String source) {
    Map<String, String> map = android.taobao.windvane.jsbridge.k_2.b("spm", "a2a4p.wishlist.boards_tab.create_board");
    map.put("type", ("ITEM".equals(type)) ? "item" : ("CONTENT".equals(type)) ? "content" : "store");
    map.put("source", source);
    com.ali.ha.fulltrace.a_2.b(new UTOriginalCustomHitBuilder("wishlist", 2201, null, null, null, map).build());
  }

  /**
   * Here source goes into the initial map and type is added afterwards, the reverse of the order
   * used by the trackers above.
   */
  static void trackCreateBoardClick(String type, String source) {
    Map<String, String> map = android.taobao.windvane.jsbridge.k_2.c("spm", "a2a4p.wishlist.boards_tab.click_create_board", "source", source);
    map.put("type", ("ITEM".equals(type)) ? "item" : ("CONTENT".equals(type)) ? "content" : "store");
    com.ali.ha.fulltrace.a_2.b(new UTOriginalCustomHitBuilder("wishlist", 2101, null, null, null, map).build());
  }

  /**
   * The null check makes repeated calls harmless, because the field is cleared after the first
   * dismiss.
   */
  public static void dismissCreateDialog(AriseBoardProvider provider) {
    if (provider.createDialog != null) {
      provider.createDialog.dismiss();
      provider.createDialog = null;
    }
  }

  /**
   * The request starts before tracking. The tracked total is the number of boards in the adapter,
   * not the number of entries added.
   */
  public static void addToBoard(AriseBoardProvider provider, Context context, String relationOrgId, String type, BoardListAdapter adapter, String boardId, String boardName) {
    provider.addContentsToBoard(context, relationOrgId, boardId, type, boardName);
    trackBoardSelectClick(String.valueOf(adapter.getItemCount()), type, "external wishlist");
  }

  /**
   * Fixed "external wishlist" source for both the dialog and the click event.
   */
  public static void showCreateBoardAndTrack(AriseBoardProvider provider, Context context, String relationOrgId, String type) {
    provider.showCreateBoardDialog(context, relationOrgId, type, "external wishlist");
    trackCreateBoardClick(type, "external wishlist");
  }

  /**
   * Confirm path for a dialog opened by showCreateBoardDialog. It validates the typed name, then
   * sends a board.add request whose outcome is handled by AddToBoardListener.
   */
  public static void confirmCreateBoard(AriseBoardProvider provider, Context context, EditText input, String relationOrgId, String type, TextView errorTips, FontSwitchCompat publicSwitch, String source) {
    String boardName = input.getText().toString();
    // The switch maps to the strings "1" (checked) and "0", which are sent as openStatus.
    String publicStatus = publicSwitch.isChecked() ? "1" : "0";
    // An empty name shows the tip and sends no request, and no loading dialog is created in that
    // case.
    if (TextUtils.isEmpty(boardName)) {
      errorTips.setVisibility(TextView.VISIBLE);
      errorTips.setText(context.getResources().getString(R.string.compat_mrv_dialog_edit_board_name_empty_tips));
    } else {
      // Always a fresh LoadingDialog. Any previous one is replaced here without being dismissed.
      provider.loadingDialog = new LoadingDialog(context);
      provider.loadingDialog.show();
      if (errorTips != null) {
        errorTips.setText("");
      }
      String requestApi = "mtop.arise.wishlist.board.add";
      LazMtopRequest request = new LazMtopRequest(requestApi, "1.0");
      JSONObject params = android.taobao.windvane.util.k_2.a("boardName", boardName);
      params.put("openStatus", publicStatus);
      request.setRequestParams(params);
      // The listener gets the board name and errorTips so it can act on the outcome using the same
      // dialog widgets.
      new LazMtopClient(request, new AddToBoardListener(provider, context, relationOrgId, type, boardName, errorTips)).start();
    }
    // The confirm event is recorded in both branches, whether or not the name was empty.
    Map<String, String> map = android.taobao.windvane.jsbridge.k_2.c("spm", "a2a4p.wishlist.boards_tab.confirm_create_board", "source", source);
    map.put("type", ("ITEM".equals(type)) ? "item" : ("CONTENT".equals(type)) ? "content" : "store");
    com.ali.ha.fulltrace.a_2.b(new UTOriginalCustomHitBuilder("wishlist", 2101, null, null, null, map).build());
  }

  /**
   * An empty or null boardId makes this a no-op: no loading dialog, no request.
   */
  static void moveBoardContents(AriseBoardProvider provider, Context context, String boardId, String type, String relationOrgId, String boardName, List<String> relationIds) {
    if (!TextUtils.isEmpty(boardId)) {
      if (provider.loadingDialog == null) {
        provider.loadingDialog = new LoadingDialog(context);
      }
      provider.loadingDialog.show();
      LazMtopRequest request = new LazMtopRequest("mtop.arise.wishlist.board.content.change", "1.0");
      JSONArray arr = new JSONArray();
      // All relationIds are copied into one array, so an empty list still sends a request with an
      // empty array.
      arr.addAll(relationIds);
      JSONObject params = android.taobao.windvane.jsbridge.api.e_2.b("originBoardId", boardId, "targetBoardId", relationOrgId);
      // The array is sent as a JSON string, not as a nested array.
      params.put("boardRelationIds", arr.toJSONString());
      request.setRequestParams(params);
      new LazMtopClient(request, new MoveBoardContentsListener(provider, context, relationOrgId, boardName, boardId, type)).start();
    }
  }

  /**
   * Same request as confirmCreateBoard, except that visibility comes in as a boolean and
   * CreateBoardListener also receives relationIds. No tracking event is recorded here.
   */
  static void createBoard(AriseBoardProvider provider, Context context, String name, String type, TextView errorTips, List<String> relationIds, boolean isPublic) {
    if (TextUtils.isEmpty(name)) {
      errorTips.setVisibility(TextView.VISIBLE);
      errorTips.setText(context.getResources().getString(R.string.compat_mrv_dialog_edit_board_name_empty_tips));
    } else {
      provider.loadingDialog = new LoadingDialog(context);
      provider.loadingDialog.show();
      String requestApi = "mtop.arise.wishlist.board.add";
      LazMtopRequest request = new LazMtopRequest(requestApi, "1.0");
      JSONObject params = android.taobao.windvane.util.k_2.a("boardName", name);

      String publicStatus = isPublic ? "1" : "0";
      params.put("openStatus", publicStatus);
      request.setRequestParams(params);
      // Only the success branch clears the tip, so the empty-name text set above stays until a
      // valid name is submitted.
      if (errorTips != null) {
        errorTips.setText("");
      }
      new LazMtopClient(request, new CreateBoardListener(provider, context, type, name, relationIds, errorTips)).start();
    }
  }

  /**
   * Shows a board list built from the caller's list rather than loaded from the network. Item
   * clicks add the entry directly, and the "add new board" row opens the create dialog.
   */
  public final void showAddToBoardDialog(Context context, String relationOrgId, String itemType, List<SimpleBoardItemData> resultBoardsTempList) {
    // A previous list dialog that is still showing is closed first. Its reference is then
    // overwritten.
    if (boardDialog != null && boardDialog.isShowing()) {
      boardDialog.dismiss();
    }
    boardDialog = new Dialog(context, R.style.common_dialog_bottom);

    LayoutInflater inflater = LayoutInflater.from(context);
    View boardView = inflater.inflate(R.layout.arise_wl_board_dialog_native, null);
    LinearLayout addNewBoardLayout = boardView.findViewById(R.id.ll_add_new_board);
    RecyclerView recyclerView = boardView.findViewById(R.id.rv_board_list);
    TextView tvConfirm = boardView.findViewById(R.id.tv_confirm);
    ImageView ivClose = boardView.findViewById(R.id.iv_close);

    // Three columns that scroll vertically.
    RecyclerView.LayoutManager layoutManager = new GridLayoutManager(null, 3);
    ((GridLayoutManager) layoutManager).setOrientation(RecyclerView.VERTICAL);
    recyclerView.setLayoutManager(layoutManager);

    final BoardListAdapter adapter = new BoardListAdapter(itemType);
    // On a click the request starts first, then two click events are recorded, both with the
    // adapter's current item count as total.
    adapter.setOnItemClickListener(new BoardListAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(String boardId, String boardName) {
        addContentsToBoard(context, relationOrgId, boardId, itemType, boardName);
        trackBoardSelectClick(String.valueOf(adapter.getItemCount()), itemType, "internal wishlist");
        AriseBoardProvider.this.trackAdd2BoardClick(String.valueOf(adapter.getItemCount()), itemType, "internal wishlist");
      }
    });
    recyclerView.setAdapter(adapter);
    // Data is set after the adapter is attached, so the grid shows the given boards immediately.
    adapter.setData(resultBoardsTempList);

    // Opens the create dialog on top of this list without closing the list.
    addNewBoardLayout.setOnClickListener(v -> {
      showCreateBoardDialog(context, relationOrgId, itemType, "internal wishlist");
      trackCreateBoardClick(itemType, "internal wishlist");

      AriseBoardProvider.this.trackClickBoardDialog(itemType);
    });

    // dismissAll closes the create dialog and loading dialog too, not only this list.
    ivClose.setOnClickListener(v -> dismissAll());
    boardDialog.setContentView(boardView);

    // The view was inflated with a null root and has no layout params until setContentView
    // attaches it. Reading them must therefore come after setContentView.
    final ViewGroup.LayoutParams layoutParams = boardView.getLayoutParams();
    // Full display width. Height uses the adapted 507 dimension.
    layoutParams.width = context.getResources().getDisplayMetrics().widthPixels;
    layoutParams.height = ScreenUtils2.getAdaptDimensionPixelSize(context, 507);
    boardView.setLayoutParams(layoutParams);

    Window window = boardDialog.getWindow();
    boardDialog.getWindow().setGravity(Gravity.BOTTOM);
    window.setWindowAnimations(R.style.common_dialog_bottom_anim);

    // Touching outside only cancels this dialog; the fields keep their references until dismissAll
    // or a replacement.
    boardDialog.setCanceledOnTouchOutside(true);
    boardDialog.show();
    // Both exposure events use the size of the supplied list, so a list of 4 boards sends total
    // "4" twice.
    trackAddToBoardExposure(String.valueOf(resultBoardsTempList.size()), itemType, "internal wishlist");

    trackExposureBoardDialog(String.valueOf(resultBoardsTempList.size()), itemType);
  }

  /**
   * Static entry point to dismissAll for callers holding only the provider.
   */
  public static void dismissAllDialogs(AriseBoardProvider provider) {
    provider.dismissAll();
  }

  // Accessors for callers outside this class.
  static void trackInternalBoardSelectClick(AriseBoardProvider provider, String total, String type) {
    trackBoardSelectClick(total, type, "internal wishlist");
  }

  /**
   * Drops the reference without dismissing, so the dialog stays on screen if it is still showing.
   */
  static void clearCreateDialog(AriseBoardProvider provider) {
    provider.createDialog = null;
  }

  /**
   * Fixes the source to "external wishlist" for the exposure event.
   */
  static void trackExternalAddToBoardExposure(AriseBoardProvider provider, String total, String type) {
    trackAddToBoardExposure(total, type, "external wishlist");
  }

  /**
   * Like clearCreateDialog, this only forgets the dialog and does not dismiss it.
   */
  static void clearLoadingDialog(AriseBoardProvider provider) {
    provider.loadingDialog = null;
  }

  /**
   * Same dialog as the instance path, with "internal wishlist" as source.
   */
  static void showInternalCreateBoardDialog(AriseBoardProvider provider, Context context, String relationOrgId, String type) {
    provider.showCreateBoardDialog(context, relationOrgId, type, "internal wishlist");
  }

  static void trackCreateBoardClickFor(AriseBoardProvider provider, String type, String source) {
    trackCreateBoardClick(type, source);
  }

  /**
   * Variant of showCreateBoardDialog for moving existing entries. Confirm goes through
   * CreateBoardClickListener, which receives relationIds, and close goes through
   * BoardDismissClickListener. The exposure source here is always "external wishlist".
   */
  static void showCreateBoardDialogWithList(AriseBoardProvider provider,
                                            Context context, String relationOrgId,
                                            String type,
                                            List<String> relationIds) {
    provider.createDialog = new Dialog(context, R.style.common_dialog_bottom);
    provider.createDialog.getWindow().setGravity(Gravity.BOTTOM);

    LayoutInflater inflater = LayoutInflater.from(context);
    View boardView = inflater.inflate(R.layout.arise_wl_board_create_dialog_v2, null);

    TextView tvCreateBoard = boardView.findViewById(R.id.tv_create_board);
    EditText nameEditView = boardView.findViewById(R.id.input_name_view);
    TextView errorTextView = boardView.findViewById(R.id.tv_error_tips);
    View tvClose = boardView.findViewById(R.id.ll_close);
    FontSwitchCompat fontSwitchCompat = boardView.findViewById(R.id.switch_create_board_public);
    tvCreateBoard.setOnClickListener(new CreateBoardClickListener(provider, context, nameEditView, relationOrgId, type, errorTextView, relationIds, fontSwitchCompat));
    tvClose.setOnClickListener(new BoardDismissClickListener(provider));
    provider.createDialog.setContentView(boardView);

    final ViewGroup.LayoutParams layoutParams = boardView.getLayoutParams();
    // Width comes from a fixed dimension resource instead of the screen width used by the list
    // dialogs.
    layoutParams.width = context.getResources().getDimensionPixelOffset(R.dimen.laz_ui_adapt_375dp);
    // Height is 80% of the screen height, truncated. A 2340 px screen gives 1872, and a 1999 px
    // screen gives 1599.2, which becomes 1599.
    layoutParams.height = (int) (ScreenUtils2.getScreenHeight(context) * 0.8f);
    boardView.setLayoutParams(layoutParams);

    provider.createDialog.setCanceledOnTouchOutside(true);
    provider.createDialog.show();
    trackCreateBoardExposure(type, "external wishlist");
  }

  /**
   * Sends a batch.add request for one entry into one board. AddContentsToBoardListener receives
   * the board id and name for the response.
   */
  final void addContentsToBoard(final Context context, final String relationOrgId, final String boardId, final String type, final String boardName) {
    // An empty boardId returns before any loading dialog is shown or request is sent.
    if (TextUtils.isEmpty(boardId)) {
      return;
    }
    LazMtopRequest request = new LazMtopRequest("mtop.arise.wishlist.board.content.batch.add", "1.0");
    // Reuses an existing loading dialog so that repeated calls share one instance.
    if (loadingDialog == null) {
      loadingDialog = new LoadingDialog(context);
    }
    loadingDialog.show();
    JSONObject params = new JSONObject();
    params.put("boardId", boardId);
    JSONArray arrray = new JSONArray();
    JSONObject jsonObject = new JSONObject();
    jsonObject.put("type", type);
    jsonObject.put("relationOrgId", relationOrgId);
    arrray.add(jsonObject);
    // contentIds is a one-element JSON array string holding an object with type and relationOrgId,
    // sent as text rather than as a nested array.
    params.put("contentIds", arrray.toJSONString());
    request.setRequestParams(params);
    new LazMtopClient(request, new AddContentsToBoardListener(this, context, boardId, boardName)).start();
  }

  /**
   * Queries the first page of boards, turns each into a SimpleBoardItemData with preview images,
   * and hands the list to the adapter. The loading bar is hidden on both outcomes.
   */
  private void loadBoards(final String itemType, final BoardListAdapter adapter, final LazLoadingBar loadingBar) {
    LazMtopRequest request = new LazMtopRequest("mtop.arise.wishlist.board.query", "1.0");
    JSONObject params = new JSONObject();
    // Both values are strings. Only page 1 with up to 50 boards is requested, and no further pages
    // are fetched.
    params.put("pageNum", "1");
    params.put("pageSize", "50");
    request.setRequestParams(params);
    final List<SimpleBoardItemData> resultBoardsTempList = new ArrayList<>();
    new LazMtopClient(request, new LazAbsRemoteListener() {
      @Override
      public void onResultError(MtopResponse mtopResponse, String msg) {
        loadingBar.setVisibility(View.GONE);
        loadingBar.stopLoading();
      }

      @Override
      public void onResultSuccess(JSONObject result) {
        Objects.toString(result);
        loadingBar.setVisibility(View.GONE);
        loadingBar.stopLoading();
        // A missing "boards" gives no entries. Each board contributes one entry, and its images are built
        // from its contents.
        JSONArray boards = result.getJSONArray("boards");
        for (int i = 0; boards != null && i < boards.size(); i++) {
          JSONObject board = (JSONObject) boards.get(i);
          SimpleBoardItemData boardItemData = new SimpleBoardItemData();
          boardItemData.boardName = board.getString("boardName");
          boardItemData.boardId = board.getString("boardId");
          boardItemData.totalSize = board.getString("totalContentSize");
          boardItemData.openStatus = board.getString("openStatus");
          boardItemData.openStatusDesc = board.getString("openStatusDesc");
          boardItemData.publicDesc = board.getString("publicDesc");
          boardItemData.privateDesc = board.getString("privateDesc");
          // Each content adds at most one image, chosen by type. A SHOP content uses shopLogo, a
          // CONTENT content uses the first entry of imgs, and any other type uses itemPic.
          if (board.containsKey("contents")) {
            JSONArray contentsArray = board.getJSONArray("contents");
            if (contentsArray != null && contentsArray.size() > 0) {
              for (int j = 0; j < contentsArray.size(); j++) {
                JSONObject contentObject = (JSONObject) contentsArray.get(j);
                if (contentObject != null) {
                  String type = contentObject.getString("type");
                  if (contentObject.containsKey("content")) {
                    JSONObject content = contentObject.getJSONObject("content");
                    if (content != null) {
                      // A SHOP content without shopLogo falls through to the itemPic check. For
                      // example, contents SHOP{shopLogo a}, CONTENT{imgs [b, c]}, ITEM{itemPic d}
                      // produce imgs [a, b, d].
                      if ("SHOP".equals(type) && content.containsKey("shopLogo")) {
                        boardItemData.imgs.add(content.getString("shopLogo"));
                      } else if ("CONTENT".equals(type) && content.containsKey("imgs")) {
                        JSONArray imgs = content.getJSONArray("imgs");
                        if (imgs != null && imgs.size() > 0) {
                          boardItemData.imgs.add((String) content.getJSONArray("imgs").get(0));
                        }
                      } else if (content.containsKey("itemPic")) {
                        boardItemData.imgs.add(content.getString("itemPic"));
                      }
                    }
                  }
                }
              }
            }
          }
          resultBoardsTempList.add(boardItemData);
        }
        // Exposure uses the number of parsed boards and is recorded before the adapter is updated.
        trackAddToBoardExposure(String.valueOf(resultBoardsTempList.size()), itemType, "external wishlist");
        adapter.setData(resultBoardsTempList);
      }
    }).start();
  }

  /**
   * Each of the three dialogs is dismissed only when present and then nulled, so repeated calls
   * are harmless and the show methods start from empty fields.
   */
  final void dismissAll() {
    if (createDialog != null) {
      createDialog.dismiss();
      createDialog = null;
    }
    if (boardDialog != null) {
      boardDialog.dismiss();
      boardDialog = null;
    }
    if (loadingDialog != null) {
      loadingDialog.dismiss();
      loadingDialog = null;
    }
  }

  /**
   * Replaces createDialog with a new name-entry dialog. Confirm goes to PanelSelectCallback, which
   * receives the source string, and close goes to HeaderClickListener with code 1.
   */
  private void showCreateBoardDialog(Context context, String relationOrgId, String type, String source) {
    createDialog = new Dialog(context, R.style.common_dialog_bottom);
    Window window = createDialog.getWindow();
    // Unlike the list variant, this guards against a missing window before setting gravity.
    if (window != null) {
      window.setGravity(Gravity.BOTTOM);
    }
    LayoutInflater inflater = LayoutInflater.from(context);
    View boardView = inflater.inflate(R.layout.arise_wl_board_create_dialog_v2, null);
    TextView tvCreateBoard = boardView.findViewById(R.id.tv_create_board);
    EditText nameEditView = boardView.findViewById(R.id.input_name_view);
    TextView errorTextView = boardView.findViewById(R.id.tv_error_tips);
    View tvClose = boardView.findViewById(R.id.ll_close);
    FontSwitchCompat fontSwitchCompat = boardView.findViewById(R.id.switch_create_board_public);
    tvCreateBoard.setOnClickListener(new PanelSelectCallback(this, context, nameEditView, relationOrgId, type, errorTextView, fontSwitchCompat, source));
    tvClose.setOnClickListener(new HeaderClickListener(this, 1));
    createDialog.setContentView(boardView);

    final ViewGroup.LayoutParams layoutParams = boardView.getLayoutParams();
    layoutParams.width = context.getResources().getDimensionPixelOffset(R.dimen.laz_ui_adapt_375dp);
    layoutParams.height = (int) (ScreenUtils2.getScreenHeight(context) * 0.8f);
    boardView.setLayoutParams(layoutParams);

    createDialog.setCanceledOnTouchOutside(true);
    createDialog.show();
    // Exposure is recorded with the caller's source, while showCreateBoardDialogWithList always
    // uses "external wishlist".
    trackCreateBoardExposure(type, source);
  }

  /**
   * Uses the application from LazGlobal when no context is given, so the message is still passed
   * on with a non-null context.
   */
  public static void openCreateBoard(Context context, String message) {
    AriseWishlistManager.showToast(context == null ? LazGlobal.application : context, message);
  }

  /**
   * spm depends on type. An unmatched type leaves spm empty, while the type field still folds to
   * "store". For example, a null type sends spm "" and type "store".
   */
  private void trackAdd2BoardClick(String total, String type, String source) {
    String spm = "";
    HashMap<String, String> param = new HashMap<>();
    if ("ITEM".equals(type)) {
      spm = "a2a4p.wishlist.all_item_tab.add_to_board_click";
    } else if ("CONTENT".equals(type)) {
      spm = "a2a4p.wishlist.all_explore_tab.add_to_board_click";
    } else if ("SHOP".equals(type)) {
      spm = "a2a4p.wishlist.all_store_tab.add_to_board_click";
    }
    param.put("spm", spm);
    param.put("total", total);
    param.put("type", ("ITEM".equals(type)) ? "item" : ("CONTENT".equals(type)) ? "content" : "store");
    param.put("source", source);
    com.ali.ha.fulltrace.a_2.b(new UTOriginalCustomHitBuilder("wishlist", 2101, android.support.v4.media.d_2.c("/", spm, "_clk"), null, null, param).build());
  }

  /**
   * Uses the same spm strings as trackExposureBoardDialog but with event id 2101 and the "_clk"
   * suffix. The source is fixed to "internal wishlist" and no total is sent.
   */
  private void trackClickBoardDialog(String type) {
    String spm = "";
    HashMap<String, String> param = new HashMap<>();
    if ("ITEM".equals(type)) {
      spm = "a2a4p.wishlist.all_item_tab.add_to_board_create";
    } else if ("CONTENT".equals(type)) {
      spm = "a2a4p.wishlist.all_explore_tab.add_to_board_create";
    } else if ("SHOP".equals(type)) {
      spm = "a2a4p.wishlist.all_store_tab.add_to_board_create";
    }
    param.put("spm", spm);
    param.put("source", "internal wishlist");
    param.put("type", ("ITEM".equals(type)) ? "item" : ("CONTENT".equals(type)) ? "content" : "store");
    com.ali.ha.fulltrace.a_2.b(new UTOriginalCustomHitBuilder("wishlist", 2101, android.support.v4.media.d_2.c("/", spm, "_clk"), null, null, param).build());
  }

  /**
   * Exposure twin of trackClickBoardDialog, with event id 2201, the "_exp" suffix and a total
   * field.
   */
  private void trackExposureBoardDialog(String total, String type) {
    String spm = "";
    HashMap<String, String> param = new HashMap<>();
    if ("ITEM".equals(type)) {
      spm = "a2a4p.wishlist.all_item_tab.add_to_board_create";
    } else if ("CONTENT".equals(type)) {
      spm = "a2a4p.wishlist.all_explore_tab.add_to_board_create";
    } else if ("SHOP".equals(type)) {
      spm = "a2a4p.wishlist.all_store_tab.add_to_board_create";
    }

    param.put("spm", spm);
    param.put("total", total);
    param.put("type", ("ITEM".equals(type)) ? "item" : ("CONTENT".equals(type)) ? "content" : "store");
    param.put("source", "internal wishlist");
    com.ali.ha.fulltrace.a_2.b(new UTOriginalCustomHitBuilder("wishlist", 2201, android.support.v4.media.d_2.c("/", spm, "_exp"), null, null, param).build());
  }

  /**
   * Shows a board list that fills itself from loadBoards. The adapter starts empty and is
   * populated when the query succeeds. Selection goes to BoardSelectClickListener, new-board to
   * PanelConfirmCallback, close to ProviderActionClickListener.
   */
  public final void showBoardListDialog(Context context, String entryType, String itemType) {
    if (boardDialog != null && boardDialog.isShowing()) {
      boardDialog.dismiss();
    }
    boardDialog = new Dialog(context, R.style.common_dialog_bottom);

    LayoutInflater inflater = LayoutInflater.from(context);
    View boardView = inflater.inflate(R.layout.arise_wl_board_dialog_native, null);
    LinearLayout addNewBoardLayout = boardView.findViewById(R.id.ll_add_new_board);
    RecyclerView recyclerView = boardView.findViewById(R.id.rv_board_list);
    TextView tvConfirm = boardView.findViewById(R.id.tv_confirm);
    ImageView ivClose = boardView.findViewById(R.id.iv_close);
    LazLoadingBar loadingBar = boardView.findViewById(R.id.board_loading);

    RecyclerView.LayoutManager layoutManager = new GridLayoutManager(null, 3);
    ((GridLayoutManager) layoutManager).setOrientation(RecyclerView.VERTICAL);
    recyclerView.setLayoutManager(layoutManager);
    BoardListAdapter adapter = new BoardListAdapter();
    adapter.setOnItemClickListener(new BoardSelectClickListener(this, context, entryType, itemType, adapter));
    recyclerView.setAdapter(adapter);

    // The bar is shown before the request starts and is hidden by either loadBoards callback.
    loadingBar.setVisibility(View.VISIBLE);
    loadingBar.startLoading();
    loadBoards(itemType, adapter, loadingBar);
    addNewBoardLayout.setOnClickListener(new PanelConfirmCallback(this, context, entryType, itemType));
    ivClose.setOnClickListener(new ProviderActionClickListener(this));
    boardDialog.setContentView(boardView);

    final ViewGroup.LayoutParams layoutParams = boardView.getLayoutParams();
    layoutParams.width = context.getResources().getDisplayMetrics().widthPixels;
    // This list is shorter than the other two list dialogs, using the adapted 418 size instead of
    // 507.
    layoutParams.height = ScreenUtils2.getAdaptDimensionPixelSize(context, 418);
    boardView.setLayoutParams(layoutParams);

    Window window = boardDialog.getWindow();
    if (window != null) {
      window.setGravity(Gravity.BOTTOM);
      window.setWindowAnimations(R.style.common_dialog_bottom_anim);
    }

    boardDialog.setCanceledOnTouchOutside(true);
    boardDialog.show();
  }

  /**
   * Board picker for moving relationIds to another board. Selection goes to
   * BoardItemSelectListener, and the new-board row goes to AddToBoardClickListener with the same
   * ids.
   */
  public final void showBoardSelectDialog(Context context, String entryType, String boardName, List<String> relationIds) {
    boardDialog = new Dialog(context, R.style.common_dialog_bottom);

    LayoutInflater inflater = LayoutInflater.from(context);
    View boardView = inflater.inflate(R.layout.arise_wl_board_dialog_native, null);
    LinearLayout addNewBoardLayout = boardView.findViewById(R.id.ll_add_new_board);
    RecyclerView recyclerView = boardView.findViewById(R.id.rv_board_list);
    TextView tvConfirm = boardView.findViewById(R.id.tv_confirm);
    ImageView ivClose = boardView.findViewById(R.id.iv_close);
    LazLoadingBar loadingBar = boardView.findViewById(R.id.board_loading);

    RecyclerView.LayoutManager layoutManager = new GridLayoutManager(null, 3);
    ((GridLayoutManager) layoutManager).setOrientation(RecyclerView.VERTICAL);
    recyclerView.setLayoutManager(layoutManager);
    BoardListAdapter adapter = new BoardListAdapter();
    adapter.setOnItemClickListener(new BoardItemSelectListener(this, context, entryType, boardName, relationIds));
    recyclerView.setAdapter(adapter);

    loadingBar.setVisibility(View.VISIBLE);
    loadingBar.startLoading();
    // An empty itemType is passed, so the exposure recorded by loadBoards folds the type to
    // "store".
    loadBoards("", adapter, loadingBar);
    addNewBoardLayout.setOnClickListener(new AddToBoardClickListener(this, context, entryType, relationIds));
    ivClose.setOnClickListener(new DismissClickListener(this));
    boardDialog.setContentView(boardView);

    final ViewGroup.LayoutParams layoutParams = boardView.getLayoutParams();
    layoutParams.width = context.getResources().getDisplayMetrics().widthPixels;
    layoutParams.height = ScreenUtils2.getAdaptDimensionPixelSize(context, 507);
    boardView.setLayoutParams(layoutParams);

    Window window = boardDialog.getWindow();
    boardDialog.getWindow().setGravity(Gravity.BOTTOM);
    window.setWindowAnimations(R.style.common_dialog_bottom_anim);

    boardDialog.setCanceledOnTouchOutside(true);
    boardDialog.show();
  }
}
