/*
 * Describes one sticker layer parsed by fastjson and packs several JSON fields into compact int
 * state. The three aspect-ratio flags under "gif", "s34" and "s169" are kept as bits 2, 4 and 8 of
 * aspectModeMask. The type string is mapped by prefix into typeI, and the action name goes through
 * FacialAction into actionI. Getters rebuild the JSON values from these ints, while the ints
 * themselves are excluded from serialization. The constructor fills the array fields with shared
 * empty arrays and sets defaults for scale, blendMode and opacity.
 */
package com.taobao.taopai.business.beautysticker.json;

import androidx.annotation.Nullable;

import com.alibaba.android.dingtalk.anrcanary.interfaces.FacialAction;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.File;
import java.io.Serializable;

public class StickerSubRes1 implements Serializable {


    /**
     * Shared empty arrays used as defaults here and by sibling classes; having zero length, they
     * have no elements to change.
     */
    static final int [] INT_ARRAY=new int[0];

    static final StickerSubRes1[] ARRAY = {};

    static final String[] STRING_ARRAY = {};

    static final File[] FILE_ARRAY = {};

    // aspect mode bits: 2 = 1:1, 4 = 3:4, 8 = 16:9
    @JSONField(name = "gif")
    public boolean is1_1Enable() {
        // Any nonzero result of the AND means bit 2 is set; the other aspect bits do not affect
        // it.
        return (aspectModeMask & 2) > 0;
    }

    @JSONField(name = "gif")
    public void set1_1Enable(boolean enable) {
        // Sets or clears only bit 2. For example, a mask of 8 becomes 10 when enabled and returns
        // to 8 when disabled.
        aspectModeMask = enable ? aspectModeMask | 2 : aspectModeMask & ~2;
    }

    @JSONField(name = "s34")
    public boolean is3_4Enable() {
        return (aspectModeMask & (4)) > 0;
    }

    @JSONField(name = "s169")
    public boolean is16_9Enable() {
        return (aspectModeMask & 8) > 0;
    }

    @JSONField(serialize = false)
    public int aspectModeMask;


    @JSONField(name = "s34")
    public void set3_4Enable(boolean enable) {
        // Works like set1_1Enable, but on bit 4, so a mask of 2 becomes 6 when enabled.
        aspectModeMask = enable ? aspectModeMask | (4) : aspectModeMask & ~(4);
    }

    @JSONField(name = "s169")
    public void set9_16Enable(boolean enable) {
        // Setter for key "s169", paired with is16_9Enable, which sets or clears bit 8.
        aspectModeMask = enable ? aspectModeMask | 8 : aspectModeMask & ~8;
    }

    @JSONField(name = "type")
    public void setType(String value) {
        // Prefixes are tested in order, so "eyebrow" maps to 1 and "earring" to 3. A null value or
        // an unmatched prefix leaves -1.
        int typeCode = -1;
        if (value != null) {
            if (value.startsWith("head")) {
                typeCode = 0;
            } else if (value.startsWith("eye")) {
                typeCode = 1;
            } else if (value.startsWith("nose")) {
                typeCode = 2;
            } else if (value.startsWith("ear")) {
                typeCode = 3;
            } else if (value.startsWith("mouth")) {
                typeCode = 4;
            } else if (value.startsWith("chin")) {
                typeCode = 5;
            } else if (value.startsWith("shoulder")) {
                typeCode = 6;
            } else if (value.startsWith("frame")) {
                //边框贴纸
                typeCode = 16;
            } else if (value.startsWith("foreground")) {
                //前景
                typeCode = 17;
            } else if (value.startsWith("3D")) {
                //3D
                typeCode = 32;
            } else if (value.startsWith("face")) {
                //全局
                typeCode = 49;
            }
        }
        typeI = typeCode;
    }

    @Nullable
    public String getType() {
        // Inverse of setType: codes 0 to 6, 16, 17, 32 and 49 give back the canonical prefix, and
        // any other code, including -1, gives null. A round trip therefore turns "eyebrow" into
        // "eye".
        String s;
        switch (typeI) {
            case 0:
                //头部
                s = "head";
                break;
            case 1:
                //眼睛
                s = "eye";
                break;
            case 2:
                //鼻子
                s = "nose";
                break;
            case 3:
                //耳朵
                s = "ear";
                break;
            case 4:
                //嘴巴
                s = "mouth";
                break;
            case 5:
                //下巴
                s = "chin";
                break;
            case 6:
                //肩膀
                s = "shoulder";
                break;
            case 16:
                //边框贴纸
                s = "frame";
                break;
            case 17:
                //前景
                s = "foreground";
                break;
            case 32:
                //3D
                s = "3D";
                break;
            case 49:
                //全局
                s = "face";
                break;
            default:
                s = null;
                break;
        }
        return s;
    }


    /**
     * Written by setType and not serialized; getType emits the "type" value in its place.
     */
    @JSONField(serialize = false)
    public int typeI;

    @JSONField(name = "offset")
    @Nullable
    public float[] offset;


    /**
     * Per-aspect offsets, keyed to match the aspect flags "gif", "s169" and "s34".
     */
    @JSONField(name = "gif_offset")
    public float[] mode1v1Offset;


    @JSONField(name = "s169_offset")
    public float[] mode16v9Offset;


    @JSONField(name = "s34_offset")
    public float[] mode3v4Offset;

    @JSONField(name = "d")
    public String[] dataList;

    /**
     * Set to 1 by the constructor, so it stays 1 when the JSON omits "scale".
     */
    @JSONField(name = "scale")
    public float scale;


    public int tier;

    @JSONField(name = "layerCompositeMode")
    public int blendMode;

    @JSONField(name = "layerOpaqueness")
    public float opacity;

    @JSONField(name = "action")
    public String getAction() {
        return (FacialAction.toActionName(actionI));
    }

    @JSONField(name = "action")
    public void setAction(String actionName) {
        actionI = FacialAction.toActionCode(actionName);
    }

    @JSONField(name = "i")
    public String[] indexList;

    /**
     * These transient lists are skipped by fastjson and Java serialization. Java deserialization
     * does not run this constructor, so the lists come back null instead of empty.
     */
    @JSONField(serialize = false)
    public transient File[] imagePathList;

    @JSONField(serialize = false)
    public transient File[] spriteSheetPathList;

    @JSONField(serialize = false)
    @Nullable
    public transient SpriteSheet1[] spriteSheetList;

    /**
     * Starts at -1 and is replaced by setAction with FacialAction's code for the parsed name.
     */
    public int actionI = -1;

    public StickerSubRes1() {
       // The chained assignments give indexList and dataList the same empty String array, and
       // spriteSheetPathList and imagePathList the same empty File array.
       String[] emptyStrings = indexList = StickerSubRes1.STRING_ARRAY;
        File[] emptyFiles = spriteSheetPathList = FILE_ARRAY;
        spriteSheetList = SpriteSheet1.ARRAY;

        dataList = emptyStrings;

        imagePathList = emptyFiles;

        // Defaults used when the JSON omits these keys: scale 1, blend mode 0 and opacity 100.
        scale = 1;
        blendMode = 0;
        opacity = 100;
    }
}
