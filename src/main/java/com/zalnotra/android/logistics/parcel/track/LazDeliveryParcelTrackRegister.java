/*
 * Registers the parcel page's two tracking subscribers with the base track register: mtop request
 * alarms under RequestCodes.FIRST_REQUEST_CODE, and page exposure and click tracking under
 * RequestCodes.THIRD_REQUEST_CODE.
 */
package com.zalnotra.android.logistics.parcel.track;

import com.zalnotra.android.logistics.core.event.RequestCodes;
import com.zalnotra.android.logistics.parcel.track.subscriber.MtopErrorAlarmSubscriber;
import com.zalnotra.android.logistics.parcel.track.subscriber.PageExposureSubscriber;
import com.zalnotra.android.trade.kit.core.track.LazTrackRegister;

public final class LazDeliveryParcelTrackRegister extends LazTrackRegister {


    /**
     * 注册监听
     */
    @Override
    public final void registerSubscribers() {

        //a.注册第一个监听器 -- mtop请求的报警
        register(RequestCodes.FIRST_REQUEST_CODE, new MtopErrorAlarmSubscriber());

        //b.注册第二个监听器 -- 页面曝光和点击
        register(RequestCodes.THIRD_REQUEST_CODE, new PageExposureSubscriber());

    }


}
