// Stand-in for the live SDK's permission check (com.taobao.taolive.sdk.permisson.PermissionUtils): with no
// context handed in, it cannot ask the system, so the floating window is never allowed here.
package com.taobao.taolive.sdk.permisson;

public class PermissionUtils {
    public static boolean canShowFloatingWindow() {
        return false;
    }
}
