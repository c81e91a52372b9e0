/*
 * Scene dimensions together with the root of its node tree.
 */
package com.taobao.taopai.scene;

public class Scene2D {
    public int width;
    public int height;
    public Node root;
}
