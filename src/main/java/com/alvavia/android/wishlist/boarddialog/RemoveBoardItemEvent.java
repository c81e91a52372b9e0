/*
 * Event with code 18004 whose payload is the boxed row position; postRemoveEvent posts it when the
 * board type is "wishlist_board".
 */
package com.alvavia.android.wishlist.boarddialog;

import com.zalnotra.android.trade.kit.event.Event2;

public class RemoveBoardItemEvent implements Event2 {
    public int mPos;

    @Override
    public final int getCode() {
        return 18004;
    }

    @Override
    public final Object getPayload() {
        return mPos;
    }

    public RemoveBoardItemEvent(int pos) {
        this.mPos = pos;
    }
}
