// Stand-in for Phenix's ImageRequest type as callers see it: what Phenix.load returns (a PhenixCreator).
package com.taobao.phenix.intf;

import com.taobao.phenix.intf.event.a_2;

public abstract class ImageRequest {
    public abstract ImageRequest succListener(a_2 listener);

    public abstract ImageRequest failListener(a_2 listener);

    public abstract PhenixTicket fetch();
}
