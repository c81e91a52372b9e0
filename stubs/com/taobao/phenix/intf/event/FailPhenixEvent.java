// Stand-in for Phenix's FailPhenixEvent: a load that failed, with a result code and a message.
package com.taobao.phenix.intf.event;

import com.taobao.phenix.intf.PhenixTicket;

public class FailPhenixEvent extends PhenixEvent {
    private final int resultCode;
    private final String httpMessage;

    public FailPhenixEvent(PhenixTicket ticket, int resultCode, String httpMessage) {
        super(ticket);
        this.resultCode = resultCode;
        this.httpMessage = httpMessage;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getHttpMessage() {
        return httpMessage;
    }

    @Override
    public String toString() {
        return "FailPhenixEvent(url=" + url + ", resultCode=" + resultCode + ", message=" + httpMessage + ")";
    }
}
