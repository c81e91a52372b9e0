/*
 * A plain, mutable holder for a render output, a framebuffer name and a viewport rectangle.
 */
package com.taobao.taopai.opengl;

public class OutputSpec {

    public RenderOutput output;
    public int framebuffer;
    public int viewportX;
    public int viewportY;
    public int viewportWidth;
    public int viewportHeight;

}
