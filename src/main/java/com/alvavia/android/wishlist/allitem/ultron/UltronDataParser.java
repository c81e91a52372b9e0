package com.alvavia.android.wishlist.allitem.ultron;

import com.alibaba.poplayer.utils.MtopProvider;
import com.alvavia.android.wishlist.core.mode.WishlistComponentFactory;
import com.alvavia.android.wishlist.core.ultron.WishlistUltronEngine;
import com.zalnotra.android.OrangeServerConfig;

/**
 * Ultron engine of the wishlist's all-items tab: parses the tab's components with the
 * wishlist's component factory.
 */
public final class UltronDataParser extends WishlistUltronEngine {
    public UltronDataParser() {
        // The client tag, the Mtop instance and the wishlist component factory are fixed. There is
        // no other setup.
        super(OrangeServerConfig.clientTag, MtopProvider.getMtop(), new WishlistComponentFactory());
    }
}
