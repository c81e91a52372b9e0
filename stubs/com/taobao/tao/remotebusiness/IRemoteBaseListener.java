// Stand-in for the gateway business layer's listener with system errors
// (com.taobao.tao.remotebusiness).
package com.taobao.tao.remotebusiness;

import mtopsdk.mtop.domain.MtopResponse;

public interface IRemoteBaseListener extends IRemoteListener {

    /** No answer (network error), a lost session, or an error raised by the gateway itself. */
    void onSystemError(int requestType, MtopResponse response, Object context);
}
