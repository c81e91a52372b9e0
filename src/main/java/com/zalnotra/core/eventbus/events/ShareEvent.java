package com.zalnotra.core.eventbus.events;

/**
 * Declares a class with no fields or methods, so instances carry no state.
 */
public class ShareEvent {
}
