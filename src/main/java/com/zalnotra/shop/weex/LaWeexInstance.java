/*
 * Gives callers one handle over a WeexContainer and the WXSDKInstance it creates. The constructor
 * builds the container and caches its SDK instance. Sizing, listener and URL calls go to the
 * container, while activity lifecycle calls go straight to the cached instance. setRenderListener
 * must come before loadUrl, because the container ignores URLs while it has no listener. setWidth
 * and setHeight only take effect if called before the Weex view is created.
 */
package com.zalnotra.shop.weex;

import androidx.fragment.app.FragmentActivity;

import com.android.alibaba.ip.B;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;

public class LaWeexInstance {
    public static volatile IpChange i$c;
    private WeexContainer container;
    /**
     * Cached once at construction; destroy does not clear it, so getWXInstance keeps returning
     * this reference afterwards.
     */
    private WXSDKInstance wxInstance;

    public final void destroy() {
        IpChange ipChange = i$c;
        if (ipChange == null || !B.a(ipChange, 14377)) {
            // The container destroys the SDK instance unless it is already destroyed and drops its
            // listener, so later render callbacks reach no IRenderListener.
            if (this.container != null) {
                this.container.destroy();
                return;
            }
            return;
        }
        ipChange.b(14377, new Object[]{this});
    }

    public final void onStart() {
        IpChange ipChange = i$c;
        if (ipChange == null || !B.a(ipChange, 14381)) {
            // Start, stop and pause are forwarded only once the Weex engine reports it is
            // initialized, and only if an instance exists.
            if (WXSDKEngine.isInitialized()) {
                WXSDKInstance instance = this.wxInstance;
                if (instance != null) {
                    instance.onActivityStart();
                }
            }
            return;
        }
        ipChange.b(14381, new Object[]{this});
    }

    public final void onStop() {
        IpChange ipChange = i$c;
        if (ipChange == null || !B.a(ipChange, 14382)) {
            if (WXSDKEngine.isInitialized()) {
                WXSDKInstance instance = this.wxInstance;
                if (instance != null) {
                    instance.onActivityStop();
                }
            }
            return;
        }
        ipChange.b(14382, new Object[]{this});
    }

    public final void onPause() {
        IpChange ipChange = i$c;
        if (ipChange == null || !B.a(ipChange, 14383)) {
            if (WXSDKEngine.isInitialized()) {
                WXSDKInstance instance = this.wxInstance;
                if (instance != null) {
                    instance.onActivityPause();
                }
            }
            return;
        }
        ipChange.b(14383, new Object[]{this});
    }

    public final void onResume() {
        IpChange ipChange = i$c;
        if (ipChange == null || !B.a(ipChange, 14384)) {
            // Unlike start, stop and pause, resume does not check WXSDKEngine.isInitialized before
            // forwarding.
            WXSDKInstance instance = this.wxInstance;
            if (instance != null) {
                instance.onActivityResume();
                return;
            }
            return;
        }
        ipChange.b(14384, new Object[]{this});
    }

    public final void loadUrl(String data) {
        IpChange ipChange = i$c;
        if (ipChange == null || !B.a(ipChange, 14375)) {
            // Unlike the lifecycle methods, the container calls have no null check; container is
            // set in the constructor and never reassigned.
            this.container.loadUrl(data);
            return;
        }
        ipChange.b(14375, new Object[]{this, data, null});
    }

    public WXSDKInstance getWXInstance() {
        IpChange ipChange = i$c;
        if (ipChange == null || !B.a(ipChange, 14386)) {
            return this.wxInstance;
        }
        return (WXSDKInstance) ipChange.b(14386, new Object[]{this});
    }

    public void setHeight(int height) {
        IpChange ipChange = i$c;
        if (ipChange == null || !B.a(ipChange, 14374)) {
            this.container.setHeight(height);
            return;
        }
        ipChange.b(14374, new Object[]{this, new Integer(height)});
    }

    public void setRenderListener(IRenderListener listener) {
        IpChange ipChange = i$c;
        if (ipChange == null || !B.a(ipChange, 14372)) {
            this.container.setRenderListener(listener);
            return;
        }
        ipChange.b(14372, new Object[]{this, listener});
    }

    public void setWidth(int width) {
        IpChange ipChange = i$c;
        if (ipChange == null || !B.a(ipChange, 14373)) {
            this.container.setWidth(width);
            return;
        }
        ipChange.b(14373, new Object[]{this, new Integer(width)});
    }

    public LaWeexInstance(FragmentActivity fragmentActivity, String str) {
        // The SDK instance exists as soon as the container is built, so it can be cached here
        // before any URL is loaded.
        this.container = new WeexContainer(fragmentActivity, str);
        this.wxInstance = this.container.getWxInstance();
    }
}
