/*
 * Full-screen camera home screen that hosts a capture fragment and a content fragment. The screen
 * switches between them through a tab bar, and switching waits on an optional downloadable module.
 * onCreate fills in defaults on videoParams, gets the two view models, builds the fragments and
 * wires observers. Each onStart re-checks runtime permissions. The resulting permissionGranted
 * value can open the album once when the caller asked for the album tab. Results from the album
 * and other child screens, or an upload-finished event, are handed back to the caller before this
 * activity finishes.
 */
package com.zalnotra.android.videoproduction.features.home;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.taobao.windvane.jsbridge.k_2;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.tabs.TabLayout;
import com.zalnotra.android.appbundle.download.DownloadCallback;
import com.zalnotra.android.appbundle.download.FeatureManager;
import com.zalnotra.android.base.widget.LazDialogGeneric;
import com.zalnotra.android.chameleon.ChameleonDimens;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.event.UploadOverEventMessage;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.permission.DynaPermission;
import com.zalnotra.android.permission.listener.PermissionListener;
import com.zalnotra.android.provider.login.LazAccountProvider;
import com.zalnotra.android.videoproduction.R;
import com.zalnotra.android.videoproduction.ab.ABTestManagerKt;
import com.zalnotra.android.videoproduction.abilities.contentplatform.ContentPlatformFragment;
import com.zalnotra.android.videoproduction.base.BaseVPActivity;
import com.zalnotra.android.videoproduction.features.album.AlbumActivity;
import com.zalnotra.android.videoproduction.features.upload.UploadHelper;
import com.zalnotra.android.videoproduction.model.VideoParamsHelper;
import com.zalnotra.android.videoproduction.utils.DeepLinkUtils;
import com.zalnotra.android.videoproduction.utils.PermissionUtils;
import com.zalnotra.android.videoproduction.utils.SpmUtils;
import com.zalnotra.android.videoproduction.utils.VideoOrangeConfig;
import com.zalnotra.android.videoproduction.utils.VpSharePreference;

import com.zalnotra.android.videosdk.runtime.SessionRuntime;
import com.zalnotra.android.videosdk.runtime.VideoSdkRuntimeCallbacks;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import mtopsdk.mtop.intf.Mtop;

/**
 * 相机首页
 */

public class CameraHomeActivity extends BaseVPActivity implements View.OnClickListener {

  private static final String TAG = "CameraHomeActivity";
  private static final int REQUEST_CODE_PERMISSION = 0;
  private static final int REQUEST_CODE_UPLOAD = 1;
  private static final int REQUEST_CODE_ALBUM_ALL = 2; //album
  private static final int REQUEST_CODE_LOCAL_VIDEO = 3;
  private ImageView back;
  private TabLayout tabLayout;
  private View controllerLayout;

  /**
   * Owns the dialog status that drives the authorization prompt; created in onCreate before
   * initViews, which observes it.
   */
  private HomeViewModel viewModel;
  /**
   * Shared state between this activity and its fragments: permission result, recording state,
   * panel visibility and the life-monitor flag.
   */
  private ControllerViewModel controllerViewModel;

  private TabLayout.Tab videoTab;

  /**
   * Index i matches tab index i; seletcTab shows the fragment at the selected tab's index.
   */
  private ArrayList<Fragment> fragments = new ArrayList<>();

  private boolean hasGoToSettingOnce;

  /**
   * Ensures the album opens only once per activity instance, even though permissionGranted is set
   * again on every onStart.
   */
  private boolean isGotoAlbum = false;


