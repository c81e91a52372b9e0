/*
 * Empty final class with no fields or methods of its own.
 */
package com.zalnotra.msg.event;

public final class EventMarker {
}
