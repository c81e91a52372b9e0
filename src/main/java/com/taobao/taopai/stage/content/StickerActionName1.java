/*
 * Memberless annotation that the compiler discards after reading the source.
 */
package com.taobao.taopai.stage.content;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface StickerActionName1 {
}
