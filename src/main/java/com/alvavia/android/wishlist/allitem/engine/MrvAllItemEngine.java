package com.alvavia.android.wishlist.allitem.engine;

import android.os.Bundle;

import com.alvavia.android.wishlist.allitem.contract.MrvQueryItemListContract;
import com.alvavia.android.wishlist.core.engine.AriseWishlistBaseEngine;
import com.zalnotra.android.trade.kit.core.ILazTradePage;
import com.zalnotra.android.trade.kit.core.TradeEngineConfig;

/**
 * Engine of the wishlist's all-items tab (and of the logged-out wishlist): it queries the list
 * of the tab named by the bundle's "type" (0 items, 1 explore contents, 2 followed shops) and
 * hands the result to the page through the base engine.
 */
public final class MrvAllItemEngine extends AriseWishlistBaseEngine {
    /**
     * Built with this engine as the field is initialised, before the constructor body calls init.
     */
    private final MrvQueryItemListContract queryContract = new MrvQueryItemListContract(this);

    public MrvAllItemEngine(ILazTradePage page, TradeEngineConfig config) {
        super(page, config);
        init("wishlist");
    }

    /** Queries the tab of the bundle; a null bundle queries the tab set last. */
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Runs after super.onCreate, so the base engine has taken in the bundle before the tab is
        // queried.
        queryContract.loadItems(intentBundle);
    }

    /** The page is ready again (after login, for example): the current tab is queried again. */
    @Override
    public final void onPageReady() {
        queryContract.loadItems(intentBundle);
    }
}
