// Stand-in for the video view's render surface (com.taobao.taobaoavsdk.widget.media.IRenderView).
package com.taobao.taobaoavsdk.widget.media;

public interface IRenderView {
    /** 0 fit (contain), 1 fill (cover). */
    void setAspectRatio(int aspectRatio);
}
