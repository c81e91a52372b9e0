// Stand-in for AbilityKit's base execute result (obfuscated c_2): the data an ability answers.
package com.taobao.android.abilitykit;

public class c_2 {
    protected final Object data;

    public c_2(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }
}
