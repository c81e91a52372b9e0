/*
 * A GL framebuffer name, fixed when created inside this package, plus a size that can be changed.
 */
package com.taobao.taopai.opengl;

public class Framebuffer  {

    public final int id;
    public int width;
    public int height;

    Framebuffer(int id) {
        this.id = id;
    }

}
