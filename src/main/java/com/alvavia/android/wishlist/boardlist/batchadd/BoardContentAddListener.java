/*
 * Handles the reply to the batch-add request sent by ConfirmClickListener. On success it hides the
 * loading bar, shows a success toast and closes the sheet. It then opens the board detail page
 * with the board id and name packed as a SimpleBoardItemData under the "data" extra, and posts a
 * NoPayloadEvent. On error it hides the loading bar and toasts the server message, leaving the
 * sheet open so the user can retry.
 */
package com.alvavia.android.wishlist.boardlist.batchadd;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.compat.network.LazAbsRemoteListener;
import com.zalnotra.android.provider.wishlist.AriseWishlistManager;
import com.zalnotra.android.provider.wishlist.data.SimpleBoardItemData;
import com.zalnotra.android.trade.kit.event.EventCenter;
import com.zalnotra.android.trade.kit.event.NoPayloadEvent;
import com.zalnotra.android.uikit.view.LazLoadingBar;
import com.zalnotra.nav.Dragon;
import com.zaldelio.android.R;

import mtopsdk.mtop.domain.MtopResponse;

class BoardContentAddListener extends LazAbsRemoteListener {
  final LazLoadingBar loadingBar;
  final Context context;
  final Dialog dialog;
  final String boardId;
  final String boardName;

  @Override
  public void onResultSuccess(JSONObject jsonObject) {
    this.loadingBar.setVisibility(View.GONE);
    this.loadingBar.stopLoading();
    AriseWishlistManager.showToast(this.context, this.context.getResources().getString(R.string.app_board_sheet_add_success_message));
    // The dialog is dismissed before navigation starts.
    this.dialog.dismiss();
    SimpleBoardItemData boardItemData = new SimpleBoardItemData();
    boardItemData.boardId = this.boardId;
    boardItemData.boardName = this.boardName;
    // The board detail page receives only the id and name given to the constructor, not the items
    // that were added.
    Bundle bundle = new Bundle();
    bundle.putParcelable("data", boardItemData);
    Dragon dragon = Dragon.navigation(this.context, "app://native.m.shop.example/board_detail");
    dragon.putExtras(bundle);
    dragon.start();
    EventCenter.getDefault().postQueued(new NoPayloadEvent());
  }

  BoardContentAddListener(BatchAddUtil enclosingClass, LazLoadingBar loadingBar, Context context, Dialog dialog, String boardId, String boardName) {
    this.loadingBar = loadingBar;
    this.context = context;
    this.dialog = dialog;
    this.boardId = boardId;
    this.boardName = boardName;
  }

  @Override
  public void onResultError(MtopResponse mtopResponse, String errMsg) {
    this.loadingBar.setVisibility(View.GONE);
    this.loadingBar.stopLoading();
    // With no context, the error toast falls back to the application context.
    if (this.context == null) {
      AriseWishlistManager.showToast(LazGlobal.application, errMsg);
    } else {
      AriseWishlistManager.showToast(this.context, errMsg);
    }

  }
}
