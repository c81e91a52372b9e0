package com.zalnotra.android.launcher.task;

import com.zalnotra.android.init.DataBoardInitialization;
import com.zalnotra.android.init.LazDisguiserInitialization;
import com.zalnotra.android.launcher.BaseLauncherTask;

import java.lang.reflect.Method;

public class TestEntryTask extends BaseLauncherTask{

    public TestEntryTask() {
        super("task_testentry");
    }

    final void run$___twin___() {
        // The order matters: if DebugTools is missing, the throw skips the two inits after it as
        // well.
        try {
            Class clz = Class.forName("com.zalnotra.android.test.DebugTools");
            Method method = clz.getMethod("init");

            // setAccessible lets the reflective call go through even if init is not public.
            method.setAccessible(true);
            method.invoke(null);
            LazDisguiserInitialization.init(application);
            DataBoardInitialization.init(application);
        } catch (Throwable e) {

        }
    }

    @Override
    public void run() {
        TestEntryTask$_lancet.com_zalnotra_launcher_usertrack_TaskLancet_run(this);
    }
}
