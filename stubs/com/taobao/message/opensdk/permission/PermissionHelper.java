package com.taobao.message.opensdk.permission;

// Stands in for com.taobao.message.opensdk.permission.PermissionHelper of the message SDK, which the first commit uses but does not hold.
public class PermissionHelper {
    public PermissionHelper() {
    }
}
