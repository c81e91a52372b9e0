/*
 * Resolves a named margin for DinamicX templates through c. It looks up the ConfigService in
 * ServiceLocator on each call and passes the matching default to getConfig.
 */
package com.zalnotra.android.homepage.dinamic3.parser;

import com.zaldelio.android.silkroad.foundation.implement.core.ServiceLocator;
import com.zaldelio.android.silkroad.foundation.protocol.config.ConfigService;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.a_2;

/**
 * Returns a margin string for "module_margin" (default "18ap") or "title_margin" (default "12ap")
 * from "zaldelio_home_config". Any other name or a non-String argument gives "0ap". Null or empty
 * args give null.
 */
public final class MarginConfigFunction extends a_2 {

    @Override
    public final Object c(Object[] args, DXRuntimeContext dxRuntimeContext) {
        if (args != null && args.length != 0) {
            // Holds the fallback first and is then overwritten with the config key, so one
            // variable serves both as the early return value and as the lookup name.
            String value = "0ap";
            // Obtained even when the argument is not a String. Only the first argument is read;
            // any extra ones are ignored.
            ConfigService configService = ServiceLocator.getService(ConfigService.class);
            Object arg = args[0];
            if (arg instanceof String) {
                String name = (String)arg;
                String defaultMargin;
                if ("module_margin".equals(name)) {
                    defaultMargin = "18ap";
                    value = "module_margin";
                } else {
                    if (!"title_margin".equals(name)) {
                        return value;
                    }
                    defaultMargin = "12ap";
                    value = "title_margin";
                }

                return configService.getConfig("zaldelio_home_config", value, defaultMargin);
            } else {
                return value;
            }
        } else {
            return null;
        }
    }
}
