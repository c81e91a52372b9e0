package com.zalnotra.android.logistics.parcel.track.page;

import com.zalnotra.android.trade.kit.core.track.page.PageTrackable;

/**
 * ====================================================================
 * * 接口描述：页面相关track
 * ====================================================================
 */
public final class PageParcelTrack implements PageTrackable {

}
