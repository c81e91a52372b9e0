/*
 * Process-wide holder for the identifier and login providers, created lazily through a holder
 * class. Both getters return null until initMiddleware sets them, so code that reads them must run
 * after that. A later setter call replaces the provider for every caller.
 */
package com.zalnotra.msg.middleware;

import com.zalnotra.msg.middleware.provider.IdentifierProvider;
import com.zalnotra.msg.middleware.provider.LoginProvider;

public class ConfigManager {

    private IdentifierProvider identifierProvider;

    private LoginProvider loginProvider;

    public static ConfigManager getInstance(){
        return SingletonHolder.instance;
    }

    private static final class SingletonHolder{
        private static ConfigManager instance = new ConfigManager();
    }

    public IdentifierProvider getIdentifierProvider() {
        return identifierProvider;
    }

    public LoginProvider getLoginAdapter() {
        return loginProvider;
    }

    public void setIdentifierProvider(IdentifierProvider identifierProvider) {
        this.identifierProvider = identifierProvider;
    }

    public void setLoginAdapter(LoginProvider loginProvider) {
        this.loginProvider = loginProvider;
    }

}
