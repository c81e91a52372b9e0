/*
 * Holds a color palette path and a float weight in plain fields with getters and setters; nothing
 * in this class passes them on to native code.
 */
package com.taobao.taopai.stage;

public class ColorFilterElement extends NoOpElement {
    private String colorPalettePath;

    private float weight;

    public String getColorPalettePath() {
        return colorPalettePath;
    }

    public float getWeight() {
        return weight;
    }

    public void setColorPalettePath(String colorPalettePath) {
        this.colorPalettePath = colorPalettePath;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

}
