/*
 * Captures one camera frame and returns it to the caller as the path of a saved JPEG. onCreate
 * asks for the camera permission if needed and otherwise runs init, which binds views, sizes the
 * preview and wires the clicks. Taking a photo grabs one preview frame, turns it into a bitmap,
 * rotates it for portrait and shows it with use and retake options. Using it saves the bitmap on a
 * pool thread and finishes. Each result set here carries RESULT_CODE with an ERROR_CODE extra.
 */
package com.zalnotra.android.weex.ocrcard;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Bundle;
import android.taobao.windvane.util.WindVaneUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.android.dingtalk.anrcanary.base.utils.c_2;
import com.zalnotra.android.image.ImageLoaderUtil;
import com.zalnotra.android.rocket.util.RocketScreenUtil;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.zaldelio.android.R;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

public class OcrCameraActivity extends AppCompatActivity implements View.OnClickListener {
  /**
   * Request code for the camera permission request, matched in onRequestPermissionsResult.
   */
  public static final int PERMISSION_CODE = 18;
  private CameraPreview mCameraPreview;
  private View mViewFlashLight;
  private TextView mViewCancel;
  private View mViewTakePhoto;
  private View mViewSwitchCamera;
  private FrameLayout mFlPreview;
  private View mViewTips;
  private View mLlCameraOption;
  private View mLlPicOption;
  private ImageView mIvPicPreview;
  /**
   * The last captured frame, already rotated; it is set in takePhoto's callback and read by usePic
   * from a pool thread.
   */
  private Bitmap mBitmap;
  private ImageView mTipIv;

  public static final String ERROR_CODE = "error_code";

  /**
   * These are values for the ERROR_CODE extra. Every result this activity sets uses RESULT_CODE,
   * so callers must read this extra to tell success from a cancel or a denial.
   */
  public static final int ERROR_CODE_SUCCESS = 1;
  public static final int ERROR_CODE_NO_PERMISSION = -101;
  public static final int ERROR_CODE_CANCEL = -102; // 用户取消

  public static final String IMAGE_PATH = "image_path";

  public static final int RESULT_CODE = 17;

  public static final String TAG = "OcrCameraActivity";

  /**
   * 初始化 View
   */
  private void initView() {
    mFlPreview = (FrameLayout) findViewById(R.id.fl_preview);
    mCameraPreview = (CameraPreview) findViewById(R.id.camera_preview);
    mViewFlashLight = findViewById(R.id.iv_flash_light);
    mViewCancel = (TextView) findViewById(R.id.tv_cancel);
    mViewTakePhoto = findViewById(R.id.iv_take_photo);
    mViewSwitchCamera = findViewById(R.id.iv_switch_camera);
    mLlCameraOption = findViewById(R.id.ll_camera_option);
    mLlPicOption = findViewById(R.id.ll_pic_option);
    mIvPicPreview = (ImageView) findViewById(R.id.iv_preview);
    mViewTips = findViewById(R.id.ll_tips);
    mTipIv = (ImageView) findViewById(R.id.iv_camera_tips);
    ImageLoaderUtil.loadImage((ImageView) mViewSwitchCamera, "https://img.mrvcdn.com/g/tps/imgextra/i2/O1CN01qAjbAB1VQN4rB4Pua_!!6000000002647-2-tps-71-61.png", 320);
    ImageLoaderUtil.loadImage((ImageView) mViewTakePhoto, "https://img.mrvcdn.com/g/tps/imgextra/i4/O1CN01mHtNZI1nVYeFmHaR1_!!6000000005095-2-tps-120-120.png", 320);
    ImageLoaderUtil.loadImage(mTipIv, "https://img.mrvcdn.com/g/tps/imgextra/i4/O1CN0196Q4N21T3LwQwyChi_!!6000000002326-2-tps-80-80.png", 320);
    // The preview frame is sized by the same rule as CameraPreview: full screen width with a 4:3
    // height, or square when the screen can't fit that height plus 220 scaled units. In the square
    // case the two text labels get top margins of 18 and 56 scaled units.
    ViewGroup.LayoutParams
          layoutParams =
          mFlPreview.getLayoutParams();
    layoutParams.width = RocketScreenUtil.getScreenWidth(this);
    int screenHeight = RocketScreenUtil.getScreenHeight(this);
    int height = layoutParams.width * 4 / 3;
    if (screenHeight < WindVaneUtils.scaleByScreenWidth(this, 220.0F) + height) {
      layoutParams.height = layoutParams.width;
      FrameLayout.LayoutParams addLp = (FrameLayout.LayoutParams) findViewById(R.id.tv_add_card).getLayoutParams();
      addLp.topMargin = WindVaneUtils.scaleByScreenWidth(this, 18.0F);
      FrameLayout.LayoutParams tipsLp = (FrameLayout.LayoutParams) findViewById(R.id.tv_add_cara_tips).getLayoutParams();
      tipsLp.topMargin = WindVaneUtils.scaleByScreenWidth(this, 56.0F);
    } else {
      layoutParams.height = layoutParams.width * 4 / 3;
    }
    mFlPreview.setLayoutParams(layoutParams);
    // The preview becomes visible only 200 ms later. A SurfaceView's surface, and with it the
    // camera opened in surfaceCreated, doesn't exist until then.
    mFlPreview.postDelayed(new Runnable() {
      @Override
      public final void run() {
        mCameraPreview.setVisibility(android.view.View.VISIBLE);
      }

    }, 200);
  }

