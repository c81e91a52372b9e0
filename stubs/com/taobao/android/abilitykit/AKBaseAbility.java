// Stand-in for AbilityKit's AKBaseAbility: the base of the project's abilities (steps of a
// template's event chain); execute hands the input to the project's b().
package com.taobao.android.abilitykit;

public abstract class AKBaseAbility {
    public AKBaseAbility() {
    }

    /** runs the ability */
    protected abstract c_2 b(f_2 input, AKAbilityRuntimeContext runtimeContext, AKIAbilityCallback callback);

    public c_2 execute(f_2 input, AKAbilityRuntimeContext runtimeContext, AKIAbilityCallback callback) {
        return b(input, runtimeContext, callback);
    }
}
