/*
 * Generic event with a type, a name, typed content, three untyped arguments and a sticky flag, all
 * public and set directly. create builds one from a list and sets only type, name and content,
 * leaving the args null and isSticky false. clone gives a shallow copy, so content and args stay
 * shared with the original.
 */
package com.taobao.message.common.inter.service.event;

import java.util.List;

public class Event<T> implements Cloneable {
    public String type;
    public String name;
    public T content;
    public Object arg1;
    public Object arg2;
    public Object arg3;
    public boolean isSticky;


    private Event copy() {
        Event event = new Event<>();
        event.type = this.type;
        event.name = this.name;
        event.content = this.content;
        event.arg1 = this.arg1;
        event.arg2 = this.arg2;
        event.arg3 = this.arg3;
        event.isSticky = this.isSticky;
        return event;
    }

    public static Event create(List content, String eventType, String eventName) {
        Event event = new Event();
        event.type = eventType;
        event.name = eventName;
        event.content = content;
        return event;
    }

    @Override
    public final Event clone() {
        try {
            return (Event)super.clone();
        } catch (CloneNotSupportedException e) {
            return this.copy();
        }
    }
}
