package com.taobao.message.opensdk.permission;

// Stands in for com.taobao.message.opensdk.permission.PermissionUtil of the message SDK, which the first commit uses but does not hold.
public class PermissionUtil {
    public PermissionUtil() {
    }
}
