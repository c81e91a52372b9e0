/*
 * Three expressions share the class, chosen by the constructor's opType. Op 0 looks up a string
 * resource by the name in the second argument, op 1 returns AtmosphereConfigManager's cached
 * config, and any other op returns the context's sub data index. For op 0, getLocalizedString
 * fills in format arguments. When the language from I18NMgt differs from the resources'
 * configuration, the configuration is switched to that locale and the string is read again.
 */
package com.zalnotra.android.chameleon.expression;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import com.alibaba.android.dingtalk.anrcanary.base.launch.a_2;
import com.zalnotra.android.chameleon.monitor.DisplayTypeMonitor;
import com.zalnotra.android.i18n.I18NMgt;
import com.zaldelio.android.shopping.atmosphere.AtmosphereConfigManager;
import com.taobao.android.dinamicx.DXRuntimeContext;

/**
 * Case 0: reads a localized string resource by name, with optional format arguments,
 * falling back to the given default.
 * Case 1: returns the cached atmosphere header config.
 * Otherwise: returns the sub data index.
 */
public final class LocalizedStringExpr extends com.taobao.android.dinamicx.expression.parser.a_2 {
    public final int opType;

    public LocalizedStringExpr(int op) {
        this.opType = op;
    }

    /**
     * Only opType 2 reports a name; every other op returns null.
     */
    @Override
    public final String b() {
        switch (opType) {
            case 2:
                return "subdataIndex";
            default:
                return null;
        }
    }

    @Override
    public final Object c(Object[] args, DXRuntimeContext context) {
        // Stays -1 in the default branch when no context is given.
        int index = -1;
        switch (opType) {
            case 0:
                if (args == null || args.length < 3
                        || !(args[0] instanceof String) || !(args[1] instanceof String)) {
                    return "";
                }
                // Argument layout for op 0: index 1 is the resource name, 2 the default text, 3
                // the count of format arguments and 4 onward the format arguments themselves.
                final String defaultStr = (String) args[2];
                final String resName = (String) args[1];
                Context ctx = null;
                String text = defaultStr;
                try {
                    View view = context.getRootView();
                    ctx = view.getContext();
                    int resourceId = ctx.getResources().getIdentifier(resName, "string", ctx.getPackageName());
                    if (resourceId != 0) {
                        text = getLocalizedString(ctx, args, resourceId, defaultStr);
                        Configuration configuration = ctx.getResources().getConfiguration();
                        // if language is not same, get again
                        String current = configuration.locale.getLanguage();
                        if (!TextUtils.equals(I18NMgt.getInstance(ctx).getLocale().getLanguage(), current)) {
                            configuration.locale = I18NMgt.getInstance(ctx).getLocale();
                            DisplayMetrics metrics = ctx.getResources().getDisplayMetrics();
                            // updateConfiguration changes this Resources object in place, so later
                            // lookups through it also use the new locale.
                            ctx.getResources().updateConfiguration(configuration, metrics);
                            text = getLocalizedString(ctx, args, resourceId, defaultStr);
                        }
                        return text;
                    }
                    // A name with no matching resource returns the default without checking the
                    // locale.
                    return defaultStr;
                } catch (Throwable e) {
                    DisplayTypeMonitor.commitDataParserException(e.toString());
                    // On error, returns whatever text was read before the failure, which is the
                    // default if nothing was read.
                    return text;
                }
            case 1:
                a_2.c("MRVAtmosphereHeaderConfig", "start parse");
                return AtmosphereConfigManager.getInstance().getCachedConfig();
            default:
                // return subdataIndex
                if (context != null) index = context.getSubdataIndex();
                return index;
        }
    }

    /**
     * Format arguments are used only when there are at least five args. args[3] is the count,
     * capped by the extras present: a count of "3" with two extras uses two. Any failure, such as
     * a non-numeric count or a format mismatch, is swallowed and the default is returned.
     */
    private static String getLocalizedString(Context ctx, Object[] args, int resourceId, String defaultStr) {
        String text = defaultStr;
        try {
            if (args.length >= 5) {
                final int paramNum = Integer.valueOf((String) args[3]);
                final int actualNum = Math.min(paramNum, args.length - 4);
                final Object[] params = new Object[actualNum];
                for (int i = 0; i < actualNum; i++) {
                    params[i] = args[i + 4];
                }
                text = ctx.getString(resourceId, params);
            } else {
                text = ctx.getString(resourceId);
            }
        } catch (Exception e) {
        }
        return text;
    }
}
