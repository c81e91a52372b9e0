/*
 * Event with code 18007 that carries a board id and a JSON object; getPayload builds a new
 * BoardOperationData from both on every call instead of storing one.
 */
package com.alvavia.android.wishlist.boarddialog;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.wishlist.boarddialog.data.BoardOperationData;
import com.zalnotra.android.trade.kit.event.Event2;

public final class BoardOperationEvent implements Event2 {
    private String boardId;
    private JSONObject jsonObject;

    @Override
    public final Object getPayload() {
        BoardOperationData boardOperationData = new BoardOperationData(boardId);
        boardOperationData.setJsonObject(jsonObject);
        return boardOperationData;
    }

    @Override
    public final int getCode() {
        return 18007;
    }

    public BoardOperationEvent(String boardId, JSONObject jsonObject) {
        this.boardId = boardId;
        this.jsonObject = jsonObject;
    }
}
