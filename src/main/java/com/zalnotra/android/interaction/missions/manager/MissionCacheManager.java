/*
 * Caches the user's missions in memory, grouped by type number and also keyed by session, and
 * decides whether the cache is still fresh. updateFromResponse and cacheMissions fill the type
 * grouping, and replaceMission swaps single entries in it. putMission and getMissionBySession
 * maintain the session map. isValid reads the sync time set by updateFromResponse: within one
 * calendar day it applies a refresh interval from remote config, and across a day boundary it may
 * reset daily missions locally instead of reporting the cache as stale.
 */
package com.zalnotra.android.interaction.missions.manager;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.compat.time.LazTimeUtil;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.interaction.api.mission.LAIndicatorType;
import com.zalnotra.android.interaction.missions.match.MissionProvider;
import com.zalnotra.android.interaction.missions.service.bean.MissionGetBean;
import com.zalnotra.android.interaction.missions.service.bean.MissionsBean;
import com.zalnotra.android.interaction.utils.StringUtils2;
import com.zalnotra.core.Config;
import com.taobao.orange.OrangeConfig;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;

public final class MissionCacheManager implements MissionProvider {
    /**
     * Maps a type number to its missions in input order; cacheMissions rebuilds it whole.
     */
    private final HashMap<Integer, List<MissionsBean>> missionsByType = new HashMap();
    /**
     * Maps a session key to a mission; neither clear nor updateFromResponse empties it.
     */
    private final HashMap<String, MissionsBean> missionsBySession = new HashMap();
    /**
     * Milliseconds of the last sync; 0 means never synced, which makes isValid false.
     */
    private long lastSyncTime = 0L;

