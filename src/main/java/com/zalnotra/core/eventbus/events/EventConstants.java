/*
 * Final class declaring no constants or other members.
 */
package com.zalnotra.core.eventbus.events;

public final class EventConstants {
}
