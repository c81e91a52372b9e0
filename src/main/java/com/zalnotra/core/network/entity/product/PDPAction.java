/*
 * Wraps a single action type parsed from the response's "type" key; a string Gson cannot match to
 * a PDPActionType constant leaves the type null.
 */
package com.zalnotra.core.network.entity.product;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PDPAction implements Serializable {

    @SerializedName("type")
    private PDPActionType type;

    public PDPActionType getType() {
        return type;
    }

    public void setType(PDPActionType type) {
        this.type = type;
    }
}
