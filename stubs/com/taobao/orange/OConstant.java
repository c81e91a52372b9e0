// Stand-in for the Orange remote-config SDK's OConstant: the index update mode callers pass.
package com.taobao.orange;

public class OConstant {

    public enum UPDMODE {
        O_XMD
    }
}
