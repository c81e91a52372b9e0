// Stands in for com.taobao.android.behavix.ApplicationHolder of the BehaviX user-behaviour SDK.
package com.taobao.android.behavix;

public class ApplicationHolder {
    public ApplicationHolder() {
    }

    public static android.app.Application getApplication() {
        return null;
    }
}
