/*
 * Creates a new log provider and a new multi-language provider on each call, exposing the
 * package-private implementations only through the kit interfaces.
 */
package com.zalnotra.msg.msgcompat.provider;

import com.taobao.message.kit.provider.LogProvider;
import com.taobao.message.kit.provider.MultiLanguageProvider;

/**
 * Factory for creating provider instances
 */
public final class ProviderFactory {
    
    public final LogProvider createLogProvider() {
        return new LogProviderImpl();
    }
    
    public final MultiLanguageProvider createMultiLanguageProvider() {
        return new MultiLanguageProviderImpl();
    }
}
