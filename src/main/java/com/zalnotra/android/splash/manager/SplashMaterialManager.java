/*
 * Schedules splash material syncs on a background thread, keeping at most one pending task.
 * checkAndSyncMaterial cancels any pending task and posts a new one after the delay. When that
 * task runs, checkAndSyncMaterials skips the fetch unless it is forced or the configured interval
 * has passed since the last sync. Otherwise it asks RemoteMaterialInspectorImpl to compare remote
 * and local materials, with LocalMaterialSynchronizer as the listener.
 */
package com.zalnotra.android.splash.manager;

import com.alibaba.android.dingtalk.anrcanary.base.launch.a_2;
import com.zalnotra.android.splash.config.SplashOrangeConfig;
import com.zalnotra.android.splash.config.SplashPrefHelper;
import com.zalnotra.android.splash.utils.MainThreadHandler;
import com.zalnotra.android.threadpool.TaskExecutor;

public class SplashMaterialManager {

    private static final String TAG = "SPLASH_MATERIAL";

    private static SplashMaterialManager INSTANCE = null;

    private MaterialSyncTask materialSyncTask;

    private LocalMaterialSynchronizer materialSynchronizer;
    private RemoteMaterialInspectorImpl materialInspector;


    private void requestMaterials(){

        long start = System.currentTimeMillis();
        long castTime = System.currentTimeMillis() - start;
        a_2.c(TAG,
                com.ali.ha.fulltrace.a_2.a("SplashMaterialManager.requestMatrial.queryAll.cast: ").append(castTime).toString());

        // The async inspector never reads the string argument; the synchronizer receives the
        // CompareResultVO.
        materialInspector.inspector(null, materialSynchronizer);
    }

    private boolean checkSyncFrequency(){
        long interval = SplashOrangeConfig.getSyncInterval();
        long lastSyncTime = SplashPrefHelper.getLastSyncTime();

        // The interval is in seconds and the last sync time in milliseconds. Example: an interval
        // of 3600 and a sync 30 minutes ago give 1,800,000 > 3,600,000, which is false, so the
        // fetch is skipped.
        return (System.currentTimeMillis() - lastSyncTime) > ( interval * 1000);
    }

    private class MaterialSyncTask implements  Runnable{

        private boolean isForce;

        public MaterialSyncTask(boolean isForce) {
            this.isForce = isForce;
        }

        @Override
        public void run() {
            try{
                a_2.x("SPLASH_SYNC", "sync material begin");
                checkAndSyncMaterials(isForce);
            } catch (Exception e) {

            }
        }
    }
    private SplashMaterialManager(){
        materialSynchronizer = new LocalMaterialSynchronizer();
        materialInspector = new RemoteMaterialInspectorImpl();
    }

    public static SplashMaterialManager getInstance(){

        // Locks on every call, so only one instance is built even when several first calls arrive
        // at once.
        synchronized (SplashMaterialManager.class){
            if(INSTANCE == null){
                INSTANCE = new SplashMaterialManager();
            }
        }
        return INSTANCE;
    }

    private void checkAndSyncMaterials(boolean isForce){
        a_2.n(TAG, "checkAndSyncMaterials:"+isForce+"---checkSync:"+checkSyncFrequency());
        try {
            if (isForce || checkSyncFrequency()) {
                requestMaterials();
            } else{
                a_2.c(TAG,"Material synchronization request is too frequent, skip processing, the request interval is: "
                        +SplashOrangeConfig.getSyncInterval());
            }
        } catch (Exception e){
        } finally {
            // Runs whether the fetch ran, was skipped or threw.
            SplashOrangeConfig.refreshConfigListener();
        }
    }

    public void checkAndSyncMaterial(long delay,String type) {
        checkAndSyncMaterial(delay, false,type);
    }

    public void checkAndSyncMaterial(long delay, boolean force,String type){
        try {
            a_2.x(TAG, "checkAndSyncMaterial: " + delay + " isForce: " + force+"---type:"+type);
            // Removing the old task makes repeated calls within the delay collapse into the latest
            // one, and only the latest force flag counts.
            if (materialSyncTask != null) {
                MainThreadHandler.getInstance();
                TaskExecutor.removeBgCallbacks(materialSyncTask);
            }
            materialSyncTask = new MaterialSyncTask(force);
            MainThreadHandler.getInstance();
            TaskExecutor.postBgDelayed((int)delay, materialSyncTask);
        }catch (Exception ex){
            a_2.x(TAG,com.ali.ha.fulltrace.a_2.a("checkAndSyncMaterial.failed: ").append(ex.getMessage()).toString());
        }
    }

}
