package com.alvavia.android.wishlist.boarddialog.data;

import com.alibaba.fastjson.JSONObject;

/**
 * Used to describe the board operation instance data. It contains the
 * instance object {@link BoardOperationData#jsonObject} which is related to the current operation
 * and the {@link BoardOperationData#operation} field tag it.
 *
 */
public class BoardOperationData {

    /**
     * Stays null until setJsonObject is called, and the constructor never sets it, so readers must
     * handle a missing payload.
     */
    private JSONObject jsonObject;

    private String operation;

    /**
     * The operation tag is fixed at construction; only the payload can change afterwards.
     */
    public BoardOperationData(String operation) {
        this.operation = operation;
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }

    public String getOperation() {
        return operation;
    }

    public void setJsonObject(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }
}
