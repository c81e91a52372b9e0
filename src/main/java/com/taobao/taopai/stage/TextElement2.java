/*
 * Texture element that shows one piece of styled text as a bitmap made by a shared
 * TextBitmapRenderer.
 */
package com.taobao.taopai.stage;

import android.graphics.Bitmap;

import com.taobao.taopai.stage.text.TextBitmapRenderer;

public final class TextElement2 extends TextureElement {
    private final TextBitmapRenderer textRenderer;

    private String text;
    private int color;
    private float fontSize;
    private int typeface;

    public TextElement2(final TextBitmapRenderer textRenderer) {
        this.textRenderer = textRenderer;
    }

    @Override
    protected final void onAttachStage() {
        super.onAttachStage();

        // Text and font are read only here, when the element joins the stage, so setText and
        // setFont must come before attaching. The bitmap is recycled right after setBitmap, so
        // setBitmap must be finished with its pixels by then.
        final Bitmap bitmap = textRenderer.renderText(text, fontSize, color, typeface);
        setBitmap(bitmap);
        bitmap.recycle();
    }

    public final void setText(final String text) {
        this.text = text;
    }

    public final void setFont(final float fontSize, final int color, final int typeface){
        this.color = color;
        this.fontSize = fontSize;
        this.typeface = typeface;
    }
}
