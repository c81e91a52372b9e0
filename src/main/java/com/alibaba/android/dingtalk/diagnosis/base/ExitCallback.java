/*
 * Notified through onReady once the previous process's exit record has first been fetched.
 */
package com.alibaba.android.dingtalk.diagnosis.base;

public abstract class ExitCallback {

    public abstract void onReady();
}
