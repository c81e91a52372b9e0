/*
 * Base for CloudImpl backends. The first instance constructed sets the static tag, shared by all
 * subclasses, to its own simple class name.
 */
package com.zalnotra.android.remoteconfig;

import android.text.TextUtils;

public abstract class AbstractCloudImpl implements CloudImpl {
    protected static String tag = "";

    public AbstractCloudImpl() {
        if (TextUtils.isEmpty(tag)) {
            tag = getClass().getSimpleName();
        }
    }
}
