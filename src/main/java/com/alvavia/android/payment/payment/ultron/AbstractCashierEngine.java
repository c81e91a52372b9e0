/*
 * Sets up an Ultron engine for the cashier with the shared client tag, the Mtop instance and the
 * payment component factory. Subclasses build and send the card-BIN rule, render and refresh
 * requests.
 */
package com.alvavia.android.payment.payment.ultron;

import android.os.Bundle;

import com.alibaba.android.ultron.UltronEngine;
import com.alibaba.android.ultron.component.Component;
import com.alibaba.android.ultron.network.AbsUltronRemoteListener;
import com.alvavia.android.payment.core.mode.PaymentComponentFactory;
import com.zalnotra.android.OrangeServerConfig;

public abstract class AbstractCashierEngine extends UltronEngine {

    /**
     * Each new engine gets its Mtop instance from MtopProvider when it is constructed.
     */
    public AbstractCashierEngine() {
        super(OrangeServerConfig.clientTag,
                com.alibaba.poplayer.utils.MtopProvider.getMtop(),
                new PaymentComponentFactory());
    }

    public abstract void queryCardBinRule(AbsUltronRemoteListener listener);

    /** render */
    public abstract void render(Bundle bundle, AbsUltronRemoteListener listener);

    public abstract void refresh(Component component, AbsUltronRemoteListener listener);
}
