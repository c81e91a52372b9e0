/*
 * Pairs the presenter and view roles: a presenter exposes its page context and its view, and a
 * view holds its presenter and the Android render view.
 */
package com.zalnotra.android.malacca.mvp;

import com.zalnotra.android.malacca.IContext;
import com.zalnotra.android.malacca.IItem;
import com.zalnotra.android.malacca.event.IEventReceiver;

public interface IContract {

    /**
     * Extends IEventReceiver, so every presenter is also an event receiver.
     */
    interface Presenter<M extends IModel, D extends IItem> extends IEventReceiver {
        IContext getPageContext();

        /**
         * Returns the nested contract View, not android.view.View.
         */
        View getView();

        void setPageContext(IContext pageContext);
    }

    interface View<P extends Presenter> {

        void setPresenter(P presenter);

        // the nested View shadows android.view.View here
        android.view.View getRenderView();

        P getPresenter();
    }
}
