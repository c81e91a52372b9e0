/*
 * Names the EXIF orientation tag values, 0 to 8, as int constants. The annotation is kept only in
 * source, so compiled classes do not carry it.
 */
package com.taobao.tixel.api.graphics;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Constants from EXIF specification.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface Orientation {
    int UNDEFINED = 0;
    int NORMAL = 1;
    int FLIP_HORIZONTAL = 2;
    int ROTATE_180 = 3;
    int FLIP_VERTICAL = 4;
    int TRANSPOSE = 5;
    int ROTATE_90 = 6;
    int TRANSVERSE = 7;
    int ROTATE_270 = 8;
}
