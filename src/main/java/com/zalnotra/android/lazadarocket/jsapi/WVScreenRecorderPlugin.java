/*
 * Exposes screen recording, screen capture, ringtone playback, vibration and permission checks to
 * web pages through a JS bridge. execute maps each action string to a private handler, which
 * parses the JSON params with fastjson and answers through the WVCallBackContext. Recording and
 * capture need an activity result. The handlers therefore launch the projection intent from a
 * headless ForResultFragment and leave the callback in RecordBroadcastReceiver, which gets the
 * outcome by local broadcast, refreshes the shared ScreenRecorder and starts the work. Ringing and
 * vibration keep their settings and running flags in fields, and one-shot CountDownTimers stop
 * them after a clamped timeout. initialize must run first to create the recorder and register the
 * receivers; onDestroy unregisters them and stops everything through release.
 */
package com.zalnotra.android.lazadarocket.jsapi;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.MutableContextWrapper;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.m_2;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewParent;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.lazadarocket.utils.ScreenRecorder;
import com.zalnotra.android.rocket.monitor.RocketAllLinkNodeMonitor;
import com.zalnotra.android.weex.utils.CompatPermissionUtil;
import com.zalnotra.android.weex.utils.ForResultFragment;
import com.zalnotra.android.weex.utils.WebViewJsBridgeUtils;

import java.io.File;
import java.io.Serializable;
import java.util.Objects;

/**
 * WindVane plugin for screen recording, screen capture, ringing and vibration.
 */
public class WVScreenRecorderPlugin extends android.taobao.windvane.jsbridge.b_2 implements Serializable {

    /**
     * tag for WVScreenRecorderPlugin
     */
    public static final String TAG = "WVScreenRecorderPlugin";
    /**
     * Plugin name
     */
    public static final String PUBLIC_KEY = "WVScreenRecorder";
    /**
     * 权限类型：摄像头
     */
    private static final String PERMISSION_TYPE_CAMERA = "CAMERA";
    /**
     * 权限类型：写存储空间
     */
    private static final String PERMISSION_TYPE_WRITE_STORAGE = "WRITE_STORAGE";
    /**
     * 权限类型：麦克风
     */
    private static final String PERMISSION_TYPE_RECORD_AUDIO = "RECORD_AUDIO";
    /**
     * 权限类型：录屏权限
     */
    private static final String PERMISSION_TYPE_RECORD_SCREEN = "RECORD_SCREEN";
    /**
     * Frame rate handed to ScreenRecorder.startRecording when RecordBroadcastReceiver gets a
     * recording grant.
     */
    private static final int RECORD_FRAME_RATE = 30;
    /**
     * Request codes travel with the projection intent through ForResultFragment and come back in
     * the broadcast, where onReceive compares them to choose the capture or the record flow, so
     * the two values must stay distinct.
     */
    private static final int REQUEST_CAPTURE_CODE = 65423876;
    private static final int REQUEST_RECORD_CODE = 64324967;

    /**
     * 录屏超时时间
     */
    private int mRecordTimeoutSeconds = 90;
    /**
     * 震动持续时间
     */
    private float mVibrateDuration = 3;
    /**
     * Pause between vibration pulses, in seconds; doStartVibrate multiplies it by 1000, so 0.5
     * becomes a 500 ms gap. It is not clamped, and it keeps its value across vibrateStart calls
     * that omit the key.
     */
    private float mVibrateInterval = 0.5f;
    /**
     * Set once vibration starts and cleared by vibrateStop or the timeout; onResumeIfWeex reads it
     * to restart vibration.
     */
    private boolean mIsVibrating = false;
    /**
     * Set once playback starts and cleared by stopRing or the ring timer; onResumeIfWeex reads it
     * to rebuild the player.
     */
    private boolean mIsRinging = false;
    /**
     * mLoop and mRingUrl are written by startRing only when their keys are present. A later call
     * without url therefore plays the earlier URL again, while an empty URL selects the system or
     * bundled ringtone.
     */
    private boolean mLoop = true;
    private String mRingUrl = "";
    /**
     * 用于停止铃声
     */
    private CountDownTimer mRingCountDownTimer;
    /**
     * One-shot timer that cancels vibration after the timeout; vibrateStop and release cancel it
     * and set it to null.
     */
    private CountDownTimer mVibrateCountDownTimer;
    /**
     * 录屏广播接收器
     */
    private final RecordBroadcastReceiver mRecordBroadcastReceiver = new RecordBroadcastReceiver();
    /**
     * Registered in initialize for the "wx_global_action" local broadcast and unregistered in
     * release.
     */
    private final BroadcastReceiver mWXGlobalEventReceiver = new EmptyRecordReceiver();

    /**
     * Single player shared by startRing, onResumeIfWeex and doStopRing. A non-null player that is
     * still playing makes startRing refuse a second ring.
     */
    private MediaPlayer mRingTongMediaPlayer;
    /**
     * Created in initialize and reused for both capture and recording; RecordBroadcastReceiver
     * replaces its projection data each time a grant arrives.
     */
    private ScreenRecorder mScreenRecorder;

