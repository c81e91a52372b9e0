/*
 * Click handler that opens the create-board dialog for a board and its relation ids, then records
 * a create-board click tagged "external wishlist". All of its state is captured at construction
 * and passed unchanged to static helpers on AriseBoardProvider.
 */
package com.zalnotra.android.provider.wishlist;

import android.content.Context;
import android.view.View;

import java.util.List;

final class AddToBoardClickListener implements View.OnClickListener {
    final AriseBoardProvider provider;
    final Context context;
    final String boardId;
    final String boardName;
    final List boardRelationIds;

    AddToBoardClickListener(AriseBoardProvider ariseBoardProvider, Context context, String boardId, List boardRelationIds) {
        this.provider = ariseBoardProvider;

        this.context = context;
        this.boardId = boardId;
        // The board name is fixed to the empty string, so both the dialog and the tracking call
        // always receive an empty name.
        this.boardName = "";
        this.boardRelationIds = boardRelationIds;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // The dialog is opened before tracking, so the tracking call runs only after
        // showCreateBoardDialogWithList returns.
        AriseBoardProvider.showCreateBoardDialogWithList(this.provider, this.context, this.boardId, this.boardName, this.boardRelationIds);
        AriseBoardProvider.trackCreateBoardClickFor(this.provider, this.boardName, "external wishlist");
    }
}
