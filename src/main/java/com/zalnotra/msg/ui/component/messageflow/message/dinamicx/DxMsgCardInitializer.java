/*
 * Configures and starts the DinamicX engine once, building a global config from an event handler
 * array, several helper instances, an error toast helper and the debug flag from ConfigManager,
 * then passing it with the application context to DinamicXEngine.
 */
package com.zalnotra.msg.ui.component.messageflow.message.dinamicx;

import com.alibaba.motu.tbrest.utils.e_2;
import com.alvavia.android.preference.core.network.ErrorToastHelper;
import com.zalnotra.android.chameleon.event.EffectEventHandler;
import com.taobao.android.dinamicx.DXGlobalInitConfig;
import com.taobao.android.dinamicx.DinamicXEngine;
import com.taobao.android.dinamicx.model.DXLongSparseArray;
import com.taobao.message.kit.ConfigManager;

public final class DxMsgCardInitializer {

    private static volatile boolean initialize = false;

    public static void initialize() {

        // The flag is set before any configuration work, so a later call returns here even if
        // building the config threw an exception.
        if (initialize) {
            return;
        }
        initialize = true;

        DXGlobalInitConfig.Builder builder = new DXGlobalInitConfig.Builder();
        builder.k(e_2.v());

        //注册EventHandler
        DXLongSparseArray eventHandlerSparseArray = new DXLongSparseArray<>();
        eventHandlerSparseArray.i(5176777946386787820L,
                new EffectEventHandler(1));
        builder.m(eventHandlerSparseArray);

        builder.q(new com.taobao.android.dinamicx.a_2());

        builder.j(new com.taobao.android.dinamicx.c_2());

        builder.o(new com.taobao.android.dinamicx.j_2());

        builder.l(new ErrorToastHelper());

        builder.k(ConfigManager.getInstance().getEnvParamsProvider().isDebug());

        DinamicXEngine.k(e_2.l().getApplicationContext(),
                builder.i());

    }

}
