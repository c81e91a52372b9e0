// Stands in for com.taobao.android.behavix.node.BizArgsManager of the BehaviX user-behaviour SDK.
package com.taobao.android.behavix.node;

/**
 * Shared instance whose config parsers ignore their input.
 */
public class BizArgsManager {
    public BizArgsManager() {
    }

    private static BizArgsManager _instance;

    public static synchronized BizArgsManager getInstance() {
        if (_instance == null) {
            _instance = new BizArgsManager();
        }
        return _instance;
    }

    public void parseBizArgsConfig(String p0) {
    }

    public void parseBizArgsSplitConfig(String p0) {
    }
}
