/*
 * Holds one image message's sources and size: every constructor sets ossUrl, width and height, and
 * ImageMessageView.createContent and trackMessage fill webImgUrl, imageUrl, imageBigUrl and
 * localUrl from the body, local data or MessageCache.
 */
package com.zalnotra.msg.ui.component.messageflow.message.image;

import java.io.Serializable;

public class ImageContent implements Serializable {
    public String ossUrl;
    public String webImgUrl;
    public String imageUrl;
    public String imageBigUrl;
    /**
     * Width and height stay 0 when the body lacks them or they don't parse; trackMessage then
     * falls back to default sizes.
     */
    public int width;
    public int height;
    public String localUrl;

    public ImageContent(String ossUrl, int width, int height) {
        this.ossUrl = ossUrl;
        this.width = width;
        this.height = height;
    }

    public ImageContent(String ossUrl, String imageUrl, int width, int height) {
        this.ossUrl = ossUrl;
        this.imageUrl = imageUrl;
        this.width = width;
        this.height = height;
    }

    /**
     * localUrl comes first here, before ossUrl, so argument order differs from the other
     * constructors.
     */
    public ImageContent(String localUrl, String ossUrl, String imageUrl, int width, int height) {
        this.ossUrl = ossUrl;
        this.imageUrl = imageUrl;
        this.width = width;
        this.height = height;
        this.localUrl = localUrl;
    }
}
