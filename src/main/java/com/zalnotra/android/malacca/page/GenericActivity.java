/*
 * Activity base that wires a page context, its config manager and a page container in onCreate, in
 * that order; subclasses supply the request builder and may swap the context or container. All
 * three fields stay null until onCreate runs.
 */
package com.zalnotra.android.malacca.page;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.zalnotra.android.malacca.IContainer;
import com.zalnotra.android.malacca.IContext;
import com.zalnotra.android.malacca.config.ConfigManager2;
import com.zalnotra.android.malacca.core.PageContainer;
import com.zalnotra.android.malacca.core.PageContext;
import com.zalnotra.android.malacca.io.ILoaderRequestBuilder;

public abstract class GenericActivity extends AppCompatActivity{

    protected IContext mPageContext;
    protected IContainer mPageContainer;
    protected ConfigManager2 mConfigManager;

    protected abstract ILoaderRequestBuilder createLoaderRequestBuilder();

    /**
     * Receives a context that already carries its config manager but no activity yet.
     */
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
        // The builder gets the context first and the built manager is then set back on that
        // context, so each refers to the other.
        builder.setPageContext(mPageContext);
        ConfigManager2 configManager = builder.build();
        mConfigManager = configManager;
        mPageContext.setConfigManager(configManager);

        // Setup Container
        mPageContainer = createPageContainer(mPageContext);
        // The subclass hook runs here, before the activity is set below, so the context has no
        // activity while the container and request builder are created.
        mPageContainer.setRequestBuilder(createLoaderRequestBuilder());

        // Setup Activity
        mPageContext.setActivity(this);
    }
}
