/*
 * Contract for an image holder set by URL or resource string, with an animation toggle.
 */
package com.taobao.android.searchbaseframe.xsl.page.uikit;

public interface BackgroundImageView {
    void setBgAnimation(boolean animation);

    void setImageUrl(String url);

    void setResource(String res);
}
