// Stand-in for the gateway client's stream error event (com.taobao.tao.stream).
package com.taobao.tao.stream;

import mtopsdk.mtop.domain.MtopResponse;

public class a_2 extends StreamResponse {

    /** The error event for that response. */
    public static a_2 of(MtopResponse response) {
        a_2 event = new a_2();
        event.copyFrom(response);
        return event;
    }
}
