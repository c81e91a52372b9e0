/*
 * Runs the periodic sync heartbeat for one account identifier. start turns the smart-heartbeat
 * switch on and, while no timer exists, registers a broadcast receiver and schedules an
 * IdentifierSyncTask every 90000 ms on a daemon Timer. scheduleHeartbeat replaces that task with
 * one at a period the caller chooses. The receiver reacts to screen, foreground/background and
 * connectivity broadcasts by stopping the timer, syncing once, or forcing the 270000 ms background
 * period. Methods that change the identifier, timer, task or receiver synchronize on the handler
 * instance.
 */
package com.taobao.message.sync.smartheart;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.taobao.windvane.util.d_2;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.motu.tbrest.utils.e_2;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.provider.EnvParamsProvider;
import com.taobao.message.kit.util.NetworkUtil;
import com.taobao.message.sync.MessageSyncManager;

import java.util.Timer;
import java.util.TimerTask;

public final class SmartHeartRefreshSyncHandler {

    /**
     * Account the heartbeat syncs for. start sets it, destroy clears it, and each heartbeat task
     * reads it when it fires.
     */
    private String identifier;
    private boolean isForeground = true;
    /**
     * Set when a connectivity broadcast finds no network, so that a later broadcast with the
     * network back triggers one sync.
     */
    private boolean pendingNetworkResume = false;

    /**
     * Null means the heartbeat is stopped: startSyncTask creates a timer only when this is null,
     * and scheduleHeartbeat schedules nothing without one.
     */
    private Timer timer;
    private TimerTask timerTask;
    private BroadcastReceiver screenReceiver;

    private synchronized void enableSmartHeart(){
        SmartHeartManager.getInstance().setOpenSmartHeart(true);
    }

    /**
     * Replaces the current task on the existing timer with one that fires after delay and then
     * every period milliseconds.
     */
    public synchronized void scheduleHeartbeat(long delay,long period){
        if(!SmartHeartManager.getInstance().isOpenSmartHeart()){
            d_2.l(1, "SmartHeartRefreshSycnHandler", "智能心跳任务开关没有打开");
            return;
        }

        // 后台时使用固定间隔
        if(!isForeground){
            delay=270000;
            period=270000;
        }

        //先暂停
        if(timerTask!=null) {
            timerTask.cancel();
        }

        //实例化Task
        timerTask = new TimerTask() {
            boolean cancelled = false;

            @Override
            public boolean cancel() {
                cancelled = super.cancel();
                return cancelled;
            }
            @Override
            public void run() {
                if(!cancelled) {
                    Application app = e_2.l();
                    if (app != null) {
                        try {
                            // With no reachable network this firing is skipped; if the application
                            // is null or the check throws, the sync is still requested.
                            if (!NetworkUtil.isNetworkAvailable(app))return;
                        } catch (Exception e) {
                        }
                    }
                    MessageSyncManager.getInstance().requestSync(2, SmartHeartRefreshSyncHandler.this.identifier);
                }
            }
        };
        //开始执行
        if(timer!=null) {
            timer.schedule(timerTask, delay, period);
        }

    }

    /**
     * Requests one sync right away for the handler's identifier and resets the manager's counters
     * and interval, all under the handler's lock.
     */
    static void triggerSyncIfEnabled(SmartHeartRefreshSyncHandler heartSyncHandler){
        synchronized (heartSyncHandler){
            if(!SmartHeartManager.getInstance().isOpenSmartHeart()){
                d_2.l(1, "SmartHeartRefreshSycnHandler", "智能心跳任务开关没有打开");
                return;
            }
            MessageSyncManager.getInstance().requestSync(2, heartSyncHandler.identifier);
            SmartHeartManager.getInstance().reset();
        }
    }

    /**
     * Stops the heartbeat fully: the timer is cancelled and nulled so that a later startSyncTask
     * builds a new one, and the manager state is reset.
     */
    private synchronized void cancelSyncTask(){
        d_2.l(1, "SmartHeartRefreshSycnHandler", "cancel sync task");
        if(timerTask!=null) {
            timerTask.cancel();
        }
        if(timer!=null) {
            timer.cancel();
            timer = null;
        }
        SmartHeartManager.getInstance().reset();
    }

