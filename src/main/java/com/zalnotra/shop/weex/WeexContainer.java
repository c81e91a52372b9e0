/*
 * Hosts one Weex render. The constructor creates an AliWXSDKInstance and a WeexPenetrateLayout and
 * registers itself as the instance's render listener. loadUrl starts an asynchronous render; when
 * the SDK reports its view, onViewCreated moves that view into the layout, sizes the layout from
 * the stored width and height, and hands the layout to the IRenderListener. Render success and
 * exceptions are logged and forwarded to the same listener, and destroy releases the instance and
 * the listener.
 */
package com.zalnotra.shop.weex;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.aliweex.AliWXSDKInstance;
import com.android.alibaba.ip.B;
import com.android.alibaba.ip.runtime.IpChange;
import com.zalnotra.android.utils.LazLogger;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;

public class WeexContainer implements IWXRenderListener {
    public static volatile IpChange i$c;
    private IRenderListener renderListener;
    /**
     * -1 means unset; any value of 0 or below becomes MATCH_PARENT when the view is created.
     */
    private int width = -1;
    private AliWXSDKInstance wxSdkInstance;
    /**
     * Holds the rendered Weex view; created in the constructor and never replaced.
     */
    private WeexPenetrateLayout penetrateLayout;
    private int height = -1;

    public final void destroy() {
        IpChange ipChange = i$c;
        if (ipChange == null || !B.a(ipChange, 14460)) {
            AliWXSDKInstance aliWXSDKInstance = this.wxSdkInstance;
            // Skipping an instance that already reports isDestroy avoids destroying it twice. Once
            // the fields are cleared, getWxInstance returns null and loadUrl returns early for
            // lack of a listener.
            if (aliWXSDKInstance != null && !aliWXSDKInstance.isDestroy()) {
                this.wxSdkInstance.destroy();
            }
            this.wxSdkInstance = null;
            this.renderListener = null;
            return;
        }
        ipChange.b(14460, new Object[]{this});
    }

    public WXSDKInstance getWxInstance() {
        IpChange ipChange = i$c;
        if (ipChange == null || !B.a(ipChange, 14468)) {
            return this.wxSdkInstance;
        }
        return (WXSDKInstance) ipChange.b(14468, new Object[]{this});
    }

    @Override
    public final void onException(WXSDKInstance instance, String errorCode, String errorMessage) {
        IpChange ipChange = i$c;
        if (ipChange == null || !B.a(ipChange, 14464)) {
            LazLogger.e("WeexContainer", "---onException---: " + errorCode + "_" + errorMessage);
            // As in the other callbacks, an exception after destroy() or before a listener is set
            // is only logged.
            IRenderListener listener = this.renderListener;
            if (listener != null) {
                listener.renderError(errorCode, errorMessage);
            }
            return;
        }
        ipChange.b(14464, new Object[]{this, instance, errorCode, errorMessage});
    }

    @Override
    public final void onRefreshSuccess(WXSDKInstance instance, int viewWidth, int viewHeight) {
        IpChange ipChange = i$c;
        if (ipChange == null || !B.a(ipChange, 14463)) {
            // Refresh results are only logged and never reach the IRenderListener.
            LazLogger.e("WeexContainer", "---onRefreshSuccess---");
            return;
        }
        ipChange.b(14463, new Object[]{this, instance, new Integer(viewWidth), new Integer(viewHeight)});
    }

    @Override
    public final void onRenderSuccess(WXSDKInstance instance, int viewWidth, int viewHeight) {
        IpChange ipChange = i$c;
        if (ipChange == null || !B.a(ipChange, 14462)) {
            LazLogger.e("WeexContainer", "---onRenderSuccess---");
            // Success is reported only while a listener is still set.
            IRenderListener listener = this.renderListener;
            if (listener != null) {
                listener.renderSuccess();
                return;
            }
            return;
        }
        ipChange.b(14462, new Object[]{this, instance, new Integer(viewWidth), new Integer(viewHeight)});
    }

