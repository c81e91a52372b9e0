/*
 * Plays one video full screen on a loop, opened through a page URL whose query parameters name the
 * video. onCreate parses the launch URI into fields, parses the URI decoded from its
 * __original_url__ parameter as well, and closes at once when no video id results. initView wires
 * the close, mute and select buttons, fills the player parameters and starts playback through the
 * SDK view and controller. start and startForResult build that page URL.
 */
package com.zalnotra.android.videoproduction.biz.player;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.zalnotra.android.base.navigator.InternalNavigator.NavigatorBuilder;
import com.zalnotra.android.videoproduction.R;
import com.zalnotra.android.videoproduction.base.BaseVPActivity;
import com.zalnotra.android.videoproduction.constants.Key;
import com.zalnotra.android.videoproduction.constants.PageUrls;
import com.zalnotra.android.videosdk.controller.LazPlayerController;
import com.zalnotra.android.videosdk.params.LazVideoViewParams;
import com.zalnotra.android.videosdk.widget.LazVideoView;

import java.net.URLDecoder;

public class VideoPlayerActivity extends BaseVPActivity implements View.OnClickListener {

    private static final int HIDE_PROGRESS = 626;//MSG_HIDE_PROGRESS
    private LazVideoView videoView;
    private View close;
    private ImageView ivMute;
    private String videoId;
    private String coverUrl;
    private String videoUrl;
    /**
     * Starts true and is replaced by parseUri, which also defaults it to true when the videoMute
     * parameter is absent, so playback begins muted unless the URI says otherwise.
     */
    private boolean isMute = true;
    private String spm;
    private String bizId;
    private LazPlayerController controller;
    private Button mSelectBtn;
    private String source;
    public static final String SOURCE_CONTENT_PLATFORM = "content_platform";
    @Override
    public void onClick(View v) {
        if (v.getId() == close.getId()) {
            finish();
        } else if (v.getId() == ivMute.getId()) {
            boolean originMute = videoView.getMuted();
            ivMute.setImageResource(originMute ? R.drawable.vp_ic_player_unmute : R.drawable.vp_ic_player_mute);
            videoView.setMute(!originMute);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.vp_activity_video_player);
        Intent intent = getIntent();
        Uri uri = intent.getData();
        if (uri != null) {
            parseUri(uri);
            try {
                // When present, the inner URL is decoded as UTF-8 and parsed second, so it
                // overwrites every field, with null where it lacks a parameter; a decoding failure
                // is caught and leaves the outer values.
                String url = uri.getQueryParameter("__original_url__");
                String original = TextUtils.isEmpty(url) ? "" : URLDecoder.decode(url, "UTF-8");
                if (!TextUtils.isEmpty(original)) {
                    parseUri(Uri.parse(original));
                }
            } catch (Exception e) {
            }
        }
        // A video id is required; returning here skips initView, so the view fields stay null,
        // which the lifecycle methods check for.
        if (TextUtils.isEmpty(videoId)) {
            finish();
            return;
        }
        initView();
    }

