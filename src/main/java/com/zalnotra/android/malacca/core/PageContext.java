/*
 * Carries page-wide services: the Activity, a config manager, a DinamicXEngine and the page
 * container. When a parent context is present, getActivity reads from it, and setActivity and
 * setPageContainer also write through to it, so parent and child agree on those two values. The
 * config manager and the engine stay local to each context.
 */
package com.zalnotra.android.malacca.core;

import android.app.Activity;

import com.zalnotra.android.malacca.IContainer;
import com.zalnotra.android.malacca.IContext;
import com.zalnotra.android.malacca.config.IConfigManager;
import com.taobao.android.dinamicx.DinamicXEngine;

import java.util.concurrent.ConcurrentHashMap;

public class PageContext implements IContext {

    private IConfigManager configManager;
    private DinamicXEngine dinamicXEngine;
    private ConcurrentHashMap<String, Object> pageExtendMap = new ConcurrentHashMap<>();
    private IContainer pageContainer;
    private Activity activity;
    /**
     * Null means a standalone context that answers from its own fields.
     */
    private IContext parentContext = null;

    public PageContext() {
    }

    @Override
    public Activity getActivity() {
        // A parent's activity takes precedence over the local field, even when the local one was
        // set.
        if (parentContext != null) {
            return parentContext.getActivity();
        }
        return activity;
    }

    @Override
    public IConfigManager getConfigManager() {
        return configManager;
    }

    @Override
    public DinamicXEngine getDinamicXEngine() {
        return dinamicXEngine;
    }

    @Override
    public IContainer getPageContainer() {
        return pageContainer;
    }

    @Override
    public void setActivity(Activity activity) {
        this.activity = activity;
        if (parentContext != null) {
            parentContext.setActivity(activity);
        }
    }

    @Override
    public void setConfigManager(IConfigManager configManager) {
        this.configManager = configManager;
    }

    @Override
    public void setDinamicXEngine(DinamicXEngine dinamicXEngine) {
        this.dinamicXEngine = dinamicXEngine;
    }

    @Override
    public void setPageContainer(IContainer pageContainer) {
        this.pageContainer = pageContainer;
        if (parentContext != null) {
            parentContext.setPageContainer(pageContainer);
        }
    }
}
