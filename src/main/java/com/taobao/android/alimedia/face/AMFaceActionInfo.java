/*
 * Plain holder of eight face-action flags, with public fields and no logic besides toString.
 */
package com.taobao.android.alimedia.face;

import android.taobao.windvane.extra.jsbridge.DXTradeUpdateCallbackEventHandler;

import com.ali.ha.fulltrace.UtTrackHelper;

public class AMFaceActionInfo {
    public boolean nodHead;
    public boolean openEye;
    public boolean openMouth;
    public boolean raisedHead;
    public boolean tiaoMei;
    public boolean turnLeft;
    public boolean turnRight;
    public boolean zhaYan;

    @Override
    public final String toString() {
        return DXTradeUpdateCallbackEventHandler.appendAndFinish(UtTrackHelper.startBuilder("AMFaceActionInfo{openMouth=").append(this.openMouth).append(", tiaoMei=").append(this.tiaoMei).append(", zhaYan=").append(this.zhaYan).append(", nodHead=").append(this.nodHead).append(", raisedHead=").append(this.raisedHead).append(", turnLeft=").append(this.turnLeft).append(", turnRight=").append(this.turnRight).append(", openEye="), this.openEye, '}');
    }
}
