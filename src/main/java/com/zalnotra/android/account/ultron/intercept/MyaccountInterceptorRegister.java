/*
 * Binds the USP component's tag description to UspComponentInterceptor, which is the only listener
 * registered when initListeners runs.
 */
package com.zalnotra.android.account.ultron.intercept;

import com.zalnotra.android.account.ultron.mode.ComponentTag;
import com.zalnotra.android.trade.kit.core.component.ActionListenerRegistry;

public final class MyaccountInterceptorRegister extends ActionListenerRegistry {

    public MyaccountInterceptorRegister() {
        super();
    }

    @Override
    public void initListeners() {
        registerListener(ComponentTag.USP.desc, new UspComponentInterceptor());
    }

}
