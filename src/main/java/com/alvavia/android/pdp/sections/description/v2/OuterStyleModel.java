/*
 * A plain holder of nine style strings, filled either by a parser through the no-argument
 * constructor and setters or by the margin constructor. It stores whatever text it is given
 * without checking or converting it. Turning a margin into pixels, or a color string into a color,
 * is left to whoever reads the model.
 */
package com.alvavia.android.pdp.sections.description.v2;

/**
 * The outer style of a description item, as the server sends it: margins in dp, alignment,
 * background and font as strings. Blank values mean the section's defaults.
 */
public class OuterStyleModel {
    /**
     * Margins stay as text as received; each is null when neither the parser nor the constructor
     * set it.
     */
    private String marginTop;
    private String marginBottom;
    private String marginLeft;
    private String marginRight;
    /**
     * Kept as the server's text; no set of allowed values is checked here.
     */
    private String align;
    private String backgroundColor;
    private String fontColor;
    private String fontSize;
    private String fontWeight;

    /** For the JSON parser. */
    public OuterStyleModel() {
    }

    /**
     * Sets only the four margins; align, the colors and the font fields stay null until their
     * setters run.
     */
    public OuterStyleModel(String marginTop, String marginBottom, String marginLeft, String marginRight) {
        this.marginTop = marginTop;
        this.marginBottom = marginBottom;
        this.marginLeft = marginLeft;
        this.marginRight = marginRight;
    }

    public String getMarginTop() {
        return marginTop;
    }

    public void setMarginTop(String marginTop) {
        this.marginTop = marginTop;
    }

    public String getMarginBottom() {
        return marginBottom;
    }

    public void setMarginBottom(String marginBottom) {
        this.marginBottom = marginBottom;
    }

    public String getMarginLeft() {
        return marginLeft;
    }

    public void setMarginLeft(String marginLeft) {
        this.marginLeft = marginLeft;
    }

    public String getMarginRight() {
        return marginRight;
    }

    public void setMarginRight(String marginRight) {
        this.marginRight = marginRight;
    }

    public String getAlign() {
        return align;
    }

    public void setAlign(String align) {
        this.align = align;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getFontColor() {
        return fontColor;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

    public String getFontSize() {
        return fontSize;
    }

    public void setFontSize(String fontSize) {
        this.fontSize = fontSize;
    }

    public String getFontWeight() {
        return fontWeight;
    }

    public void setFontWeight(String fontWeight) {
        this.fontWeight = fontWeight;
    }
}
