// Stand-in for the media-play media kinds (com.taobao.mediaplay.MediaType).
package com.taobao.mediaplay;

public enum MediaType {
    LIVE,
    VIDEO
}
