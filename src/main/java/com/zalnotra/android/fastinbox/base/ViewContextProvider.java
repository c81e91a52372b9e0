/*
 * Implemented by views so a presenter can obtain their Context.
 */
package com.zalnotra.android.fastinbox.base;

import android.content.Context;

public interface ViewContextProvider {

    Context getViewContext();
}
