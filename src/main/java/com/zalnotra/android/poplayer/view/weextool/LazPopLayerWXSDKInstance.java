/*
 * Weex SDK instance subclass that carries a public weak reference to a pop-layer Weex view, so
 * holders of the instance can find the view without keeping it alive.
 */
package com.zalnotra.android.poplayer.view.weextool;

import android.content.Context;

import com.zalnotra.android.poplayer.view.LazPopLayerWeexView;
import com.taobao.weex.WXSDKInstance;

import java.lang.ref.WeakReference;

public class LazPopLayerWXSDKInstance extends WXSDKInstance {
    public WeakReference<LazPopLayerWeexView> mPopLayerRef;
    public LazPopLayerWXSDKInstance(Context context) {
        super(context);
    }
}
