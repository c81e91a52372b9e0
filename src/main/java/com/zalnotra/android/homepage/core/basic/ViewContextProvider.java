/*
 * Supplies the context that a presenter passes to its model on attach.
 */
package com.zalnotra.android.homepage.core.basic;

import android.content.Context;

public interface ViewContextProvider {

    Context getViewContext();

}
