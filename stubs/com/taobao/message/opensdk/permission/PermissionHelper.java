// Stands in for com.taobao.message.opensdk.permission.PermissionHelper of the message SDK, which the first commit uses but does not hold.
package com.taobao.message.opensdk.permission;

public class PermissionHelper {
    public PermissionHelper() {
    }
}
