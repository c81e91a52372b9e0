/*
 * Supplies the video runtime with the current account and fixed business values. User id and name
 * come from LazAccountProvider and the Mtop instance from MtopProvider; shop id, biz code and
 * SPM-A are constants. Each getter defers to i$c.b when it is set and B.a returns true for its id,
 * and casts that result to the declared type.
 */
package com.zalnotra.android.launcher;

import com.android.alibaba.ip.B;
import com.alibaba.poplayer.utils.MtopProvider;
import com.zalnotra.android.provider.login.LazAccountProvider;
import com.zalnotra.android.videosdk.runtime.VideoRuntimeConfig;

import mtopsdk.mtop.intf.Mtop;

/**
 * Biz info provider.
 */
public final class BizInfoProvider implements VideoRuntimeConfig {
    public static volatile com.android.alibaba.ip.runtime.a_2 i$c;

    BizInfoProvider() {
    }

    @Override
    public final long getShopId() {
        com.android.alibaba.ip.runtime.a_2 ipChange = i$c;
        if (ipChange == null || !B.a(ipChange, 40725)) {
            // The local path has no shop and returns 0.
            return 0L;
        }
        // The i$c.b result is read as a Number, so any boxed numeric type converts to long; a null
        // result would throw NullPointerException on unboxing.
        return ((Number) ipChange.b(40725, new Object[]{this})).longValue();
    }

    @Override
    public final String getUserId() {
        com.android.alibaba.ip.runtime.a_2 ipChange = i$c;
        if (ipChange == null || !B.a(ipChange, 40724)) {
            // Read from LazAccountProvider on every call rather than cached, so later account
            // changes show up here and in getUserName.
            return LazAccountProvider.getInstance().getId();
        }
        return (String) ipChange.b(40724, new Object[]{this});
    }

    @Override
    public final String getUserName() {
        com.android.alibaba.ip.runtime.a_2 ipChange = i$c;
        if (ipChange == null || !B.a(ipChange, 40726)) {
            return LazAccountProvider.getInstance().getName();
        }
        return (String) ipChange.b(40726, new Object[]{this});
    }

    @Override
    public final Mtop getMtopInstance() {
        com.android.alibaba.ip.runtime.a_2 ipChange = i$c;
        if (ipChange == null || !B.a(ipChange, 40727)) {
            return MtopProvider.getMtop();
        }
        return (Mtop) ipChange.b(40727, new Object[]{this});
    }

    @Override
    public final String getAppBizCode() {
        com.android.alibaba.ip.runtime.a_2 ipChange = i$c;
        if (ipChange == null || !B.a(ipChange, 40728)) {
            return "Lazada_buyer";
        }
        return (String) ipChange.b(40728, new Object[]{this});
    }

    @Override
    public final String getSpmA() {
        com.android.alibaba.ip.runtime.a_2 ipChange = i$c;
        if (ipChange == null || !B.a(ipChange, 40729)) {
            return "a2a4p";
        }
        return (String) ipChange.b(40729, new Object[]{this});
    }
}
