/*
 * Serializable set of face-shaping strengths, one float per feature plus an oval-eye flag, filled
 * with defaults by init. Editing code addresses eleven of the floats by AMBeautyPosition code:
 * setAMValueByIndex stores a raw value and getAMValueByIndex reads it back rounded to one decimal.
 * Codes outside those eleven are ignored on write and read as 0. The cheekBones, smile,
 * mouthHeight and noseHeight fields and the oval flag are reachable only directly or through their
 * own getters.
 */
package com.taobao.android.alimedia.item;

import com.taobao.android.alimedia.item.AMEditTypes.AMBeautyPosition;

import java.io.Serializable;
import java.math.BigDecimal;

public class AMShapeData implements Serializable {
    /**
     * 大眼
     */
    public float bigEye;

    /**
     * 腮骨、削脸
     */
    public float cheekBones;

    /**
     * 前额
     */
    public float forehead;

    /**
     * 瘦鼻
     */
    public float shrinkNose;

    /**
     * 嘴型
     */
    public float mouth;

    /**
     * 笑
     */
    public float smile;

    /**
     * 下颚
     */
    public float chin;

    /**
     * 小脸、瘦脸
     */
    public float littleFace;

    /**
     * 削脸
     */
    public float shavedFace;

    /**
     * 瘦脸
     */
    public float thinFace;

    /**
     * 眼角
     */
    public float canthus;

    /**
     * 眼间距
     */
    public float eysSpan;

    /**
     * 嘴巴高度
     */
    public float mouthHeight;
    /**
     * 鼻翼
     */
    public float noseWing;
    /**
     * 鼻子高度
     */
    public float noseHeight;


    /**
     * 是否是椭圆圆眼
     */
    public boolean isOvalEye;

    /**
     * Until this runs every float is 0 and isOvalEye is false, as Java defaults give; after it, a
     * fresh object carries these starting strengths.
     */
    public void init() {
        isOvalEye = true;            // 默认是椭圆眼
        bigEye = 12.0f;
        cheekBones = 17.0f;
        forehead = 50.0f;
        shrinkNose = 13.0f;
        mouth = 61.0f;
        smile = 0.0f;
        chin = 50.0f;
        shavedFace = 27.0f;
        thinFace = 23.0f;
        littleFace = 11.0f;
        canthus = 50.0f;
        eysSpan = 50.0f;
        mouthHeight = 50.0f;
        noseWing = 50.0f;
        noseHeight = 50.0f;
    }

    // 瘦脸
    public float getThinFace() {
        return thinFace;
    }

    // 小脸
    public float getLittleFace() {
        return littleFace;
    }

    // 下颚
    public float getChin() {
        return chin;
    }

    // 瘦鼻
    public float getShrinkNose() {
        return shrinkNose;
    }

    // 嘴型
    public float getMouth() {
        return mouth;
    }

    // 笑
    public float getSmile() {
        return smile;
    }

    // 前额
    public float getForehead() {
        return forehead;
    }

    // 腮骨
    public float getCheekBones() {
        return cheekBones;
    }

    // 大眼
    public float getBigEye() {
        return bigEye;
    }

    // 眼角
    public float getCanthus() {
        return canthus;
    }

    // 眼间距
    public float getEysSpan() {
        return eysSpan;
    }

    // 嘴巴高度
    public float getMouthHeight() {
        return mouthHeight;
    }

    // 鼻翼
    public float getNoseWing() {
        return noseWing;
    }

    // 鼻子高度
    public float getNoseHeight() {
        return noseHeight;
    }


    // 削脸
    public float getShaveFace() {
        return shavedFace;
    }

    // 是否是椭圆眼
    public boolean isOvalEye() {
        return isOvalEye;
    }

    /**
     * 缩鼻是单通道还是双通道的。
     */
    public boolean isShrinkNoseTwoWay() {
        // Always false, whatever shrinkNose holds.
        return false;
    }


    /**
     * Reads from the amShapeData argument, not from this object; a null argument or an unmapped
     * code yields 0.0. Three pairings are not obvious from the names: position_aliLongFace reads
     * littleFace, position_aliEyeAngle1 reads canthus, and position_aliCanthus reads eysSpan.
     */
    public float getAMValueByIndex(AMShapeData amShapeData, int code) {
        float amValue = 0.0f;
        if (amShapeData != null) {
            if (code == AMBeautyPosition.position_aliShavedface) {//磨平脸
                amValue = amShapeData.getShaveFace();
            } else if (code == AMBeautyPosition.position_aliThinFace) {
                amValue = amShapeData.getThinFace();
            } else if (code == AMBeautyPosition.position_aliLongFace) {
                amValue = amShapeData.getLittleFace();
            } else if (code == AMBeautyPosition.position_aliLowerJaw) {
                amValue = amShapeData.getChin();
            } else if (code == AMBeautyPosition.position_aliForehead) {
                amValue = amShapeData.getForehead();
            } else if (code == AMBeautyPosition.position_aliouthWidth) {
                //嘴巴宽度
                amValue = amShapeData.getMouth();
            } else if (code == AMBeautyPosition.position_aliThinNose) {
                //小鼻子
                amValue = amShapeData.getShrinkNose();
            } else if (code == AMBeautyPosition.position_aliNosewing) {
                //鼻翼
                amValue = amShapeData.getNoseWing();
            } else if (code == AMBeautyPosition.position_aliBigEye) {
                amValue = amShapeData.getBigEye();
            } else if (code == AMBeautyPosition.position_aliEyeAngle1) {
                amValue = amShapeData.getCanthus();
            } else if (code == AMBeautyPosition.position_aliCanthus) {
                amValue = amShapeData.getEysSpan();
            }
        }
        // new BigDecimal(float) widens to double and keeps its exact binary value, then HALF_UP at
        // one decimal rounds it: 12.25f is exact, so it becomes 12.3, while the default 12.0f
        // stays 12.0.
        BigDecimal two = new BigDecimal(amValue);
        amValue = two.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
        return amValue;
    }

    /**
     * 根据 数据编码  给美颜模型的浮点数赋值
     */
    public void setAMValueByIndex(float floatValue, int code) {
        // Stores the value unrounded and unchecked, using the same code-to-field pairings as
        // getAMValueByIndex. Setting 23.46 for position_aliThinFace leaves thinFace at 23.46 while
        // the getter returns 23.5. Any other code, including position_aliNasalHeight and
        // position_aliMouthHigh, changes nothing.
        if (code == AMBeautyPosition.position_aliShavedface) {//磨平脸
            shavedFace = floatValue;
        } else if (code == AMBeautyPosition.position_aliThinFace) {
            thinFace = floatValue;
        } else if (code == AMBeautyPosition.position_aliLongFace) {
            littleFace = floatValue;
        } else if (code == AMBeautyPosition.position_aliLowerJaw) {
            chin = floatValue;
        } else if (code == AMBeautyPosition.position_aliForehead) {
            forehead = floatValue;
        } else if (code == AMBeautyPosition.position_aliouthWidth) {
            //嘴巴宽度
            mouth = floatValue;
        } else if (code == AMBeautyPosition.position_aliThinNose) {
            //小鼻子
            shrinkNose = floatValue;
        } else if (code == AMBeautyPosition.position_aliNosewing) {
            //鼻翼
            noseWing = floatValue;
        } else if (code == AMBeautyPosition.position_aliBigEye) {
            bigEye = floatValue;
        } else if (code == AMBeautyPosition.position_aliEyeAngle1) {
            canthus = floatValue;
        } else if (code == AMBeautyPosition.position_aliCanthus) {
            eysSpan = floatValue;
        }
    }
}
