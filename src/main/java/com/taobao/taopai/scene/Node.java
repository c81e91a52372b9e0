/*
 * Base scene node holding its kind, position, rotation and an active time span.
 */
package com.taobao.taopai.scene;

import java.io.Serializable;

public class Node implements Serializable {
    public static final Node[] EMPTY_ARRAY = new Node[0];

    public final NodeKind kind;
    public boolean active;
    public String id;
    public float in = Float.NEGATIVE_INFINITY;
    public float out = Float.POSITIVE_INFINITY;
    public float x, y, rotation;


    public Node(NodeKind kind) {
        this.kind = kind;
    }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public void setTime(float time) {
        // The span is half-open, [in, out); the infinite defaults keep a node active at every
        // finite time.
        this.active = in <= time && time < out;
    }
}
