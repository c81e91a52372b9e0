/*
 * Serializable wrapper around optional merchant tip data, with getters that tolerate a missing
 * data object.
 */
package com.zalnotra.msg.mtop.model;

import androidx.annotation.Nullable;

import java.io.Serializable;

public class MerchantTipsModel implements Serializable {
    @Nullable
    public Data data;

    @Nullable
    public String getReliable() {
        // When data is null both getters return an empty string; when data exists but its field is
        // unset they return null, hence @Nullable.
        if (data == null) {
            return "";
        }
        return data.reliable;
    }

    @Nullable
    public String getWarningMsg() {
        if (data == null) {
            return "";
        }
        return data.warningMsg;
    }

    public static class Data implements Serializable {
        public String reliable;
        public String warningMsg;
    }


}
