package com.alvavia.android.address.core.basic;

import android.content.Context;

/**
 * create a component
 */
public interface ContextCreatable {

    /**
     * It is called for the purpose of creating a component.
     */
    void onCreate(Context context);

}
