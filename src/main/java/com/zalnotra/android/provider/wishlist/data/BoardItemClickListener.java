/*
 * Handles a tap on one board row. It fetches the row's board from the adapter's list by the
 * position captured at bind time and records its id as the adapter's selection. It then hands the
 * id and name to the adapter's listener if one is set.
 */
package com.zalnotra.android.provider.wishlist.data;

import android.view.View;

final class BoardItemClickListener implements View.OnClickListener {

        final com.zalnotra.android.provider.wishlist.data.BoardListAdapter adapter;
        final int position;

        @Override
        public void onClick(View view) {
            SimpleBoardItemData itemData = (SimpleBoardItemData) adapter.items.get(position);
            // The selection is stored before the callback, so getCurrentId already returns this
            // board inside onItemClick.
            adapter.currentId = itemData.boardId;
            if(adapter.itemClickListener != null){
                adapter.itemClickListener.onItemClick(adapter.currentId, itemData.boardName);
            }


        }

        BoardItemClickListener(com.zalnotra.android.provider.wishlist.data.BoardListAdapter adapter, int position){
            this.adapter = adapter;
            this.position = position;
        }
}
