// Stands in for com.taobao.android.behavix.utcollect.MatchModel of the BehaviX user-behaviour SDK.
package com.taobao.android.behavix.utcollect;

public class MatchModel {
    public MatchModel() {
    }

    public String actionName;
    public String actionType;
    public String arg2;
    public String arg3;
    public Object bizArgsMap;
    public String scene;

    public java.util.Map getBizArgs() {
        return null;
    }
}
