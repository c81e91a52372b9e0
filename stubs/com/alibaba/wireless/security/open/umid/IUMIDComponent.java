// Stand-in for the security guard SDK's com.alibaba.wireless.security.open.umid.IUMIDComponent: the device-token
// (UMID) service; 200 means initialised.
package com.alibaba.wireless.security.open.umid;

public interface IUMIDComponent {
    int initUMIDSync(int env);

    String getSecurityToken(int env);
}
