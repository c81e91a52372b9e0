/*
 * A text string drawn vertically centred on its position. Its size is multiplied by the painter's
 * font scale, and its horizontal alignment is mapped to Paint.Align.
 */
package com.taobao.taopai.scene.drawing;

import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONType;

@JSONType(typeName = "text")
public class TextElement extends Drawing {
    @NonNull
    public String value;
    public FontStyle fontStyle = FontStyle.normal;
    public String fontFamily;
    /**
     * Stays 0 unless setFontWeight parses a different value.
     */
    public int fontWeight = 0;
    public float fontSize;


    @NonNull
    public Paint.Align align = Paint.Align.CENTER;

    @Override
    public final <R> R accept(DrawingVisitor<R> visitor) {
        visitor.visitText(this);
        return null;
    }

    public float getFontSize() {
        return fontSize;
    }

    /**
     * Only "left" and "right" change the alignment; any other string, including "center", keeps
     * the current value, which is CENTER by default. A null argument throws NullPointerException
     * from the string switch.
     */
    public void setAlign(String align) {
        switch (align) {
            default:
                break;
            case "left":
                this.align = Paint.Align.LEFT;
                break;
            case "right":
                this.align = Paint.Align.RIGHT;
                break;
        }
    }

    public void setFontSize(float fontSize) {
        this.fontSize = fontSize;
    }

    /**
     * Maps "normal" to 0 and "bold" to 1 and parses anything else as an integer, so "700" stores
     * 700 and a non-numeric word throws NumberFormatException.
     */
    public void setFontWeight(String fontWeight) {
        switch (fontWeight) {
            default:
                this.fontWeight = Integer.parseInt(fontWeight);
                break;
            case "normal":
                this.fontWeight = 0;
                break;
            case "bold":
                this.fontWeight = 1;
                break;
        }
    }
}
