/*
 * Adapts the heartbeat period to streaks of sync outcomes and passes each chosen period to
 * scheduleHeartbeat on the object from MessageSyncManager.getSmartHeart(). A success clears the
 * error streak and an error clears the success streak. Both callbacks return at once while
 * openSmartHeart is false, and reset restores both counters and the 90000 ms interval.
 */
package com.taobao.message.sync.smartheart;

import android.taobao.windvane.util.d_2;

import com.taobao.message.sync.MessageSyncManager;

public class SmartHeartManager {
    /**
     *  默认的心跳正常的间隔时间
     */
    private int heartbeatInterval = 90000;
    /**
     *  统计连续成功的次数
     */
    private int successCount = 0;
    /**
     *  统计连续失败的次数
     */
    private int errorCount = 0;
    /**
     *   智能心跳开关
     */
     private volatile boolean openSmartHeart = false;

    private static SmartHeartManager instance;
    private SmartHeartManager() {
    }

    public  static SmartHeartManager getInstance(){
        if (instance==null){
            synchronized (SmartHeartManager.class){
                 instance = new SmartHeartManager();
            }
        }
        return instance;
    }

    public void reset(){
        successCount = 0;
        errorCount = 0;
        heartbeatInterval= 90000;
    }
    public boolean isOpenSmartHeart() {
        return openSmartHeart;
    }

    public void setOpenSmartHeart(boolean openSmartHeart) {
        this.openSmartHeart = openSmartHeart;
    }

    public void onError(int type){
        d_2.l(4, "SmartHeartManager","onError() fromType:"+type+" isOpenSmartHeart: "+this.isOpenSmartHeart());
        if (!this.isOpenSmartHeart())return;
        d_2.l(4, "SmartHeartManager","onError() fromType:"+type);
        errorCount++;
        successCount = 0;
        // From the fourth error in a row, 45000 is scheduled but heartbeatInterval is left as it
        // is, so a later success streak grows from the stored value.
        if(errorCount > 3){
            MessageSyncManager.getInstance().getSmartHeart().scheduleHeartbeat(45000, 45000);
        } else{
            if(heartbeatInterval <= 45000){
                //已到达基线
                heartbeatInterval = 45000;
            } else{
                // Steps down by 30000 with a floor of 45000: starting at 90000, the first error
                // gives 60000 and the second gives 45000.
                heartbeatInterval = Math.max(45000, heartbeatInterval - 30000);
            }
            MessageSyncManager.getInstance().getSmartHeart().scheduleHeartbeat(heartbeatInterval, heartbeatInterval);
        }
    }

    public void onSuccess(int type){
        d_2.l(4, "SmartHeartManager","onSuccess() fromType:"+type+" isOpenSmartHeart: "+this.isOpenSmartHeart());
        if (!this.isOpenSmartHeart())return;
        successCount++;
        errorCount = 0;
        // The first three successes schedule the 90000 default without changing heartbeatInterval;
        // if errors had left it at 45000, the fourth success makes it 75000.
        if(successCount <= 3) {
            MessageSyncManager.getInstance().getSmartHeart().scheduleHeartbeat(90000, 90000);
            return;
        } else{
            if(heartbeatInterval < 270000){
                // Adds 30000 per success up to 270000, e.g. 240000 becomes 270000 and 255000 is
                // capped at 270000, then holds there.
                heartbeatInterval = Math.min(270000, heartbeatInterval + 30000);
            } else{
                //已到达阈值
                heartbeatInterval = 270000;
            }
            MessageSyncManager.getInstance().getSmartHeart().scheduleHeartbeat(heartbeatInterval, heartbeatInterval);
        }
    }
}
