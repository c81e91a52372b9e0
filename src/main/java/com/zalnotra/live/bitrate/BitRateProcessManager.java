/*
 * Keeps one app-wide controller that steps the stream code level down or up and remembers the
 * chosen level. Caton reports arrive through onCatonDetected and go to DownCodeLevelProcess, while
 * UpCodeLevelProcess polls on a timer; both read and write the public timing fields here, so those
 * fields are shared state. Callers run startMonitoring, then onResume to mark playback active and
 * start the upgrade loop, and stopMonitoring at the end. The latest level is persisted in one of
 * two preference slots chosen by the manual flag, and buildBitRateArray turns a room's streams
 * into a selectable JSON list.
 */
package com.zalnotra.live.bitrate;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.live.anchor.model.StreamCodeLevel;
import com.zalnotra.live.anchor.utils.AnchorPrefs;
import com.zalnotra.live.common.model.LiveDetail;
import com.zalnotra.live.common.orange.OrangeConfig2;
import com.zalnotra.live.fans.utils.BitrateConstants;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BitRateProcessManager {

    /**
     * Holder idiom: the JVM creates the instance once, on the first getInstance call, under
     * class-initialization locking, using the global application.
     */
    private static final class InstanceHolder {
        private static BitRateProcessManager instance = new BitRateProcessManager(LazGlobal.application);
    }

    /**
     * False between startMonitoring and onResume and after pause, stop or release; while false,
     * caton reports and network changes are ignored.
     */
    public boolean mIsPlaying;
    /**
     * Elapsed-realtime millis of the last caton or network recovery; shouldUpgrade waits
     * stableCatonWindow past it.
     */
    public long mLatestCatonTime;
    /**
     * Bumped on each downgrade and not cleared by startMonitoring; once above maxDownLevelCount,
     * shouldUpgrade refuses every upgrade.
     */
    public long mDownLevelCount;
    public long mDownLevelTime;
    /**
     * Zero until an upgrade happens; DownCodeLevelProcess measures seconds since it to raise its
     * downgrade threshold.
     */
    public long mUpLevelTime;

    /**
     * Chooses where the level is stored: the AnchorPrefs code-level slot when true, the
     * KEY_LIVE_STREAM_CODE_LEVEL entry otherwise.
     */
    private boolean haveSetBitRateManually = false;
    private DownCodeLevelProcess downCodeLevelProcess;
    private UpCodeLevelProcess upCodeLevelProcess;
    private ManuallyBitrateProcess manuallyBitrateProcess;
    /**
     * Null means no known level; both automatic processes then return before notifying their
     * listener.
     */
    private StreamCodeLevel latestStreamCodeLevel;

    private IntentFilter connectivityFilter;
    private NetworkChangeReceiver networkReceiver;
    private Context context;

    public static BitRateProcessManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * context must be set before initCodeLevel reads preferences; starting both timers at now
     * makes the first upgrade wait for both the stable window and the cooldown.
     */
    BitRateProcessManager(Application application) {
        context = application.getApplicationContext();
        initCodeLevel();
        mLatestCatonTime = SystemClock.elapsedRealtime();
        mDownLevelTime = SystemClock.elapsedRealtime();
        mUpLevelTime = 0;
        downCodeLevelProcess = new DownCodeLevelProcess();
        upCodeLevelProcess = new UpCodeLevelProcess();
        manuallyBitrateProcess = new ManuallyBitrateProcess();
    }

    /**
     * A stored manual level at or above Speed wins and turns manual mode on; otherwise the
     * automatic slot is read with -1000 as the missing default, and anything below Speed leaves
     * the level null.
     */
    private void initCodeLevel() {
        int preStoredCodeLevel = AnchorPrefs.getCodeLevel(context);
        if (preStoredCodeLevel >= StreamCodeLevel.Speed.getValue()) {
            latestStreamCodeLevel = StreamCodeLevel.getCodeLevel(preStoredCodeLevel);
            setHaveSetBitRateManuually(true);
        } else {
            setHaveSetBitRateManuually(false);
            SharedPreferences sharedPreferences = AnchorPrefs.getPrefs(context);
            int storedLevel = sharedPreferences.getInt("KEY_LIVE_STREAM_CODE_LEVEL", -1000);

            if (storedLevel >= StreamCodeLevel.Speed.getValue()) {
                latestStreamCodeLevel = StreamCodeLevel.getCodeLevel(storedLevel);
            } else {
                latestStreamCodeLevel = null;
            }
        }
    }

    public final void onResume() {
        mIsPlaying = true;
        // Restarts the periodic upgrade check; onPause, onStop, onDestroy, release and network
        // changes cancel it again.
        upCodeLevelProcess.startChecking();
    }

    public final void onDestroy() {
        upCodeLevelProcess.clearListener();
    }

    public final void onPause() {
        mIsPlaying = false;
        upCodeLevelProcess.clearListener();
    }

    public final void onStop() {
        mIsPlaying = false;
        upCodeLevelProcess.clearListener();
    }

    /**
     * Drops both listeners but leaves the network receiver registered; stopMonitoring is what
     * unregisters it.
     */
    public final void release() {
        mIsPlaying = false;
        downCodeLevelProcess.clearListener();
        upCodeLevelProcess.clearListener();
    }

    public final void startMonitoring(Context context) {
        // reset also drops the down listener, so the view has to attach its listeners after this
        // call.
        downCodeLevelProcess.reset();
        mLatestCatonTime = SystemClock.elapsedRealtime();
        mDownLevelTime = SystemClock.elapsedRealtime();
        mUpLevelTime = 0;
        // Stays false until onResume, so caton reports in between are discarded.
        mIsPlaying = false;
        connectivityFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        networkReceiver = new NetworkChangeReceiver();
        context.registerReceiver(networkReceiver, connectivityFilter);
    }

    public final void stopMonitoring(Context context) {
        downCodeLevelProcess.reset();
        upCodeLevelProcess.clearListener();
        manuallyBitrateProcess.clearListener();
        try {
            context.unregisterReceiver(networkReceiver);
        } catch (Exception e){
            // the receiver may not be registered
        }
        networkReceiver = null;
    }

    public final void onCatonDetected(CatonInfo catonInfo) {
        if (!mIsPlaying) {
            return;
        }
        // The timestamp is refreshed before scoring, so every accepted caton pushes back the next
        // upgrade even when it causes no downgrade.
        mLatestCatonTime = SystemClock.elapsedRealtime();
        downCodeLevelProcess.recordCaton(catonInfo);
    }

    /**
     * Only acts in manual mode; writing -1000 makes the next initCodeLevel fall through to the
     * automatic slot.
     */
    public void setAutoSwitchBitrate() {
        if (!haveSetBitRateManually) {
            return;
        }
        setHaveSetBitRateManuually(false);
        AnchorPrefs.saveCodeLevel(-1000, context);
    }

    private final class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (!mIsPlaying) {
                return;
            }
            ConnectivityManager connectivityManager = (ConnectivityManager) context.
                    getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            // A lost connection is ignored; only a broadcast with an available active network
            // resets the controllers.
            if (activeNetworkInfo != null && activeNetworkInfo.isAvailable()) {
                BitRateProcessManager.onNetworkAvailable(BitRateProcessManager.this);
            }
        }
    }

    /**
     * Treats a restored network as a fresh start: the caton window empties, the stable timer
     * restarts, and the upgrade loop stops until the next onResume.
     */
    static void onNetworkAvailable(BitRateProcessManager bitRateProcessManager) {
        bitRateProcessManager.mLatestCatonTime = SystemClock.elapsedRealtime();
        bitRateProcessManager.downCodeLevelProcess.reset();
        bitRateProcessManager.upCodeLevelProcess.clearListener();
    }

    public final boolean isHaveSetBitRateManuually() {
        return haveSetBitRateManually;
    }

    public void setHaveSetBitRateManuually(boolean flag) {
        haveSetBitRateManually = flag;
    }

    public DownCodeLevelProcess getDownCodeLevelProcess() {
        return downCodeLevelProcess;
    }

    public UpCodeLevelProcess getUpCodeLevelProcess() {
        return upCodeLevelProcess;
    }

    public StreamCodeLevel getLatestStreamCodeLevel() {
        return latestStreamCodeLevel;
    }

    /**
     * A null argument throws on the first call, before any state changes; an unchanged level
     * writes nothing; otherwise the level goes to the slot matching the manual flag.
     */
    public void setLatestStreamCodeLevel(StreamCodeLevel streamCodeLevel) {
        streamCodeLevel.getValue();
        if (latestStreamCodeLevel == streamCodeLevel) {
            return;
        }
        latestStreamCodeLevel = streamCodeLevel;
        if (haveSetBitRateManually) {
            AnchorPrefs.saveCodeLevel(streamCodeLevel.getValue(), context);
        } else {
            SharedPreferences sharedPreferences = AnchorPrefs.getPrefs(context);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("KEY_LIVE_STREAM_CODE_LEVEL", streamCodeLevel.getValue());
            editor.apply();
        }
    }

    public ManuallyBitrateProcess getManuallyBitrateProcess() {
        return manuallyBitrateProcess;
    }

    /**
     * In manual mode a repeat of the current level is ignored; this method itself changes neither
     * the stored level nor the manual flag, it only hands the level to the manual listener.
     */
    public final void switchCodeLevel(int index) {
        if (haveSetBitRateManually) {
            if (index == getLatestStreamCodeLevel().getValue()) {
                return;
            }
        }
        StreamCodeLevel streamCodeLevel = StreamCodeLevel.getCodeLevel(index);
        manuallyBitrateProcess.selectCodeLevel(streamCodeLevel);
    }

    /**
     * Returns null for a missing or empty stream list; otherwise one JSON object per stream,
     * preceded by an AUTO entry when the room allows automatic bitrate, with codeLevel and
     * selected stored as strings.
     */
    public static JSONArray buildBitRateArray(LiveDetail liveDetail) {
        if (liveDetail == null
                || liveDetail.pullStreamInfoList == null) {
            return null;
        }
        List<LiveDetail.PullStreamInfo> pullStreamInfoList = liveDetail.pullStreamInfoList;
        if (pullStreamInfoList.size() == 0) {
            return null;
        }
        // Sorts the room's own list in place, highest codeLevel first, so levels 1, 3, 2 become 3,
        // 2, 1.
        Collections.sort(pullStreamInfoList,
                new Comparator<LiveDetail.PullStreamInfo>() {
                    @Override
                    public final int compare(LiveDetail.PullStreamInfo o1,
                                             LiveDetail.PullStreamInfo o2) {

                        if (o1.codeLevel < o2.codeLevel) {
                            return 1;
                        } else if (o1.codeLevel > o2.codeLevel) {
                            return -1;
                        } else {
                            return 0;
                        }
                    }
                });

        StreamCodeLevel currentStreamCodeLevel = BitRateProcessManager.getInstance().getLatestStreamCodeLevel();
        // -1000 marks no known level; unless AUTO is picked below, it matches no offered level in
        // the usual case.
        int currentCodeLevel = -1000;
        if (currentStreamCodeLevel != null) {
            currentCodeLevel = currentStreamCodeLevel.getValue();
        }

        JSONArray bitRateArray = new JSONArray(pullStreamInfoList.size() + 1);
        JSONObject autoJsonObject = new JSONObject();
        autoJsonObject.put("codeLevel", String.valueOf(BitrateConstants.AUTO_CODE_LEVEL));
        autoJsonObject.put("codeLevelName", "AUTO");
        if (!TextUtils.isEmpty(liveDetail.autoBitrateText)) {
            autoJsonObject.put("codeLevelName", liveDetail.autoBitrateText);
        }
        // AUTO is selected only when the user has not chosen manually; currentCodeLevel then
        // becomes AUTO_CODE_LEVEL, which the stream entries are compared against.
        if (liveDetail.isUserAutoBitrate()) {
            if (BitRateProcessManager.getInstance().isHaveSetBitRateManuually()) {
                autoJsonObject.put("selected", "false");
            } else {
                autoJsonObject.put("selected", "true");
                currentCodeLevel = BitrateConstants.AUTO_CODE_LEVEL;
            }
            bitRateArray.add(autoJsonObject);
        }
        // A remembered level this room does not offer is replaced by the level
        // fetchSimiliarCodeLevel returns.
        if (currentCodeLevel != BitrateConstants.AUTO_CODE_LEVEL
                && currentCodeLevel != -1000) {
            if (!liveDetail.containCodeLevel(currentCodeLevel)) {
                currentCodeLevel = liveDetail.fetchSimiliarCodeLevel(currentCodeLevel);
            }
        }

        // Example: streams 3, 2, 1, manual level 2, auto allowed gives AUTO false, 3 false, 2
        // true, 1 false.
        for (int i = 0; i < pullStreamInfoList.size(); i++) {
            LiveDetail.PullStreamInfo pullStreamInfo = pullStreamInfoList.get(i);
            JSONObject jsonObject = new JSONObject();
            int codeLevel = pullStreamInfo.codeLevel;
            jsonObject.put("codeLevel", String.valueOf(codeLevel));
            jsonObject.put("codeLevelName", pullStreamInfo.codeLevelName);
            if (currentCodeLevel == codeLevel) {
                jsonObject.put("selected", "true");
            } else {
                jsonObject.put("selected", "false");
            }
            bitRateArray.add(jsonObject);
        }
        return bitRateArray;
    }

    /** Global switch of the manual bit rate choice (the room must allow it as well). */
    public boolean isManualBitrateEnabled() {
        return OrangeConfig2.isManualBitrateEnabled();
    }
}
