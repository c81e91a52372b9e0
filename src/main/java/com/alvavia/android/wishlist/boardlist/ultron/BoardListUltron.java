/*
 * Configures a WishlistUltronEngine for the board list with OrangeServerConfig.clientTag, the Mtop
 * instance from MtopProvider and a new WishlistComponentFactory.
 */
package com.alvavia.android.wishlist.boardlist.ultron;

import com.alibaba.poplayer.utils.MtopProvider;
import com.alvavia.android.wishlist.core.mode.WishlistComponentFactory;
import com.alvavia.android.wishlist.core.ultron.WishlistUltronEngine;
import com.zalnotra.android.OrangeServerConfig;

public final class BoardListUltron extends WishlistUltronEngine{

  public BoardListUltron() {
    super(OrangeServerConfig.clientTag, MtopProvider.getMtop(),new WishlistComponentFactory());
  }
}
