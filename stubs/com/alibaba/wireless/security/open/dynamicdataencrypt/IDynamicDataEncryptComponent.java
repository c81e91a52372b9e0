// Stand-in for the security guard SDK's
// com.alibaba.wireless.security.open.dynamicdataencrypt.IDynamicDataEncryptComponent: encrypts text for sending.
package com.alibaba.wireless.security.open.dynamicdataencrypt;

public interface IDynamicDataEncryptComponent {
    String dynamicEncryptDDp(String text);
}
