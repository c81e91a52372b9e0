package com.taobao.android.behavix.utcollect;

// Stands in for com.taobao.android.behavix.utcollect.MatchModel of the BehaviX user-behaviour SDK, which the first commit uses but does not hold.
public class MatchModel {
    public MatchModel() {
    }

    public Object actionName;
    public Object actionType;
    public Object arg2;
    public Object arg3;
    public Object bizArgsMap;
    public Object scene;

    public java.util.Map getBizArgs() {
        return null;
    }
}
