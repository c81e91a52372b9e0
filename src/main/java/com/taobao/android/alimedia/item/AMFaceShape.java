/*
 * Serializable pair of floats for face slimming and eye enlarging.
 */
package com.taobao.android.alimedia.item;

import java.io.Serializable;

public class AMFaceShape implements Serializable {
    // 瘦脸数值
    public float scaleFace;
    // 大眼数值
    public float scaleEye;

}
