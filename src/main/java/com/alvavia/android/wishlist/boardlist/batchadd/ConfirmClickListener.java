/*
 * Sends the selected liked items to the chosen board when the confirm button is tapped. It first
 * records a tracking hit keyed by the Chameleon domain. It then reads the selected SKU ids from
 * BatchAddAdapter, builds the batch-add request and hands the reply to BoardContentAddListener.
 * The loading bar shown here is hidden again by that listener on success or error.
 */
package com.alvavia.android.wishlist.boardlist.batchadd;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.media.d_2;
import android.taobao.windvane.jsbridge.k_2;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.wishlist.boardlist.batchadd.adapter.BatchAddAdapter;
import com.zalnotra.android.chameleon.Chameleon;
import com.zalnotra.android.compat.network.LazMtopClient;
import com.zalnotra.android.compat.network.LazMtopRequest;
import com.zalnotra.android.uikit.view.LazLoadingBar;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

final class ConfirmClickListener implements View.OnClickListener {
  @Override
  public final void onClick(View view) {
    // Tracking runs before the board-id check, so a tap with no board id is still counted but
    // sends nothing.
    String type = chameleon.getDomainName();
    String savedListPageSpm = "";
    if ("wishlist_board_detail".equals(type)) {
      savedListPageSpm = "a2a4p.wishlist_board.add_popup.add_button";
    } else if ("wishlist".equals(type)) {
      savedListPageSpm = "a2a4p.wishlist.add_popup.add_button";
    }
    HashMap spmCustomMap = k_2.b("spm", savedListPageSpm);
    // Same tracking string as the panel-open hit, but with event id 2101 and the "_clk" suffix.
    com.ali.ha.fulltrace.a_2.b((new UTOriginalCustomHitBuilder("wishlist", 2101, d_2.c("/", savedListPageSpm, "_clk"), (String)null, (String)null, spmCustomMap)).build());
    List<String> list = adapter.getBatchData();
    // A null or empty boardId returns here, before the loading bar appears.
    if (TextUtils.isEmpty(boardId)) return;
    LazMtopRequest mtopRequest = new LazMtopRequest("mtop.arise.wishlist.board.content.batch.add", "1.0");
    loadingBar.setVisibility(View.VISIBLE);
    loadingBar.startLoading();
    // paramsObj gets the contentIds entry below and becomes the request parameters.
    JSONObject paramsObj = android.taobao.windvane.util.k_2.a("boardId", boardId);
    JSONArray contentIds = new JSONArray();
    Iterator<String> iterator = list.iterator();
    // Each selected SKU id becomes an object with type "ITEM" and relationOrgId set to the id; for
    // example, ids A and B give a two-element array.
    while(iterator.hasNext()) {
      String skuId = iterator.next();
      JSONObject itemObj = new JSONObject();
      itemObj.put("type", "ITEM");
      itemObj.put("relationOrgId", skuId);
      contentIds.add(itemObj);
    }
    // contentIds is stored as a serialized JSON string of the array, not as a nested array.
    paramsObj.put("contentIds", contentIds.toJSONString());
    mtopRequest.setRequestParams(paramsObj);
    // The listener receives the dialog and loading bar so it can hide the bar and close the sheet
    // when the reply arrives.
    LazMtopClient mtopClient = new LazMtopClient(mtopRequest, new BoardContentAddListener(util, loadingBar, context, dialog, boardId, boardName));
    mtopClient.start();
  }

  ConfirmClickListener(BatchAddUtil batchAddUtil, Chameleon chameleon, BatchAddAdapter batchAddAdapter, Context context, String boardId, String boardName, Dialog dialog, LazLoadingBar loadingBar) {
    util = batchAddUtil;
    this.chameleon = chameleon;
    adapter = batchAddAdapter;
    this.context = context;
    this.boardId = boardId;
    this.boardName = boardName;
    this.dialog = dialog;
    this.loadingBar = loadingBar;
  }

  final BatchAddUtil util;
  final Chameleon chameleon;
  final BatchAddAdapter adapter;
  final Context context;
  final String boardId;
  final String boardName;
  final Dialog dialog;
  final LazLoadingBar loadingBar;
}
