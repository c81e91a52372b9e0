/*
 * Points a sticker track at a file path and carries public scale and rotation fields; the path can
 * be given as a string or a File.
 */
package com.taobao.tixel.dom.nle.impl;

import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.taobao.tixel.dom.v1.StickerTrack;

import java.io.File;

@JSONType(
        typeName = DefaultStickerTrack.TYPE_NAME,
        serialzeFeatures = SerializerFeature.WriteClassName

)
public class DefaultStickerTrack extends AbstractTrack implements StickerTrack {
    /* package */ static final String TYPE_NAME = "sticker";

    private  String path;
    public DefaultStickerTrack() {
    }
    public float[] scale;
    public float rotation;


    @Override
    public String getPath() {
        return path;
    }

    @Override
    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public void setPath(File path) {
        // A null File clears the path; otherwise File.getPath keeps the path as written, not made
        // absolute.
        this.path = null != path ? path.getPath() : null;
    }
}
