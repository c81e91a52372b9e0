package com.zalnotra.android.interaction.api.mission;

import com.zalnotra.android.interaction.missions.service.bean.MissionsBean;

/**
 * 任务引导气流
 */
public interface MissionController<T> {

    /**
     * 开始执行任务管线
     */
    void start();

    /**
     * 停止任务流程
     */
    void stop();

    /**
     * 引导任务执行
     *
     * @param mission  任务
     * @param target   任务执行目标
     * @param listener 任务执行流程监听
     */
    void launch(MissionsBean mission, T target, MissionListener listener);
}
