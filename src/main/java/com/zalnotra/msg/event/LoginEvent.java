/*
 * Event object whose only state is a public, mutable event name.
 */
package com.zalnotra.msg.event;

public class LoginEvent {
    public String eventName;
}
