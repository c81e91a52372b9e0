/*
 * Handles page-browse missions. evaluateStatus turns the page state and the mission's browseType
 * into a launch status and remembers the mission, param and listener. start later sends a request
 * from those remembered values, and buildParams turns the condition into the JSON body.
 * MissionProcessProxyFactory shares one instance per indicator type, so the stored fields always
 * belong to the latest evaluation.
 */
package com.zalnotra.android.interaction.missions.process;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.interaction.api.buisness.BrowsePageParam;
import com.zalnotra.android.interaction.api.mission.MissionListener;
import com.zalnotra.android.interaction.missions.service.bean.MissionCondition;
import com.zalnotra.android.interaction.missions.service.bean.MissionsBean;

import java.util.ArrayList;
import java.util.Objects;

public final class BrowsePageProcessProxy extends MissionProcessProxy<BrowsePageParam> {

    /**
     * These fields are written by evaluateStatus, mission, param and listener are read by start,
     * and stop and reset clear them.
     */
    private MissionCondition condition;

    private MissionsBean mission;
    private BrowsePageParam param;
    private MissionListener listener;

    @Override
    protected int evaluateStatus(MissionsBean missionBean, @Nullable BrowsePageParam bizParams, MissionListener listener) {
        int result = 0;
        Objects.toString(missionBean);
        Objects.toString(bizParams);
        Objects.toString(listener);
        // A null bizParams returns 0 and keeps the fields from an earlier evaluation; any other
        // call clears them first.
        if (bizParams != null) {
            condition = null;
            mission = null;
            param = null;
            this.listener = null;

            // pages with status 2 are ignored
            if (bizParams.getPageStatus() == 2) {
                result = 3;
            } else {
                condition = missionBean.getMissionCondition();
                if (condition != null) {
                    this.mission = missionBean;
                    param = bizParams;
                    this.listener = listener;
                    // browseType 1 gives 2, so launch schedules the delayed request. A browseType
                    // of 2, or any other non-empty value, gives 1, and an empty one gives 0. In
                    // each of these cases the mission, param and listener stay stored for start.
                    if (!TextUtils.isEmpty(condition.getBrowseType())) {
                        switch (condition.getBrowseType()) {
                            case "1":
                                result = 2;
                                break;
                            case "2":
                                result = 1;
                                break;
                            default:
                                result = 1;
                                break;
                        }
                    }
                }
            }
        }
        return result;
    }

    @Override
    public final void start() {
        // This sends at once from the stored fields, bypassing launch's busy check, config switch,
        // template id check and delay. With nothing stored, the NullPointerException from the
        // template id lookup is swallowed and nothing is sent.
        try {
            sendRequest(mission, param, listener, mission.getMissionTemplateId());
        } catch (Throwable e) {

        }
    }

    @Override
    public final void stop() {
        // Clears only the stored fields; requesting and any pending delayed task are left as they
        // are.
        condition = null;
        mission = null;
        param = null;
        this.listener = null;
    }

    @Override
    protected final void reset() {
        super.reset();
        condition = null;
        mission = null;
        param = null;
        this.listener = null;
    }

    @Override
    protected String buildParams(MissionsBean mission, @NonNull BrowsePageParam bizParams) {
        JSONObject jsonObject = new JSONObject();
        // condition is read from the mission passed in, not from the field set by evaluateStatus.
        MissionCondition condition = mission.getMissionCondition();
        if (condition == null) return "";
        
        jsonObject.put("pageType", condition.getPageType());
        String browseType = condition.getBrowseType();
        jsonObject.put("browseType", browseType);

        if (!TextUtils.isEmpty(browseType)) {
            switch (browseType) {
                case "1":
                    // Sends the next count: current progress 2 gives times 3.
                    int times = mission.getProgress().getCurrent();
                    jsonObject.put("times", times + 1);
                    break;
                case "2":
                    jsonObject.put("duration", condition.getDuration());
                    break;
                default:
                    break;
            }

        }

        // 若是native页面，则将nativePages的列表带上
        if (!TextUtils.isEmpty(condition.getPageType())) {
            switch (condition.getPageType()) {
                case "2":
                    // The group is looked up by the param's native page name, and no group means
                    // no nativePages key.
                    String nativeGroup = condition.queryNativePageGroup(bizParams.getNativePageName());
                    if (!TextUtils.isEmpty(nativeGroup)) {
                        ArrayList<String> groups = new ArrayList<>();
                        groups.add(nativeGroup);
                        jsonObject.put("nativePages", groups);
                    }
                    break;
                default:
                    break;
            }
            // The URL that MissionPageMatcher last tested for this param; it is only sent when the
            // condition has a page type.
            String targetUrl = bizParams.getMatchResultUrl();
            jsonObject.put("urlPath", targetUrl);
        }
        return jsonObject.toJSONString();
    }

}
