/*
 * Looks up targets by path in the map it is given, without copying it; an unknown path returns
 * null.
 */
package com.zalnotra.nav;

import java.util.Map;

public final class TargetRegistry {
    private Map<String, Target> targets;

    TargetRegistry(Map<String, Target> map) {
        this.targets = map;
    }

    final Target findTarget(String path) {
        return this.targets.get(path);
    }

    final Map<String, Target> getTargetMap() {
        return this.targets;
    }
}
