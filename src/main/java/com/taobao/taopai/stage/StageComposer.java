/*
 * Builds and holds the element tree for one stage and rebuilds its text overlays from text tracks.
 * The constructor hangs a root group under the scene and appends texture, group, 2D scene and
 * video in that order; text elements added later come after them in root. The color filter, skin
 * beautifier and face shaper elements are held here for FaceBeautifier to read. setSize must run
 * before updateTextTracks for text positions to use the new size.
 */
package com.taobao.taopai.stage;

import com.taobao.taopai.stage.text.TextBitmapRenderer;
import com.taobao.tixel.dom.v1.TextTrack;

import java.util.ArrayList;

final class StageComposer {
    final SceneElement scene;
    final GroupElement root;
    final Scene2DElement scene2DElement;
    final TextureElement texture;
    final GroupElement group;
    final VideoElement video;
    final TextBitmapRenderer textRenderer = new TextBitmapRenderer();

    final ArrayList<TextElement2> texts = new ArrayList<>();
    final ArrayList<TextureElement> textureList = new ArrayList<>();
    final ColorFilterElement colorFilter = new ColorFilterElement();
    final SkinBeautifierElement skinBeautifier = new SkinBeautifierElement();
    final FaceShaperElement faceShaper = new FaceShaperElement();
    /**
     * Stays 1 until setSize is called, so track coordinates then pass through unscaled.
     */
    private int width = 1;
    private int height = 1;

    StageComposer() {
        scene = new SceneElement();
        root = new GroupElement();
        scene.appendChild(root);
        texture = new TextureElement();
        root.appendChild(texture);
        group = new GroupElement();
        root.appendChild(group);
        this.scene2DElement = new Scene2DElement();
        root.appendChild(this.scene2DElement);
        video = new VideoElement();
        root.appendChild(video);


        texture.setAlpha(Float.NaN);
    }

    public final void updateTextTracks(final TextTrack[] tracks,
                                       int shardMaskPlayer){
        // Every element from the previous call is removed first, so repeated calls replace rather
        // than add; a null array leaves no text at all.
        for (final TextElement2 textElement : texts) {
            root.removeChild(textElement);
        }
        texts.clear();
        if (tracks == null) {
            return;
        }
        for (final TextTrack text : tracks) {
            // tracks outside the player's shard mask are skipped
            if ((text.getShardMask() & shardMaskPlayer) == 0) {
                String.format("ignored masked TextElement: %s", text.getName());
                continue;
            }
            final TextElement2 textElement = new TextElement2(textRenderer);
            textElement.setText(text.getText());
            textElement.setFont(text.getFontSize(),
                    text.getTextColor(),
                    text.getTypeface()
            );

            root.appendChild(textElement);
            textElement.setInPoint(text.getInPoint());
            textElement.setOutPoint(text.getOutPoint());
            final float w = this.width;
            final float h = this.height;
            // Track edges are scaled by the stage size: with a width of 720, a left of 0.1 and a
            // right of 0.5 give x 72 and a width of 288.
            float left = text.getLeftValue() * w;
            float top = text.getTopValue() * h;
            float right = text.getRightValue() * w;
            float bottom = text.getBottomValue() * h;

            textElement.setPosition(left, top);
            textElement.setSize(right - left, bottom - top);
            texts.add(textElement);

        }
    }

    public final void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
