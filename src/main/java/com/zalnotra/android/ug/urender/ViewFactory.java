/*
 * Registry of adapters that ViewEngine reads directly through the protected maps. Each register
 * method stores its adapter under a fixed key, so registering again replaces the previous adapter
 * instead of adding one. As a result, the factory holds at most one view-group adapter and one
 * DinamicX provider.
 */
package com.zalnotra.android.ug.urender;

import com.zalnotra.android.ug.ucontainer.viewgroup.ViewGroupContainer;
import com.zalnotra.android.ug.urender.provider.DinamicXProvider;

import java.util.HashMap;

public final class ViewFactory {

    protected final HashMap<String, ComponentViewAdapter> dinamicXProviders = new HashMap<>();

    protected final HashMap<String, ViewEngineAware> containerAdapters = new HashMap<>();

    public final void registerViewGroupAdapter(ViewGroupContainer adapter) {
        containerAdapters.put("viewgroup", adapter);
    }

    public final void registerDinamicXProvider(DinamicXProvider provider){
        dinamicXProviders.put(DINAMICX_PROVIDER_KEY, provider);
    }
    
    public static final String DINAMICX_PROVIDER_KEY = "dinamicx";

}
