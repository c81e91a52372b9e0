/*
 * Contract for objects that react to named actions from a DinamicX section: handleAction gets the
 * action with page, runtime and section context plus raw arguments, alongside no-argument
 * lifecycle callbacks, and accept returns whether a result was handled for a section.
 */
package com.alvavia.android.pdp.sections.chameleon.action;

import androidx.annotation.NonNull;

import com.alvavia.android.pdp.core.IPageContext;
import com.alvavia.android.review.core.network.LazUserMtopUtils;
import com.zalnotra.android.pdp.common.model.SectionModel;
import com.taobao.android.dinamicx.DXRuntimeContext;

public interface ChameleonActionHandler {
    void handleAction(@NonNull String action, IPageContext iPageContext, DXRuntimeContext dxRuntimeContext, SectionModel sectionModel,
                      Object[] objArr);

    void init();

    void onStart();

    void onStop();

    void onDestroy();

    void resume();

    void pause();

    void reset();

    boolean accept(LazUserMtopUtils result, SectionModel sectionModel);
}
