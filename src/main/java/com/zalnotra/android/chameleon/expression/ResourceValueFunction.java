/*
 * Looks up an app resource by type and name and passes its value to String.format, falling back to
 * the caller's value. Type "color" reads a color resource, type "space" reads a dimen resource
 * divided by the display density, and any other type returns null. Argument 2 is returned when the
 * resource is not found. Fewer than three arguments, or an exception reported to the monitor,
 * gives null.
 */
package com.zalnotra.android.chameleon.expression;

import android.app.Application;
import android.text.TextUtils;

import com.zalnotra.android.chameleon.monitor.DisplayTypeMonitor;
import com.zalnotra.android.chameleon.util.CollectionUtils2;
import com.zalnotra.android.common.LazGlobal;
import com.taobao.android.dinamicx.DXRuntimeContext;

import java.util.Locale;

public final class ResourceValueFunction extends com.taobao.android.dinamicx.expression.parser.a_2 {
    @Override
    public final Object c(Object[] objArr, DXRuntimeContext dXRuntimeContext) {
        if (objArr != null) {
            if (objArr.length >= 3) {
                try {
                    String resourceType = (String) objArr[0];
                    String resourceName = (String) objArr[1];
                    Object value = objArr[2];
                    Application application = LazGlobal.application;
                    String str3 = "";
                    String str4 = "dimen";
                    String str5 = "color";
                    if (TextUtils.equals(resourceType, str5)) {
                        int findResourceId = findResourceId(application, resourceName, str5);
                        if (findResourceId != 0) {
                            // Masking with ~0, which has all bits set, leaves the color int
                            // unchanged before it is formatted.
                            int color = application.getResources().getColor(findResourceId);
                            value = String.format(Locale.ENGLISH, str3, Integer.valueOf(color & ~0));
                        }
                        return value;
                    } else if (TextUtils.equals(resourceType, "space")) {
                        int findResourceId2 = findResourceId(application, resourceName, str4);
                        if (findResourceId2 != 0) {
                            int i = CollectionUtils2.initFlag;
                            // getDimension returns pixels, so dividing by density gives
                            // density-independent units; for example, 24 px at density 3.0 gives
                            // 8.0 before formatting.
                            value = String.format(Locale.ENGLISH, str3, new Object[]{Float.valueOf(application.getResources().getDimension(findResourceId2) / LazGlobal.application.getResources().getDisplayMetrics().density)}) + "";
                        }
                        return value;
                    }
                } catch (Throwable th) {
                    DisplayTypeMonitor.commitDataParserException(th.toString());
                }
            }
        }
        return null;
    }

    // Looks the resource up in the application class's package first, then in the app package
    private static int findResourceId(Application application, String name, String defType) {
        int identifier = application.getResources().getIdentifier(name, defType, application.getClass().getPackage().getName());
        // 0 means the name was not found in the first package, so the app's own package name is
        // tried next. A 0 from both lookups makes the caller keep its fallback value.
        if (identifier == 0) {
            identifier = application.getResources().getIdentifier(name, defType, application.getPackageName());
        }
        return identifier;
    }
}
