/*
 * Builds the camera client with a flag that is true only when the device's Build.BOARD string
 * equals one specific board name.
 */
package com.taobao.taopai.business.session;

import android.content.Context;
import android.os.Build;

import com.taobao.taopai.camera.CameraClient;

public final class CameraClientFactory {

    public static CameraClient createCameraClient(
            Context context,
            com.taobao.tixel.api.android.camera.CameraClient.StateListener stateListener) {
        String board = Build.BOARD;
        boolean isAilabsBoard = board.equals("ailabs_s1");
        return new CameraClient(context, stateListener, isAilabsBoard);
    }
}
