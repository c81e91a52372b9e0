package com.alvavia.android.wishlist.boarddetail;

import com.zalnotra.android.provider.wishlist.data.SimpleBoardItemData;
import com.zalnotra.android.trade.kit.event.Event2;

/**
 * A wishlist board was renamed (event code 18003); the payload is a SimpleBoardItemData with
 * the board's id and new name.
 */
public class BoardRenameEvent implements Event2 {
    /**
     * Listeners match on this code. It sits next to the delete event's 18002 and must stay
     * distinct from it.
     */
    public static final int CODE = 18003;

    private final SimpleBoardItemData board;

    public BoardRenameEvent(String boardId, String boardName) {
        // A new payload object is built for each event, holding the id and name given to the
        // constructor.
        board = new SimpleBoardItemData();
        board.boardId = boardId;
        board.boardName = boardName;
    }

    @Override
    public int getCode() {
        return CODE;
    }

    @Override
    public Object getPayload() {
        return board;
    }
}
