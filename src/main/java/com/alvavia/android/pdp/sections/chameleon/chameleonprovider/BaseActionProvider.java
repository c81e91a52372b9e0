package com.alvavia.android.pdp.sections.chameleon.chameleonprovider;

import com.alvavia.android.pdp.sections.chameleon.action.ChameleonActionHandler;
import com.alvavia.android.review.core.network.LazUserMtopUtils;
import com.zalnotra.android.pdp.common.model.SectionModel;

/**
 * Base of the product page's template action providers: subclasses handle their actions; the
 * lifecycle calls do nothing unless a subclass needs them, and no result is accepted.
 */
public abstract class BaseActionProvider implements ChameleonActionHandler {
    @Override
    public void init() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void reset() {
    }

    @Override
    public boolean accept(LazUserMtopUtils result, SectionModel sectionModel) {
        // A subclass that takes results overrides this; here none is taken.
        return false;
    }
}
