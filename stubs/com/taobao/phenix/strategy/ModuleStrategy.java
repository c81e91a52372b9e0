// Stand-in for Phenix's ModuleStrategy: a module's name, its disk cache priority and whether it
// keeps images in the memory cache.
package com.taobao.phenix.strategy;

public class ModuleStrategy {
    public final String name;
    public final int diskCachePriority;
    public final boolean preloadWithSmall;

    public ModuleStrategy(String name, int diskCachePriority, boolean preloadWithSmall) {
        this.name = name;
        this.diskCachePriority = diskCachePriority;
        this.preloadWithSmall = preloadWithSmall;
    }
}
