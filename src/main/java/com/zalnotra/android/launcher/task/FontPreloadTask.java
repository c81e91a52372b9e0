/*
 * Asks FontHelper2 to load typefaces for indices 0 through 5 during launch, each with a null font
 * name. run() hands off to _lancet, which records the start time, runs the loads and reports the
 * task to TaskTracker.
 */
package com.zalnotra.android.launcher.task;

import com.zalnotra.android.launcher.BaseLauncherTask;
import com.zalnotra.android.uiutils.FontHelper2;

import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.launcher.usertrack.TaskTracker;
import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;
public class FontPreloadTask extends BaseLauncherTask {
    /**
     * The same null name is passed in all six calls, so only the index differs between them. A
     * change to the set of indices FontHelper2 accepts must be matched here.
     */
    final void run$___twin___() {
        String fontName2 = null;
        FontHelper2.loadTypeface(application, 0, fontName2);
        FontHelper2.loadTypeface(application, 1, fontName2);
        FontHelper2.loadTypeface(application, 2, fontName2);
        FontHelper2.loadTypeface(application, 3, fontName2);
        FontHelper2.loadTypeface(application, 4, fontName2);
        FontHelper2.loadTypeface(application, 5, fontName2);
    }

    public FontPreloadTask(){
        super("task_preload_font");
    }

    @Override
    public void run() {
        _lancet.com_zalnotra_launcher_usertrack_TaskLancet_run(this);
    }

    static class _lancet {
        private _lancet() {}

    @TargetClass(scope=Scope.ALL, value="com.zalnotra.android.task.Task")
    @Insert(value="run")
    static void com_zalnotra_launcher_usertrack_TaskLancet_run(FontPreloadTask fontPreloadTask) {
            long t = System.currentTimeMillis();
            fontPreloadTask.run$___twin___();
        try{
            TaskTracker.trackTask(t,fontPreloadTask,0);}catch (Throwable t2){
        MrvLogger.reportException("launcher","TaskLancet.run",t2);
    }
            }
            }
}
