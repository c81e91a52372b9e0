package com.zalnotra.android.interaction.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zalnotra.android.interaction.InteractionSDK;
import com.zalnotra.android.interaction.missions.service.bean.MissionAccBean;
import com.zalnotra.android.interaction.missions.service.bean.MissionAccExtraBean;
import com.zalnotra.android.interaction.missions.service.bean.MissionPopupShowBean;

/**
 * Turns a mission result (JSON of a {@link MissionAccBean}, whose "extraInfo" is itself JSON) into
 * its bean, and shows it.
 */
public final class ResultHandler {

    private ResultHandler() {
    }

    /** Parses a mission result; throws when it is not valid JSON. */
    public static MissionAccBean parse(String json) {
        MissionAccBean bean = JSON.parseObject(json, MissionAccBean.class);
        if (bean == null) {
            return null;
        }
        MissionAccExtraBean extra = null;
        // extraInfo is a JSON string inside the JSON, so it is parsed a second time. An empty one
        // leaves the extra null.
        if (!TextUtils.isEmpty(bean.getExtraInfo())) {
            extra = JSON.parseObject(bean.getExtraInfo(), MissionAccExtraBean.class);
        }
        bean.setExtraBean(extra);
        // The extra config wins. The bean's own fields are used only when it yields no popup look.
        MissionPopupShowBean showBean = MissionPopupShowBean.buildShowInAppBeanByExtra(extra);
        if (showBean == null) {
            showBean = MissionPopupShowBean.buildShowInAppBeanByDefault(bean);
        }
        bean.setMissionPopupShowInAppBean(showBean);
        return bean;
    }

    /** Parses a mission result and shows its popup; an unreadable result is ignored. */
    public static void handleResult(String json) {
        MissionAccBean bean;
        try {
            bean = parse(json);
        } catch (Exception e) {
            return;
        }
        // Nothing is shown while the mission center manager is not yet set.
        if (bean != null && InteractionSDK.getInstance().missionCenterManager != null) {
            InteractionSDK.getInstance().missionCenterManager.showMissionPoplayer(bean);
        }
    }
}
