// Stand-in for the hybrid container's camera plugin (android.taobao.windvane.jsbridge.api.
// WVCamera): a device: there is no camera here, so photo actions answer an error; the upload
// service class the app registers is kept.
package android.taobao.windvane.jsbridge.api;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

public class WVCamera extends WVApiPlugin {
    private static volatile Class<? extends WVApiPlugin> uploadService;

    public static void registerUploadService(Class<? extends WVApiPlugin> cls) {
        uploadService = cls;
    }

    public static Class<? extends WVApiPlugin> getUploadService() {
        return uploadService;
    }

    /**
     * Photo actions always fail here, unlike the real WVCamera, which opens the device camera.
     */
    @Override
    protected boolean execute(String action, String params, WVCallBackContext callback) {
        if ("takePhoto".equals(action) || "takePhotoPlus".equals(action) || "confirmUploadPhoto".equals(action)) {
            WVResult r = new WVResult(WVResult.FAIL);
            r.b("msg", "no camera");
            callback.error(r);
            return true;
        }
        return false;
    }
}
