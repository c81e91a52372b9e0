/*
 * Serializable holder for two skin strengths: getSmoothSkin returns skinBeauty, getSkinWhitening
 * returns grindingSkin, and init sets both defaults.
 */
package com.taobao.android.alimedia.item;

import java.io.Serializable;

public class AMBeautyData implements Serializable {
    //磨皮程度
    public float skinBeauty;
    //美白程度
    public float grindingSkin;

    public float getSmoothSkin() {
        return skinBeauty;
    }

    public float getSkinWhitening() {
        return grindingSkin;
    }

    public void init() {
        skinBeauty = 0.8f;
        grindingSkin = 0.6f;
    }
}
