/*
 * Holds a serializable description of a marked range inside message text: its start index and
 * length, the text, a url, a color and two optional string keys, filled through public fields or
 * the constructors.
 */
package com.zalnotra.msg.ui.component.messageflow.message.system;

import java.io.Serializable;

public class ActivePart implements Serializable {
    public int index;
    public int length;
    public String text;
    public String url;
    /**
     * Default color used when the no-argument constructor is used; the other constructors
     * overwrite it with their own argument.
     */
    public int color = 0xFFFF5000;
    public String utKey;
    public String sys_action;
    public ActivePart() { }
    public ActivePart(int index, int length, String text, String url, int color) {
        this.index = index;
        this.length = length;
        this.text = text;
        this.url = url;
        this.color = color;
    }

    public ActivePart(int index, int length, String text, String url, int color, String sys_action) {
        this.index = index;
        this.length = length;
        this.text = text;
        this.url = url;
        this.color = color;
        this.sys_action = sys_action;
    }
}
