/*
 * Declares an empty final class that has no fields or methods.
 */
package com.zalnotra.msg.notification;

public final class NotificationDefaults {
}
