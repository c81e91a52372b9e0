package com.zalnotra.live.powermsg;

import com.android.alibaba.ip.runtime.a_2;
import com.taobao.tao.messagekit.base.network.AccsConnection;

public final class AccsReceiverConnection extends AccsConnection {

    /**
     * Created once per PowerMessageService and registered with NetworkManager.
     */
    public static volatile a_2 ipChange;

    /** Patch hook the ACCS receiver service checks before it reports a send result here. */
    public static volatile a_2 i$c;
}
