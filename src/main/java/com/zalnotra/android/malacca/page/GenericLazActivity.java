/*
 * Same wiring as GenericActivity but on top of LazActivity: onCreate builds the page context, its
 * config manager and the container, then sets the activity. It re-declares getPageName and
 * getPageSpmB abstract, so every concrete subclass must name its page.
 */
package com.zalnotra.android.malacca.page;

import android.os.Bundle;

import com.zalnotra.android.base.LazActivity;
import com.zalnotra.android.malacca.IContainer;
import com.zalnotra.android.malacca.IContext;
import com.zalnotra.android.malacca.config.ConfigManager2;
import com.zalnotra.android.malacca.core.PageContainer;
import com.zalnotra.android.malacca.core.PageContext;
import com.zalnotra.android.malacca.io.ILoaderRequestBuilder;

public abstract class GenericLazActivity extends LazActivity{

    protected IContext mPageContext;
    protected IContainer mPageContainer;
    protected ConfigManager2 mConfigManager;

    /**
     * Overridden as abstract so the superclass version is not inherited; concrete subclasses must
     * implement it.
     */
    @Override
    public abstract String getPageName();

    @Override
    public abstract String getPageSpmB();


    protected abstract ILoaderRequestBuilder createLoaderRequestBuilder();

    protected IContainer createPageContainer(IContext context){
        return new PageContainer(context);
    }

    protected IContext createPageContext() {
        return new PageContext();
    }

    public IContext getPageContext(){
        return mPageContext;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Setup Context
        mPageContext = createPageContext();

        // Setup ConfigManager
        ConfigManager2.ConfigManagerBuilder builder = new ConfigManager2.ConfigManagerBuilder();
        builder.setPageContext(mPageContext);
        // Built from the context and then set back onto it, so both are linked before the
        // container is made.
        ConfigManager2 configManager = builder.build();
        mConfigManager = configManager;
        mPageContext.setConfigManager(configManager);

        // Setup Container
        mPageContainer = createPageContainer(mPageContext);
        // Runs before the activity is set, so this hook sees a context without an activity.
        mPageContainer.setRequestBuilder(createLoaderRequestBuilder());

        // Setup Activity
        mPageContext.setActivity(this);
    }
}
