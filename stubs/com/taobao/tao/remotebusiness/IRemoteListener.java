// Stand-in for the gateway business layer's listener (com.taobao.tao.remotebusiness):
// success or error of a request started by MtopBusiness.
package com.taobao.tao.remotebusiness;

import mtopsdk.mtop.common.MtopListener;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public interface IRemoteListener extends MtopListener {

    void onSuccess(int requestType, MtopResponse response, BaseOutDo outputObject, Object context);

    /** A business error, or any error when the listener is not an IRemoteBaseListener. */
    void onError(int requestType, MtopResponse response, Object context);
}
