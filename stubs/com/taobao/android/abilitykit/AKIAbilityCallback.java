// Stand-in for AbilityKit's AKIAbilityCallback: how an ability reports its outcome, by name
// ("success", "failure"...) with a result.
package com.taobao.android.abilitykit;

public interface AKIAbilityCallback {
    void a(String type, d_2 result);
}
