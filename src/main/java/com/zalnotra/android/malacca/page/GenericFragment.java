/*
 * Fragment base that builds its page context, config manager and container in the constructor, so
 * the final fields are set before any lifecycle call; only the activity is attached later, in
 * onCreate.
 */
package com.zalnotra.android.malacca.page;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.zalnotra.android.malacca.IContainer;
import com.zalnotra.android.malacca.IContext;
import com.zalnotra.android.malacca.config.ConfigManager2;
import com.zalnotra.android.malacca.config.IConfigManager;
import com.zalnotra.android.malacca.core.PageContainer;
import com.zalnotra.android.malacca.core.PageContext;
import com.zalnotra.android.malacca.io.ILoaderRequestBuilder;

public abstract class GenericFragment extends Fragment{

    protected final IContext mPageContext;
    protected final IConfigManager mConfigManager;
    protected final IContainer mPageContainer;

    /**
     * The overridable create methods run from this constructor, before subclass field
     * initializers, so overrides see subclass fields still unset.
     */
    public GenericFragment(){
        mPageContext = createPageContext();
        ConfigManager2.ConfigManagerBuilder builder = new ConfigManager2.ConfigManagerBuilder();
        builder.setPageContext(mPageContext);
        mConfigManager = builder.build();
        mPageContext.setConfigManager(mConfigManager);
        mPageContainer = createPageContainer(mPageContext);
        mPageContainer.setRequestBuilder(createLoaderRequestBuilder());
    }

    protected abstract ILoaderRequestBuilder createLoaderRequestBuilder();

    protected IContainer createPageContainer(IContext context){
        return new PageContainer(context);
    }

    protected IContext createPageContext() {
        return new PageContext();
    }

    public IContext getPageContext() {
        return mPageContext;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is attached by onCreate, so getActivity() gives the host here; before this
        // the context holds no activity.
        mPageContext.setActivity(getActivity());
    }
}
