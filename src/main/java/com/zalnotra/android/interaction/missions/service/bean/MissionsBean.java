/*
 * Models one mission's server data together with local state tracked on top of it. Server status
 * (1 untreated, 2 complete, 3 claimed) and local finish status (0 unset, 1 read, 10 to 12 unread
 * and report markers) are kept apart. getFinishStatus derives the local value from the server
 * value until a local value is set. copyServer and copyLocal each refresh one half from a newer
 * instance and leave the other half and the display fields in place. The condition object is
 * parsed lazily from the conditionConfig JSON, and the nested Benefit and MissionProgress types
 * hold reward and progress data.
 */
package com.zalnotra.android.interaction.missions.service.bean;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.zalnotra.core.Config;

import java.io.Serializable;
import java.util.List;

/**
 * 任务单个Bean
 *
 */
public class MissionsBean implements Serializable {

    // Mission server status
    /**
     * 未处理；默认进入此状态，既可领取。
     */
    public static final int MISSION_SERVER_STATUS_UNTREATED = 1;
    /**
     * 已完成；达成条件完成任务，此时可以领取奖励。
     */
    public static final int MISSION_SERVER_STATUS_COMPLETE = 2;
    /**
     * 已领取；点击领取按钮或者达成条件，或者过期后被自动领取
     */
    public static final int MISSION_SERVER_STATUS_CLAIMED = 3;

    // Mission gain method:MISSION_GAIN_...
    /**
     * 手动领取
     */
    public static final int MISSION_GAIN_MANUAL = 1;
    /**
     * 自动领取
     */
    public static final int MISSION_GAIN_AUTO = 2;

    // SDK local setting mission status
    /**
     * 未设置
     */
    public static final int MISSION_FINISH_STATUS_UNSET = 0;
    /**
     * 已阅读
     */
    public static final int MISSION_FINISH_STATUS_READ = 1;
    /**
     * 未手动领取状态的任务:
     *      SDK自修改模式：
     *          已达成、未领取
     *      服务端自修改状态：
     *          任务达成 => SDK自修改状态 MISSION_FINISH_STATUS_COMPLETE_UNREAD
     */
    public static final int MISSION_FINISH_STATUS_COMPLETE_UNREAD = 10;
    /**
     * 未手动领取状态的任务: 服务端强制自动领取:
     *      SDK自修改模式：
     *          服务端状态为已领取 且 本地状态为未处理
     *      服务端自修改状态：
     *          未处于已完成的任务 => SDK自修改状态 Claimed_Unread
     *          已完成的任务 => SDK自修改状态 MISSION_FINISH_STATUS_COMPLETE_UNREAD
     */
    public static final int MISSION_FINISH_STATUS_CLAIMED_UNREAD = 11;
    // 实际使用MISSION_FINISH_STATUS_REPORT_COLLECT用来保存数据，MISSION_FINISH_STATUS_CLAIMED_UNREAD只是用来记录埋点
    public static final int MISSION_FINISH_STATUS_REPORT_COLLECT = 12;

    private long missionTemplateId;
    private String uniqueId; // 任务唯一标识
    private long missionInstanceId;
    private Integer benefitType;  // 任务收益类型
    private String title;
    private String subtitle;
    private String description;
    private String iconUrl;  // 图标，底图icon
    /**
     * Raw condition JSON, which getMissionCondition parses into missionCondition on first call.
     * setConditionConfig does not clear an already parsed missionCondition, so the two must be
     * changed together, as copyServer does.
     */
    private String conditionConfig;
    private String benefitIcon;  // 角标icon
    private String actionUrl;    // 已登录跳转链接
    private String unloginActionUrl;  // 未登录跳转链接
    private MissionCondition missionCondition;   // 任务条件转为Bean
    private String type;     // 任务类型
    private Integer priority;
    private Long expireTime;       //任务过期时间 单位ms
    private Long startTime;       //任务开始时间 单位ms
    private Long endTime;       //任务结束时间 单位ms
    private int typeNo;
    private String reserve1;
    private int lifecycleType;  // 生命周期类型
    private Boolean remindme;

