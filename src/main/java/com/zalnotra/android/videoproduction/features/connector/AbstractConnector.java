/*
 * Base for connectors that each drive one panel of a FragmentActivity: it keeps the activity, the
 * session bootstrap and client, and the activity's base context, and looks up the panel's root
 * view by the id that the subclass returns from mainId.
 */
package com.zalnotra.android.videoproduction.features.connector;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.taobao.taopai.business.session.SessionBootstrap;
import com.taobao.taopai.business.session.SessionClient;

public abstract class AbstractConnector implements IConnector {
    protected FragmentActivity activity;
    protected SessionBootstrap bootstrap;
    protected SessionClient session;
    protected Context context;
    protected View dlcMainView;

    public AbstractConnector(@NonNull FragmentActivity activity, @NonNull SessionBootstrap bootstrap, @NonNull SessionClient session) {
        this.activity = activity;
        this.session = session;
        this.bootstrap = bootstrap;

        this.context = activity.getBaseContext();

        // mainId is called from the superclass constructor before any subclass field is set, so an
        // override must not depend on subclass state; if the id is absent from the layout,
        // dlcMainView is null.
        this.dlcMainView = activity.findViewById(mainId());
    }
}
