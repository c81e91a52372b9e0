// Stand-in for BindingX's com.alibaba.android.bindingx.plugin.android.h: the view finder that resolves a binding's
// target reference to a view under a root view.
package com.alibaba.android.bindingx.plugin.android;

import android.view.View;

public interface h {
    /** The view under root that the reference names, or null. */
    View a(View root, String ref);
}
