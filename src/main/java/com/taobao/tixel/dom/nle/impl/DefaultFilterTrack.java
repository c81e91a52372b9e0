/*
 * Describes a color filter by the path of its palette file and a blend weight defaulting to 1.0;
 * the path can be set directly or resolved from a filter content directory.
 */
package com.taobao.tixel.dom.nle.impl;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.alvavia.android.compat.utils.CommonUtils2;
import com.taobao.taopai.business.beautyfilter.FilterObject;
import com.taobao.tixel.dom.v1.FilterTrack;

import java.io.File;

@JSONType(
        // specify this class is going to be serialized or deserialized
        typeName = DefaultFilterTrack.TYPE_NAME,
        serialzeFeatures = SerializerFeature.WriteClassName
)
public class DefaultFilterTrack extends AbstractTrack implements FilterTrack {
    /* package */ static final String TYPE_NAME = "filter";

    private String colorPalettePath;
    private float  weight = 1.0f;

    @Override
    public void setContentDir(File contentDir) {
        try {
            // Reads config.json inside the directory, parses it as a FilterObject and turns its
            // table entry into an absolute path under that same directory.
            FilterObject document = JSON.parseObject(CommonUtils2.readFileBytes(new File(contentDir, "config.json")), FilterObject.class);
            setColorPalettePath(new File(contentDir, document.table).getAbsolutePath());
        } catch (Exception e) {
            setColorPalettePath(null);
        }
    }

    @Override
    public String getColorPalettePath() {
        return colorPalettePath;
    }

    @Override
    public float getWeight() {
        return weight;
    }

    public boolean isEmpty() {
        // True for a null or empty path.
        return TextUtils.isEmpty(colorPalettePath);
    }

    @Override
    public void setColorPalettePath(String colorPalettePath) {
        this.colorPalettePath = colorPalettePath;
    }

    @Override
    public void setWeight(float weightValue) {
        this.weight = weightValue;
    }
}
