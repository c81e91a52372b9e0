/*
 * Constant tables of beauty-edit position codes: the nested annotation holds the int codes, and
 * two arrays list which codes make up the first-level and second-level edit menus. The codes are
 * not contiguous (5, 7, 11, 13, 17 and 19 are absent). They serve as identifiers for AMShapeData's
 * index methods, not as array indexes.
 */
package com.taobao.android.alimedia.item;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 美颜常量类
 */

public final class AMEditTypes {


    /**
     * Six first-level codes, a subset of allEditTypes kept in the same relative order.
     */
    public static final int[] basicEditTypes = {//一级
            AMBeautyPosition.position_aliShavedface, //面部整形 磨平脸型 精细脸型
            AMBeautyPosition.position_aliThinFace,
            AMBeautyPosition.position_aliLongFace,
            AMBeautyPosition.position_aliLowerJaw,
            AMBeautyPosition.position_aliBigEye,
            AMBeautyPosition.position_aliouthWidth,
    };

    /**
     * Fifteen second-level codes in ascending numeric order, ending with the position_alipMAX
     * marker itself; AMShapeData maps eleven of them to fields, and the other four read back as 0
     * there.
     */
    public static final int[] allEditTypes = {//二级
            AMBeautyPosition.position_aliShavedface, //面部整形 磨平脸型 精细脸型
            AMBeautyPosition.position_aliThinFace,
            AMBeautyPosition.position_aliLongFace,
            AMBeautyPosition.position_aliLowerJaw,
            AMBeautyPosition.position_aliForehead,
            AMBeautyPosition.position_aliBigEye,    //大眼
            AMBeautyPosition.position_aliEyeAngle1,
            AMBeautyPosition.position_aliCanthus,   //海伦大眼
            AMBeautyPosition.position_aliEyeAngle2,
            AMBeautyPosition.position_aliThinNose,
            AMBeautyPosition.position_aliNosewing,  //小鼻子 、鼻翼
            AMBeautyPosition.position_aliNasalHeight, //鼻子高度
            AMBeautyPosition.position_aliouthWidth,
            AMBeautyPosition.position_aliMouthHigh,
            AMBeautyPosition.position_alipMAX,
    };

    /**
     * SOURCE retention keeps the annotation out of class files, while its int fields stay
     * compile-time constants that callers inline.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface AMBeautyPosition {
        /**
         * Neither array contains -1 or 0.
         */
        int position_alifacebeauty_back = -1;  //美型  美型双通道
        int position_alifacial_cleaning = 0;   //美型  整形
        int position_aliShavedface = 1;    //磨平脸
        int position_aliThinFace = 2;    //精细脸
        int position_aliLongFace = 3;    //下颌原始
        int position_aliLowerJaw = 4;  //下颌
        int position_aliForehead = 6;    //前额
        int position_aliBigEye = 8;    //大眼
        int position_aliEyeAngle1 = 9;
        int position_aliEyeAngle2 = 12;
        int position_aliCanthus = 10;    //海伦大眼
        int position_aliThinNose = 14;    //小鼻子、水滴鼻
        int position_aliNosewing = 15;    //鼻翼
        int position_aliNasalHeight = 16;  //鼻子高度
        int position_aliouthWidth = 18;   //嘴宽
        int position_aliMouthHigh = 20;   //嘴高
        int position_alipMAX = 21;      //最大值
    }

}
