/*
 * Timer task that, each time it fires and has not been cancelled, requests a type-2 sync from
 * MessageSyncManager for its fixed identifier, but only while the login adapter reports that
 * identifier as logged in.
 */
package com.taobao.message.sync.smartheart;

import com.taobao.message.kit.ConfigManager;
import com.taobao.message.sync.MessageSyncManager;

import java.util.TimerTask;

final class IdentifierSyncTask extends TimerTask{
    boolean cancelled = false;
    final String identifier;

    IdentifierSyncTask(String identifier){
        super();
        this.identifier = identifier;
    }

    @Override
    public boolean cancel() {
        cancelled = super.cancel();
        return cancelled;
    }

    @Override
    public void run() {
        if(!cancelled) {
            if(!ConfigManager.getInstance().getLoginAdapter().isLogin(identifier)){
                return;
            }
            MessageSyncManager.getInstance().requestSync(2, identifier);
        }
    }}