    /**
     * Builds a JSApiError tagged with the plugin name, the failing action and the message, and
     * passes it along with mWebView; every failure path below that reports goes through here.
     */
    private void reportException(String action, String errMsg) {
        RocketAllLinkNodeMonitor.JSApiError error = new RocketAllLinkNodeMonitor.JSApiError("WVScreenRecorder", action, errMsg);
        android.taobao.windvane.extra.uc.d_2.a(mWebView, error, error);
    }

    /**
     * Starts the capture flow by launching the system screen-capture consent intent through the
     * headless fragment with REQUEST_CAPTURE_CODE. It then stores the callback in the receiver so
     * onReceive can answer once the user decides. Without a context or a projection service it
     * calls c() at once and reports.
     */
    private void captureScreen(String params, WVCallBackContext wvCaptureCallBackContext) {
        if (mContext != null) {
            MediaProjectionManager mgr = (MediaProjectionManager) mContext.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            if (mgr != null) {
                Intent intentCaptureScreen = mgr.createScreenCaptureIntent();
                getForResultFragment(intentCaptureScreen, REQUEST_CAPTURE_CODE);
                mRecordBroadcastReceiver.setWvCaptureCallBackContext(wvCaptureCallBackContext);
            } else {
                wvCaptureCallBackContext.c();
                reportException("captureScreen", "mgr is null");
            }
        } else {
            wvCaptureCallBackContext.c();
            reportException("captureScreen", "os is lower");
        }
    }

