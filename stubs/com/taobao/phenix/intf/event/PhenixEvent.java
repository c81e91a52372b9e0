// Stand-in for Phenix's PhenixEvent: the base of load events; names the URL and the request's ticket.
package com.taobao.phenix.intf.event;

import com.taobao.phenix.intf.PhenixTicket;

public class PhenixEvent {
    protected final PhenixTicket ticket;
    protected String url;

    public PhenixEvent(PhenixTicket ticket) {
        this.ticket = ticket;
        this.url = ticket != null ? ticket.getUrl() : null;
    }

    public String getUrl() {
        return url;
    }

    public PhenixTicket getTicket() {
        return ticket;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(url=" + url + ")";
    }
}
