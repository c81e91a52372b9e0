// Stand-in for Phenix's ModuleStrategySupplier: gives the strategy of a named image module.
package com.taobao.phenix.strategy;

public interface ModuleStrategySupplier {
    ModuleStrategy a(String moduleName);
}