    @Override
    public final void onViewCreated(WXSDKInstance instance, View view) {
        IpChange ipChange = i$c;
        if (ipChange == null || !B.a(ipChange, 14461)) {
            LazLogger.e("WeexContainer", "---onViewCreated---");
            // A null view is ignored, and the listener gets no onViewCreated.
            if (view != null) {
                ViewParent parent = view.getParent();
                // A View can have only one parent, so it is detached first; addView on a view that
                // still has a parent throws IllegalStateException.
                if (parent != null) {
                    ((ViewGroup) parent).removeView(view);
                }
                ViewGroup.LayoutParams layoutParams = this.penetrateLayout.getLayoutParams();
                // Existing layout params are updated in place; otherwise new ones are created and
                // the stored size is normalised, for example a height of 0 becomes MATCH_PARENT.
                if (layoutParams != null) {
                    // For example, a stored width of 720 and height of -1 give 720 by MATCH_PARENT
                    // here, while the stored fields keep 720 and -1.
                    int layoutWidth = this.width;
                    if (layoutWidth <= 0) {
                        layoutWidth = ViewGroup.LayoutParams.MATCH_PARENT;
                    }
                    layoutParams.width = layoutWidth;
                    int layoutHeight = this.height;
                    if (layoutHeight <= 0) {
                        layoutHeight = ViewGroup.LayoutParams.MATCH_PARENT;
                    }
                    layoutParams.height = layoutHeight;
                } else {
                    int layoutWidth = this.width;
                    if (layoutWidth <= 0) {
                        layoutWidth = ViewGroup.LayoutParams.MATCH_PARENT;
                        this.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    }
                    int layoutHeight = this.height;
                    if (layoutHeight <= 0) {
                        layoutHeight = ViewGroup.LayoutParams.MATCH_PARENT;
                        this.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    }
                    this.penetrateLayout.setLayoutParams(new ViewGroup.LayoutParams(layoutWidth, layoutHeight));
                }
                this.penetrateLayout.addView(view);
                IRenderListener listener = this.renderListener;
                if (listener != null) {
                    // The listener receives the wrapping layout, so callers attach that rather
                    // than the Weex view.
                    listener.onViewCreated(this.penetrateLayout);
                    return;
                }
                return;
            }
            return;
        }
        ipChange.b(14461, new Object[]{this, instance, view});
    }

    public WeexContainer(FragmentActivity fragmentActivity, String str) {
        this.wxSdkInstance = new AliWXSDKInstance(fragmentActivity, str);
        this.penetrateLayout = new WeexPenetrateLayout(fragmentActivity);
        // Registering in the constructor means every render of this instance reports to this
        // object.
        this.wxSdkInstance.registerRenderListener(this);
    }

    public final void loadUrl(String url) {

        IpChange ipChange = i$c;
        if (ipChange == null || !B.a(ipChange, 14458)) {
            // URLs are ignored when empty or when no IRenderListener is set yet, so
            // setRenderListener must be called first.
            if (!TextUtils.isEmpty(url) && this.renderListener != null) {
                // A URL that starts with // gets the https: scheme prepended; any other URL is
                // passed unchanged.
                if (url.startsWith("//")) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("https:");
                    sb.append(url);
                    url = sb.toString();
                }
                // Renders with page name "default", no options or initial data, and the
                // APPEND_ASYNC strategy, so results arrive later through the callbacks above.
                this.wxSdkInstance.renderByUrl("default", url, null, null, WXRenderStrategy.APPEND_ASYNC);
                return;
            }
            return;
        }
        ipChange.b(14458, new Object[]{this, url, null});
    }

    public void setHeight(int height) {
        IpChange ipChange = i$c;
        if (ipChange == null || !B.a(ipChange, 14467)) {
            // Only stored; it affects the layout only if set before onViewCreated runs.
            this.height = height;
            return;
        }
        ipChange.b(14467, new Object[]{this, new Integer(height)});
    }

    public void setRenderListener(IRenderListener listener) {
        IpChange ipChange = i$c;
        if (ipChange == null || !B.a(ipChange, 14465)) {
            this.renderListener = listener;
            return;
        }
        ipChange.b(14465, new Object[]{this, listener});
    }

    public void setWidth(int width) {
        IpChange ipChange = i$c;
        if (ipChange == null || !B.a(ipChange, 14466)) {
            this.width = width;
            return;
        }
        ipChange.b(14466, new Object[]{this, new Integer(width)});
    }
}
