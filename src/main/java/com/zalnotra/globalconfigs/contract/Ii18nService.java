/*
 * Interface with no methods; GlobalConfigSys only stores an instance of it.
 */
package com.zalnotra.globalconfigs.contract;

public interface Ii18nService {
}
