/*
 * Passes navigation-bar setup and share-callback registration through to the
 * RocketNavigationBarInteractionMgr singleton. Callers take the shared instance from getInstance,
 * call init with a Context, then set a share callback from either a WindVane or a Weex callback.
 * Every method hands its call to i$c.b instead of running its own body when that field is set and
 * B.a returns true for the method's number.
 */
package com.zalnotra.android.weex.navigationbar;

import android.content.Context;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.android.alibaba.ip.B;
import com.android.alibaba.ip.runtime.a_2;
import com.zalnotra.android.lazadarocket.ui.navigationbar.RocketNavigationBarInteractionMgr;
import com.taobao.weex.bridge.JSCallback;

public class NavigationBarInteractionMgr {

    public static volatile a_2 i$c;

    /**
     * INSTANCE is built when this holder class is first loaded, which is the first getInstance
     * call, so creation is lazy, happens once and needs no explicit locking.
     */
    public static final class InstanceHolder {
        public static final NavigationBarInteractionMgr INSTANCE = new NavigationBarInteractionMgr();
    }

    public static NavigationBarInteractionMgr getInstance() {
        a_2 patch = i$c;
        if (patch != null && B.a(patch, 13168)) {
            return (NavigationBarInteractionMgr) patch.b(13168, new Object[0]);
        }
        return InstanceHolder.INSTANCE;
    }

    public final void init(Context context) {
        a_2 patch = i$c;
        if (patch == null || !B.a(patch, 13169)) {
            RocketNavigationBarInteractionMgr.getInstance().register(context);
        } else {
            patch.b(13169, new Object[]{this, context});
        }
    }

    public void setShareCallBack(WVCallBackContext context) {
        a_2 patch = i$c;
        if (patch == null || !B.a(patch, 13172)) {
            RocketNavigationBarInteractionMgr.getInstance().setShareCallBack(context);
        } else {
            patch.b(13172, new Object[]{this, context});
        }
    }

    public void setShareCallBack(JSCallback callback) {
        a_2 patch = i$c;
        if (patch == null || !B.a(patch, 13171)) {
            // Wraps the Weex callback in the rocket JSCallback, whose method takes no arguments,
            // so each trigger invokes the Weex callback with a null payload.
            RocketNavigationBarInteractionMgr.getInstance().setShareCallBack((com.zalnotra.android.rocket.js.JSCallback) () -> callback.invoke(null));
        } else {
            patch.b(13171, new Object[]{this, callback});
        }
    }

}
