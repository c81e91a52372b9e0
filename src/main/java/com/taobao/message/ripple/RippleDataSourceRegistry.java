/*
 * Exposes one shared registry instance whose inherited register and getDataSource calls take an
 * interface class and an account identifier.
 */
package com.taobao.message.ripple;

import com.taobao.message.kit.core.SingletonBase;

final public class RippleDataSourceRegistry extends SingletonBase {

    public static RippleDataSourceRegistry getInstance() {
        return (RippleDataSourceRegistry) RegistryHolder.instance.getSingleton();
    }

    /**
     * Because the instance lives in a nested holder, it is created only when getInstance first
     * touches RegistryHolder.
     */
    private static final class RegistryHolder {

        private static RippleDataSourceRegistry instance = new RippleDataSourceRegistry();
    }
}
