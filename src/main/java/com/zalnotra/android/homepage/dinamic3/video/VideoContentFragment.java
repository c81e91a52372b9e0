/*
 * Shows one brand video as a page of a pager: onViewCreated builds an HPVideoPlayerDelegate from
 * the BrandItem, attaches it and a BrandVideoController to the container, and makes a tap open the
 * item. The pager side drives playback through play, pause, stop and isPlaying. play first makes
 * sure the mrvandroid_avsdk_dynamic module is installed, installing it and starting SessionRuntime
 * when it is missing, then innerPlay either starts the video or posts the superclass countdown.
 * Autoplay is allowed on Wi-Fi, or when the shared VideoPlaybackState marks the user active and a
 * video paused. Each method other than the constructor first reads a static i$c field and, when it
 * is set and B.a accepts the method's id, passes its arguments to change.b and skips its own body.
 */
package com.zalnotra.android.homepage.dinamic3.video;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TableRow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.android.alibaba.ip.B;
import com.zalnotra.android.appbundle.download.DownloadCallback;
import com.zalnotra.android.appbundle.download.FeatureManager;
import com.zalnotra.android.chameleon.ChameleonDimens;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.component.video.HPVideoItem;
import com.zalnotra.android.component.video.HPVideoPlayerDelegate;
import com.zalnotra.android.homepage.core.network.NetworkConfig;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.android.videosdk.runtime.SessionRuntime;
import com.zaldelio.android.R;
import com.taobao.phenix.request.SchemeInfo;

import java.util.HashMap;

/**
 * Extends AbstractContentFragment, which supplies viewPager2, totalSize, handler,
 * countDownRunnable, navigateTo and showNext; none of them is declared in this class.
 */
