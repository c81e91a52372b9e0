// Stand-in for the gateway client's streamed-answer listener (com.taobao.tao.stream).
package com.taobao.tao.stream;

import mtopsdk.mtop.common.MtopListener;
import mtopsdk.mtop.domain.BaseOutDo;

public interface IMtopStreamListener extends MtopListener {

    /** One frame of the answer. */
    void onReceiveData(MtopStreamResponse response, BaseOutDo outputObject, int requestType, Object context);

    /** The request failed before any frame. */
    void onError(a_2 event, int requestType, Object context);

    /** All frames were delivered. */
    void onFinish(b_2 event, int requestType, Object context);
}
