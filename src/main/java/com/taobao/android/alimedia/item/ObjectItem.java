/*
 * Mutable pair of an int drawable id and a name, with no behavior.
 */
package com.taobao.android.alimedia.item;

public class ObjectItem{
    public int    drawableID;
    public String name;
}