    /**
     * Does nothing for an empty identifier or while a timer already runs, so repeated calls keep
     * the first schedule.
     */
    private synchronized void startSyncTask(String identifier){
        if(TextUtils.isEmpty(identifier)){
            d_2.l(4, "SmartHeartRefreshSycnHandler", "identifier is null");
            return;
        }

        d_2.l(1, "SmartHeartRefreshSycnHandler", "start sync task");
        if(timer == null){
            // Unregistering first clears screenReceiver, so registerReceiver builds and registers
            // a fresh receiver instead of returning early.
            unregisterReceiver();
            registerReceiver();
            timer = new Timer(true);
            timerTask = new IdentifierSyncTask(identifier);
            // The first task is an IdentifierSyncTask, which checks login; tasks made later by
            // scheduleHeartbeat check the network instead.
            timer.schedule(timerTask, 90000L, 90000L);
        }
    }

    private synchronized void registerReceiver(){
        if(screenReceiver!=null){
            return;
        }
        screenReceiver = new BroadcastReceiver() {
            private boolean screenOn = false;
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if(Intent.ACTION_SCREEN_OFF.equals(action)){
                    //熄屏
                    screenOn = false;
                    // Screen off stops the timer. Screen on below only syncs once and does not
                    // recreate the timer; only startSyncTask does that.
                    cancelSyncTask();
                } else if(Intent.ACTION_SCREEN_ON.equals(action)){
                    //解锁
                    screenOn = true;
                    triggerSyncIfEnabled(SmartHeartRefreshSyncHandler.this);
                } else if("APP_FROM_BACKGROUND_TO_FOREGROUND".equals(action)){
                    //前台、后台的切换
                    isForeground = true;
                    triggerSyncIfEnabled(SmartHeartRefreshSyncHandler.this);
                } else if("APP_FROM_FOREGROUND_TO_BACKGROUND".equals(action)){
                    //前台、后台的切换
                    isForeground = false;
                    // 到后台兜底4.5分钟
                   scheduleHeartbeat(270000L,270000L);

                } else if(ConnectivityManager.CONNECTIVITY_ACTION.equals(action)){
                    //网络切换
                    if(!NetworkUtil.isNetworkAvailable(context)){
                        //缓存网络切换的状态
                        pendingNetworkResume = true;
                    } else if(pendingNetworkResume){
                        //网络恢复之前切换过，需要重新处理
                        triggerSyncIfEnabled(SmartHeartRefreshSyncHandler.this);
                    }
                }
                d_2.c("SmartHeartRefreshSycnHandler", "onReceive | screenOn:", screenOn);
            }
        };
        //定义广播接受的事件范围
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction("APP_FROM_BACKGROUND_TO_FOREGROUND");
        filter.addAction("APP_FROM_FOREGROUND_TO_BACKGROUND");
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        EnvParamsProvider env = ConfigManager.getInstance().getEnvParamsProvider();
        if(env!=null){
            Context ctx = env.getApplication();
            if(ctx!=null){
                // Registered with both the system and the local broadcast manager, so actions sent
                // either way reach the same receiver.
                ctx.registerReceiver(screenReceiver,filter);
                //注册本地监听
                LocalBroadcastManager.getInstance(ctx).registerReceiver(screenReceiver,filter);
            }
        }
    }

    public synchronized void start(String identifier){
        // A different identifier while a timer runs stops that timer first, so startSyncTask
        // builds a new one for the new account.
        if(timer != null && !TextUtils.equals(this.identifier, identifier)){
            cancelSyncTask();
        }
        this.identifier = identifier;
        enableSmartHeart();
        startSyncTask(identifier);
    }

    /** The signed-in account changed: the heartbeat syncs for it. */
    public synchronized void updateAccount(String identifier){
        start(identifier);
    }

    public synchronized void onLogin(String identifier){
        start(identifier);
    }

    /** Signed out: the heartbeat stops. */
    public synchronized void onLogout(){
        destroy();
    }

    /**
     * Clears the identifier, stops the timer and drops the receiver; the smart-heartbeat switch is
     * left on.
     */
    public synchronized void destroy(){
        identifier = null;
        cancelSyncTask();
        unregisterReceiver();
    }

    public synchronized void unregisterReceiver(){
        try {
             if(screenReceiver == null){
                return;
            }
             EnvParamsProvider env = ConfigManager.getInstance().getEnvParamsProvider();
            if(env!=null){
                Context ctx = env.getApplication();
                if(ctx!=null){
                  LocalBroadcastManager.getInstance(ctx).unregisterReceiver(screenReceiver);
                  ctx.unregisterReceiver(screenReceiver);
                }
            }
            screenReceiver = null;
        } catch (Exception e){
        }
    }

}
