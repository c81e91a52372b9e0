// Stand-in for the hybrid container's app-info plugin (android.taobao.windvane.extra.jsbridge.
// WVApplication): tells the page about the installed app.
package android.taobao.windvane.extra.jsbridge;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

public class WVApplication extends WVApiPlugin {
    @Override
    protected boolean execute(String action, String params, WVCallBackContext callback) {
        if (!"getApplicationInfo".equals(action) || mContext == null) {
            return false;
        }
        WVResult r = new WVResult();
        r.b("packageName", mContext.getPackageName());
        try {
            PackageInfo info = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            r.b("versionName", info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            r.b("versionName", "");
        }
        callback.success(r);
        return true;
    }
}
