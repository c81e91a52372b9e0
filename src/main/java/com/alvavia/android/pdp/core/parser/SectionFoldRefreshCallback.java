/*
 * Handles an async section refresh: on success it copies the section's fold value into the new
 * data, installs that data and posts a page refresh at the section's position, and it ignores
 * failures.
 */
package com.alvavia.android.pdp.core.parser;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.pdp.core.mtop.AsyncRequestFactory;
import com.zalnotra.android.pdp.common.eventcenter.EventCenter2;
import com.zalnotra.android.pdp.common.model.SectionModel;
import com.zalnotra.android.pdp.eventcenter.RefreshPageEvent;

final class SectionFoldRefreshCallback implements
        AsyncRequestFactory.AsyncRequestListener {

    final SectionModel section;

    SectionFoldRefreshCallback(SectionModel section) {
        this.section = section;
    }

    @Override
    public void onSuccess(JSONObject data) {
        // The new data replaces the old only when a fold key exists; the refresh event is posted
        // either way.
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
