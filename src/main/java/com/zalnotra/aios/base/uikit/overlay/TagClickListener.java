package com.zalnotra.aios.base.uikit.overlay;

public class TagClickListener {

    // CTOR(com.zalnotra.aios.base.uikit.overlay.MarkerOverlayView,com.zalnotra.aios.base.uikit.overlay.MarkerOverlayAnchorModel,com.zalnotra.aios.base.uikit.overlay.MarkerOverlayModel,com.alibaba.fastjson.JSONObject)
    public TagClickListener(com.zalnotra.aios.base.uikit.overlay.MarkerOverlayView p0, com.zalnotra.aios.base.uikit.overlay.MarkerOverlayAnchorModel p1, com.zalnotra.aios.base.uikit.overlay.MarkerOverlayModel p2, com.alibaba.fastjson.JSONObject p3) {
    }
}
