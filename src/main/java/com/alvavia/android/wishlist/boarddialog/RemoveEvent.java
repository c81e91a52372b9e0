/*
 * Event with code 18001 whose payload is the boxed row position; postRemoveEvent posts it when the
 * board type is empty.
 */
package com.alvavia.android.wishlist.boarddialog;

import com.zalnotra.android.trade.kit.event.Event2;

public class RemoveEvent implements Event2 {
    public int mPos;

    @Override
    public final int getCode() {
        return 18001;
    }

    @Override
    public final Object getPayload() {
        return mPos;
    }

    public RemoveEvent(int pos) {
        this.mPos = pos;
    }
}