  /*
   * 权限申请结果打点跟踪
   */
  private void trackPermissionResult(String permission, int result) {
    // Any permission other than audio or write storage is reported as camera, including the media
    // and read-storage permissions.
    String type = TextUtils.equals(Manifest.permission.RECORD_AUDIO, permission) ? "audio"
        : TextUtils.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE, permission) ? "album" : "camera";
    Map<String, String> args = k_2.b("type", type);
    // PERMISSION_GRANTED is 0, so callers pass 0 for grant and -1 for deny.
    args.put("result", result == 0 ? "grant" : "deny");
    SpmUtils.exposure(getPageName(), "request_permission", "result", "request_permission_result", args);

  }

  /**
   * 检查需要的权限
   */
  private void checkPermissions() {
    final String[] permissions;
    // Android 13 and up asks for the three media read permissions. Android 11 to 12 asks for read
    // storage, and older versions for write storage. For example API 31 requests camera, audio and
    // READ_EXTERNAL_STORAGE.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      permissions = new String[]{
          Manifest.permission.CAMERA,
          Manifest.permission.RECORD_AUDIO,
          "android.permission.READ_MEDIA_IMAGES",
          "android.permission.READ_MEDIA_AUDIO",
          "android.permission.READ_MEDIA_VIDEO"
      };
    } else {
      permissions = new String[]{
          Manifest.permission.CAMERA,
          Manifest.permission.RECORD_AUDIO,
          Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? Manifest.permission.READ_EXTERNAL_STORAGE : Manifest.permission.WRITE_EXTERNAL_STORAGE
      };
    }

    // Fast path: when everything is already granted, no dialog is shown and observers get true
    // right away.
    if (PermissionUtils.checkPermissions(this, permissions)) {
      controllerViewModel.getPermissionGranted().setValue(true);
      return;
    }
    // Only the permissions still missing are requested, so a partial grant from an earlier visit
    // is not asked for again.
    List<String> requestPermissionList = new ArrayList<>();
    for (int i = 0, length = permissions.length; i < length; i++) {
      String permission = permissions[i];
      if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
        requestPermissionList.add(permission);
      }
    }
    HashMap<String, String> args = new HashMap<>();

    args.put("from", videoParams.videoUsage);

    DynaPermission dynaPermission = DynaPermission.getInstance(this);
    dynaPermission.addPermissions(requestPermissionList.toArray(new String[]{}));
    dynaPermission.setRationaleTip(getString(R.string.vp_permission_tip),
                     getString(R.string.vp_permission_left_btn_text),
                     getString(R.string.vp_permission_right_btn_text));
    dynaPermission.setDeniedMessage(getString(R.string.vp_permission_setting_guide));
    dynaPermission.setExtras("cameraUpload", args);
    dynaPermission.setPermissionListener(new PermissionListener() {
      @Override
      public void onRationale(String[] permissions) {
        /* do nothing */
      }

      @Override
      public void onGranted(String permission) {
        trackPermissionResult(permission, PackageManager.PERMISSION_GRANTED);
        // onGranted fires per permission, so the full set is re-checked and true is posted only
        // once the last one is granted.
        if (PermissionUtils.checkPermissions(CameraHomeActivity.this, permissions)) {
          controllerViewModel.getPermissionGranted().setValue(true);
        }
      }

      @Override
      public void onDenied(String permission, boolean isIntercept) {
        trackPermissionResult(permission, -1);
      }
    });
    dynaPermission.check();
  }

  /**
   * @param tab 要切换到的目标Tab
   * @param currentTabIndex 要切换到的目标Tab的索引值
   */
  private void executeSelectTab(TabLayout.Tab tab, int currentTabIndex) {
    // Selecting the video tab sets the life monitor to false, and leaving it sets it to true in
    // onTabUnselected.
    seletcTab(currentTabIndex);
    if (tab == videoTab) {
      controllerViewModel.getLifeMonitor().setValue(false);
    }
  }

  private void initViews() {
    findViewById(R.id.localVideo).setOnClickListener(this);
    controllerLayout = findViewById(R.id.bottomContainer);
    tabLayout = findViewById(R.id.tabLayout);
    tabLayout.setSelectedTabIndicatorHeight(0);
    videoTab = tabLayout.newTab();
    videoTab.setCustomView(R.layout.layout_home_tab_item);
    ((TextView)videoTab.getCustomView().findViewById(R.id.title)).setText(getString(R.string.video_shoot_video_tab));
    tabLayout.addOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {
      @Override
      public void onTabSelected(TabLayout.Tab tab) {
        // Stays -1 if the tab is not found; seletcTab ignores out-of-range indexes, so nothing is
        // switched then.
        int currentTabIndex = -1;
        for (int index = 0; index < tabLayout.getTabCount(); ++index) {
          tabLayout.getTabAt(index).getCustomView().findViewById(R.id.dot).setSelected(false);
          if (tabLayout.getTabAt(index) == tab) {
            currentTabIndex = index;
          }
        }
        tab.getCustomView().findViewById(R.id.dot).setSelected(true);
        // The tab switch needs the alinnkitcore module. When that module is absent, the switch
        // waits for a successful download; an error shows a message, and tapping the tab again
        // retries.
        if (ChameleonDimens.isModuleInstalled("alinnkitcore")) {
          executeSelectTab(tab, currentTabIndex);
        } else {
          // Copied into an effectively final local so the download callback can capture it.
          int finalCurrentTabIndex = currentTabIndex;
          FeatureManager.getInstance().install(new DownloadCallback() {
            @Override
            public Activity getContext() {
              return CameraHomeActivity.this;
            }

            @Override
            public void onError(String featureName, int errorCode, String errorMsg) {
              // On failure the tab looks selected but its fragment is not shown; onTabReselected
              // lets a second tap retry.
              Toast.makeText(CameraHomeActivity.this, R.string.vp_error_common, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onProgress(String featureName, int precent) {

            }

            @Override
            public void onSuccess(String featureName) {
              executeSelectTab(tab, finalCurrentTabIndex);
            }
          }, "alinnkitcore");
        }
      }

      @Override
      public void onTabUnselected(TabLayout.Tab tab) {
        if (tab == videoTab) {
          controllerViewModel.getLifeMonitor().setValue(true);
        }
      }

      @Override
      public void onTabReselected(TabLayout.Tab tab) {
        // Re-running selection only while the module is missing turns a repeat tap into a download
        // retry. Once it is installed, a repeat tap does nothing.
        if (!ChameleonDimens.isModuleInstalled("alinnkitcore")) {
          onTabSelected(tab);
        }
      }
    });
    // Adding the tab as selected fires onTabSelected at once, so the listener must already be
    // registered and the fragments list filled.
    tabLayout.addTab(videoTab, 0, true);

    back = findViewById(R.id.back);
    back.setOnClickListener(this);

    viewModel.getShowDialogStatus().observe(this, new Observer<Integer>() {
      @Override
      public void onChanged(@Nullable Integer showDialogStatus) {
        // Status 1 shows the prompt, the buttons move it to 3 or 4, and any other value does
        // nothing.
        switch(showDialogStatus) {
          case 1:
            /*
             * 弹出合作方签约的对话框
             */
            LazDialogGeneric.create(CameraHomeActivity.this,
                                    R.string.vp_kol_authorized_title,
                                    R.string.vp_kol_authorized_summary,
                                    R.string.vp_cancel,
                                    R.string.vp_kol_authorized_accept,
                                    (dialog, which) -> {
              switch (which) {
                case DialogInterface.BUTTON_NEGATIVE:
                  viewModel.getShowDialogStatus().setValue(3);
                  break;
                case DialogInterface.BUTTON_POSITIVE:
                  viewModel.getShowDialogStatus().setValue(4);
                  break;
                default:
                  break;
              }})
                                   .show();
            break;
          case 3:
            // Declining the authorization cancels the whole flow back to the caller.
            setResult(Activity.RESULT_CANCELED);
            finish();
            break;
          case 4:
            // commit writes synchronously, so the authorized flag is stored before the observer
            // returns; the screen stays open.
            VpSharePreference.getPreferences(CameraHomeActivity.this)
                             .edit()
                             .putBoolean("key_laz_vp_authorized", true)
                             .commit();
          default:
            break;
        }
      }
    });
    // Runs after the observer is registered, so any status it sets reaches the dialog logic.
    viewModel.initWithCondition(getIntent());

    controllerViewModel.getIsRecording().observe(this, new Observer<Boolean>() {
      @Override
      public void onChanged(@Nullable Boolean isRecording) {
        /*
         * 通过是否在录制，决定back和底部控制栏等UI的显示
         */
        back.setVisibility(isRecording ? View.GONE : View.VISIBLE);
        // Both this observer and the one below set controllerLayout visibility, so whichever value
        // changed last decides it.
        controllerLayout.setVisibility(isRecording ? View.GONE : View.VISIBLE);
      }
    });
    controllerViewModel.getShwoDLC().observe(this, new Observer<Boolean>() {
      @Override
      public void onChanged(@Nullable Boolean shwodDLC) {
        controllerLayout.setVisibility(shwodDLC ? View.GONE : View.VISIBLE);
      }
    });

  }

  private void pageExp() {
    Map<String, String> exParams = new HashMap<>();
    exParams.put("ownerType", videoParams.ownerType);
    exParams.put("videoUsage", videoParams.videoUsage);
    SpmUtils.exposure(getPageName(), "page_exp", exParams);
  }

  private void seletcTab(int position) {
    // Out-of-range positions, such as -1 from an unmatched tab, are silently ignored.
    if (position >= 0 && position < fragments.size()) {
      /*
       * 通过fragment index来切换页面
       */
      FragmentManager fragmentManager = getSupportFragmentManager();
      FragmentTransaction transaction = fragmentManager.beginTransaction();
      // Hides every fragment already added rather than removing it, so each keeps its view and
      // state across tab switches.
      for (int i = 0; i < fragments.size(); i++) {
        if (fragments.get(i).isAdded()) {
          transaction.hide(fragments.get(i));
        }
      }
      if (!fragments.get(position).isAdded()) {
        transaction.add(R.id.container, fragments.get(position));
      }
      transaction.show(fragments.get(position));
      // Allows committing after state is saved, accepting that the switch may be lost if the
      // activity is restored.
      transaction.commitAllowingStateLoss();
    }
  }

  @Override
  public String getPageName() {
    return "sv_camera_home";
  }

  @Override
  public String getPageSpmB() {
    return "sv_camera_home";
  }

  private final Map<String, String> deepLinkParams = new HashMap<>();

  public void gotoAlbum() {
    Intent intent = new Intent(this, AlbumActivity.class);
    VideoParamsHelper.setVideoParamsToIntent(intent, videoParams);
    startActivityForResult(intent, REQUEST_CODE_ALBUM_ALL);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    Objects.toString(data);

    // These requests end the whole flow: the child's result and data are forwarded and this screen
    // closes. A result without data leaves this screen open.
    if (requestCode == REQUEST_CODE_UPLOAD ||
        requestCode == REQUEST_CODE_ALBUM_ALL ||
        requestCode == REQUEST_CODE_LOCAL_VIDEO ||
        requestCode == 10001) {
      // 直接将结果返回给调用方
      if (data != null) {
        setResult(resultCode, data);

        finish();
      }
    }
  }

  @Override
  public void onBackPressed() {
    // super already starts finishing the activity before the cancel result is set.
    super.onBackPressed();
    setResult(Activity.RESULT_CANCELED);
  }

  @Override
  public void onClick(View view) {
    if (view.getId() == R.id.back) {
      setResult(Activity.RESULT_CANCELED);
      finish();
    } else if (view.getId() == R.id.localVideo) {
      gotoAlbum();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Keeps the screen awake and hides the status bar while shooting; both flags are set before
    // the content view is inflated.
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

    //初始化视频SDK Runtime
    if (ChameleonDimens.isModuleInstalled("mrvandroid_avsdk_dynamic")) {
      SessionRuntime.getInstance().init(LazGlobal.application, new VideoSdkRuntimeCallbacks() {
        @Override
        public String getSpmA() {
          return "a2a4p";
        }

        @Override
        public String getAppBizCode() {
          return "Lazada_buyer";
        }

        @Override
        public String getUserName() {
          return LazAccountProvider.getInstance().getName();
        }

        @Override
        public String getUserId() {
          return LazAccountProvider.getInstance().getId();
        }

        @Override
        public long getShopId() {
          // Shop id is fixed at 0 here.
          return 0;
        }

        @Override
        public Mtop getMtopInstance() {
          return com.alibaba.poplayer.utils.MtopProvider.getMtop();
        }

        public String getCountryCode() {
          return com.alibaba.android.dingtalk.diagnosis.utils.CountryUtils.getCountryCode(LazGlobal.application);
        }

        public String getLanguageCode() {
          return I18NMgt.getInstance(LazGlobal.application).getENVLanguage().getCode();
        }
      });
    }
    // Defaults are filled before pageExp, so the exposure event and the permission extras never
    // send an empty usage or owner type.
    if (TextUtils.isEmpty(videoParams.videoUsage)) {
      videoParams.videoUsage = "other";
    }
    if (TextUtils.isEmpty(videoParams.ownerType)) {
      videoParams.ownerType = "BUYER";
    }
    /*
     * KOL和SHOP未指定最大时长时，最大时长改为60s
     */
    if (!videoParams.isHasMaxDuration) {
      if ("KOL".equals(videoParams.ownerType) || "SHOP".equals(videoParams.ownerType)) {
        videoParams.maxDuration = 60000;
      }
    }
    /*
     * Feed流上传视频异步上传
     */
    if (TextUtils.equals("feed", videoParams.videoUsage)) {
      // Feed uploads take the async flag from the A/B switch instead of the caller's value.
      this.videoParams.async = ABTestManagerKt.videoUploadInWorkThread();
    }
    pageExp();
    setContentView(R.layout.vp_activity_camera_home);
    // Both view models are scoped to this activity, so fragments that get them from the activity
    // share these instances.
    viewModel = ViewModelProviders.of(CameraHomeActivity.this).get(HomeViewModel.class);
    controllerViewModel = ViewModelProviders.of(CameraHomeActivity.this).get(ControllerViewModel.class);
    DeepLinkUtils.parseIntent(deepLinkParams, getIntent());
    updatePageProperties(deepLinkParams);

    // The order here sets the tab index mapping: 0 is the capture fragment and 1 is the content
    // fragment.
    fragments.add(CameraHomeFragmentNew.newInstance(videoParams));
    fragments.add(new ContentPlatformFragment());

    initViews();

    // Registers onEventMainThread for upload events; the matching unregister is in onDestroy.
    EventBus.getDefault().register(this);
    controllerViewModel.getPermissionGranted().observe(this, new Observer<Boolean>() {
      @Override
      public void onChanged(@Nullable Boolean granted) {
        // Opens the album automatically only when the caller chose the album tab, only after a
        // true grant, and at most once.
        if (!isGotoAlbum && TextUtils.equals("album", videoParams.selectedTab)) {
          if (granted != null && granted) {
            isGotoAlbum = true;
            gotoAlbum();
          }
        }
      }
    });

    // When the upload service is enabled by config and not yet toggled, pending upload tasks are
    // resumed from here and the action is tracked.
    if (VideoOrangeConfig.isLaunchUploadService()) {
      if (!UploadHelper.getMultiMediaUploadProxy().isToggleService()) {
        UploadHelper.getMultiMediaUploadProxy().toggleUnCompletedTask(this);
        SpmUtils.trackClickEvent("uploadService", "/upload.video.service.toggle.uncompleted.task.frm_home", "a2a4p.uploadService", null);
      }
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  protected void onStart() {
    super.onStart();
    // Runs on every start, so permissions granted in system settings are noticed on return.
    checkPermissions();
  }

  /**
   * Called on the main thread by EventBus when an upload finishes. The result is packed into
   * RESULT_OK extras for the caller, and then this screen closes.
   */
  public void onEventMainThread(UploadOverEventMessage event) {
    if (event != null) {
      Intent intent = new Intent();
      // publisherVideoInfo and videoParams must be Parcelable at run time, or these casts throw
      // ClassCastException.
      intent.putExtra("videoInfoV2", (Parcelable) event.publisherVideoInfo);
      intent.putExtra("videoId", event.videoId);
      intent.putExtra("videoLocalPath", event.videoLocalPath);
      intent.putExtra("coverLocalPath", event.coverLocalPath);
      intent.putExtra("coverUrl", event.coverUrl);
      intent.putExtra("videoWidth", event.videoWidth);
      intent.putExtra("videoHeight", event.videoHeight);
      intent.putExtra("videoParams", (Parcelable) event.videoParams);
      setResult(RESULT_OK, intent);
      finish();
    }
  }
}
