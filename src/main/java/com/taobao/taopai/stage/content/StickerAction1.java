/*
 * Marker annotation with no members, kept only in source code.
 */
package com.taobao.taopai.stage.content;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface StickerAction1 {
}