    /**
     * The total and the tick interval are both the timeout and onTick is empty, so only onFinish
     * has an effect. For example, 60 s gives a 60000 ms timer. The int multiply stays small
     * because startRing, the only caller, clamps the timeout to at most 600 (600000 ms).
     */
    private void startCountDownRing(final int mTimeoutSeconds) {
        mRingCountDownTimer = new CountDownTimer(mTimeoutSeconds * 1000, mTimeoutSeconds * 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // onFinish stops the player, and the finally clears the flag and the timer field
                // even if stopping throws, so onResumeIfWeex will not restart this ring.
                try {
                    doStopRing();
                } catch (Throwable e) {
                    e.getMessage();
                } finally {
                    mIsRinging = false;
                    mRingCountDownTimer = null;
                }
            }
        }.start();
    }

    /**
     * The pattern is delay 0, on for the duration in ms, then off for the interval in ms, with
     * repeat index 0, so it loops from the start until cancel. With the defaults 3 and 0.5 that is
     * 3000 ms on and 500 ms off, repeating. It returns false when the device has no vibrator,
     * which callers turn into a failure reply.
     */
    private boolean doStartVibrate() {
        Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        boolean hasVibrator = false;
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(new long[]{0, (long) (1000 * mVibrateDuration), (long) (1000 * mVibrateInterval)}, 0);
            hasVibrator = true;
        }
        return hasVibrator;
    }

    /**
     * Returns true when there was no player or the player stopped and released without throwing,
     * and false only if stop or release throws. On success the field is nulled, so the next
     * startRing builds a fresh player.
     */
    private boolean doStopRing() {
        boolean flag = true;
        try {
            if (mRingTongMediaPlayer != null) {
                mRingTongMediaPlayer.stop();
                mRingTongMediaPlayer.release();
                mRingTongMediaPlayer = null;
            }
        } catch (Throwable e) {
            flag = false;
            e.getMessage();
        }
        return flag;
    }

    /**
     * Returns true only when a vibrator exists and cancel ran; a device without one yields false,
     * which vibrateStop reports as a failure.
     */
    private boolean doStopVibrate() {
        boolean flag = false;
        try {
            Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null && vibrator.hasVibrator()) {
                vibrator.cancel();
                flag = true;
            }
        } catch (Throwable e) {
            e.getMessage();
        }
        return flag;
    }

    /**
     * Looks for SpringRing.mp3 in the app files directory, the target initialize passes to
     * copySpringRingAsset. If the file exists it replies i() with its absolute path; if not, it
     * replies d() with an empty path.
     */
    private void getDefaultRingPath(String params, WVCallBackContext wvCallBackContext) {
        File file = new File(mContext.getFilesDir(), "SpringRing.mp3");
        m_2 result = new m_2();
        if (file.exists()) {
            result.b("path", file.getAbsolutePath());
            wvCallBackContext.i(result);
        } else {
            result.b("path", "");
            wvCallBackContext.d(result);
        }
    }

    /**
     * Replies d() with an empty path on every call; params are ignored.
     */
    private void getDefaultVideoPath(String params, WVCallBackContext wvCallBackContext) {
        m_2 result = new m_2();
        result.b("path", "");
        wvCallBackContext.d(result);
    }

    /**
     * Launches the intent through a headless ForResultFragment. If mContext is the Application, it
     * climbs the web view's parents until one has an Activity context and keeps that in mContext;
     * if no Activity is found, nothing is launched. An existing fragment under the shared tag is
     * reused through startForResult. Otherwise a new one is added with the intent and request code
     * as arguments, and commitAllowingStateLoss lets the commit go through even after the activity
     * saved its state.
     */
    private void getForResultFragment(Intent intent, int requestCode) {
        if(mContext instanceof  Application){
            View webView = mWebView.getView();
            while (webView != null && webView.getParent() != null) {
                View view = (View) webView.getParent();
                Context context = view.getContext();
                if (context instanceof Activity) {
                    mContext = context;
                    break;
                }
                webView = view;
            }
        }
        if (mContext != null && mContext instanceof Activity){
            FragmentManager supportFragmentManager = ((Activity) mContext).getFragmentManager();
            if(supportFragmentManager.findFragmentByTag("ForResultFragmentLUOTIAN")!=null){
                ((ForResultFragment)(supportFragmentManager.findFragmentByTag("ForResultFragmentLUOTIAN"))).startForResult(requestCode, intent);
            }else {
                ForResultFragment fragment = new ForResultFragment();
                Bundle bundle = new Bundle();
                bundle.putParcelable("for_result_intent", intent);
                bundle.putInt("for_result_request_code", requestCode);
                fragment.setArguments(bundle);
                FragmentTransaction beginTransaction = supportFragmentManager.beginTransaction();
                beginTransaction.add(fragment, "ForResultFragmentLUOTIAN");
                beginTransaction.commitAllowingStateLoss();
            }
        }
    }

    private void getVersion(String params, WVCallBackContext wvCallBackContext) {
        m_2 result = new m_2();
        result.a(0, "version");
        wvCallBackContext.i(result);
    }


    /**
     * 不可用
     */
    private void onPauseIfWeex() {
        // Stops recording without saving and silences ring and vibration, but leaves mIsRinging
        // and mIsVibrating untouched so onResumeIfWeex can bring them back.
        try {
            super.onPause();
            if (mScreenRecorder != null) {
                mScreenRecorder.stopRecording(false);
            }
            doStopRing();
            doStopVibrate();
        } catch (Throwable e) {
            e.getMessage();
        }
    }

    /**
     * Rebuilds playback from the stored mRingUrl and mLoop in the same source order as startRing:
     * the URL with async prepare, then the system ringtone, then the bundled asset. No callback
     * reply is sent, and any throw is caught and dropped.
     */
    private void onResumeIfWeex() {
        try {
            super.onResume();
            // Vibration restarts with the current duration and interval settings.
            if (mIsVibrating) {
                doStartVibrate();
            }
            if (mIsRinging) {
                if (!TextUtils.isEmpty(mRingUrl)) {
                    mRingTongMediaPlayer = new MediaPlayer();
                    mRingTongMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    mRingTongMediaPlayer.setDataSource(mRingUrl);
                    mRingTongMediaPlayer.setLooping(mLoop);
                    // prepareAsync returns before the source is ready, so start runs in onPrepared
                    // rather than here.
                    mRingTongMediaPlayer.prepareAsync();
                    mRingTongMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            mRingTongMediaPlayer.start();
                        }
                    });
                } else {
                    mRingTongMediaPlayer = MediaPlayer.create(mContext, RingtoneManager.getActualDefaultRingtoneUri(mContext, RingtoneManager.TYPE_RINGTONE));
                    if (mRingTongMediaPlayer != null) {
                        mRingTongMediaPlayer.setLooping(mLoop);
                        mRingTongMediaPlayer.start();
                    } else {
                        //Use default ringtone
                        AssetFileDescriptor afd = mContext.getAssets().openFd("SpringRing.mp3");
                        mRingTongMediaPlayer = new MediaPlayer();
                        mRingTongMediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                        mRingTongMediaPlayer.setLooping(mLoop);
                        mRingTongMediaPlayer.prepare();
                        mRingTongMediaPlayer.start();
                    }
                }
            }
        } catch (Throwable e) {
            e.getMessage();
        }
    }

    /**
     * Maps the JS permission type to an Android permission and replies i() with result "1" if it
     * is granted and "2" otherwise. Unknown types, RECORD_SCREEN included, and a null context both
     * give "2". A missing permission_type makes the string switch throw NullPointerException,
     * which execute catches.
     */
    private void queryPermission(String params, WVCallBackContext wvCallBackContext) {
        JSONObject object = JSON.parseObject(params);
        String permissionType = (String) object.get("permission_type");

        boolean flag = false;
        if (mContext != null) {
            String androidPermission;
            switch (permissionType) {
                case PERMISSION_TYPE_WRITE_STORAGE:
                    androidPermission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                    break;
                case PERMISSION_TYPE_CAMERA:
                    androidPermission = Manifest.permission.CAMERA;
                    break;
                case PERMISSION_TYPE_RECORD_AUDIO:
                    androidPermission = Manifest.permission.RECORD_AUDIO;
                    break;
                default:
                    androidPermission = null;
            }
            if (androidPermission != null
                    && ContextCompat.checkSelfPermission(mContext, androidPermission) == PackageManager.PERMISSION_GRANTED) {
                flag = true;
            }
        }
        m_2 result = new m_2();
        result.b("result", flag ? "1" : "2");
        wvCallBackContext.i(result);
    }

    /**
     * Tears down in order: it unregisters both receivers, releases the recorder, cancels both
     * timers so they cannot fire, then stops the ring and vibration. One try covers every step, so
     * an early throw skips the rest.
     */
    private void release() {
        try {
            if (mContext != null) {
                LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mRecordBroadcastReceiver);
                LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mWXGlobalEventReceiver);
            }
            if (mScreenRecorder != null) {
                mScreenRecorder.release();
            }
            if (mRingCountDownTimer != null) {
                mRingCountDownTimer.cancel();
                mRingCountDownTimer = null;
            }
            if (mVibrateCountDownTimer != null) {
                mVibrateCountDownTimer.cancel();
                mVibrateCountDownTimer = null;
            }
            doStopRing();
            doStopVibrate();

        } catch (Throwable e) {
            e.getMessage();
        }
    }

    /**
     * Uses the same Activity lookup as getForResultFragment, plus unwrapping a
     * MutableContextWrapper whose base is an Activity. It then removes the fragment under the
     * shared tag if present. Because onReceive calls this first, each result leaves no fragment
     * behind and the next request adds a fresh one.
     */
    private void removeForResultFragment() {
        if(mContext instanceof  Application){
            View webView = mWebView.getView();
            while (webView != null && webView.getParent() != null) {
                View view = (View) webView.getParent();
                Context context = view.getContext();
                if (context instanceof Activity) {
                    mContext = context;
                    break;
                }
                webView = view;
            }
        } else if(mContext instanceof MutableContextWrapper && ((MutableContextWrapper) mContext).getBaseContext() instanceof Activity){
            mContext = ((MutableContextWrapper) mContext).getBaseContext();
        }
        if(mContext != null && mContext instanceof  Activity){
            FragmentManager supportFragmentManager = ((Activity) mContext).getFragmentManager();
            ForResultFragment fragment = (ForResultFragment)supportFragmentManager.findFragmentByTag("ForResultFragmentLUOTIAN");
            Objects.toString(fragment);
            if (fragment != null){
                FragmentTransaction beginTransaction = supportFragmentManager.beginTransaction();
                beginTransaction.remove(fragment);
                beginTransaction.commitAllowingStateLoss();
            }
        }
    }

    /**
     * Unknown types get an immediate d() with "massage": "name error" and a report. For known
     * types, CompatPermissionUtil checks the single permission, and a grant replies i() with the
     * name and result 1.
     */
    private void requestPermissions(String params, WVCallBackContext wvCallBackContext) {
        JSONObject object = JSON.parseObject(params);
        String permissionType = (String) object.get("permission_type");

        String androidPermission;
        if (permissionType.equals(PERMISSION_TYPE_CAMERA)) {
            androidPermission = Manifest.permission.CAMERA;
        } else if (permissionType.equals(PERMISSION_TYPE_WRITE_STORAGE)) {
            androidPermission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        } else if (permissionType.equals(PERMISSION_TYPE_RECORD_AUDIO)) {
            androidPermission = Manifest.permission.RECORD_AUDIO;
        } else if (permissionType.equals(PERMISSION_TYPE_RECORD_SCREEN)) {
            // This string is not an Android permission constant; a denial of it is answered at
            // once with result 2 instead of starting a runtime request.
            androidPermission = "com.taobao.taobao.ar.recordScreen";
        } else {
            m_2 result = new m_2();
            result.b("massage", "name error");
            wvCallBackContext.d(result);
            reportException("requestPermissions", "name error:" + permissionType);
            return;
        }

        try {
            CompatPermissionUtil.checkPermissions(mContext, new CompatPermissionUtil.ResultCallback() {
                @Override
                public void onResult(boolean result) {
                    try {
                        m_2 pluginResult = new m_2();
                        if (result) {
                            pluginResult.b("name", permissionType);
                            pluginResult.a(1, "result");
                        } else {
                            if (permissionType.equals(PERMISSION_TYPE_RECORD_SCREEN)) {
                                pluginResult.b("name", permissionType);
                                pluginResult.a(2, "result");
                                wvCallBackContext.i(pluginResult);
                                return;
                            }
                            // For any other denied permission, a runtime request is built for that
                            // one permission with SuccessReplyTask and ErrorReplyTask, each given
                            // the type, the callback and the shared pluginResult. The return skips
                            // the i() call below, so this path sends no reply itself.
                            android.taobao.windvane.runtimepermission.b_2.a_2 request = android.taobao.windvane.runtimepermission.b_2.b(mContext, new
                                    String[]{androidPermission});
                            request.f();
                            request.h(new SuccessReplyTask(new RecordResultContext(permissionType, wvCallBackContext), pluginResult));
                            request.g(new ErrorReplyTask(new RecordResultContext(permissionType, wvCallBackContext), pluginResult));
                            request.c();
                            return;
                        }
                        wvCallBackContext.i(pluginResult);
                    } catch (Throwable e) {
                        e.getMessage();
                    }

                }
            }, new String[]{androidPermission});
        } catch (Throwable e) {
            // A throw from the check is reported under requestPermissions, and no reply is sent.
            e.getMessage();
            reportException("requestPermissions", "getPermission error=" + e.getMessage());
        }

    }

    /**
     * A missing type throws NullPointerException on intValue, which execute catches and answers
     * with c(); otherwise this replies h().
     */
    private void setAlbumPathType(String params, WVCallBackContext wvCallBackContext) {
        JSONObject object = JSON.parseObject(params);
        // the type is read but not stored
        object.getInteger("type").intValue();
        wvCallBackContext.h();
    }

    /**
     * Refuses with c() while a recording runs. timeoutSec must be an integer, because any other
     * type throws ClassCastException into execute's catch. The stored value is clamped to 3–600 s
     * (1000 becomes 600) and carries over to later calls that omit it. RecordBroadcastReceiver
     * reads it when the grant arrives, so it must be set before the intent is launched.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void startRecordScreen(String params, final WVCallBackContext wvRecordCallBackContext) {
        if (mScreenRecorder.isRecording()) {
            wvRecordCallBackContext.c();
        } else {
            JSONObject object = JSON.parseObject(params);
            if (object.containsKey("timeoutSec")) {
                mRecordTimeoutSeconds = (int) object.get("timeoutSec");
            }
            if (mRecordTimeoutSeconds < 3) {
                mRecordTimeoutSeconds = 3;
            } else if (mRecordTimeoutSeconds > 600) {
                mRecordTimeoutSeconds = 600;
            }
            MediaProjectionManager mgr = (MediaProjectionManager) mContext.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            if (mgr != null) {
                Intent intentRecordScreen = mgr.createScreenCaptureIntent();
                getForResultFragment(intentRecordScreen, REQUEST_RECORD_CODE);
                // The callback is stored right after launching; onReceive reads it when the grant
                // or refusal arrives by broadcast.
                mRecordBroadcastReceiver.setWvRecordCallBackContext(wvRecordCallBackContext);
            } else {
                wvRecordCallBackContext.c();
                reportException("startRecordScreen", "mgr is null");
            }
        }
    }

    /**
     * timeoutSec defaults to 60 and is clamped to 3–600 s, so 2 becomes 3. A player that is
     * already playing makes the call fail with c() instead of starting a second ring.
     */
    private void startRing(String params, WVCallBackContext wvCallBackContext) {
        try {
            JSONObject object = JSON.parseObject(params);
            int mTimeoutSeconds = 60;
            if (object.containsKey("timeoutSec")) {
                mTimeoutSeconds = (int) object.getInteger("timeoutSec");
            }
            if (object.containsKey("loop")) {
                mLoop = (boolean) object.getBoolean("loop");
            }
            if (object.containsKey("url")) {
                mRingUrl = object.getString("url");
            }
            if (mTimeoutSeconds < 3) {
                mTimeoutSeconds = 3;
            } else if (mTimeoutSeconds > 600) {
                mTimeoutSeconds = 600;
            }

            if (mRingTongMediaPlayer != null && mRingTongMediaPlayer.isPlaying()) {
                wvCallBackContext.c();
            } else {
                // A URL source prepares asynchronously, so the ringing flag, the h() reply and the
                // timer are set only in onPrepared; a failure there replies c().
                if (!TextUtils.isEmpty(mRingUrl)) {
                    mRingTongMediaPlayer = new MediaPlayer();
                    mRingTongMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    mRingTongMediaPlayer.setDataSource(mRingUrl);
                    mRingTongMediaPlayer.setLooping(mLoop);
                    mRingTongMediaPlayer.prepareAsync();
                    final int finalMTimeoutSeconds = mTimeoutSeconds;
                    mRingTongMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            try {
                                mRingTongMediaPlayer.start();
                                mIsRinging = true;
                                wvCallBackContext.h();
                                startCountDownRing(finalMTimeoutSeconds);
                            } catch (Throwable throwable) {
                                wvCallBackContext.c();
                                throwable.getMessage();
                            }

                        }
                    });
                } else {
                    // Without a URL, the system default ringtone is tried first.
                    // MediaPlayer.create returns null when it cannot play that URI, and then
                    // SpringRing.mp3 from the APK assets is used. The message in the reply tells
                    // which source played.
                    m_2 result = new m_2();
                    try {
                        mRingTongMediaPlayer = MediaPlayer.create(mContext, RingtoneManager.getActualDefaultRingtoneUri(mContext, RingtoneManager.TYPE_RINGTONE));
                        if (mRingTongMediaPlayer != null) {
                            mRingTongMediaPlayer.setLooping(mLoop);
                            mRingTongMediaPlayer.start();
                            result.b("message", "system ringtone");
                        } else {
                            //Use default ringtone
                            AssetFileDescriptor afd = mContext.getAssets().openFd("SpringRing.mp3");
                            mRingTongMediaPlayer = new MediaPlayer();
                            mRingTongMediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                            mRingTongMediaPlayer.setLooping(mLoop);
                            mRingTongMediaPlayer.prepare();
                            mRingTongMediaPlayer.start();
                            result.b("message", "default ringtone");
                        }
                    } catch (Throwable throwable) {
                        // A failure here replies c() and returns before the ringing flag, the
                        // reply and the timer are set.
                        wvCallBackContext.c();
                        throwable.getMessage();
                        return;
                    }
                    mIsRinging = true;
                    wvCallBackContext.i(result);
                    startCountDownRing(mTimeoutSeconds);
                }
            }
        } catch (Throwable throwable) {
            // The outer catch covers JSON parsing and the URL player setup; it replies c() and
            // reports.
            wvCallBackContext.c();
            reportException("startRing", throwable.getMessage());
            throwable.getMessage();
        }
    }

    /**
     * needSave defaults to true. With needSave false, the path from stopRecording is returned as
     * is, even if null. With a saved path, a zero-length file is deleted and answered by d() with
     * valid false; otherwise i() replies with valid true. A null or empty path, or no recorder,
     * gets c().
     */
    private void stopRecordScreen(String params, WVCallBackContext wvCallBackContext) {
        if (mScreenRecorder != null) {
            JSONObject object = JSON.parseObject(params);
            boolean needSave = true;
            if (object.containsKey("needSave")) {
                // A non-boolean needSave throws ClassCastException, which execute catches.
                needSave = (boolean) object.get("needSave");
            }
            String path = mScreenRecorder.stopRecording(needSave);
            if (!needSave) {
                m_2 result = new m_2();
                result.b("path", path);
                wvCallBackContext.i(result);
            } else if (path != null && !TextUtils.isEmpty(path)) {
                m_2 result = new m_2();
                File videoFile = new File(path);
                if (videoFile.length() == 0) {
                    result.b("valid", "false");
                    result.b("path", path);
                    videoFile.delete();
                    wvCallBackContext.d(result);
                } else {
                    result.b("valid", "true");
                    result.b("path", path);
                    wvCallBackContext.i(result);
                }
            } else {
                wvCallBackContext.c();
                reportException("stopRecordScreen", "path is null");
            }
        } else {
            wvCallBackContext.c();
            reportException("stopRecordScreen", "os is lower");
        }
    }

    /**
     * mIsRinging is cleared in finally whatever happens, so onResumeIfWeex will not restart the
     * ring. The timer is cancelled so its onFinish cannot run later. The reply is h() only when
     * doStopRing succeeded.
     */
    private void stopRing(String params, WVCallBackContext wvCallBackContext) {
        boolean stopResult = false;
        try {
            stopResult = doStopRing();
            if (mRingCountDownTimer != null) {
                mRingCountDownTimer.cancel();
                mRingCountDownTimer = null;
            }
        } catch (Throwable e) {
            e.getMessage();
            reportException("stopRing", e.getMessage());
        } finally {
            mIsRinging = false;
        }
        if (stopResult) {
            wvCallBackContext.h();
        } else {
            wvCallBackContext.c();
        }
    }

    /**
     * vibrateDuration and vibrateInterval are taken only when the JSON value is an Integer or a
     * Float; any other type leaves the previous value. Duration is clamped to 0.5–10 s, so 20
     * becomes 10 and 0 becomes 0.5. timeoutSec defaults to 60 and is clamped to 3–600.
     */
    private void vibrateStart(String params, WVCallBackContext wvCallBackContext) {
        JSONObject object = JSON.parseObject(params);
        if (object.containsKey("vibrateDuration")) {
            if (object.get("vibrateDuration") instanceof Integer) {
                mVibrateDuration = (int) object.get("vibrateDuration");
            } else if (object.get("vibrateDuration") instanceof Float) {
                mVibrateDuration = (float) object.get("vibrateDuration");
            }
        }
        if (object.containsKey("vibrateInterval")) {
            if (object.get("vibrateInterval") instanceof Integer) {
                mVibrateInterval = (int) object.get("vibrateInterval");
            } else if (object.get("vibrateInterval") instanceof Float) {
                mVibrateInterval = (float) object.get("vibrateInterval");
            }
        }

        int mTimeoutSeconds = 60;
        if (object.containsKey("timeoutSec")) {
            mTimeoutSeconds = (int) object.get("timeoutSec");
        }
        if (mTimeoutSeconds < 3) {
            mTimeoutSeconds = 3;
        } else if (mTimeoutSeconds > 600) {
            mTimeoutSeconds = 600;
        }

        if (mVibrateDuration < 0.5f) {
            mVibrateDuration = 0.5f;
        } else if (mVibrateDuration > 10) {
            mVibrateDuration = 10;
        }
        // On success the flag is set, h() replies, and a one-shot timer cancels the vibration
        // after the timeout, for example 60 s. With no vibrator the reply is c() plus a report.
        boolean hasVibrator = doStartVibrate();
        if (hasVibrator) {
            mIsVibrating = true;
            wvCallBackContext.h();

            final int finalMTimeoutSeconds = mTimeoutSeconds;
            // As in startCountDownRing, the interval equals the total and onTick is empty, so only
            // onFinish acts.
            mVibrateCountDownTimer = new CountDownTimer(finalMTimeoutSeconds * 1000, finalMTimeoutSeconds * 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    doStopVibrate();
                    mIsVibrating = false;
                    mVibrateCountDownTimer = null;
                }
            }.start();
        } else {
            wvCallBackContext.c();
            reportException("vibrateStart", "do start vibrate failed");
        }
    }

    /**
     * Cancels the timer first so it cannot fire later, then cancels the vibration; mIsVibrating is
     * cleared even when the stop fails.
     */
    private void vibrateStop(String params, WVCallBackContext wvCallBackContext) {
        if (mVibrateCountDownTimer != null) {
            mVibrateCountDownTimer.cancel();
            mVibrateCountDownTimer = null;
        }
        boolean result = doStopVibrate();
        if (result) {
            wvCallBackContext.h();
        } else {
            wvCallBackContext.c();
            reportException("vibrateStop", "do stop vibrate failed");
        }
        mIsVibrating = false;
    }

    /**
     * Entry point for every JS call. A MutableContextWrapper around an Activity is unwrapped
     * first, so the fragment helpers get an Activity. An empty action or params gets e("data
     * error") and returns false. The action name maps to a code and the code to a handler; an
     * unknown name gets e("action name wrong") and false. Any throw from a handler, such as a
     * failed cast or a missing key, gets c() and returns false.
     */
    @Override
    public boolean execute(String action, String params, WVCallBackContext wvCallBackContext) {
        String.format("action: {%s} params: {%s}", action, params);
        if (mContext instanceof MutableContextWrapper && ((MutableContextWrapper) mContext).getBaseContext() instanceof Activity) {
            mContext = ((MutableContextWrapper) mContext).getBaseContext();
        }
        try {
            if (TextUtils.isEmpty(action) || TextUtils.isEmpty(params)) {
                wvCallBackContext.e("data error");
                reportException(action, "data error");
                return false;
            }
            // The value stays -1 for any unmatched action, which falls to the default branch of
            // the second switch.
            int code = -1;
            switch (action) {
                case "setAlbumPathType":
                    code = 0;
                    break;
                case "queryPermission":
                    code = 1;
                    break;
                case "requestPermissions":
                    code = 2;
                    break;
                case "startRecordScreen":
                    code = 3;
                    break;
                case "stopRecordScreen":
                    code = 4;
                    break;
                case "captureScreen":
                    code = 5;
                    break;
                case "vibrateStart":
                    code = 6;
                    break;
                case "vibrateStop":
                    code = 7;
                    break;
                case "startRing":
                    code = 8;
                    break;
                case "stopRing":
                    code = 9;
                    break;
                case "getDefaultRingPath":
                    code = 10;
                    break;
                case "getDefaultVideoPath":
                    code = 11;
                    break;
                case "getVersion":
                    code = 12;
                    break;
                default:
                    break;
            }

            switch (code) {
                case 0:
                    setAlbumPathType(params, wvCallBackContext);
                    break;
                case 1:
                    queryPermission(params, wvCallBackContext);
                    break;
                case 2:
                    requestPermissions(params, wvCallBackContext);
                    break;
                case 3:
                    startRecordScreen(params, wvCallBackContext);
                    break;
                case 4:
                    stopRecordScreen(params, wvCallBackContext);
                    break;
                case 5:
                    captureScreen(params, wvCallBackContext);
                    break;
                case 6:
                    vibrateStart(params, wvCallBackContext);
                    break;
                case 7:
                    vibrateStop(params, wvCallBackContext);
                    break;
                case 8:
                    startRing(params, wvCallBackContext);
                    break;
                case 9:
                    stopRing(params, wvCallBackContext);
                    break;
                case 10:
                    getDefaultRingPath(params, wvCallBackContext);
                    break;
                case 11:
                    getDefaultVideoPath(params, wvCallBackContext);
                    break;
                case 12:
                    getVersion(params, wvCallBackContext);
                    break;
                default:
                    wvCallBackContext.e("action name wrong");
                    return false;
            }

            return true;
        } catch (Throwable throwable) {
            throwable.getMessage();
            wvCallBackContext.c();
            return false;
        }
    }

    /**
     * Calls super first, then creates the shared ScreenRecorder and registers both local receivers
     * on the given context. It also copies the ringtone asset into the files directory for
     * getDefaultRingPath. A throw at any step is caught, and the remaining steps do not run.
     */
    @Override
    public void initialize(Context context, IWVWebView iWVWebView) {
        try {
            super.initialize(context, iWVWebView);
            mScreenRecorder = new ScreenRecorder(context);
            LocalBroadcastManager.getInstance(context).registerReceiver(mRecordBroadcastReceiver, new IntentFilter(RecordBroadcastReceiver.RECORD_RECEIVER_ACTION));
            LocalBroadcastManager.getInstance(context).registerReceiver(mWXGlobalEventReceiver, new IntentFilter("wx_global_action"));

            // 拷贝铃声文件
            WebViewJsBridgeUtils.copySpringRingAsset(mContext, mContext.getFilesDir().getAbsolutePath());

            final View view = iWVWebView.getView();
            ViewParent parent = view.getParent();
        } catch (Throwable e) {
            e.getMessage();
        }
    }

    /**
     * super.onDestroy runs before release, and both share one try, so a throw in super skips
     * release.
     */
    @Override
    public void onDestroy() {
        try {
            super.onDestroy();
            release();
        } catch (Throwable e) {
            Log.getStackTraceString(e);
        }
    }

    /**
     * A non-static inner receiver, so it can reach the outer mScreenRecorder, mContext and
     * mRecordTimeoutSeconds. It holds one pending callback per flow, and a newer request
     * overwrites the stored one.
     */
    public class RecordBroadcastReceiver extends BroadcastReceiver implements Serializable {

        /**
         * The action and extra keys the broadcast must carry: the projection result code and data,
         * and the request code that selects the flow.
         */
        public static final String RECORD_RECEIVER_ACTION = "record.screen.receiver";
        public static final String RECORD_RECEIVER_RESULT_CODE = "RESULT_CODE";
        public static final String RECORD_RECEIVER_RESULT_DATA = "RESULT_DATA";
        public static final String RECORD_RECEIVER_REQUEST_CODE = "REQUEST_CODE";

        private WVCallBackContext wvRecordCallBackContext;
        WVCallBackContext wvCaptureCallBackContext;

        public void setWvRecordCallBackContext(WVCallBackContext wvRecordCallBackContext) {
            this.wvRecordCallBackContext = wvRecordCallBackContext;
        }

        public void setWvCaptureCallBackContext(WVCallBackContext wvCaptureCallBackContext) {
            this.wvCaptureCallBackContext = wvCaptureCallBackContext;
        }

        /**
         * Removes the headless fragment before anything else, even for a broadcast it then
         * ignores. A missing request code defaults to 0, which matches neither code, so such a
         * broadcast does nothing further.
         */
        @Override
        public void onReceive(Context context, Intent recordResult) {
            removeForResultFragment();
            if (recordResult == null) {
                return;
            }
            if (!RECORD_RECEIVER_ACTION.equals(recordResult.getAction())) {
                return;
            }
            Intent resultData = recordResult.getParcelableExtra(RECORD_RECEIVER_RESULT_DATA);
            int resultCode = recordResult.getIntExtra(RECORD_RECEIVER_RESULT_CODE, 0);
            int requestCode = recordResult.getIntExtra(RECORD_RECEIVER_REQUEST_CODE, 0);
            // On a grant, the recorder is refreshed with the projection data and recording starts
            // at 30 fps for mRecordTimeoutSeconds. A refusal or missing data gets d() with message
            // usercancel, unless no callback was stored.
            if(requestCode == REQUEST_RECORD_CODE){
                if (resultData != null && resultCode == Activity.RESULT_OK) {
                    resetScreenRecorder(resultCode, resultData);
                    mScreenRecorder.startRecording(RECORD_FRAME_RATE, mRecordTimeoutSeconds, wvRecordCallBackContext);
                } else {
                    if(wvRecordCallBackContext == null){
                        return;
                    }
                    m_2 result = android.taobao.windvane.jsbridge.api.d_2.a("message", "usercancel");
                    wvRecordCallBackContext.d(result);
                }
            }else if(requestCode == REQUEST_CAPTURE_CODE){
                if (resultData != null && resultCode == Activity.RESULT_OK) {
                    if(wvCaptureCallBackContext != null){
                        // captureReady is sent through g() before the capture starts.
                        wvCaptureCallBackContext.g("captureReady", "{}");
                    }
                    resetScreenRecorder(resultCode, resultData);
                    mScreenRecorder.captureScreen(wvCaptureCallBackContext);
                } else {
                    if(wvCaptureCallBackContext == null){
                        return;
                    }
                    m_2 result = new m_2();
                    result.b("path", "");
                    result.b("message", "usercancel");
                    wvCaptureCallBackContext.d(result);
                }
            }
        }

        /**
         * capture 和 record 共用一个 mScreenRecorder 对象，在使用前刷新其数据
         */
        private void resetScreenRecorder(int resultCode, Intent resultData) {
            // Stops any running recording without saving and releases it before loading the new
            // result; a recorder is created only when initialize left the field null. A new
            // ScreenshotSavedListener bound to this receiver is attached each time. A throw is
            // caught, and the caller still goes on to start recording or capture.
            try {
                if (mScreenRecorder != null) {
                    mScreenRecorder.stopRecording(false);
                    mScreenRecorder.release();
                } else {
                    mScreenRecorder = new ScreenRecorder(mContext);
                }
                mScreenRecorder.refreshData(resultData, resultCode);
                mScreenRecorder.setOnCaptureScreenFinishListener(new ScreenshotSavedListener(this));
            } catch (Throwable e) {
                e.getMessage();
            }
        }


    }

}
