/*
 * Contract the page engines share: starting a page, reaching its lifecycle and presenter,
 * cancelling requests.
 */
package com.zaldelio.android.silkroad.engine;

import android.os.Bundle;

public interface SilkRoadEngine {
    void cancelRequests();

    SilkRoadLifeCycle getLifeCycle();

    AbsSilkRoadPresenter getPresenter();

    void onCreate(Bundle bundle);
}
