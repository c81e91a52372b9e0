/*
 * Login strategy that answers the user id from the current account in LazAccountProvider, unless a
 * patch hook claims id 39220. The package-private constructor means only this package, such as
 * DefaultPowerMessageAdapter, creates it.
 */
package com.zalnotra.live.powermsg;

import com.android.alibaba.ip.B;
import com.android.alibaba.ip.runtime.a_2;
import com.zalnotra.android.provider.login.LazAccountProvider;
import com.zalnotra.live.sdk.interfaces.ILoginStrategy;

public final class UserLoginStrategy implements ILoginStrategy {

    public static volatile a_2 ipChange;

    UserLoginStrategy(){
    }

    @Override
    public final String getUserId() {
        a_2 change = ipChange;
        if (change != null && B.a(change, 39220)) {
            return (String) change.b(39220, new Object[]{this});
        }
        return LazAccountProvider.getInstance().getId();
    }
}
