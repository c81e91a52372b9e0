/*
 * Toolbar parts named in click tracking; each constant's string becomes the last spm segment, and
 * AppBar and SearchBar both give "bar".
 */
package com.zalnotra.aios.base.toolbar;

public enum ComponentType {
    AppBar("bar"),
    SearchBar("bar"),
    SearchButton("button"),
    CameraIcon("imgicon"),
    ShareIcon("shareicon"),
    CartIcon("cart"),
    SearchIcon("searchentry"),
    MoreIcon("more"),
    MoreMenu("menu"),
    Hint("hint");

    public final String name;

    ComponentType(String name) {
        this.name = name;
    }
}
