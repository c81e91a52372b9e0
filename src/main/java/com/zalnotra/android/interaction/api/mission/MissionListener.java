package com.zalnotra.android.interaction.api.mission;

import androidx.annotation.Nullable;

/**
 * 任务引导执行结果监听器
 */
public interface MissionListener {

    /**
     * 在任务完成阶段被调用
     * @param missView   任务指导气流
     * @param missionId  任务 id
     * @param reason     任务失败原因
     */
    void onResult(MissionController missView, int missionId, @Nullable String reason);
}
