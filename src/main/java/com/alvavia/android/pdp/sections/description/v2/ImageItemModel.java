/*
 * Image item; kept only with a non-blank url and positive ratio.
 */
package com.alvavia.android.pdp.sections.description.v2;

public class ImageItemModel extends BaseItemModel{
    public String height;
    public float ratio;
    public String url;
    public String width;
}
