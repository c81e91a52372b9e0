/*
 * Read-only access to view renderers by view type and to the MVP configuration provider.
 */
package com.zalnotra.android.malacca.config;

import com.zalnotra.android.malacca.mvp.IMvpConfigProvider;
import com.zalnotra.android.malacca.render.ViewRenderer;

public interface IConfigManager {

    ViewRenderer getRenderer(int viewType);

    IMvpConfigProvider getMVPConfigProvider();
}
