/*
 * Gives a nested listener a home under Api; its callbacks hand each error and success straight to
 * the SimpleRemoteListener behaviour it extends.
 */
package com.zalnotra.android.videoenable.network;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Holds the nested types that callers name as Api.X.
 */
public final class Api {
    /**
     * Private so Api itself is never instantiated.
     */
    private Api() {
    }

    static class IgnoringListener extends SimpleRemoteListener {
        @Override
        public void onError(int requestId, MtopResponse mtopResponse, Object o) {
            super.onError(requestId, mtopResponse, o);
        }

        @Override
        public void onSuccess(int requestId, MtopResponse mtopResponse, BaseOutDo outo, Object o) {
            super.onSuccess(requestId, mtopResponse, outo, o);
        }
    }
}
