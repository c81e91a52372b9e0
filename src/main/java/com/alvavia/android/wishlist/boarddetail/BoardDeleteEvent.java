package com.alvavia.android.wishlist.boarddetail;

import com.zalnotra.android.trade.kit.event.Event2;

/**
 * A wishlist board was deleted (event code 18002); the payload is the board's id.
 */
public class BoardDeleteEvent implements Event2 {
    /**
     * Listeners match on this code, so it must differ from the other board events, such as rename
     * (18003).
     */
    public static final int CODE = 18002;

    private final String boardId;

    public BoardDeleteEvent(String boardId) {
        this.boardId = boardId;
    }

    @Override
    public int getCode() {
        return CODE;
    }

    @Override
    public Object getPayload() {
        return boardId;
    }
}
