/*
 * Handles a DinamicX add-to-board event by reading the origin type and id, showing a loading
 * dialog and requesting the boards related to that origin. On success each returned board becomes
 * a SimpleBoardItemData with its name, id, total size, open status, descriptions and preview image
 * URLs, and the list goes to a lazily created AriseBoardProvider to show the add-to-board dialog.
 * On failure the error text, or a duplicate message for one known code, is passed to
 * AriseBoardProvider.openCreateBoard.
 */
package com.alvavia.android.wishlist.boarddialog;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.wishlist.dinamic.engine.WishlistDinamicEngine;
import com.alvavia.android.wishlist.dinamic.event.TradeEventHandler;
import com.zalnotra.android.compat.network.LazAbsRemoteListener;
import com.zalnotra.android.compat.network.LazMtopClient;
import com.zalnotra.android.compat.network.LazMtopRequest;
import com.zalnotra.android.provider.wishlist.AriseBoardProvider;
import com.zalnotra.android.provider.wishlist.data.SimpleBoardItemData;
import com.zalnotra.android.uikit.view.LoadingDialog;
import com.zaldelio.android.R;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import java.util.ArrayList;
import java.util.Objects;

import mtopsdk.mtop.domain.MtopResponse;

public final class DXMrvAddToBoardEventHandler extends TradeEventHandler {
    /**
     * Created on the first successful query and reused by later ones.
     */
    private com.zalnotra.android.provider.wishlist.AriseBoardProvider boardProvider;

    @Override
    public final void a(Object[] args, DXRuntimeContext dxRuntimeContext) {
        super.a(args, dxRuntimeContext);
    }

    public DXMrvAddToBoardEventHandler(WishlistDinamicEngine engine) {
        super(engine);
    }

    @Override
    public final void b(DXRuntimeContext runtimeContext, DXEvent event, Object[] args) {
        try {
            String originId = (String) args[1];
            String originType = (String) args[0];
            if (TextUtils.isEmpty(originId)) {
                return;
            }
            queryBoardList(runtimeContext, originType, originId);
        } catch (Exception e) {
            e.getMessage();
        }
    }

    private void queryBoardList(DXRuntimeContext runtimeContext, String originType, String originId) {
        LoadingDialog loadingDialog = new LoadingDialog(runtimeContext.getContext());
        loadingDialog.show();
        LazMtopRequest request = new LazMtopRequest("mtop.arise.wishlist.board.query", "1.0");
        // Only page 1 with a page size of 100 is requested; no later pages are fetched.
        JSONObject params = android.taobao.windvane.jsbridge.api.e_2.b("pageNum", "1", "pageSize", "100");
        params.put("type", originType);
        params.put("relationOrgId", originId);
        request.setRequestParams(params);
        // Filled inside the success callback and passed as is to the board provider.
        ArrayList dataList = new ArrayList();
        new LazMtopClient(request, new LazAbsRemoteListener() {
            @Override
            public void onResultSuccess(JSONObject response) {
                Objects.toString(response);
                loadingDialog.hide();
                // A response without "boards" yields null here; the dialog then opens with no boards.
                JSONArray array = response.getJSONArray("boards");
                for (int i = 0; array != null && i < array.size(); i++) {
                    JSONObject object = (JSONObject) array.get(i);
                    SimpleBoardItemData data = new SimpleBoardItemData();
                    data.boardName = object.getString("boardName");
                    data.boardId = object.getString("boardId");
                    data.totalSize = object.getString("totalContentSize");
                    data.openStatus = object.getString("openStatus");
                    data.publicDesc = object.getString("publicDesc");
                    data.privateDesc = object.getString("privateDesc");
                    // Each content entry adds at most one preview URL, picked by the entry's type.
                    if (object.containsKey("contents")) {
                        JSONArray contents = object.getJSONArray("contents");
                        if (contents != null && contents.size() > 0) {
                            for (int j = 0; j < contents.size(); j++) {
                                JSONObject entry = (JSONObject) contents.get(j);
                                if (entry != null) {
                                    String type = entry.getString("type");
                                    if (entry.containsKey("content")) {
                                        JSONObject content = entry.getJSONObject("content");
                                        if (content != null) {
                                            // SHOP uses shopLogo and CONTENT uses imgs, but a SHOP
                                            // without shopLogo or a CONTENT without an imgs key
                                            // falls through to itemPic; e.g. entries [SHOP with
                                            // shopLogo, ITEM with itemPic] add two URLs in that
                                            // order.
                                            if ("SHOP".equals(type) && content.containsKey("shopLogo")) {
                                                data.imgs.add(content.getString("shopLogo"));
                                            } else if ("CONTENT".equals(type) && content.containsKey("imgs")) {
                                                JSONArray imgs = content.getJSONArray("imgs");
                                                if (imgs != null && imgs.size() > 0) {
                                                    // A present but empty imgs array adds nothing and
                                                    // does not fall back to itemPic.
                                                    data.imgs.add((String) content.getJSONArray("imgs").get(0));
                                                }
                                            } else if (content.containsKey("itemPic")) {
                                                data.imgs.add(content.getString("itemPic"));
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Every board is added, even one with no preview images.
                    dataList.add(data);
                }
                if (boardProvider == null) {
                    boardProvider = new AriseBoardProvider();
                }
                boardProvider.showAddToBoardDialog(runtimeContext.getContext(), originId, originType, dataList);
            }

            @Override
            public void onResultError(MtopResponse mtopResponse, String errorCode) {
                loadingDialog.hide();
                Context context = runtimeContext.getContext();
                String errorMsg = errorCode;
                // Only FAIL_BUS_ALREADY_IN_BOARD is replaced by the localized duplicate message;
                // any other code is passed on as the text itself.
                if ("FAIL_BUS_ALREADY_IN_BOARD".equals(errorCode)) {
                    context = runtimeContext.getContext();
                    errorMsg = runtimeContext.getContext().getResources().getString(R.string.wish_list_add_board_error_msg_duplicate);
                }
                AriseBoardProvider.openCreateBoard(context, errorMsg);
            }
        }).start();
    }
}
