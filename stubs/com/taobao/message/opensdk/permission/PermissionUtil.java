// Stands in for com.taobao.message.opensdk.permission.PermissionUtil of the message SDK, which the first commit uses but does not hold.
package com.taobao.message.opensdk.permission;

public class PermissionUtil {
    public PermissionUtil() {
    }
}
