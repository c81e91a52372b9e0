/*
 * Sprite sheet made of frames and metadata; frames default to the shared empty array, not null.
 */
package com.taobao.taopai.business.beautysticker.json;

import java.io.Serializable;

public class SpriteSheet1 implements Serializable {

    static final SpriteSheet1[] ARRAY = {};

    public FrameInfo1[] frames = FrameInfo1.ARRAY;

    public MetaInfo1 meta;
}
