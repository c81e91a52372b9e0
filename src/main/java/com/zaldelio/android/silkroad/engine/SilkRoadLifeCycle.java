/*
 * Host page an engine works through; the trade engine also casts it to ILazTradePage.
 */
package com.zaldelio.android.silkroad.engine;

import android.content.Context;
import android.os.Bundle;

public interface SilkRoadLifeCycle {
    void close();

    Context getContext();

    Bundle getExtras();

    boolean isPopupPage();

    void setTitleBar(String str);
}
