/*
 * Sends component updates for the board detail page. The constructor passes the client tag, the
 * Mtop instance from MtopProvider and a wishlist component factory to the base engine.
 * updateUltron then posts one component through the engine's query module.
 */
package com.alvavia.android.wishlist.boarddetail.ultron;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.android.ultron.network.AbsUltronRemoteListener;
import com.alibaba.android.ultron.network.UltronMtopRequest;
import com.alibaba.poplayer.utils.MtopProvider;
import com.alvavia.android.wishlist.core.mode.WishlistComponentFactory;
import com.alvavia.android.wishlist.core.ultron.WishlistUltronEngine;
import com.zalnotra.android.OrangeServerConfig;

public final class BoardUltronUpdater extends WishlistUltronEngine {

  public BoardUltronUpdater() {
    super(OrangeServerConfig.clientTag, MtopProvider.getMtop(), new WishlistComponentFactory());
  }

  public final void updateUltron(Component component, AbsUltronRemoteListener l) {
    // The API name and version "1.0" are fixed, and the same "1.0" goes into the ultronVersion
    // request param.
    UltronMtopRequest request =
            new UltronMtopRequest("mtop.arise.wishlist.board.detail.ultron.update", "1.0");
    request.addRequestParam("ultronVersion", "1.0");
    // The query module of this engine sends the component's data; the listener receives the
    // result of the request.
    getQueryModule().sendComponentRequest(request, component, l);
  }
}
