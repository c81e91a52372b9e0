/*
 * Integer ids that tag layout fields: 0 to 3 are general, 256 to 259 object fields, 272 face key
 * points.
 */
package com.taobao.artc.utils;

public interface Semantic {

    int NONE = 0;

    int NAMED = 1;

    int NAMED_UNIFORM = 2;

    int ALPHA = 3;

    int OBJECT_ID = 16 * 16;

    int OBJECT_BOUNDING_BOX = 16 * 16 + 1;

    int OBJECT_ORIENTATION = 16 * 16 + 2;

    int OBJECT_SCORE = 16 * 16 + 3;

    int ST106_FACE_KP = 17 * 16;
}
