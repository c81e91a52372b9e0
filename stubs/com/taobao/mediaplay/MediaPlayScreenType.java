// Stand-in for the media-play screen modes (com.taobao.mediaplay.MediaPlayScreenType).
package com.taobao.mediaplay;

public enum MediaPlayScreenType {
    NORMAL,
    PORTRAIT_FULL_SCREEN,
    LANDSCAPE_FULL_SCREEN
}
