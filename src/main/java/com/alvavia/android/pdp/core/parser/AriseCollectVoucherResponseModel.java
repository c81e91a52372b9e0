/*
 * Serializable shape of a voucher-collect response: an async success flag, plus a data object
 * listing each voucher's id and a boolean status.
 */
package com.alvavia.android.pdp.core.parser;

import java.io.Serializable;
import java.util.List;

public class AriseCollectVoucherResponseModel implements Serializable {

    public static class Data implements Serializable {
        public List<CollectVoucherResult> collectVoucherResult;
    }

    public static class CollectVoucherResult implements Serializable {
        public boolean status;
        public String voucherId;
    }

    public boolean asyncSuccess;
    public Data data;
}
