/*
 * Event passed between components, identified by a string name or an int key and carrying a typed
 * object. It can also hold a context, source, position, three untyped arguments and an ext value.
 * Each constructor sets only a subset and leaves the rest at Java defaults.
 */
package com.taobao.message.uicommon.model;

import android.content.Context;

/**
 * 组件间交互事件实现
 */
public class Event<T> {
    public Context context;
    public String name;
    public int key;
    public String source;
    public T object;
    public int position;
    public Object arg0;
    public Object arg1;
    public Object arg2;

    public Object ext;

    public Event() {
    }

    /**
     * Key stays 0 here, while the int-key constructors leave name null.
     */
    public Event(String name) {
        this.name = name;
    }

    public Event(int key) {
        this.key = key;
    }

    public Event(int key, T o, Object arg) {
        this.key = key;
        this.object = o;
        this.arg0 = arg;
    }

    public Event(String name, T object) {
        this.name = name;
        this.object = object;
    }
}
