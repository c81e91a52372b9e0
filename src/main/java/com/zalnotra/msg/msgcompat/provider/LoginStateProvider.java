/*
 * Answers login checks from a map of identifier to login flag and falls back to f_2.p() for
 * identifiers not yet recorded. The constructor seeds the map from a pool thread and registers
 * this object on the event bus. A login_success or sign_out event sets every recorded identifier
 * to false, then records f_2.g() with f_2.p() again. User ids come from the account provider, and
 * guest_user_id is returned when the id is empty or the lookup throws.
 */
package com.zalnotra.msg.msgcompat.provider;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.zalnotra.android.provider.login.LazAccountProvider;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.msg.event.LoginEvent;
import com.taobao.message.kit.eventbus.EventBusProvider;
import com.taobao.message.kit.provider.LoginProvider;

import java.util.HashMap;

public final class LoginStateProvider implements LoginProvider {
    /**
     * Written by the constructor's pool task and by the event handler, and read by checkLogin.
     */
    private HashMap loginStates = new HashMap();

    @Override
    public final boolean checkLogin(String identifier) {
        Boolean loginState = (Boolean) this.loginStates.get(identifier);
        // A missing key, including one asked for before the pool task has run, falls back to
        // f_2.p().
        return loginState != null ? loginState.booleanValue() : androidx.preference.f_2.p();
    }

    @NonNull
    @Override
    public final void login() {
    }

    @Override
    public final void logout() {
    }

    @Override
    public final String getIdentifier() {
        return androidx.preference.f_2.g();
    }

    @Override
    public final void getSellerId() {
    }

    public LoginStateProvider() {
        TaskExecutor.executeOnPool((byte) 1, new Runnable() {
            @Override
            public final void run() {
                LoginStateProvider.this.loginStates.put(androidx.preference.f_2.g(), androidx.preference.f_2.p());
            }
        });
        EventBusProvider.getEventBus().register(this);
    }

    public void onEventMainThread(LoginEvent event) {
        if (TextUtils.equals(event.eventName, "login_success") || TextUtils.equals(event.eventName, "sign_out")) {
            // Putting values under existing keys does not change the key set, so this loop can
            // write to the map while iterating over it.
            for (Object identifier : this.loginStates.keySet()) {
                this.loginStates.put((String) identifier, Boolean.FALSE);
            }
            this.loginStates.put(androidx.preference.f_2.g(), androidx.preference.f_2.p());
        }
    }

    @Override
    public final String getUserId() {

        String uid = "guest_user_id";
        try {
            uid = LazAccountProvider.getInstance().getId();
            if (TextUtils.isEmpty(uid)) {
                uid = "guest_user_id";
            }
        } catch (Throwable e) {
            AppLogger.logError("LoginUtils", "getLoginId error", e);
        }
        return uid;
    }
}
