package com.zalnotra.android.logistics.parcel.track.mtop;

/**
 * ====================================================================
 * * 接口描述：mtop请求相关track
 * ====================================================================
 */
public final class MtopParcelTrack{


}
