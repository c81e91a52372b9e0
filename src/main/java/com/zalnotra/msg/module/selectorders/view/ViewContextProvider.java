package com.zalnotra.msg.module.selectorders.view;

import android.content.Context;

/**
 * Interface for mvp View mixin.
 * Any UI context accessible from Fragment or Activity,
 * should implement this interface.
 */
public interface ViewContextProvider {

    /**
     * Return your UI context here, to be accessed from Presenter
     * @return context to be access in Presenter from 'View'
     */
    Context getViewContext();
}
