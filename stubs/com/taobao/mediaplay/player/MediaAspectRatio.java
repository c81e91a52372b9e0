// Stand-in for the media-play scaling modes (com.taobao.mediaplay.player.MediaAspectRatio).
package com.taobao.mediaplay.player;

public enum MediaAspectRatio {
    DW_FIT_CENTER,
    DW_CENTER_CROP,
    DW_FIT_X_Y
}
