// Stand-in for the gateway business layer's login outcome callback
// (com.taobao.tao.remotebusiness.login).
package com.taobao.tao.remotebusiness.login;

public interface e_2 {

    /** The login was cancelled. */
    void a();

    /** The login failed. */
    void b();
}
