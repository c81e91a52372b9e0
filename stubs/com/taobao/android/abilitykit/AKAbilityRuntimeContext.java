// Stand-in for AbilityKit's AKAbilityRuntimeContext: where an ability runs (an Android
// context).
package com.taobao.android.abilitykit;

import android.content.Context;

public class AKAbilityRuntimeContext {
    protected Context context;

    public AKAbilityRuntimeContext() {
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
