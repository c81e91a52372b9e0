// Stand-in for the gateway business layer's login provider (com.taobao.tao.remotebusiness.login).
package com.taobao.tao.remotebusiness.login;

public interface IRemoteLogin {

    /** Starts a login; the callback hears the outcome. */
    void a(e_2 callback, boolean showLoginUI);

    /** Whether a login is running. */
    boolean b();

    /** Whether the session is valid. */
    boolean c();

    LoginContext getLoginContext();
}
