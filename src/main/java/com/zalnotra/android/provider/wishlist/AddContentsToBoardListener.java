/*
 * Handles the reply to adding contents to a chosen board for AriseBoardProvider. On error it tears
 * down the provider's loading dialog and its other dialogs, then opens the create-board flow with
 * the error text. On success it closes the dialogs, shows a toast whose action shares the same
 * board through ShareClickListener, and sends the arise_wish_list_add_to_board local broadcast.
 * The board id and name are captured at construction, so the share uses the requested board and
 * nothing from the reply.
 */
package com.zalnotra.android.provider.wishlist;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.utils.WishlistBoardShare;
import com.alvavia.android.payment.utils.ScreenUtils2;
import com.zalnotra.android.compat.network.LazAbsRemoteListener;
import com.zalnotra.android.design.toast.ToastBuilder;
import com.zalnotra.android.provider.wishlist.data.SimpleBoardItemData;
import com.zaldelio.android.R;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * Remote listener for adding contents to an existing board; on success it shows a toast with a
 * share action for that board.
 */
class AddContentsToBoardListener extends LazAbsRemoteListener {
    final AriseBoardProvider provider;
    final Context context;
    final String boardId;
    final String boardName;

    /**
     * The provider is kept to reach its loading dialog, dismissAll and the static helpers that
     * take it as an argument.
     */
    AddContentsToBoardListener(AriseBoardProvider ariseBoardProvider, Context context, String boardId, String boardName) {
        this.provider = ariseBoardProvider;

        this.context = context;
        this.boardId = boardId;
        this.boardName = boardName;
    }

    @Override // com.zalnotra.android.compat.network.LazAbsRemoteListener
    public void onResultError(MtopResponse mtopResponse, String errTag) {
        // The loading dialog may be null; the clearLoadingDialog call runs only when it is present.
        if (this.provider.loadingDialog != null) {
            this.provider.loadingDialog.dismiss();
            AriseBoardProvider.clearLoadingDialog(this.provider);
        }
        // dismissAll runs before the message is shown so no dialog stays on top of it.
        this.provider.dismissAll();
        // The server's error message is passed straight to openCreateBoard.
        AriseBoardProvider.openCreateBoard(this.context, errTag);
    }

    @Override // com.zalnotra.android.compat.network.LazAbsRemoteListener
    public void onResultSuccess(JSONObject jSONObject) {
        this.provider.dismissAll();
        // Both strings are read from the context's resources at the moment of success, so they
        // follow that context's current configuration.
        String string = this.context.getResources().getString(R.string.mrv_add_board_success);
        String string2 = this.context.getResources().getString(R.string.mrv_share_board);
        // The click listener holds this listener, and through it the context, for as long as the
        // toast's action can still be clicked.
        ShareClickListener shareClickListener = new ShareClickListener(this);
        ToastBuilder toastBuilder = new ToastBuilder();
        // Duration 1 is handed to ToastBuilder as given.
        toastBuilder.setDuration(1);
        toastBuilder.setMessage(string);
        // The bottom margin is the same 69 width-adapted units used for the snackbar in the board
        // move flow.
        toastBuilder.setBottomMargin(ScreenUtils2.adaptWidthPx(null, 69.0f));
        toastBuilder.setActionText(string2);
        // The share action is attached to the built toast, not to the builder.
        toastBuilder.build(this.context).show(shareClickListener);
        // Broadcast so that listeners can react to contents being added to a board.
        LocalBroadcastManager.getInstance(this.context).sendBroadcast(new Intent("arise_wish_list_add_to_board"));
    }

    /** Shares the board that the contents were just added to. */
    static final class ShareClickListener implements View.OnClickListener {
        final AddContentsToBoardListener parent;

        ShareClickListener(AddContentsToBoardListener parent) {
            this.parent = parent;
        }

        @Override // android.view.View.OnClickListener
        public void onClick(View view) {
            // Each click builds a new SimpleBoardItemData with only the board id and name set; no
            // other field is filled here.
            SimpleBoardItemData simpleBoardItemData = new SimpleBoardItemData();
            simpleBoardItemData.boardId = this.parent.boardId;
            simpleBoardItemData.boardName = this.parent.boardName;
            WishlistBoardShare.shareBoard(this.parent.context, simpleBoardItemData);
        }
    }
}
