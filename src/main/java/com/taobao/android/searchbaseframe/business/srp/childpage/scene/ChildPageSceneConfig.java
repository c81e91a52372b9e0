/*
 * Reports whether a child page scene is transparent, and its top and bottom offsets.
 */
package com.taobao.android.searchbaseframe.business.srp.childpage.scene;

public interface ChildPageSceneConfig {

    boolean isTransparent();

    int getTopOffset();

    int getBottomOffset();
}
