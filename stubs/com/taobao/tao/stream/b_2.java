// Stand-in for the gateway client's stream finish event (com.taobao.tao.stream).
package com.taobao.tao.stream;

import mtopsdk.mtop.domain.MtopResponse;

public class b_2 extends SuccessStreamResponse {

    /** The finish event after the last frame, that response. */
    public static b_2 of(MtopResponse response) {
        b_2 event = new b_2();
        event.copyFrom(response);
        return event;
    }
}
