package com.alvavia.android.trade.core.service;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.trade.shopping.contract.prerequest.CartPreRequestManager;
import com.alvavia.android.trade.shopping.structure.CartRepo;
import com.zaldelio.android.silkroad.foundation.protocol.trade.CartSimpleData;
import com.zaldelio.android.silkroad.foundation.protocol.trade.IMRVTradeService;

/**
 * The trade service that ServiceLocator loads by name for {@link IMRVTradeService}: the cart's
 * pre-request and its cached data, as the cart module keeps them (CartPreRequestManager, CartRepo).
 */
@Keep
public final class MRVTradeServiceImpl implements IMRVTradeService {

    public MRVTradeServiceImpl() {
    }

    @Override
    public void startCartPreRequest() {
        // Delegates only; the pre-request and its data are kept by CartPreRequestManager and
        // CartRepo.
        CartPreRequestManager.preRequest();
    }

    @Override
    public CartSimpleData getCartSimpleData() {
        return CartRepo.getCartSimpleData();
    }

    @Override
    public JSONObject getCartRenderData() {
        return CartRepo.getCartData();
    }
}
