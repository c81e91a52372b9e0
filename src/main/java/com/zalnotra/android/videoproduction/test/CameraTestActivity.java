/*
 * Shows a scrolling list of entries, each of which either opens another activity with optional
 * extras or runs a local action when tapped. onCreate inflates the layout, and init fills the list
 * through addTestCase and binds it with an inline RecyclerView adapter. The local actions are a
 * full-screen popup, a quit dialog, a navigator launch from a URL whose result comes back to
 * onActivityResult, and local video playback. One more, compressVideo, builds an editing session,
 * adds one video track through addTrack and starts an export to a new file in the external cache
 * directory.
 */
package com.zalnotra.android.videoproduction.test;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import android.taobao.windvane.embed.WebStringUtils;

import com.zalnotra.android.base.navigator.InternalNavigator;
import com.zalnotra.android.videoproduction.CameraActivity;
import com.zalnotra.android.videoproduction.R;
import com.zalnotra.android.videoproduction.biz.kol.KolPostActivity;
import com.zalnotra.android.videoproduction.biz.player.VideoPlayerActivity;
import com.zalnotra.android.videoproduction.features.album.AlbumActivity;
import com.zalnotra.android.videoproduction.features.home.CameraHomeActivity;
import com.zalnotra.android.videoproduction.features.upload.SimplePreviewUploadActivity;
import com.zalnotra.android.videoproduction.model.VideoParams;
import com.zalnotra.android.videoproduction.tixel.spielplatz.MainActivity;
import com.zalnotra.android.videoproduction.tracking.DefaultTrackerFactory;
import com.zalnotra.android.videoproduction.ui.BasePopupWindow;
import com.zalnotra.android.videoproduction.ui.QuitVideoAlert;
import com.zalnotra.android.videoproduction.ui.VideoCommonDialog;
import com.zalnotra.android.videoproduction.utils.TaoPaiCompact;
import com.taobao.taopai.business.media.DefaultCompositionExporter;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.session.DefaultSessionBootstrap;
import com.taobao.taopai.business.session.DefaultSessionClient;
import com.taobao.tixel.api.media.CompositionExporter;
import com.taobao.tixel.api.media.OnEventCallback;
import com.taobao.tixel.api.media.OnProgressCallback;
import com.taobao.tixel.dom.v1.TixelDocument;
import com.taobao.tixel.dom.v1.Track;
import com.taobao.tixel.dom.v1.TrackGroup;
import com.taobao.tixel.dom.v1.VideoTrack;
import com.taobao.tixel.nle.ProjectTrackLookup;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class CameraTestActivity extends AppCompatActivity {

  private static final String TAG = "CameraTestActivity";

  /**
   * One list entry, used in one of two ways. It may hold a target plus an optional bundle, which
   * the adapter turns into an explicit Intent. Or it may hold an onClickListener, which replaces
   * that launch when set.
   */
  private static class TestItem {
    public String text;
    public Class<? extends Activity> target;
    public Bundle bundle;
    public View.OnClickListener onClickListener;

    public TestItem(String text, View.OnClickListener onClickListener) {
      this.text = text;
      this.onClickListener = onClickListener;
    }

    public TestItem(String text, Class<? extends Activity> target) {
      this.text = text;
      this.target = target;
    }

    public TestItem(String text, Class<? extends Activity> target, Bundle bundle) {
      this.text = text;
      this.target = target;
      this.bundle = bundle;
    }

    public static TestItem create(String text, Class<? extends Activity> target) {
      return new TestItem(text, target);
    }

    public static TestItem create(String text, Class<? extends Activity> target, Bundle bundle) {
      return new TestItem(text, target, bundle);
    }

  }

  /**
   * Holds only the row view; onBindViewHolder looks the text view up again on every bind.
   */
  private class TestVH extends RecyclerView.ViewHolder {

    public TestVH(@NonNull View itemView) {
      super(itemView);
    }
  }

  /**
   * Appends entries in display order, so each entry's index in the list is its row position in the
   * adapter.
   */
  private void addTestCase(List<TestItem> list) {
    // This one Bundle instance backs two entries below. The preview entry and the upload entry
    // therefore both carry the test-case key and the path key, and changing the bundle for one
    // changes it for the other.
    Bundle bundle = new Bundle();
    list.add(TestItem.create("", CameraHomeActivity.class));

    // On the launched screen, TestCase.goToTPPreview looks for this extra.
    bundle.putString(TestCase.TEST_CASE, TestCase.TP_PREVIEW);
    list.add(TestItem.create("", CameraHomeActivity.class, bundle));

    list.add(TestItem.create("", MainActivity.class));
    list.add(TestItem.create("", CameraActivity.class));

    bundle.putString("path", "/storage/emulated/0/Android/data/com.zalnotra.android.dev/cache/20190627-155505-219.mp4");
    list.add(TestItem.create("", SimplePreviewUploadActivity.class, bundle));
    // Listener entries set no target; in the adapter this listener replaces the default launch
    // listener.
    list.add(new TestItem("", new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        showNetworkErrorDialog();
      }
    }));

    list.add(new TestItem("", new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        compressVideo();
      }
    }));

    list.add(new TestItem("退出视频提示测试", new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        QuitVideoAlert quitVideoAlert = new QuitVideoAlert();
        quitVideoAlert.setCallback(new VideoCommonDialog.DialogCallback() {
          @Override
          public void onBtnClick(int btn) {

          }
        });
        quitVideoAlert.show(getSupportFragmentManager(), null);
      }
    }));

    Bundle albumArgs = new Bundle();
    // AlbumActivity receives a default VideoParams under the videoParams key.
    albumArgs.putParcelable("videoParams", new VideoParams());
    list.add(TestItem.create("本地选择视频", AlbumActivity.class, albumArgs));

    list.add(new TestItem("测试自定义参数", new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        InternalNavigator.NavigatorBuilder builder = new InternalNavigator.NavigatorBuilder(CameraTestActivity.this);
        String urlString = "shopapp://native.m.shop.example/videoShoot?videoUsage=videoUsageTest&minDuration=5000&maxDuration=60000&ownerType=ownerTypeTest";
        builder.setSourceUrl(urlString);
        // Request code 111 comes back to onActivityResult when the launched screen finishes.
        builder.build().launch(111);
      }
    }));

    list.add(TestItem.create("", KolPostActivity.class));

    list.add(new TestItem("本地视频播放测试", new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        VideoPlayerActivity.start(CameraTestActivity.this, "/storage/emulated/0/DCIM/Camera/2019-07-30-10-31-13.mp4","", null);
      }
    }));

  }

  /**
   * Exports a fixed input file through a fresh editing session. The steps run in this order: a
   * session client is built from this activity's intent, the document is loaded, and the canvas
   * size is set. Next a video track is added and given its path, and the document duration is
   * taken from that track. Finally the exporter is created, its callbacks are registered, its
   * output path is set, and it is started.
   */
  private void compressVideo() {
    String path = "/storage/emulated/0/Android/data/com.zalnotra.android.dev/cache/20190705-10-18-59-897.mp4";
    File input = new File(path);
    // getExternalCacheDir can return null when external storage is unavailable, and File(null,
    // name) then resolves name as a plain relative path.
    File outDir = getExternalCacheDir();
    SimpleDateFormat sdf = new SimpleDateFormat("", Locale.getDefault());
    String fileName = sdf.format(new Date());
    File outputFile = new File(outDir, WebStringUtils.concat(fileName, ""));
    try {
        // createNewFile returns false and leaves the file alone if it already exists; an
        // IOException here does not stop the export setup.
        outputFile.createNewFile();
    } catch (IOException e) {
    }

    DefaultSessionBootstrap sessionBootstrap = new DefaultSessionBootstrap(this, getIntent());
    sessionBootstrap.setTrackerFactory(new DefaultTrackerFactory(new VideoParams()));

    DefaultSessionClient sessionClient = sessionBootstrap.createSessionClient();
    sessionClient.loadDocument(getIntent());

    Project project = sessionClient.getProject();
    TaoPaiCompact.setCanvasSize(project, 2);

    VideoTrack videoTrack = addTrack(project, VideoTrack.class, input.getAbsolutePath());
    videoTrack.setPath(input.getAbsolutePath());

    TixelDocument document = project.getDocument();
    // The document lasts exactly as long as the track, measured in the seconds value that addTrack
    // stored as its out point.
    document.setDuration(videoTrack.getOutPoint());

    DefaultCompositionExporter exporter = sessionBootstrap.createExporter(sessionClient);
    exporter.setOnCompletionCallback(new OnEventCallback<CompositionExporter, String>() {
      @Override
      public void onEvent(CompositionExporter eventDispatcher, String param) {

        Objects.toString(eventDispatcher);
      }
    });
    exporter.setOnErrorCallback(new OnEventCallback<CompositionExporter, Throwable>() {
      @Override
      public void onEvent(CompositionExporter eventDispatcher, Throwable param) {

        Objects.toString(eventDispatcher);
        Objects.toString(param);
      }
    });

    exporter.setOnProgressCallback(new OnProgressCallback<CompositionExporter>() {
      @Override
      public void onProgress(CompositionExporter eventDispatcher, int pass, float progress) {

        Objects.toString(eventDispatcher);
      }
    });

    exporter.setOutputPath(outputFile);
    exporter.start();
  }

  /**
   * Creates a track node of the given type, attaches it to the document, and sets its out point to
   * the media duration in seconds. If the root track group already holds a track of that type, the
   * new track joins that track's parent group; otherwise a new group is created and appended under
   * the root. The cast to T holds because createNode was asked for that type.
   */
  private <T extends Track> T addTrack(Project project, Class<T> type, String inputFile) {
    TixelDocument document = project.getDocument();
    Track track = document.createNode(type);
    TrackGroup trackGroup = document.getDocumentElement_2();

    Track trackInGroup = ProjectTrackLookup.findTrack(trackGroup, type);
    TrackGroup minorTrackGroup;
    if (null != trackInGroup) {
      minorTrackGroup = (TrackGroup) trackInGroup.getParentNode();
    } else {
      minorTrackGroup = document.createNode(TrackGroup.class);
      trackGroup.appendChild(minorTrackGroup);
    }
    minorTrackGroup.appendChild(track);

    long duration = 0;
    // Duration comes back as a string of milliseconds. A missing value makes parseLong throw, and
    // any failure, including an unreadable source, leaves the duration at 0.
    try {
      MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
      try {
        mediaMetadataRetriever.setDataSource(inputFile);
        duration = Long.parseLong(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
      } finally {
        // release runs even when setDataSource or parsing throws.
        mediaMetadataRetriever.release();
      }
    } catch (Exception ex) {
      duration = 0;
    }
    // Converts milliseconds to seconds as a float: 12500 ms gives 12.5f, and a failed read gives
    // 0.
    track.setOutPoint(duration / 1000.f);

    return (T) track;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.vp_activity_test);
    // init must run after setContentView so that findViewById can find the list.
    init();
  }

  private void init() {
    RecyclerView recyclerView = findViewById(R.id.list);
    List<TestItem> items = new ArrayList<>();
    addTestCase(items);
    // Raw adapter type: onCreateViewHolder returns TestVH, while binding goes through the base
    // ViewHolder type.
    recyclerView.setAdapter(new RecyclerView.Adapter() {
      @Override
      public int getItemCount() {
        return items.size();
      }

      @Override
      public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TextView textView = holder.itemView.findViewById(R.id.tv_);
        TestItem item = items.get(position);

        textView.setText(item.text);
        // The default action launches item.target and copies the bundle's extras into the Intent
        // when a bundle exists.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            Intent intent = new Intent(CameraTestActivity.this, item.target);
            if (item.bundle != null) {
              intent.putExtras(item.bundle);
            }
            startActivity(intent);
          }
        });
        // A listener entry replaces the launch listener set just above, so its listener is the
        // only action that runs on tap.
        if (item.onClickListener != null) {
          holder.itemView.setOnClickListener(item.onClickListener);
        }
      }

      @NonNull
      @Override
      public TestVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the parent so layout params apply, but with attachToRoot false, because
        // RecyclerView attaches the row itself.
        return new TestVH(getLayoutInflater().inflate(R.layout.vp_test_item_main, parent, false));
      }
    });
  }

  /**
   * With MATCH_PARENT width and height the popup fills the window. CENTER with zero offsets places
   * it on the decor view, and the background is dimmed to 0.6 alpha.
   */
  private void showNetworkErrorDialog() {
    BasePopupWindow basePopupWindow = new BasePopupWindow(this);
    basePopupWindow.setContentView(getLayoutInflater().inflate(R.layout.vp_upload_net_error, null, false));

    basePopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
    basePopupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
    basePopupWindow.setBackgroundAlpha(0.6f);

    basePopupWindow.setOutsideTouchable(true);

    basePopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    Objects.toString(data);
  }
}
