/*
 * Two static forwarders with no logic or state of their own: each passes its arguments unchanged
 * to the matching UltronMtopSender builder and returns its result, so changes belong there.
 */
package com.alibaba.android.ultron.network;

import com.taobao.tao.remotebusiness.MtopBusiness;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.intf.Mtop;

/*
 * Missing class of the Ultron page engine, named com.alibaba.android.ultron.network.a_2 by its callers
 * (it takes the project's UltronMtopRequest). The request helpers under their short names: b turns an
 * Ultron request into a gateway request (null when its API name or version is missing), a wraps that
 * into a business ready to start (null when there is none). Both do what UltronMtopSender's builders
 * do.
 */
public final class a_2 {

    private a_2() {
    }

    public static MtopBusiness a(Mtop mtop, UltronMtopRequest ultronRequest, MtopRequest mtopRequest) {
        // The business returned is exactly what buildMtopBusiness built, null included.
        return UltronMtopSender.buildMtopBusiness(mtop, ultronRequest, mtopRequest);
    }

    public static MtopRequest b(UltronMtopRequest ultronRequest) {
        return UltronMtopSender.buildMtopRequest(ultronRequest);
    }
}
