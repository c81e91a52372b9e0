// Stand-in for the security guard SDK's com.alibaba.wireless.security.open.umid.IUMIDInitListenerEx: told the
// device token and result code when the UMID service has initialised.
package com.alibaba.wireless.security.open.umid;

public interface IUMIDInitListenerEx {
    void onUMIDInitFinishedEx(String token, int code);
}
