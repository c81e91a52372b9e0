package com.alvavia.android.wishlist.boardlist.ultron;

import com.alibaba.poplayer.utils.b_2;
import com.alvavia.android.wishlist.core.mode.WishlistComponentFactory;
import com.alvavia.android.wishlist.core.ultron.WishlistUltronEngine;
import com.zalnotra.android.OrangeServerConfig;

public final class BoardListUltron extends WishlistUltronEngine{

  public BoardListUltron() {
    super(OrangeServerConfig.serverConfig, b_2.o(),new WishlistComponentFactory());
  }
}
