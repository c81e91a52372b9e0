/*
 * Declares a board-list contract on the Bundle-typed trade-contract base with the same monitor ids
 * as MrvQueryBoardListContract. It nests a listener whose error path first runs the base class
 * handling and then checks whether the error code marks an invalid session.
 */
package com.alvavia.android.wishlist.boardlist.contract;

import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.trade.kit.core.contract.AbsLazTradeContract;

import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.util.ErrorConstant;

public final class QueryBoardListContract extends AbsLazTradeContract<Bundle> {

    // Same monitor ids as MrvQueryBoardListContract.
    @Override
    public final int getMonitorPoint() {
        return 0;
    }

    @Override
    public final int getMonitorBiz() {
        return 12000;
    }

    /**
     * Inner rather than static because the base TradeContractListener is an inner class of the
     * contract.
     */
    class QueryBoardListListener extends AbsLazTradeContract<Bundle>.TradeContractListener {
        @Override
        public void onResultSuccess(JSONObject jsonObject) {
            throw null;
        }

        @Override
        public void onResultError(MtopResponse response, String errorCode) {
            // Base error handling runs before the session check.
            super.onResultError(response, errorCode);
            if (ErrorConstant.isSessionInvalid(errorCode)) {
                throw null;
            }
            throw null;
        }
    }
}
