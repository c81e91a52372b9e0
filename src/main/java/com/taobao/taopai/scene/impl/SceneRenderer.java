/*
 * Walks a Scene2D tree from its root and draws it with one DrawingPainter: group nodes offset
 * their children, and drawing nodes fit their document into the node's box. setCanvas must come
 * before render, and it passes the same canvas to the painter.
 */
package com.taobao.taopai.scene.impl;

import android.graphics.Canvas;

import com.taobao.taopai.scene.DrawingNode;
import com.taobao.taopai.scene.GroupNode;
import com.taobao.taopai.scene.Node;
import com.taobao.taopai.scene.Scene2D;

public final class SceneRenderer {

    private final DrawingPainter painter = new DrawingPainter();
    private Canvas canvas;

    private void renderGroup(GroupNode group) {
        // Save and restore keep a group's offset from leaking into its siblings.
        canvas.save();
        canvas.translate(group.x, group.y);
        for (Node child : group.getChildren()) {
            renderNode(child);
        }
        canvas.restore();
    }

    private void renderNode(Node node) {
        // An inactive node is skipped together with its whole subtree.
        if (!node.active) {
            return;
        }
        switch (node.kind) {
            default:
                break;
            case DRAWING: {
                DrawingNode drawingNode = (DrawingNode) node;
                canvas.save();
                canvas.translate(drawingNode.x, drawingNode.y);
                float scaleX = drawingNode.width / drawingNode.drawing.width;
                float scaleY = drawingNode.height / drawingNode.drawing.height;
                // Taking the smaller ratio keeps the document's aspect ratio: a 1000 by 2000 node
                // showing a 500 by 500 document gives ratios 2 and 4, so everything is scaled by
                // 2.
                float scale = Math.min(scaleX, scaleY);
                painter.setScale(scale, scale, scale);
                // The full node size, not the scaled document size, is what top-level fractional
                // positions are measured against.
                painter.setViewSize(drawingNode.width, drawingNode.height);
                painter.drawElements(drawingNode.drawing.elements);

                canvas.restore();
            }
            break;

            case GROUP:
                renderGroup((GroupNode) node);
                break;
        }
    }

    public final void render(Scene2D scene) {
        renderNode(scene.root);
    }

    public final void setCanvas(Canvas canvas) {
        this.canvas = canvas;
        painter.setCanvas(canvas);
    }
}