    /**
     * Progress of the mission itself; copyServer replaces it, together with subMissionProgress, by
     * the newer instance's objects.
     */
    private MissionProgress progress;
    private MissionProgress subMissionProgress;

    /**
     * SDK local setting mission status
     */
    private int mFinishStatus;
    /**
     * 末屏相关：距离任务结束 还剩多少时间
     */
    private long mLeftCountDown;
    /**
     * 会话标识
     */
    private String session;
    /**
     * 领取失败重试次数
     */
    private int retryTimes;
    /**
     * 主任务状态
     *  {@link #MISSION_SERVER_STATUS_UNTREATED}
     *  {@link #MISSION_SERVER_STATUS_COMPLETE}
     *  {@link #MISSION_SERVER_STATUS_CLAIMED}
     */
    private int status;
    /**
     * 奖励信息列表
     */
    private List<Benefit> benefits;
    /**
     * 任务领取类型
     *
     * @see #MISSION_GAIN_AUTO
     * @see #MISSION_GAIN_MANUAL
     */
    private int benefitAcceptType;
    /**
     * 记录末屏瀑布流卡片上次动画
     */
    private FindAnimationCondition.AnimationFrame lastAnimationFrame;

    /**
     * 根据服务端任务状态，转换为本地任务完成状态
     */
    public static int covertStatus2FinishStatus(int pServerStatus) {
        // Server status 2 maps to 10 and status 3 maps to 11. Status 1 and any unknown value map
        // to 0, the unset local status.
        int ret;
        switch (pServerStatus) {
            case MissionsBean.MISSION_SERVER_STATUS_COMPLETE:
                ret = MissionsBean.MISSION_FINISH_STATUS_COMPLETE_UNREAD;
                break;
            case MissionsBean.MISSION_SERVER_STATUS_CLAIMED:
                ret = MissionsBean.MISSION_FINISH_STATUS_CLAIMED_UNREAD;
                break;
            default:
                ret = MissionsBean.MISSION_FINISH_STATUS_UNSET;
                break;
        }
        return ret;
    }

    /**
     * Takes session, finish status, countdown and last animation frame from pNewInst, and does
     * nothing for null. Finish status is read through getFinishStatus. So if the source's local
     * status is unset and its server status is 2, this instance stores 10 explicitly and stops
     * following its own server status.
     */
    public void copyLocal(MissionsBean pNewInst) {
        if (pNewInst != null) {
            // 拷贝LocalInfo部分
            this.setSession(pNewInst.getSession());
            this.setFinishStatus(pNewInst.getFinishStatus());
            this.setLeftCountDown(pNewInst.getLeftCountDown());
            this.setLastAnimationFrame(pNewInst.getLastAnimationFrame());
        }
    }

    /**
     * Refreshes only the server-driven status, condition, progress, reserve1, instance id and
     * accept type. Title, texts, URLs, times, benefits and the local fields of this instance stay
     * as they were. Null is ignored.
     */
    public void copyServer(MissionsBean pNewInst) {
        if (pNewInst != null) {
            // 拷贝ServerInfo部分
            this.setStatus(pNewInst.getStatus());
            this.setConditionConfig(pNewInst.getConditionConfig());
            // Reading the source's condition parses its conditionConfig if needed. This instance
            // therefore gets a condition object that matches the conditionConfig copied just
            // above.
            this.setMissionCondition(pNewInst.getMissionCondition());
            this.setProgress(pNewInst.getProgress());
            this.setSubMissionProgress(pNewInst.getSubMissionProgress());
            this.setReserve1(pNewInst.getReserve1());
            this.setMissionInstanceId(pNewInst.getMissionInstanceId());
            this.setBenefitAcceptType(pNewInst.getBenefitAcceptType());
        }
    }

