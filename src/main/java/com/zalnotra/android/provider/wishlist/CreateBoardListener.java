/*
 * Handles the reply to a create-board request. On error it closes the loading dialog and shows the
 * error tag in the optional errorTips view. On success it closes the create and loading dialogs
 * and shows the success message. It then starts moving the captured relation ids into the new
 * board and broadcasts a forced-refresh intent through the application's LocalBroadcastManager.
 */
package com.zalnotra.android.provider.wishlist;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.compat.network.LazAbsRemoteListener;

import java.util.List;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * Remote listener for creating a board; on success it moves the captured relation ids from the
 * source board into the new one.
 */
class CreateBoardListener extends LazAbsRemoteListener {
    final AriseBoardProvider provider;
    final Context context;
    /**
     * Passed unchanged to moveBoardContents, together with the new board's id and name read from
     * the response.
     */
    final String boardId;
    final String boardName;
    /**
     * Stored as given, not copied, so any change the caller makes to the list before success is
     * part of the move.
     */
    final List boardRelationIds;
    /**
     * May be null; an error then only closes the loading dialog.
     */
    final TextView errorTips;

    CreateBoardListener(AriseBoardProvider ariseBoardProvider, Context context, String boardId, String boardName, List boardRelationIds, TextView errorTips) {
        this.provider = ariseBoardProvider;

        this.context = context;
        this.boardId = boardId;
        this.boardName = boardName;
        this.boardRelationIds = boardRelationIds;
        this.errorTips = errorTips;
    }

    @Override // com.zalnotra.android.compat.network.LazAbsRemoteListener
    public void onResultError(MtopResponse mtopResponse, String errTag) {
        // Unlike the success path's siblings, this dismisses loadingDialog with no null check, so
        // it must exist when the request runs.
        this.provider.loadingDialog.dismiss();
        if (this.errorTips != null) {
            this.errorTips.setVisibility(View.VISIBLE);
            this.errorTips.setText(errTag);
        }
    }

    @Override // com.zalnotra.android.compat.network.LazAbsRemoteListener
    public void onResultSuccess(JSONObject jSONObject) {
        // Both dialogs are dismissed before the result toast so it is not covered by them.
        this.provider.createDialog.dismiss();
        this.provider.loadingDialog.dismiss();
        AriseBoardProvider.openCreateBoard(this.context, "Create board success!");
        // The new board's id and name come from the response; the source board id and name were
        // captured at request time.
        String string = jSONObject.getString("boardId");
        String string2 = jSONObject.getString("boardName");
        // The move starts only after creation succeeds, because the target board id is not known
        // until then.
        AriseBoardProvider.moveBoardContents(this.provider, this.context, this.boardId, this.boardName, string, string2, this.boardRelationIds);
        // Sent through the application context, so any receiver registered in the process for this
        // action gets it, whatever screen it belongs to.
        Intent intent = new Intent("arise_wishlist_force_fresh_when_return");
        LocalBroadcastManager.getInstance(LazGlobal.application).sendBroadcast(intent);
    }
}
