/*
 * Sends the environment country and language codes to mini apps, reading both from the I18NMgt
 * instance for the context stored at construction.
 */
package com.zalnotra.android.launcher;

import android.content.Context;

import com.android.alibaba.ip.B;
import com.zalnotra.android.appbundle.util.MiniAppUtils;
import com.zalnotra.android.i18n.I18NMgt;

/**
 * Async locale.
 */
public final class LocaleRunnable implements Runnable {
    public static volatile com.android.alibaba.ip.runtime.a_2 i$c;

    final Context context;

    LocaleRunnable(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        com.android.alibaba.ip.runtime.a_2 ipChange = i$c;
        if (ipChange == null || !B.a(ipChange, 40736)) {
            I18NMgt i18n = I18NMgt.getInstance(context);
            // Both codes are read at run time, not when the task is built, so they reflect the
            // settings when it actually executes.
            MiniAppUtils.sendChangeCountry(i18n.getENVCountry().getCode(), i18n.getENVLanguage().getCode());
            return;
        }
        ipChange.b(40736, new Object[]{this});
    }
}
