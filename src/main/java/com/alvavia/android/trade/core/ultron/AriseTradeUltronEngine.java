package com.alvavia.android.trade.core.ultron;

import com.alibaba.android.ultron.UltronEngine;
import com.alibaba.android.ultron.core.QueryModule;
import com.alvavia.android.trade.core.mode.ComponentFactory;
import com.zalnotra.android.OrangeServerConfig;

public class AriseTradeUltronEngine extends UltronEngine {

    /**
     * The query module built by the base engine, under the names the checkout (requestClient)
     * and cart (dataSource) services use; both point at the same module.
     */
    protected final QueryModule requestClient = queryModule;
    protected final QueryModule dataSource = queryModule;

    /**
     * The client tag comes from OrangeServerConfig and every component is built through a fresh
     * ComponentFactory for each engine.
     */
    public AriseTradeUltronEngine() {
        super(OrangeServerConfig.clientTag, com.alibaba.poplayer.utils.MtopProvider.getMtop(), new ComponentFactory());
    }
}
