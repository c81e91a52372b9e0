/*
 * Supplies a ModuleStrategy for four fixed module names and caches each one, so repeat lookups for
 * a name return the same object.
 */
package com.zalnotra.android.phenix;

import com.taobao.phenix.strategy.ModuleStrategy;
import com.taobao.phenix.strategy.ModuleStrategySupplier;

import java.util.HashMap;

public final class ModuleStrategyProvider implements ModuleStrategySupplier {
    private HashMap<String, ModuleStrategy> strategyCache;

    public ModuleStrategyProvider() {
        strategyCache = new HashMap<>();
    }

    @Override
    public final ModuleStrategy a(String moduleName) {
        ModuleStrategy strategy;
        // The cache is checked first. Only non-null strategies are stored, so an unknown name
        // returns null and runs through the chain again on every call.
        if (strategyCache.get(moduleName) != null) {
            strategy = strategyCache.get(moduleName);
            return strategy;
        }
        // The string constants call equals, so a null moduleName matches none of the names and
        // yields null.
        if ("boot-splash".equals(moduleName)) {
            strategy = new ModuleStrategy(moduleName, 34, true);
        } else if ("pdp_module".equals(moduleName)) {
            strategy = new ModuleStrategy(moduleName, 34, true);
        } else if ("hp_atmosphere".equals(moduleName)) {
            strategy = new ModuleStrategy(moduleName, 68, true);
        } else if ("slim_module".equals(moduleName)) {
            strategy = new ModuleStrategy(moduleName, 34, true);
        } else {
            strategy = null;
        }

        if (null != strategy) {
            strategyCache.put(moduleName, strategy);
        }
        return strategy;
    }
}