    /**
     * Joins the context's string form, the user id and pSn with no separator. A null context
     * becomes "null" through String.valueOf, and null ids become "null" through string
     * concatenation.
     */
    public static String genSession(Context pContext, String pUserId, String pSn) {
        return String.valueOf(pContext) + pUserId + pSn;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public int getBenefitAcceptType() {
        return benefitAcceptType;
    }

    public String getBenefitIcon() {
        return benefitIcon;
    }

    /**
     * 任务收益类型
     */
    public Integer getBenefitType() {
        return benefitType;
    }

    @Nullable
    public List<Benefit> getBenefits() {
        return benefits;
    }

    public String getConditionConfig() {
        return conditionConfig;
    }

    public String getDescription() {
        return description;
    }

    public Long getEndTime() {
        return endTime;
    }

    public Long getExpireTime() {
        return expireTime;
    }

    /**
     * A local status of 0 means unset, so the value is derived from the server status on each
     * call: status 2 gives 10, status 3 gives 11, and status 1 gives 0. Any non-zero local value,
     * such as 1 for read, is returned as is. Calling setFinishStatus(0) brings back the derived
     * behaviour.
     */
    public int getFinishStatus() {
        return mFinishStatus == 0 ?
                MissionsBean.covertStatus2FinishStatus(this.getStatus())
                : mFinishStatus;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public FindAnimationCondition.AnimationFrame getLastAnimationFrame() {
        return lastAnimationFrame;
    }

    public long getLeftCountDown() {
        return mLeftCountDown;
    }

    public int getLifecycleType() {
        return lifecycleType;
    }

    public MissionCondition getMissionCondition() {
        // The condition is parsed on the first call and cached. A parse exception is swallowed and
        // null is returned. Because the field stays null, the next call tries parsing again.
        try {
            // 只在被调用时解析conditionConfig
            if (missionCondition == null) {
                missionCondition = JSON.parseObject(this.conditionConfig, MissionCondition.class);
            }
        } catch (Exception e) {
            // ignoreParseError
        }
        return missionCondition;
    }

    public long getMissionInstanceId() {
        return missionInstanceId;
    }

    public long getMissionTemplateId() {
        return missionTemplateId;
    }

    public Integer getPriority() {
        return priority;
    }

    public MissionProgress getProgress() {
        return progress;
    }

    public Boolean getRemindme() {
        return remindme;
    }

    public String getReserve1() {
        return reserve1;
    }

    public int getRetryTimes() {
        return retryTimes;
    }

    public String getSession() {
        return session;
    }

    public Long getStartTime() {
        return startTime;
    }

    /**
     * {@link #MISSION_SERVER_STATUS_UNTREATED}
     * {@link #MISSION_SERVER_STATUS_COMPLETE}
     * {@link #MISSION_SERVER_STATUS_CLAIMED}
     */
    public int getStatus() {
        return status;
    }

    public MissionProgress getSubMissionProgress() {
        return subMissionProgress;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public int getTypeNo() {
        return typeNo;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public String getUnloginActionUrl() {
        return unloginActionUrl;
    }

    public void setActionUrl(String pActionUrl) {
        this.actionUrl = pActionUrl;
    }

    public void setBenefitAcceptType(int benefitAcceptType) {
        this.benefitAcceptType = benefitAcceptType;
    }

    public void setBenefitIcon(String pBenefitIcon) {
        this.benefitIcon = pBenefitIcon;
    }

    public void setBenefitType(Integer pBenefitType) {
        this.benefitType = pBenefitType;
    }

    public void setBenefits(List<Benefit> pBenefit) {
        this.benefits = pBenefit;
    }

    public void setConditionConfig(String pConditionConfig) {
        this.conditionConfig = pConditionConfig;
    }

    public void setDescription(String pDescription) {
        this.description = pDescription;
    }

    public void setEndTime(Long pEndTime) {
        this.endTime = pEndTime;
    }

    public void setExpireTime(Long pExpireTime) {
        this.expireTime = pExpireTime;
    }

    public void setFinishStatus(int pFinishStatus) {
        this.mFinishStatus = pFinishStatus;
    }

    public void setIconUrl(String pIconUrl) {
        this.iconUrl = pIconUrl;
    }

    public void setLastAnimationFrame(FindAnimationCondition.AnimationFrame lastAnimationFrame) {
        this.lastAnimationFrame = lastAnimationFrame;
    }

    public void setLeftCountDown(long pLeftCountDown) {
        this.mLeftCountDown = pLeftCountDown;
    }

    public void setLifecycleType(int pLifecycleType) {
        this.lifecycleType = pLifecycleType;
    }

    public void setMissionCondition(MissionCondition pMissionCondition) {
        this.missionCondition = pMissionCondition;
    }

    public void setMissionInstanceId(long missionInstanceId) {
        this.missionInstanceId = missionInstanceId;
    }

    public void setMissionTemplateId(long missionTemplateId) {
        this.missionTemplateId = missionTemplateId;
    }

    public void setPriority(Integer pPriority) {
        this.priority = pPriority;
    }

    public void setProgress(MissionProgress progress) {
        this.progress = progress;
    }

    public void setRemindme(Boolean pRemindme) {
        this.remindme = pRemindme;
    }

    public void setReserve1(String reserve1) {
        this.reserve1 = reserve1;
    }

    public void setRetryTimes(int pRetryTimes) {
        this.retryTimes = pRetryTimes;
    }

    public void setSession(String pSession) {
        this.session = pSession;
    }

    public void setStartTime(Long pStartTime) {
        this.startTime = pStartTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSubMissionProgress(MissionProgress pSubMissionProgress) {
        this.subMissionProgress = pSubMissionProgress;
    }

    public void setSubtitle(String pSubtitle) {
        this.subtitle = pSubtitle;
    }

    public void setTitle(String pTitle) {
        this.title = pTitle;
    }

    public void setType(String pType) {
        this.type = pType;
    }

    public void setTypeNo(int pTypeNo) {
        this.typeNo = pTypeNo;
    }

    public void setUniqueId(String pUniqueId) {
        this.uniqueId = pUniqueId;
    }

    public void setUnloginActionUrl(String pUnloginActionUrl) {
        this.unloginActionUrl = pUnloginActionUrl;
    }

    @Override
    public String toString() {
        // In debug or test-entry builds, fastjson prints the whole bean through its getters. This
        // can trigger the lazy condition parse, and it shows the derived finish status rather than
        // the stored one. Other builds return Object's default form.
        if (Config.DEBUG || Config.TEST_ENTRY) {
            return JSON.toJSONString(this);
        } else {
            return super.toString();
        }
    }

    /**
     * 奖励信息
     */
    public static class Benefit {
        private String actionUrl;
        private String iconUrl;
        private String name;
        private String type;
        /**
         * value is a primitive and reads 0 when never set, while count is an Integer and stays
         * null when never set, so callers must handle null before unboxing.
         */
        private int value;
        private Integer count;

        public String getActionUrl() {
            return actionUrl;
        }

        public Integer getCount() {
            return count;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }

        public int getValue() {
            return value;
        }

        public void setActionUrl(String actionUrl) {
            this.actionUrl = actionUrl;
        }

        public void setCount(Integer count) {
            this.count = count;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setValue(int value) {
            this.value = value;
        }
    }

    /**
     * 进度
     */
    public static class MissionProgress {
        /**
         * These fields are package-private, so code in this package can read and write them
         * without the accessors.
         */
        int current;
        int total;
        int status;

        @Override
        public String toString() {
            return "MissionProgress{" +
                    "current=" + current +
                    ", total=" + total +
                    ", status=" + status +
                    '}';
        }

        public int getCurrent() {
            return current;
        }

        public int getStatus() {
            return status;
        }

        public int getTotal() {
            return total;
        }

        public void setCurrent(int current) {
            this.current = current;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setTotal(int total) {
            this.total = total;
        }
    }
}
