/*
 * Board-list item listener that moves the contents of a source board into the board the user
 * picks. The source board's id, name and relation ids are captured at construction. The clicked
 * board's id and name arrive through onItemClick, and all of these are passed to
 * AriseBoardProvider.moveBoardContents.
 */
package com.zalnotra.android.provider.wishlist;

import android.content.Context;

import com.zalnotra.android.provider.wishlist.data.BoardListAdapter;

import java.util.List;

final class BoardItemSelectListener implements BoardListAdapter.OnItemClickListener {
    final AriseBoardProvider provider;
    final Context context;
    final String boardId;
    final String boardName;
    final List boardRelationIds;

    BoardItemSelectListener(AriseBoardProvider ariseBoardProvider, Context context, String boardId, String boardName, List boardRelationIds) {
        this.provider = ariseBoardProvider;

        this.context = context;
        this.boardId = boardId;
        this.boardName = boardName;
        this.boardRelationIds = boardRelationIds;
    }

    @Override // com.zalnotra.android.provider.wishlist.data.BoardListAdapter.OnItemClickListener
    public final void onItemClick(String newBoardId, String newBoardName) {
        AriseBoardProvider.moveBoardContents(this.provider, this.context, this.boardId, this.boardName, newBoardId, newBoardName, this.boardRelationIds);
    }
}
