// Stand-in for AbilityKit's ability factory interface (obfuscated g_2).
package com.taobao.android.abilitykit;

public interface g_2 {
    AKBaseAbility build();
}
