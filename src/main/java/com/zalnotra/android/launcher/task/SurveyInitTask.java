package com.zalnotra.android.launcher.task;

import com.alibaba.android.dingtalk.anrcanary.base.launch.a_2;
import com.zalnotra.android.launcher.BaseLauncherTask;
import com.zalnotra.android.lazadarocket.LazadaWebInit;

public class SurveyInitTask extends BaseLauncherTask {
    public SurveyInitTask() {
        super("task_survey_init");
    }

    final void run$___twin___() {
        // Catches Throwable, so even errors from survey init are logged and do not fail the
        // launch.
        try {
            LazadaWebInit.initSurvey();
        } catch (Throwable e) {
            a_2.f("SurveyInitTask", "survey init error:", e);
        }
    }

    @Override
    public void run() {
        SurveyInitTask$_lancet.com_zalnotra_launcher_usertrack_TaskLancet_run(this);
    }
}
