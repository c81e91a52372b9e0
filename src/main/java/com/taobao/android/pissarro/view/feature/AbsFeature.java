/*
 * Base class for an add-on that works on a host view. It holds the host, set through setHost, and
 * requires an initialize(Context) step.
 */
package com.taobao.android.pissarro.view.feature;

import android.content.Context;
import android.view.View;

public abstract class AbsFeature<T extends View> {

    protected T host;

    public T getHost() {
        return host;
    }

    public void setHost(T host) {
        this.host = host;
    }

    public abstract void initialize(Context context);
}
