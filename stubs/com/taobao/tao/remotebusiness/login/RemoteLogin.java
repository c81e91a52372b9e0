// Stand-in for the gateway business layer's login entry (com.taobao.tao.remotebusiness.login).
// Sign-in is an outside service here: the login of each gateway instance reads the session
// registered on it (Mtop.registerSessionInfo) and answers every login attempt "cancelled".
package com.taobao.tao.remotebusiness.login;

import android.os.Bundle;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import mtopsdk.mtop.intf.Mtop;

public final class RemoteLogin {

    private static final Map<Mtop, b_2> LOGINS = new ConcurrentHashMap<>();

    private RemoteLogin() {
    }

    /** The login of that gateway instance. */
    public static IRemoteLogin a(Mtop mtop) {
        return loginOf(mtop);
    }

    private static b_2 loginOf(Mtop mtop) {
        Mtop m = mtop != null ? mtop : Mtop.instance(null);
        return LOGINS.computeIfAbsent(m, SessionLogin::new);
    }

    /** Starts a login for the request that found the session of user sid gone. */
    public static void d(Mtop mtop, String sid, boolean showLoginUI, Object response) {
        IRemoteLogin login = loginOf(mtop);
        if (!login.b()) {
            login.a(new e_2() {
                @Override
                public void a() {
                }

                @Override
                public void b() {
                }
            }, showLoginUI);
        }
    }

    public static void setSessionInvalid(Mtop mtop, Bundle info) {
        loginOf(mtop).setSessionInvalid(info);
    }

    /** Login that knows the session registered on the instance and cancels every attempt. */
    private static final class SessionLogin implements b_2 {

        private final Mtop mtop;

        SessionLogin(Mtop mtop) {
            this.mtop = mtop;
        }

        @Override
        public void a(e_2 callback, boolean showLoginUI) {
            if (callback != null) {
                callback.a();
            }
        }

        @Override
        public boolean b() {
            return false;
        }

        @Override
        public boolean c() {
            String sid = mtop.getSid();
            return sid != null && !sid.isEmpty();
        }

        @Override
        public LoginContext getLoginContext() {
            LoginContext context = new LoginContext();
            context.sid = mtop.getSid();
            context.userId = mtop.getUserId();
            return context;
        }

        @Override
        public void setSessionInvalid(Bundle info) {
            mtop.logout();
        }
    }
}
