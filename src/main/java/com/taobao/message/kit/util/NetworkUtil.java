/*
 * Reports whether any network known to the ConnectivityManager is connected or connecting. It
 * scans every NetworkInfo in order and stops at the first one in either state. A missing manager,
 * a failed lookup, a null array or no matching entry all give false.
 */
package com.taobao.message.kit.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.taobao.windvane.util.DisplayUtils;

public final class NetworkUtil {
    public static boolean isNetworkConnected(Context context) {
        boolean ret = false;
        // "connectivity" is the string value of Context.CONNECTIVITY_SERVICE.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService("connectivity");
        String extramInfo;
        extramInfo = null;
        if (manager != null) {
            NetworkInfo[] networkInfos = null;

            try {
                networkInfos = manager.getAllNetworkInfo();
            } catch (Exception e) {
                DisplayUtils.log(4, "Network", e.getMessage());
            }

            if (networkInfos != null) {
                for (int i = 0; i < networkInfos.length; ++i) {
                    NetworkInfo info = networkInfos[i];
                    if (info != null) {
                        NetworkInfo.State state = info.getState();
                        if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) {
                            extramInfo = networkInfos[i].getExtraInfo();
                            // The concatenation is never null even when getExtraInfo returns null,
                            // so reaching this line alone makes the result true; the text itself
                            // is not used any further.
                            extramInfo = networkInfos[i].getTypeName() + " " + networkInfos[i].getSubtypeName() + extramInfo;
                            break;
                        }
                    }
                }
            }
        }

        if (extramInfo != null) {
            ret = true;
        }

        return ret;
    }

    /** Whether the device has a connected network (isNetworkConnected). */
    public static boolean isNetworkAvailable(Context context) {
        return isNetworkConnected(context);
    }
}
