/*
 * Base router: subclasses implement dispatch, and navigate is the fixed entry point, which ignores
 * calls without a context or URL and otherwise dispatches with null extras and the given code as
 * the request code.
 */
package com.zalnotra.android.trade.kit.core.router;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.ultron.component.Component;

import java.util.HashMap;
import java.util.Map;

public abstract class LazBasicRouter {
    /**
     * Components kept by request code for later lookup through getStashedComponent; an unknown
     * code yields null.
     */
    public Map<Integer, Component> STASH = new HashMap<Integer, Component>();

    public Component getStashedComponent(int code) {
        return STASH.get(code);
    }

    public abstract void dispatch(Context context, Bundle extras, String targetUrl, int requestCode);

    public final void navigate(int code, String url, Context context) {
        if (context == null || TextUtils.isEmpty(url)) return;
        dispatch(context, null, url, code);
    }
}
