/*
 * Deprecated screen that previews, full screen on a SurfaceView, the project a taopai session
 * loads from the launching intent, with an upload action that requests a thumbnail and shows a
 * toast. onCreate builds the bootstrap first, then the session, thumbnail source and a looping
 * compositing player bound to the surface, since the later objects come from the bootstrap and
 * session. The player then follows the lifecycle: realized in onStart, started in onResume, paused
 * in onPause, unrealized in onStop and closed with the session in onDestroy.
 */
package com.zalnotra.android.videoproduction.features;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import android.taobao.windvane.embed.WebStringUtils;

import com.zalnotra.android.videoproduction.R;
import com.zalnotra.android.videoproduction.base.BaseVPActivity;
import com.taobao.taopai.business.edit.DefaultCompositingPlayer;
import com.taobao.taopai.business.media.ThumbnailLoader;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.session.DefaultSessionBootstrap;
import com.taobao.taopai.business.session.DefaultSessionClient;
import com.taobao.taopai.business.session.SessionBootstrap;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.media.MediaPlayer2;
import com.taobao.tixel.api.android.ResultListener;
import com.taobao.tixel.api.android.ThumbnailRequest;
import com.taobao.tixel.api.media.CompositingPlayer;

import io.reactivex.functions.BiConsumer;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;

@Deprecated
public class PreviewAndUploadActivity extends BaseVPActivity {

    private static final String TAG = "PreviewAndUploadActivit";
    public static final String KEY_VIDEO_PATH = "VIDEO_LOCAL_PATH";
    public static final String KEY_VIDEO_POSITION = "VIDEO_POSITION";
    public static final String KEY_MUSIC_SEEK_TO = "MUSIC_SEEK_TO";
    public static final String KEY_BIZ_TYPE = "BIZ_TYPE";
    private SessionBootstrap boostrap;
    private SessionClient session;
    private CompositingPlayer player;
    /**
     * Holds what createTrackPathSource returns; onUploadClick casts it to ThumbnailLoader, so that
     * object must be one.
     */
    private ResultListener thumbnailer;
    private String mBizType;
    private SurfaceView mSurfaceView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vp_activity_preview_and_upload);
        mSurfaceView = findViewById(R.id.taopai_preview_surface);
        DefaultSessionBootstrap defaultBootstrap = new DefaultSessionBootstrap(this, getIntent());
        boostrap = defaultBootstrap;
        session = defaultBootstrap.createSessionClient();
        // Assumes createSessionClient returned a DefaultSessionClient; any other type throws
        // ClassCastException here.
        DefaultSessionClient sessionClient = (DefaultSessionClient)session;
        thumbnailer = boostrap.createTrackPathSource(sessionClient);
        // The document is loaded from the intent before getProject, so the project and canvas size
        // below apply to it.
        session.loadDocument(getIntent());
        Project project = session.getProject();
        // Fixed 540 by 960 canvas, a 9:16 portrait frame since 540 / 960 = 0.5625.
        project.getDocument().setCanvasSize(540, 960);
        // The player is created with the surface holder and later given the same holder as its
        // output.
        DefaultCompositingPlayer compositingPlayer = boostrap.createCompositingPlayer(session, mSurfaceView.getHolder());
        player = compositingPlayer;
        compositingPlayer.setLoop(true);
        compositingPlayer.setProject(project);
        compositingPlayer.setOnErrorCallback(new MediaPlayer2.OnErrorCallback() {
            @Override
            public void onError(MediaPlayer2 mediaPlayer, int errorCode, int stateCode, Throwable cause) {
                Objects.toString(mediaPlayer);
                Objects.toString(cause);
            }
        });
        compositingPlayer.setOutputSurface(mSurfaceView.getHolder());
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        session.onDestroy();
    }

    public void onUploadClick(View view) {
        // The file name is the current time in the resource date pattern plus .png, placed in the
        // external cache directory.
        File path = getExternalCacheDir();
        String format = getString(R.string.video_file_date_format_pattern);
        SimpleDateFormat timeStampFormat = new SimpleDateFormat(format);
        String timeStamp = timeStampFormat.format(new Date());
        String picture = WebStringUtils.concat(timeStamp, ".png");
        File tempFile = new File(path, picture);

        ThumbnailRequest request = new ThumbnailRequest();
        request.sizeLimit = 80;
        // Asks for the frame at time 0 microseconds, the start of the project.
        request.timestampUs = 0;
        ((ThumbnailLoader)thumbnailer).loadThumbnail(request).subscribe(new BiConsumer<Bitmap, Throwable>() {
            @Override
            public void accept(Bitmap bitmap, Throwable throwable) {
                Objects.toString(bitmap);
                Objects.toString(throwable);
            }
        });

        Toast.makeText(this, "Upload", Toast.LENGTH_SHORT).show();
    }

    @Override
    public String getPageName() {
        return "sv_upload";
    }

    @Override
    public String getPageSpmB() {
        return "sv_upload";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // player and session are used without null checks in each lifecycle method, so each relies
        // on onCreate having built them.
        player.close();
        session.close();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Realize and unrealize bracket the visible period; start and pause bracket the foreground
        // period inside it.
        player.realize();
    }

    @Override
    protected void onStop() {
        player.unrealize();
        super.onStop();
    }

    @Override
    protected void onPause() {
        player.pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        player.start();
    }

}