public class VideoContentFragment extends AbstractContentFragment {
    private static final String TAG = "VideoContentFragment";
    /**
     * While this stays null every method here runs its own body; each anonymous class below
     * declares its own i$c, so those are checked separately.
     */
    public static volatile com.android.alibaba.ip.runtime.a_2 i$c;
    private final int mPos;
    /**
     * Source of the video id, the cover image and the click target; onViewCreated reads it without
     * a null check, so it must be set by then.
     */
    private BrandItem mBrandItem;
    /**
     * The R.id.container frame; null until onViewCreated, which is why play tests it before
     * posting work to it.
     */
    private FrameLayout videoView;
    /**
     * Created anew on each onViewCreated; stop, pause and isPlaying check for null, while
     * playVideo calls it directly and relies on onViewCreated having run.
     */
    private HPVideoPlayerDelegate videoPlayerDelegate;
    /**
     * Replaced on each onViewCreated; any earlier controller gets one last updateState before the
     * field is overwritten.
     */
    private BrandVideoController brandVideoController;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // When i$c is set and B.a accepts 46796, change.b receives the arguments and the whole
        // setup, including super.onViewCreated, is skipped.
        com.android.alibaba.ip.runtime.a_2 change = i$c;
        if (change != null && B.a(change, 46796)) {
            change.b(46796, new Object[]{this, view, savedInstanceState});
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        videoView = view.findViewById(R.id.container);
        // A tap on the container opens the item through the superclass navigateTo; mBrandItem is
        // read when the tap happens, not when the listener is built.
        videoView.setOnClickListener(new View.OnClickListener() {
            public static volatile com.android.alibaba.ip.runtime.a_2 i$c;

            @Override
            public void onClick(View v) {
                com.android.alibaba.ip.runtime.a_2 change = i$c;
                if (change != null && B.a(change, 46774)) {
                    change.b(46774, new Object[]{this, v});
                    return;
                }
                navigateTo(mBrandItem);
            }
        });

        HPVideoItem videoItem = new HPVideoItem();
        // The item's videoUrl is passed as the videoId, and buildVideoParams below turns this item
        // into the player's parameters.
        videoItem.videoId = mBrandItem.videoUrl;
        // TextUtils.isEmpty is true for both null and "", so either one falls back to what
        // SchemeInfo.d gives for the arise_hp_full_place_holder drawable.
        videoItem.coverImageUrl = TextUtils.isEmpty(mBrandItem.imageUrl) ? SchemeInfo.d(R.drawable.arise_hp_full_place_holder) : mBrandItem.imageUrl;

        videoPlayerDelegate = new HPVideoPlayerDelegate(getContext());
        // With looping off the clip can finish, and the onComplete callback set in playVideo turns
        // that finish into showNext.
        videoPlayerDelegate.setLooping(false);
        com.zalnotra.android.videosdk.params.LazVideoViewParams videoParams = videoItem.buildVideoParams();
        videoPlayerDelegate.setVideoParams(videoParams);
        // The player goes into videoView first; the controller view is added to the same
        // FrameLayout later, so it is drawn above the player.
        videoPlayerDelegate.attachTo(videoView);

        // Apply the shared mute state to the new player
        if (VideoPlaybackState.muted) {
            videoPlayerDelegate.setMute();
        } else {
            videoPlayerDelegate.setUnmute();
        }

        // Non-null only when onViewCreated runs again on the same fragment instance. The old
        // controller is updated, or BrandVideoController's own i$c receives it along with the
        // current muted flag, before it is replaced.
        if(brandVideoController != null){
            // Update the previous controller before replacing it
            com.android.alibaba.ip.runtime.a_2 controllerChange = BrandVideoController.i$c;
            if (controllerChange != null && B.a(controllerChange, 46696)) {
                controllerChange.b(46696, new Object[]{brandVideoController, new Boolean(VideoPlaybackState.muted)});
            } else {
                brandVideoController.updateState();
            }
        }
        // The controller shares this player delegate, and playVideo's onStateChanged later calls
        // its updateState so it tracks the player.
        brandVideoController = new BrandVideoController(getContext(), videoPlayerDelegate, new BrandVideoController.BrandVideoControllerListener() {
            public static volatile com.android.alibaba.ip.runtime.a_2 i$c;
        });
        // MATCH_PARENT on both axes makes the controller cover the whole container;
        // TableRow.LayoutParams inherits that constant from ViewGroup.LayoutParams.
        videoView.addView(brandVideoController.getView(), new FrameLayout.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT));
    }

    /**
     * Stores the page index, the item, the pager and its page count; viewPager2 and totalSize are
     * superclass fields. The view-related fields stay null until onViewCreated.
     */
    public VideoContentFragment(int mPos,BrandItem mBrandItem, ViewPager viewPager2, int totalSize) {
        this.viewPager2 = viewPager2;
        this.mPos = mPos;
        this.mBrandItem = mBrandItem;
        this.totalSize = totalSize;
    }

    /**
     * Decides whether innerPlay may start the video at once. The autoPlayDisabled flag wins over
     * everything; after that the result depends on whether the active network is Wi-Fi, and off
     * Wi-Fi on two more shared flags.
     */
    private boolean enableVideoAutoPlay() {
        com.android.alibaba.ip.runtime.a_2 change = i$c;
        if (change != null && B.a(change, 46801)) {
            return (Boolean) change.b(46801, new Object[]{this});
        } else {

            if (VideoPlaybackState.autoPlayDisabled) {
                return false;
            }

            boolean isWifi;
            // Each NetworkConfig i$c check in this method lets that class's handler supply the
            // answer at one stage: the Wi-Fi flag, the level, the class or the type-to-class
            // mapping. The local computation below that stage is then skipped.
            com.android.alibaba.ip.runtime.a_2 wifiChange = NetworkConfig.i$c;
            if (wifiChange != null && B.a(wifiChange, 46430)) {
                isWifi = (Boolean) wifiChange.b(46430, new Object[0]);
            } else {
                // Network level: 1 = wifi, 0 = none, 2/3/4 = mobile generations, -1 = unknown
                int networkLevel = 3;
                com.android.alibaba.ip.runtime.a_2 levelChange = NetworkConfig.i$c;
                if (levelChange != null && B.a(levelChange, 46428)) {
                    networkLevel = ((Number) levelChange.b(46428, new Object[0])).intValue();
                } else {
                    int networkClass;
                    com.android.alibaba.ip.runtime.a_2 classChange = NetworkConfig.i$c;
                    if (classChange != null && B.a(classChange, 46433)) {
                        networkClass = ((Number) classChange.b(46433, new Object[0])).intValue();
                    } else {
                        int networkType;
                        try {
                            // The "connectivity" service is the ConnectivityManager; any exception
                            // in this block, for example from a null service, leaves networkType
                            // at 0.
                            NetworkInfo activeNetworkInfo = ((ConnectivityManager) LazGlobal.application.getSystemService("connectivity"))
                                    .getActiveNetworkInfo();
                            // No network, or one that is unavailable or not connected, gives -1;
                            // that becomes class -1 and then level 0.
                            if (activeNetworkInfo == null || !activeNetworkInfo.isAvailable()
                                    || !activeNetworkInfo.isConnected()) {
                                networkType = -1;
                            } else {
                                int type = activeNetworkInfo.getType();
                                // getType() 1 is ConnectivityManager.TYPE_WIFI. It is marked with
                                // -101 so it cannot be confused with a telephony network type.
                                if (type == 1) {
                                    networkType = -101;
                                } else if (type == 0) {
                                    TelephonyManager telephonyManager = (TelephonyManager) LazGlobal.application.getSystemService("phone");
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        networkType = telephonyManager.getDataNetworkType();
                                    } else {
                                        networkType = telephonyManager.getNetworkType();
                                    }
                                } else {
                                    // Any other transport type becomes 0, which maps to class 0
                                    // and level -1.
                                    networkType = 0;
                                }
                            }
                        } catch (Exception e) {
                            networkType = 0;
                        }
                        com.android.alibaba.ip.runtime.a_2 typeChange = NetworkConfig.i$c;
                        if (typeChange != null && B.a(typeChange, 46432)) {
                            networkClass = ((Number) typeChange.b(46432, new Object[]{new Integer(networkType)})).intValue();
                        } else if (networkType != -101) {
                            if (networkType != -1) {
                                // Groups TelephonyManager network-type codes into classes 1, 2 and
                                // 3; any code not listed falls to class 0. For example 13 gives
                                // class 3 and then level 4, and 3 gives class 2 and then level 3.
                                switch (networkType) {
                                    case 1:
                                    case 2:
                                    case 4:
                                    case 7:
                                    case 11:
                                        networkClass = 1;
                                        break;
                                    case 3:
                                    case 5:
                                    case 6:
                                    case 8:
                                    case 9:
                                    case 10:
                                    case 12:
                                    case 14:
                                    case 15:
                                        networkClass = 2;
                                        break;
                                    case 13:
                                        networkClass = 3;
                                        break;
                                    default:
                                        networkClass = 0;
                                        break;
                                }
                            } else {
                                networkClass = -1;
                            }
                        } else {
                            networkClass = -101;
                        }
                    }
                    // Class to level: -101 gives 1, -1 gives 0, 0 gives -1, 1 gives 2, 2 keeps 3,
                    // 3 gives 4 and anything else gives -1. Only level 1 counts as Wi-Fi, so only
                    // the TYPE_WIFI path, or a handler, makes isWifi true.
                    if (networkClass != -101) {
                        if (networkClass != -1) {
                            if (networkClass != 0) {
                                if (networkClass == 1) {
                                    networkLevel = 2;
                                } else if (networkClass != 2) {
                                    if (networkClass == 3) {
                                        networkLevel = 4;
                                    } else {
                                        networkLevel = -1;
                                    }
                                }
                            } else {
                                networkLevel = -1;
                            }
                        } else {
                            networkLevel = 0;
                        }
                    } else {
                        networkLevel = 1;
                    }
                }
                isWifi = 1 == networkLevel;
            }

            // Off Wi-Fi, playback still starts when userActive and paused are both set; pause() is
            // the method in this class that sets paused.
            return isWifi || (VideoPlaybackState.userActive && VideoPlaybackState.paused);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view itself; the
        // inflater is taken from getContext(), not the one passed in.
        com.android.alibaba.ip.runtime.a_2 change = i$c;
        if (change != null && B.a(change, 46795)) {
            return (View) change.b(46795, new Object[]{this, inflater, container, savedInstanceState});
        }
        return LayoutInflater.from(getContext()).inflate(R.layout.mrv_fragment_brand_video, container, false);
    }

    /**
     * Starts the video now when autoplay is allowed. Otherwise it posts the superclass
     * countDownRunnable on its handler after VideoPlaybackState.countDownDelay milliseconds, and
     * what happens then is up to that runnable.
     */
    private void innerPlay() {
        com.android.alibaba.ip.runtime.a_2 change = i$c;
        if (change != null && B.a(change, 46800)) {
            change.b(46800, new Object[]{this});
        } else {
            if (enableVideoAutoPlay()) {
                playVideo();
            } else {
                handler.postDelayed(countDownRunnable, VideoPlaybackState.countDownDelay);
            }
        }
    }

    /**
     * prepare runs first, then the callback is attached, then start, so the listener is in place
     * before playback can report a state change.
     */
    private void playVideo() {
        com.android.alibaba.ip.runtime.a_2 change = i$c;
        if (change != null && B.a(change, 46803)) {
            change.b(46803, new Object[]{this});
        } else {
            videoPlayerDelegate.prepare();
            videoPlayerDelegate.setVideoPlayerListener(new HPVideoPlayerDelegate.HPVideoPlayerCallback() {
                public static volatile com.android.alibaba.ip.runtime.a_2 i$c;

                @Override
                public void onComplete() {
                    com.android.alibaba.ip.runtime.a_2 change = i$c;
                    if (change != null && B.a(change, 46791)) {
                        change.b(46791, new Object[]{this});
                    } else {
                        // A finished clip moves the pager on through the superclass showNext.
                        showNext();
                    }
                }

                @Override
                public void onError(long i) {
                    com.android.alibaba.ip.runtime.a_2 change = i$c;
                    if (change != null && B.a(change, 46792)) {
                        change.b(46792, new Object[]{this, new Long(i)});
                    }
                }

                @Override
                public void onFirstFrameRendered() {
                    com.android.alibaba.ip.runtime.a_2 change = i$c;
                    if (change != null && B.a(change, 46794)) {
                        change.b(46794, new Object[]{this});
                    }
                }

                @Override
                public void onStateChanged() {
                    com.android.alibaba.ip.runtime.a_2 change = i$c;
                    if (change != null && B.a(change, 46793)) {
                        change.b(46793, new Object[]{this});
                    } else {
                        // Reads the brandVideoController field at callback time, so after the view
                        // is rebuilt the new controller is the one updated.
                        brandVideoController.updateState();
                    }
                }

            });
            videoPlayerDelegate.start();
        }
    }

    @Override
    public boolean isPlaying() {
        com.android.alibaba.ip.runtime.a_2 change = i$c;
        if (change != null && B.a(change, 46802)) {
            return (Boolean) change.b(46802, new Object[]{this});
        } else {
            // False before onViewCreated has created a player, as well as whenever the player is
            // not playing.
            return videoPlayerDelegate != null && videoPlayerDelegate.isPlaying();
        }
    }

    /**
     * Unlike pause, this pauses whether or not the video is playing and leaves
     * VideoPlaybackState.paused untouched, so a stop does not count toward the autoplay exception.
     */
    @Override
    public void stop() {
        com.android.alibaba.ip.runtime.a_2 change = i$c;
        if (change != null && B.a(change, 46797)) {
            change.b(46797, new Object[]{this});
        } else {
            if (videoPlayerDelegate != null) {
                videoPlayerDelegate.pause();
            }
        }
    }

    @Override
    public void pause() {
        com.android.alibaba.ip.runtime.a_2 change = i$c;
        if (change != null && B.a(change, 46799)) {
            change.b(46799, new Object[]{this});
        } else {
            // Only a video that is actually playing is paused and recorded in the shared paused
            // flag; on an idle page this does nothing.
            if (videoPlayerDelegate != null && videoPlayerDelegate.isPlaying()) {
                videoPlayerDelegate.pause();
                VideoPlaybackState.paused = true;
            }
        }
    }

    /**
     * Work is posted to videoView so it runs on the UI thread after the view's pending messages;
     * before onViewCreated sets videoView the call does nothing.
     */
    @Override
    public void play(boolean userActive) {
        com.android.alibaba.ip.runtime.a_2 change = i$c;
        if (change != null && B.a(change, 46798)) {
            change.b(46798, new Object[]{this, new Boolean(userActive)});
        } else {
            if (videoView != null) {
                videoView.post(new Runnable() {
                    public static volatile com.android.alibaba.ip.runtime.a_2 i$c;

                    @Override
                    public void run() {
                        com.android.alibaba.ip.runtime.a_2 change = i$c;
                        if (change != null && B.a(change, 46790)) {
                            change.b(46790, new Object[]{this});
                        } else {
                            // When the module is already installed, innerPlay runs straight away
                            // and requestLayout asks the container to lay out again after the
                            // player is started or scheduled.
                            if (ChameleonDimens.isModuleInstalled("mrvandroid_avsdk_dynamic")) {
                                innerPlay();
                                if(videoView != null) {
                                    videoView.requestLayout();
                                }

                            } else {
                                // Otherwise the module is installed first and playback waits for
                                // onSuccess; onError and onProgress only forward to i$c when one
                                // is set.
                                FeatureManager.getInstance().install(new DownloadCallback() {
                                    public static volatile com.android.alibaba.ip.runtime.a_2 i$c;

                                    @Override
                                    public Activity getContext() {
                                        com.android.alibaba.ip.runtime.a_2 change = i$c;
                                        // Gives FeatureManager a null Activity unless i$c supplies
                                        // one.
                                        return (change == null || !B.a(change, 46789)) ? null : (Activity) change.b(46789, new Object[]{this});
                                    }

                                    @Override
                                    public void onSuccess(String moduleName) {
                                        com.android.alibaba.ip.runtime.a_2 change = i$c;
                                        if (change != null && B.a(change, 46786)) {
                                            change.b(46786, new Object[]{this, moduleName});
                                        } else {
                                            // The work is posted to TaskExecutor's UI handler, so
                                            // the runtime setup and the player calls run there
                                            // whichever thread delivers onSuccess.
                                            TaskExecutor.getUiHandler().post(new Runnable() {
                                                public static volatile com.android.alibaba.ip.runtime.a_2 i$c;

                                                @Override
                                                public void run() {
                                                    com.android.alibaba.ip.runtime.a_2 change = i$c;
                                                    if (change != null && B.a(change, 46785)) {
                                                        change.b(46785, new Object[]{this});
                                                        return;
                                                    }
                                                    // SessionRuntime is started with a new
                                                    // VideoSdkAppInfo before innerPlay, so the first
                                                    // play after the install finds the runtime ready.
                                                    SessionRuntime.getInstance().init(LazGlobal.application, new VideoSdkAppInfo());
                                                    innerPlay();
                                                    if(videoView != null) {
                                                        videoView.requestLayout();
                                                    }
                                                }
                                            });
                                        }
                                    }

                                    @Override
                                    public void onError(String moduleName, int errorCode, String errorMsg) {
                                        com.android.alibaba.ip.runtime.a_2 change = i$c;
                                        if (change == null || !B.a(change, 46787)) {
                                            return;
                                        }

                                        change.b(46787, new Object[]{this, moduleName, new Integer(errorCode), errorMsg});
                                    }

                                    @Override
                                    public void onProgress(String moduleName, int progress) {
                                        com.android.alibaba.ip.runtime.a_2 change = i$c;
                                        if (change == null || !B.a(change, 46788)) {
                                            return;
                                        }

                                        change.b(46788, new Object[]{this, moduleName, new Integer(progress)});
                                    }
                                }, "mrvandroid_avsdk_dynamic");
                            }
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onDestroyView() {
        com.android.alibaba.ip.runtime.a_2 change = i$c;
        if (change != null && B.a(change, 46804)) {
            change.b(46804, new Object[]{this});
            return;
        }

        // Pauses and then releases the player once the view is gone; a later onViewCreated builds
        // a new delegate.
        super.onDestroyView();
        if(videoPlayerDelegate != null){
            videoPlayerDelegate.pause();
            videoPlayerDelegate.release();
        }
    }
}
