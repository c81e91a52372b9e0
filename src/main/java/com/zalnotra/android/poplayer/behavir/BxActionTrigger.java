/*
 * Exposes one eagerly created instance through getInstance, and the private constructor blocks
 * other instantiation. TriggerParam is a plain field bag carrying a scene URL, index id, rule id
 * and trigger flag.
 */
package com.zalnotra.android.poplayer.behavir;

public final class BxActionTrigger {

    public static class TriggerParam{
        public String sceneUrl;
        public String indexId;
        public boolean trigger;
        public String  ruleId;
    }

    private static BxActionTrigger instance = new BxActionTrigger();
    private BxActionTrigger(){}

    public static BxActionTrigger getInstance(){
        return instance;
    }
}
