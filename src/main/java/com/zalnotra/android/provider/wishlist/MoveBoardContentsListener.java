/*
 * Handles the reply to a request that moves contents between wishlist boards, and in both outcomes
 * first closes every provider dialog. On failure it shows a fixed message and stops. On success
 * with an Activity context, it shows a custom bottom snackbar whose action opens the target board,
 * and records an exposure event. Then, for any context, it opens the board detail screen for
 * boardId and broadcasts ACTION_REFRESH_BOARD_LIST through the context's LocalBroadcastManager.
 */
package com.zalnotra.android.provider.wishlist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.payment.utils.ScreenUtils2;
import com.google.android.material.snackbar.Snackbar;
import com.zalnotra.android.compat.network.LazAbsRemoteListener;
import com.zalnotra.android.provider.wishlist.data.SimpleBoardItemData;
import com.zalnotra.nav.Dragon;
import com.zaldelio.android.R;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;

import mtopsdk.mtop.domain.MtopResponse;
import android.view.Gravity;

/**
 * Remote listener for moving contents between boards. newBoardId and newBoardName are the target;
 * boardId and boardName are the board that the detail screen is opened for.
 */
class MoveBoardContentsListener extends LazAbsRemoteListener {
    final AriseBoardProvider provider;
    final Context context;
    /**
     * Handed only to the snackbar's view action, so these two fields go unused when the context is
     * not an Activity.
     */
    final String newBoardId;
    final String newBoardName;
    /**
     * Packed into SimpleBoardItemData for the board detail screen, which is opened on every
     * success.
     */
    final String boardId;
    final String boardName;

    MoveBoardContentsListener(AriseBoardProvider ariseBoardProvider, Context context, String newBoardId, String newBoardName, String boardId, String boardName) {
        this.provider = ariseBoardProvider;

        this.context = context;
        this.newBoardId = newBoardId;
        this.newBoardName = newBoardName;
        this.boardId = boardId;
        this.boardName = boardName;
    }

    @Override // com.zalnotra.android.compat.network.LazAbsRemoteListener
    public void onResultError(MtopResponse mtopResponse, String errTag) {
        // On failure every dialog is closed and a fixed failure string is shown instead of the
        // server message.
        this.provider.dismissAll();
        AriseBoardProvider.openCreateBoard(this.context, this.context.getString(R.string.mrv_change_board_fail));
    }

    @Override // com.zalnotra.android.compat.network.LazAbsRemoteListener
    public void onResultSuccess(JSONObject jSONObject) {
        this.provider.dismissAll();
        // Bottom snackbar with a link to the board the contents were moved to
        if (this.context instanceof Activity) {
            // Inflated with no parent; the view is attached only when it is added to the snackbar
            // layout below.
            View view = LayoutInflater.from(this.context).inflate(R.layout.mrv_horizontal_action_toast, null);
            // The cast holds only while toast_liner sits inside a LinearLayout in this layout
            // file.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ((LinearLayout) view.findViewById(R.id.toast_liner))
                    .getLayoutParams();
            // The same dimension is used for both side margins, which keeps the toast row centred.
            layoutParams.rightMargin = layoutParams.leftMargin = this.context.getResources()
                    .getDimensionPixelOffset(R.dimen.laz_ui_adapt_18dp);
            ((TextView) view.findViewById(R.id.toast_message))
                    .setText(this.context.getResources().getString(R.string.mrv_change_board_success));
            TextView actionView = (TextView) view.findViewById(R.id.toast_action_msg);
            actionView.setText(this.context.getResources().getString(R.string.mrv_change_board_view));
            // The action opens the target board, while the automatic navigation below opens
            // boardId.
            actionView.setOnClickListener(new ChangeBoardViewClickListener(this.provider, this.context, this.newBoardId, this.newBoardName));
            // The empty text and 3000 ms duration come from the custom layout added below, which
            // supplies its own message.
            Snackbar snackbar = Snackbar.make(((Activity) this.context).findViewById(android.R.id.content), "", 3000);
            // The cast gives access to the default Snackbar view's padding, layout params and
            // children, which the steps below change.
            Snackbar.SnackbarLayout layout = (Snackbar.SnackbarLayout) snackbar.getView();
            // The padding is zeroed and the background made transparent so only the inflated
            // layout is visible.
            layout.setPadding(0, 0, 0, 0);
            ViewGroup.LayoutParams snackbarParams = layout.getLayoutParams();
            // The margins can only be set when the parent uses FrameLayout params; otherwise the
            // default placement stays.
            if (snackbarParams instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) snackbarParams;
                params.gravity = Gravity.BOTTOM;
                // bottomMargin is in pixels, so the 69 goes through ScreenUtils2.adaptWidthPx
                // instead of being used as it is.
                params.bottomMargin = ScreenUtils2.adaptWidthPx(this.context, 69.0f);
                params.width = FrameLayout.LayoutParams.MATCH_PARENT;
            }
            layout.setBackgroundColor(this.context.getResources().getColor(android.R.color.transparent));
            layout.addView(view);
            // Shown only after the custom view has been added and placed, so the snackbar appears
            // already styled.
            snackbar.show();
            HashMap<String, String> map = new HashMap<>();
            // The spm value sent with the exposure event; the map is built fresh for each success.
            map.put("spm", "a2a4p.wishlist_board.change_to_view");
            // Records the exposure event for the view action with event id 2201; the click handler
            // sends 2101.
            com.ali.ha.fulltrace.a_2.b(new UTOriginalCustomHitBuilder("wishlist", 2201,
                    "/a2a4p.wishlist_board.change_to_view_exp", null, null, map).build());
        }
        // Runs for every success, after the optional snackbar; only boardId and boardName are set
        // on the data object.
        SimpleBoardItemData simpleBoardItemData = new SimpleBoardItemData();
        simpleBoardItemData.boardId = this.boardId;
        simpleBoardItemData.boardName = this.boardName;
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", simpleBoardItemData);
        // The board detail screen reads the board from the "data" parcelable extra.
        Dragon fromUrl = Dragon.fromUrl(this.context, "zaldelio://native.m.zaldelio.com/board_detail");
        fromUrl.putExtras(bundle);
        fromUrl.start();
        // Asks board lists to reload after the move.
        LocalBroadcastManager.getInstance(this.context).sendBroadcast(new Intent("ACTION_REFRESH_BOARD_LIST"));
    }
}
