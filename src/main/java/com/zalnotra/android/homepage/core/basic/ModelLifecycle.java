/*
 * Hook that lets a presenter hand its view's context to a model it has just created.
 */
package com.zalnotra.android.homepage.core.basic;

import android.content.Context;

public interface ModelLifecycle {

    void onCreate(Context context);

}