    private void initView() {
        close = findViewById(R.id.close);
        close.setOnClickListener(this);
        ivMute = findViewById(R.id.ivMute);
        ivMute.setOnClickListener(this);
        videoView = findViewById(R.id.videoView);
        mSelectBtn = findViewById(R.id.select_btn);
        // Returns the video id, cover URL and local path with RESULT_OK to a caller that used
        // startForResult, then closes.
        mSelectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra(Key.VIDEO_ID, videoId);
                intent.putExtra(Key.COVER_URL, coverUrl);
                intent.putExtra(Key.VIDEO_LOCAL_PATH, videoUrl);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        // Only the content-platform source makes the button visible; otherwise the layout decides
        // its visibility.
        if(TextUtils.equals(SOURCE_CONTENT_PLATFORM,source)){
            mSelectBtn.setVisibility(View.VISIBLE);
        }
        videoView.setMute(isMute);
        videoView.setLooping(true);
        ivMute.setImageResource(isMute ? R.drawable.vp_ic_player_mute : R.drawable.vp_ic_player_unmute);
        LazVideoViewParams params = new LazVideoViewParams();
        params.mBizId = "videoShoot";
        // For example, with source content_platform and videoLocalPath /sdcard/a.mp4 the player
        // gets /sdcard/a.mp4 as its video id, while feedId keeps the video id in every case.
        params.mVideoId = TextUtils.equals(SOURCE_CONTENT_PLATFORM,source)?videoUrl:videoId;
        params.mCoverUrl = coverUrl;
        params.feedId = videoId;
        params.spmUrl = spm;
        params.mBizId = bizId;
        videoView.setVideoParams(params);
        // The controller is configured before requestPlay, so playback starts with tap-to-pause on
        // and the top controls, fullscreen button, controller layout and bottom progress hidden.
        controller = new LazPlayerController(this, videoView, true);
        controller.refreshControllerView();
        controller.setClickToPauseEnabled(true);
        controller.setTopControllerVisible(false);
        controller.hideFullScreenButton();
        controller.refreshControllerView();
        controller.hideControllerLayout();
        controller.setBottomProgressVisible(false);
        videoView.requestPlay();
    }

    /**
     * Overwrites all seven fields from one URI; a missing parameter yields null, except the mute
     * flag, which defaults to true.
     */
    private void parseUri(Uri uri) {
        videoId = uri.getQueryParameter(Key.VIDEO_ID);
        coverUrl = uri.getQueryParameter(Key.COVER_URL);
        source = uri.getQueryParameter(Key.SOURCE);
        videoUrl = uri.getQueryParameter(Key.VIDEO_LOCAL_PATH);
        isMute = uri.getBooleanQueryParameter(Key.VIDEO_IS_MUTE, true);
        spm = uri.getQueryParameter(Key.VIDEO_SPM);
        bizId = uri.getQueryParameter(Key.VIDEO_BIZ_ID);
    }
    /**
     * Launches with no request code and no local path or mute parameter, so the video starts
     * muted.
     */
    public static void start(Context context, String videoId,String coverUrl,String source) {
        NavigatorBuilder navigatorBuilder = new NavigatorBuilder(context);
        navigatorBuilder.setSourceUrl(PageUrls.VIDEO_PLAYER);
        navigatorBuilder.addQueryParameter(Key.VIDEO_ID, videoId);
        navigatorBuilder.addQueryParameter(Key.COVER_URL, coverUrl);
        navigatorBuilder.addQueryParameter(Key.SOURCE, source);
        navigatorBuilder.build().launch(-1);
    }

    public static void startForResult(Context context, int requestCode,String videoId,String videoLocalPath,String coverUrl,String source) {
        NavigatorBuilder navigatorBuilder = new NavigatorBuilder(context);
        navigatorBuilder.setSourceUrl(PageUrls.VIDEO_PLAYER);
        navigatorBuilder.addQueryParameter(Key.VIDEO_ID, videoId);
        navigatorBuilder.addQueryParameter(Key.COVER_URL, coverUrl);
        navigatorBuilder.addQueryParameter(Key.VIDEO_LOCAL_PATH, videoLocalPath);
        navigatorBuilder.addQueryParameter(Key.SOURCE, source);
        navigatorBuilder.build().launch(requestCode);
    }

    @Override
    public String getPageName() {
        return "sv_video_play_preview_page";
    }

    @Override
    public String getPageSpmB() {
        return "sv_video_play_preview_page";
    }

    /**
     * The controller is released before the view; the null checks cover an activity that finished
     * in onCreate before initView ran.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (controller != null) {
            controller.release();
        }
        if (videoView != null) {
            videoView.toString();
            videoView.release(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null) {
            videoView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (videoView != null) {
            videoView.resumePreload();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
