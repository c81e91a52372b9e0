/*
 * Android Service that also answers Weex requests for external components. The type name "video"
 * maps to TBLiveWeexVideoComponent and every other name to null. onBind returns null, so the
 * service accepts no bindings.
 */
package com.taobao.tbliveweexvideo;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.IExternalComponentGetter;
import com.taobao.weex.ui.component.WXComponent;

public class TBLiveWeexService extends Service implements IExternalComponentGetter {

    @Override
    public Class<? extends WXComponent> getExternalComponentClass(String s, WXSDKInstance wxsdkInstance) {
        if ("video".equals(s)) {
            return TBLiveWeexVideoComponent.class;
        }
        return null;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
