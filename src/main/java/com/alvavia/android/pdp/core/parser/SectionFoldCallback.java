/*
 * Handles an async section request: on success it keeps the section's existing fold value,
 * installs the new data and posts a page refresh for the section's position, and it ignores
 * failures.
 */
package com.alvavia.android.pdp.core.parser;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.pdp.core.mtop.AsyncRequestFactory;
import com.zalnotra.android.pdp.common.eventcenter.EventCenter2;
import com.zalnotra.android.pdp.common.model.SectionModel;
import com.zalnotra.android.pdp.eventcenter.RefreshPageEvent;

final class SectionFoldCallback implements
        AsyncRequestFactory.AsyncRequestListener {

    final SectionModel section;

    SectionFoldCallback(SectionModel section) {
        this.section = section;
    }

    @Override
    public void onSuccess(JSONObject data) {
        // Without a fold key the old data stays in place, yet a refresh is still posted.
        if (section.getData().containsKey("fold")) {
            data.put("fold", section.getData().getString("fold"));
            section.setData(data);
        }
        EventCenter2.getInstance().post(new RefreshPageEvent(section.getPosition()));
    }

    @Override
    public void onFailure(String err) {

    }
}
