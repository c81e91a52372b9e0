// Stand-in for the gateway business layer's login provider that can drop its session
// (com.taobao.tao.remotebusiness.login).
package com.taobao.tao.remotebusiness.login;

import android.os.Bundle;

public interface b_2 extends IRemoteLogin {

    void setSessionInvalid(Bundle info);
}
