/*
 * Board-list item listener that adds a SKU to the board the user picks. The SKU, its type and the
 * adapter are fixed at construction. The clicked board's id and name are passed along with them to
 * AriseBoardProvider.addToBoard, so the provider can update the same adapter that raised the
 * click.
 */
package com.zalnotra.android.provider.wishlist;

import android.content.Context;

import com.zalnotra.android.provider.wishlist.data.BoardListAdapter;

public final class BoardSelectClickListener implements BoardListAdapter.OnItemClickListener {

    public final AriseBoardProvider provider;
    public final Context context;
    public final String skuId;
    public final String type;
    public final BoardListAdapter adapter;

    public BoardSelectClickListener(AriseBoardProvider ariseBoardProvider, Context context, String skuId, String type, BoardListAdapter boardListAdapter) {

        this.provider = ariseBoardProvider;
        this.context = context;
        this.skuId = skuId;
        this.type = type;
        this.adapter = boardListAdapter;
    }

    @Override // com.zalnotra.android.provider.wishlist.data.BoardListAdapter.OnItemClickListener
    public final void onItemClick(String boardId, String boardName) {
        AriseBoardProvider.addToBoard(this.provider, this.context, this.skuId, this.type, this.adapter, boardId, boardName);
    }
}