  /**
   * 初始化点击事件监听器
   */
  private void initListener() {
    mCameraPreview.setOnClickListener(this);
    mViewFlashLight.setOnClickListener(this);
    mViewCancel.setOnClickListener(this);
    mViewTakePhoto.setOnClickListener(this);
    mViewSwitchCamera.setOnClickListener(this);
    findViewById(R.id.tv_used).setOnClickListener(this);
    findViewById(R.id.tv_pic_cancel).setOnClickListener(this);
  }

  /**
   * Switches between the camera controls and the captured-picture pane; showing one group hides
   * the other, along with the flash button and the tips.
   */
  private void setPreViewPicVisible(boolean visible) {
    if (visible) {
      mLlPicOption.setVisibility(View.VISIBLE);
      mIvPicPreview.setVisibility(View.VISIBLE);
      mViewFlashLight.setVisibility(View.GONE);
      mViewTips.setVisibility(View.GONE);
      mLlCameraOption.setVisibility(View.GONE);
    } else {
      mLlPicOption.setVisibility(View.GONE);
      mIvPicPreview.setVisibility(View.GONE);
      mViewFlashLight.setVisibility(View.VISIBLE);
      mViewTips.setVisibility(View.VISIBLE);
      mLlCameraOption.setVisibility(View.VISIBLE);
    }
  }