    public final boolean isValid() {
        long interval;
        long current;
        if (this.lastSyncTime == 0L) {
            return false;
        } else {
            Calendar nowCalendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
            Calendar lastCalendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
            nowCalendar.setTime(new Date(LazTimeUtil.currentTimeMillis()));
            lastCalendar.setTime(new Date(this.lastSyncTime));
            // Both calendars are moved to the country zone after their instants are set, so fields
            // 1 and 6 (year and day of year) are compared as local dates in that zone; the GMT+8
            // they start in does not affect the result.
            nowCalendar.setTimeZone(getCountryTimeZone());
            lastCalendar.setTimeZone(getCountryTimeZone());
            int year = nowCalendar.get(1);
            int dayOfYear = nowCalendar.get(6);
            int year2 = lastCalendar.get(1);
            int dayOfYear2 = lastCalendar.get(6);
            boolean isSameDay = year == year2 && dayOfYear == dayOfYear2;
            if (!isSameDay) {
                AppLogger.log("IR-CacheManager", "is not same day");
                boolean disableLocal;
                try {
                    // A flag value of 1 turns off the local daily reset, and a failure to read the
                    // flag is treated the same way, so the cache is reported stale.
                    disableLocal = TextUtils.equals(OrangeConfig.getInstance().getConfig("lazandroid_mission_config", "disableLocalUpdate", ""), "1");
                } catch (Throwable throwable) {
                    MrvLogger.reportException("MissionOrangeConfig", "MissionOrangeConfig.disableLocalUpdate", throwable);
                    disableLocal = true;
                }

                if (disableLocal) {
                    AppLogger.log("IR-CacheManager", "disable local update");
                    return false;
                }

                // A new day started: reset daily missions locally
                try {
                    // Missions with lifecycle type 2 go back to status 1 with progress 0, and the
                    // sync time is renewed so the next call sees the same day. With an empty
                    // cache, or on any exception, the method falls through to false.
                    if (missionsByType != null && !missionsByType.isEmpty()) {
                        Iterator typeIterator = this.missionsByType.keySet().iterator();

                        while(typeIterator.hasNext()) {
                            Integer typeNo = (Integer)typeIterator.next();
                            if (typeNo != null) {
                                List<MissionsBean> missions = (List)this.missionsByType.get(typeNo);
                                if (missions != null && !missions.isEmpty()) {
                                    for(int i = 0; i < missions.size(); ++i) {
                                        MissionsBean bean = missions.get(i);
                                        if (bean != null && bean.getLifecycleType() == 2) {
                                            bean.setStatus(1);
                                            if (bean.getProgress() != null) {
                                                bean.getProgress().setCurrent(0);
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        this.lastSyncTime = LazTimeUtil.currentTimeMillis();
                        this.logCachedMissions();
                        return true;
                    }
                } catch (Throwable ignored) {
                }
            } else {
                try {
                    // The interval is in seconds, with a default of 1800 when it is unset or
                    // unparseable. Example: a sync 20 minutes ago with the default gives 1,200,000
                    // ms elapsed, which is under 1,800,000, so the cache is valid; at 30 minutes
                    // or more it is not.
                    String config = OrangeConfig.getInstance().getConfig("lazandroid_mission_config", "MissionRefreshInterval", (String)null);
                    if (!StringUtils2.isEmptyString(config)) {
                        interval = Long.parseLong(config);
                    } else {
                        interval = 1800L;
                    }
                } catch (Exception e) {
                    MrvLogger.reportException("MissionOrangeConfig", "MissionOrangeConfig.getMissionRefreshInterval", e);
                    interval = 1800L;
                }
                current = (LazTimeUtil.currentTimeMillis() - this.lastSyncTime) / 1000L;
                if (LazTimeUtil.currentTimeMillis() - this.lastSyncTime < interval * 1000L) {
                    return true;
                }
            }

            return false;
        }
    }

    private void logCachedMissions() {
        // Reads each cached mission only in debug or test-entry builds; the values are not stored.
        if (Config.DEBUG || Config.TEST_ENTRY) {
            for(Integer typeNo : this.missionsByType.keySet()) {
                List<MissionsBean> missions = (List)this.missionsByType.get(typeNo);
                if (missions != null && !missions.isEmpty() && !missions.isEmpty()) {
                    for(int i = 0; i < missions.size(); ++i) {
                        MissionsBean item = missions.get(i);
                        item.getTypeNo();
                        item.getTitle();
                        item.getStatus();
                        item.toString();
                    }
                }
            }
        }

    }

    // th, vn and id use GMT+7; everything else GMT+8
    private static TimeZone getCountryTimeZone() {
        // Any exception while reading the environment country, such as a missing country, falls
        // back to the device's default zone.
        try {
            String country = I18NMgt.getInstance(LazGlobal.application).getENVCountry().getCode();
            byte index = -1;
            // The hash-code switch followed by equals matches the three country codes exactly, and
            // indices 0 to 2 all select the same zone.
            switch(country.hashCode()) {
            case 3355:
                if (country.equals("id")) {
                    index = 2;
                }
                break;
            case 3700:
                if (country.equals("th")) {
                    index = 0;
                }
                break;
            case 3768:
                if (country.equals("vn")) {
                    index = 1;
                }
            }

            TimeZone ret;
            switch(index) {
            case 0:
            case 1:
            case 2:
                ret = TimeZone.getTimeZone("GMT+7");
                break;
            default:
                ret = TimeZone.getTimeZone("GMT+8");
            }

            return ret;
        } catch (Exception e) {
            return TimeZone.getDefault();
        }
    }

    /**
     * Scans every type group in the map's iteration order and returns the first non-null mission
     * with that template id, or null. Which duplicate wins is not fixed, because HashMap order is
     * unspecified.
     */
    @Nullable
    public final MissionsBean getMissionByTemplateId(long templateId) {
        Iterator typeIterator = this.missionsByType.keySet().iterator();

        while(true) {
            Integer typeNo;
            do {
                if (!typeIterator.hasNext()) {
                    return null;
                }

                typeNo = (Integer)typeIterator.next();
            } while(typeNo == null);

            List<MissionsBean> missions = (List)this.missionsByType.get(typeNo);
            if (missions != null) {
                Iterator missionIterator = missions.iterator();

                while(missionIterator.hasNext()) {
                    MissionsBean item = (MissionsBean)missionIterator.next();
                    if (item != null && item.getMissionTemplateId() == templateId) {
                        return item;
                    }
                }
            }
        }
    }

    /**
     * Collects every group whose type number maps to the given indicator; the list is new but
     * holds the cached mission objects themselves.
     */
    public final ArrayList<MissionsBean> getMissionsByIndicator(LAIndicatorType type) {
        ArrayList<MissionsBean> result = new ArrayList();
        Iterator typeIterator = this.missionsByType.keySet().iterator();

        while(typeIterator.hasNext()) {
            Integer typeNo = (Integer)typeIterator.next();
            if (typeNo != null && type == LAIndicatorType.getMissionIndicatorType(typeNo)) {
                List<MissionsBean> missions = (List)this.missionsByType.get(typeNo);
                result.addAll(missions);
            }
        }

        return result;
    }

    /**
     * The sync time is stamped even for a null response, so an empty cache then counts as fresh
     * until the interval or the day ends.
     */
    public final void updateFromResponse(MissionGetBean response) {
        Objects.toString(response);
        this.lastSyncTime = LazTimeUtil.currentTimeMillis();
        this.missionsByType.clear();
        if (response != null) {
            this.cacheMissions(response.getResult());
        }

    }

    /**
     * Resets the sync time to 0 so isValid reports stale; the session map is left as it is.
     */
    public final void clear() {
        this.lastSyncTime = 0L;
        this.missionsByType.clear();
    }

    /**
     * Any previous grouping is dropped before the new list is read; null missions are skipped and
     * each type keeps input order.
     */
    public final void cacheMissions(List<MissionsBean> missions) {
        this.missionsByType.clear();
        if (!StringUtils2.isEmptyList(missions)) {
            Iterator iterator = missions.iterator();

            while(iterator.hasNext()) {
                MissionsBean mission = (MissionsBean)iterator.next();
                if (mission != null) {
                    List<MissionsBean> list = (List)this.missionsByType.get(mission.getTypeNo());
                    if (list == null) {
                        list = new ArrayList();
                        this.missionsByType.put(mission.getTypeNo(), list);
                    }

                    list.add(mission);
                }
            }

            this.logCachedMissions();
        }
    }

    /**
     * A mission with a session replaces whatever that session held. A mission without a session is
     * used only when mergeLocalStatus is set: each session entry with the same template id is
     * passed to the new mission's copyLocal and then replaced by it, so several sessions can end
     * up sharing one object. Null missions, and missions without a session when merging is off,
     * are ignored.
     */
    public final void putMission(@Nullable MissionsBean mission, boolean mergeLocalStatus) {
        if (mission != null) {
            if (mission.getSession() != null) {
                this.missionsBySession.put(mission.getSession(), mission);
            } else if (mergeLocalStatus) {
                Iterator iterator = this.missionsBySession.entrySet().iterator();

                while(iterator.hasNext()) {
                    Map.Entry<String, MissionsBean> entry = (Map.Entry)iterator.next();
                    MissionsBean item = entry.getValue();
                    if (item != null && mission.getMissionTemplateId() == item.getMissionTemplateId()) {
                        mission.copyLocal(item);
                        entry.setValue(mission);
                    }
                }
            }

        }
    }

    /**
     * The loop only reads entries in debug or test-entry builds; the lookup returns null for a
     * null or empty session.
     */
    @Nullable
    public final MissionsBean getMissionBySession(@Nullable String session) {
        if (Config.DEBUG || Config.TEST_ENTRY) {
            Iterator iterator = this.missionsBySession.entrySet().iterator();

            while(iterator.hasNext()) {
                Map.Entry<String, MissionsBean> entry = (Map.Entry)iterator.next();
                MissionsBean item = entry.getValue();
                if (item != null) {
                    String session2 = entry.getKey();
                    item.getTypeNo();
                    item.getTitle();
                    item.getStatus();
                    item.toString();
                }
            }
        }

        return !TextUtils.isEmpty(session) ? this.missionsBySession.get(session) : null;
    }

    /**
     * Replaces the first non-null mission with the same type and template id in place, keeping its
     * list position. It does nothing when no such mission is cached, and any exception is
     * swallowed.
     */
    public final void replaceMission(MissionsBean mission) {
        try {
            Objects.toString(mission);
            if (this.missionsByType != null && !this.missionsByType.isEmpty() && mission != null) {
                List<MissionsBean> list = (List)this.missionsByType.get(mission.getTypeNo());
                if (list != null && !list.isEmpty()) {
                    ListIterator it = list.listIterator();

                    while(true) {
                        MissionsBean item;
                        do {
                            if (!it.hasNext()) {
                                return;
                            }

                            item = (MissionsBean)it.next();
                        } while(item == null);

                        if (item.getMissionTemplateId() == mission.getMissionTemplateId()) {
                            it.set(mission);
                            return;
                        }
                    }
                }
            }
        } catch (Throwable e) {
            return;
        }

    }
}
