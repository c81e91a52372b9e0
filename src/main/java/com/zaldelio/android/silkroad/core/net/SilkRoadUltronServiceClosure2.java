/*
 * Relays Ultron remote results to an AriseWLRemoteListener. Both the error path, with its response
 * and page name, and the success path, with its page JSON, are forwarded as they arrive, without
 * any change.
 */
package com.zaldelio.android.silkroad.core.net;

import com.alibaba.android.ultron.network.AbsUltronRemoteListener;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.provider.wishlist.AriseWLRemoteListener;

import mtopsdk.mtop.domain.MtopResponse;

class SilkRoadUltronServiceClosure2 extends AbsUltronRemoteListener {
    SilkRoadUltronEngine engine;
    /**
     * Final target of both callbacks, assigned once when the closure is built.
     */
    final AriseWLRemoteListener ariseWLRemoteListener;

    SilkRoadUltronServiceClosure2(SilkRoadUltronEngine engine, AriseWLRemoteListener ariseWLRemoteListener) {
        this.ariseWLRemoteListener = ariseWLRemoteListener;
    }

    @Override
    public void onResultError(MtopResponse mtopResponse, String pageName) {
        this.ariseWLRemoteListener.onResultError(mtopResponse, pageName);
    }

    @Override
    public void onResultSuccess(JSONObject pageData) {
        this.ariseWLRemoteListener.onResultSuccess(pageData);
    }
}