  /**
   * 拍照
   */
  private void takePhoto() {
    // The next preview frame arrives as NV21 bytes at the current preview size. In portrait it is
    // rotated 90 degrees for the back camera or 270 for the front, then shown. A null bitmap
    // leaves the camera view as it is.
    mCameraPreview.getCamera().setOneShotPreviewCallback(new Camera.PreviewCallback() {
      @Override
      public final void onPreviewFrame(byte[] bytes, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        int w = size.width;
        int h = size.height;
        mBitmap = getBitmapFromByte(bytes, w, h);
        if (mBitmap == null) {
          return;
        }
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
          Matrix matrix = new Matrix();
          matrix.preRotate(mCameraPreview.isBackCamera() ? 90.0f : 270.0f);
          mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), matrix, true);
        }
        setPreViewPicVisible(true);
        mIvPicPreview.setImageBitmap(mBitmap);
      }
    });
  }

  /**
   * 使用当前拍照的图片
   */
  private void usePic() {
    if (mBitmap == null) {
      return;
    }
    // Saving runs off the main thread, and the file is named with the current time in milliseconds
    // under getImageCacheDir. On success the result carries IMAGE_PATH and ERROR_CODE_SUCCESS. The
    // activity finishes either way, so a failed save finishes with no result set.
    TaskExecutor.executeOnPool((byte) 1, new Runnable() {
      @Override
      public final void run() {
        String imagePath = new StringBuffer().append(getImageCacheDir()).append(File.separator).append(System.currentTimeMillis()).append(".jpg").toString();
        if (saveImage(mBitmap, new File(imagePath), Bitmap.CompressFormat.JPEG, false)) {
          Intent data = new Intent();
          data.putExtra(IMAGE_PATH, imagePath);
          data.putExtra(ERROR_CODE, ERROR_CODE_SUCCESS);
          setResult(RESULT_CODE, data);
        }
        finish();
      }
    });
  }

  /**
   * 获取拍照保存图片的目录
   */
  public String getImageCacheDir() {
    // Returns the cache directory path plus "/cache", creating that single level if it does not
    // exist.
    String dir = getCacheDir().getPath() + "/cache";
    File file = new File(dir);
    if (!file.exists()) {
      file.mkdir();
    }
    return dir;
  }

  /**
   * byte to bitmap
   */
  public static Bitmap getBitmapFromByte(byte[] data, final int width, final int height) {
    // The frame is compressed to JPEG at quality 100 over its full rectangle, then decoded back
    // into a bitmap; null is returned if compression fails. The output buffer starts at the raw
    // frame's size.
    YuvImage image = new YuvImage(data, ImageFormat.NV21, width, height, null);
    ByteArrayOutputStream os = new ByteArrayOutputStream(
          data.length);
    if (!image.compressToJpeg(new Rect(0, 0, width, height), 100, os)) {
      return null;
    }
    byte[] tmp = os.toByteArray();
    return BitmapFactory.decodeByteArray(tmp, 0, tmp.length);
  }

  @Override
  public void onClick(View v) {
    // Click handling is dispatched by view id. Tapping the preview refocuses, and flash toggles
    // only on devices that report a flash. Switch, shoot and use run only when c_2.k() returns
    // false.
    int id = v.getId();
    if (id == R.id.camera_preview) {
      mCameraPreview.autoFocus();
    } else if (id == R.id.iv_flash_light) {
      PackageManager pm = getPackageManager();
      if (pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
        mCameraPreview.toggleFlash();
      }
    } else if (id == R.id.tv_cancel) {
      Intent data = new Intent();
      data.putExtra(ERROR_CODE, ERROR_CODE_CANCEL);
      setResult(RESULT_CODE, data);
      finish();
    } else if (id == R.id.iv_switch_camera) {
      if (!c_2.k()) {
        mCameraPreview.switchCamera();
      }
    } else if (id == R.id.iv_take_photo) {
      if (!c_2.k()) {
        takePhoto();
      }
    } else if (id == R.id.tv_used) {
      if (!c_2.k()) {
        usePic();
      }
    } else if (id == R.id.tv_pic_cancel) {
      setPreViewPicVisible(false);
    }
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Only the camera permission is checked. init runs at once when it is granted, otherwise from
    // onRequestPermissionsResult.
    String[] permissions = {"android.permission.CAMERA"};
    ArrayList<String> missingPermissions = new ArrayList<>();
    for (String permission : permissions) {
      if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
        missingPermissions.add(permission);
      }
    }
    if (!missingPermissions.isEmpty()) {
      ActivityCompat.requestPermissions(this, missingPermissions.toArray(new String[missingPermissions.size()]), PERMISSION_CODE);
    } else {
      init();
    }
  }

  private void init() {
    setContentView(R.layout.activity_bank_ocr_camera);
    initView();
    initListener();
  }

  @Override
  public void onBackPressed() {
    // Back reports a cancel the same way as the cancel button.
    Intent data = new Intent();
    data.putExtra(ERROR_CODE, ERROR_CODE_CANCEL);
    setResult(RESULT_CODE, data);
    finish();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] strings, int[] ints) {
    super.onRequestPermissionsResult(requestCode, strings, ints);
    if (requestCode == PERMISSION_CODE) {
      // Only the first result is read, matching the single permission requested. A denial sets
      // ERROR_CODE_NO_PERMISSION, shows a toast and finishes.
      if (ints.length > 0 && ints[0] == PackageManager.PERMISSION_GRANTED) {
        init();
      } else {
        Intent data = new Intent();
        data.putExtra(ERROR_CODE, ERROR_CODE_NO_PERMISSION);
        setResult(RESULT_CODE, data);
        Toast.makeText(this, getString(R.string.camera_permission), Toast.LENGTH_SHORT).show();
        finish();
      }
    }
  }

  @Override
  protected void onStart() {
    super.onStart();
    // mCameraPreview stays null until init runs, so this is skipped while the permission request
    // is pending.
    if (mCameraPreview != null) {
      mCameraPreview.resume();
    }
   }

  @Override
  protected void onStop() {
    super.onStop();
    if (mCameraPreview != null) {
      mCameraPreview.pause();
    }
  }

  /**
   * 保存图片
   */
  public boolean saveImage(Bitmap src, File file, Bitmap.CompressFormat format, boolean recycle) {
    // Writes src at quality 100 and returns compress's result. Any IOException, including failure
    // to open the file, yields false. The stream is closed in finally, and src is recycled only
    // when asked; usePic passes false so the shown bitmap stays usable.
    OutputStream os = null;
    boolean ret = false;
    try {
      os = new BufferedOutputStream(new FileOutputStream(file));
      ret = src.compress(format, 100, os);
      if (recycle && !src.isRecycled()) {
        src.recycle();
      }
    } catch (IOException e) {
    } finally {
      if (os != null) {
        try {
          os.close();
        } catch (IOException e) {}
      }
    }
    return ret;
  }
}
