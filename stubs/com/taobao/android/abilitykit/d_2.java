// Stand-in for AbilityKit's execute result (obfuscated d_2): an ability's answer data.
package com.taobao.android.abilitykit;

public class d_2 extends c_2 {
    public d_2(Object data) {
        super(data);
    }
}
