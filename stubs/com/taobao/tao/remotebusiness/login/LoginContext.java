// Stand-in for the gateway business layer's login state (com.taobao.tao.remotebusiness.login).
package com.taobao.tao.remotebusiness.login;

public class LoginContext {

    public String sid;
    public String userId;
    public String nickname;
}
