/*
 * Click handler for the "change to view" action on a wishlist board. It first sends a custom
 * analytics hit to the default tracker with an spm parameter. It then packs the board id and name
 * into a parcelable SimpleBoardItemData and opens the board detail route through Dragon. The
 * tracking hit is sent before navigation starts.
 */
package com.zalnotra.android.provider.wishlist;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.zalnotra.android.provider.wishlist.data.SimpleBoardItemData;
import com.zalnotra.nav.Dragon;
import com.ut.mini.UTAnalytics;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;
import java.util.Map;

final class ChangeBoardViewClickListener implements View.OnClickListener {

    final AriseBoardProvider provider;
    final String boardId;
    final String boardName;
    final Context context;

    ChangeBoardViewClickListener(AriseBoardProvider ariseBoardProvider, Context context, String boardId, String boardName) {
        this.provider = ariseBoardProvider;

        this.boardId = boardId;
        this.boardName = boardName;
        this.context = context;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        HashMap<String, String> map = new HashMap<>();
        map.put("spm", "a2a4p.wishlist_board.change_to_view");
        Map<String, String> hit = new UTOriginalCustomHitBuilder("wishlist", 2101,
                "/a2a4p.wishlist_board.change_to_view_clk", null, null, map).build();
        UTAnalytics.getInstance().getDefaultTracker().send(hit);
        // The detail screen receives the board through the Bundle key "data", so that key and the
        // parcelable type must match what the receiving screen reads.
        SimpleBoardItemData simpleBoardItemData = new SimpleBoardItemData();
        simpleBoardItemData.boardId = this.boardId;
        simpleBoardItemData.boardName = this.boardName;
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", simpleBoardItemData);
        Dragon fromUrl = Dragon.fromUrl(this.context, "zaldelio://native.m.zaldelio.com/board_detail");
        fromUrl.putExtras(bundle);
        fromUrl.start();
    }
}
