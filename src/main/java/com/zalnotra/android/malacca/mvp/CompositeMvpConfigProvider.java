/*
 * Chains config providers and answers each key with the first non-null config, asking providers in
 * the order they were added.
 */
package com.zalnotra.android.malacca.mvp;

import com.zalnotra.android.malacca.business.creator.BusinessMvpConfigProvider;

import java.util.ArrayList;

public final class CompositeMvpConfigProvider implements IMvpConfigProvider {

    private ArrayList<IMvpConfigProvider> configProviders;

    @Override
    public final MVPConfig getConfig(String key) {
        // Returns null when no provider was added or none knows the key; if the first returns null
        // for "home" and the second returns a config, the second's is used.
        if(configProviders!=null) {
            MVPConfig mvpConfig = null;
            for (IMvpConfigProvider provider : configProviders) {
                mvpConfig = provider.getConfig(key);
                if(mvpConfig != null){
                    return  mvpConfig;
                }
            }
        }
        return null;
    }

    public final void addCreator(BusinessMvpConfigProvider creator) {
        // The list is created on the first add; a provider added twice is asked twice.
        if (configProviders == null) {
            configProviders = new ArrayList<>();
        }
        configProviders.add(creator);
    }
}
