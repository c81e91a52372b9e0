package com.zalnotra.msg.permission;

/**
 * Marks int guide destinations: 1 system notification settings, 2 message settings, 3 notification
 * channel.
 */
public @interface PermissionGuide$GuideDestination {
}
