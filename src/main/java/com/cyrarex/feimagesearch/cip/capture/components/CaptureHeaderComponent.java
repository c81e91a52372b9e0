/*
 * Wires the capture screen's header: back, help, a mode switch icon, the camera flip, a camera
 * permission panel with a settings shortcut, and a scan hint shown once. The constructor finds the
 * views, shows or hides the permission panel based on the current camera grant, prepares the
 * renderer and routes all clicks to onClick, which dispatches by view id. A light sensor listener
 * compares brightness with a cutoff that depends on the hour and asks the OnFlashLightCallback to
 * show or dismiss a flash control. resumeLightSensor and pauseLightSensor register and unregister
 * that listener, and release also frees the renderer.
 */
package com.cyrarex.feimagesearch.cip.capture.components;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.cyrarex.feimagesearch.FEISCaptureController;
import com.cyrarex.feimagesearch.adapter.GlobalAdapter;
import com.cyrarex.feimagesearch.adapter.HelpNavigator;
import com.cyrarex.feimagesearch.cip.camera.FEISCameraRenderer;
import com.cyrarex.feimagesearch.cip.capture.CaptureMonitor;
import com.cyrarex.feimagesearch.imagesearchsdk.utils.ISLog;
import com.cyrarex.feimagesearch.util.ImageSearchCleaner;
import com.cyrarex.feimagesearch.util.TimeConstants;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.android.utils.PreferenceUtils;
import com.zalnotra.core.view.FontTextView;
import com.zaldelio.android.R;

import java.util.Calendar;

public class CaptureHeaderComponent implements View.OnClickListener {

   /**
    * May be null; clicks on the switch icon then do nothing.
    */
   @Nullable
   private final FEISCaptureController captureController;
   private final Activity activity;
   private HeaderMenuListener menuListener;
   private final FEISCameraRenderer cameraRenderer;

   private LinearLayout permissionDeniedContainer;
   private View helpHintView;
   private View changeButton;

   private ImageView switchIcon;
   private TUrlImageView flipCameraImage;
   /**
    * Stored by setMode; value 1 sends switch-icon clicks to tab 0, and any other value sends them
    * to tab 1.
    */
   private int mode;

   private View scanHintView;

   /**
    * Time of the last accepted flip click, used for a one-second debounce.
    */
   private long lastClickTime;

   private SensorManager sensorManager;
   private Sensor lightSensor;

   private OnFlashLightCallback flashLightCallback;
   private SensorEventListener lightListener;

   public CaptureHeaderComponent(Activity activity, FEISCameraRenderer cameraFragment, ScanHintController scanHintController, FEISCaptureController captureController) {
      this.captureController = captureController;
      this.activity = activity;
      this.cameraRenderer = cameraFragment;
      this.helpHintView = activity.findViewById(R.id.feis_hint_for_help);
      this.changeButton = activity.findViewById(R.id.feis_capture_btn_change);
      this.permissionDeniedContainer = (LinearLayout) activity.findViewById(R.id.camera_permission_denied_container);
      FontTextView settingsButton = activity.findViewById(R.id.camera_empty_settings_button);
      settingsButton.setOnClickListener(this);
      if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
         this.showPermissionDenied();
      } else {
         this.hidePermissionDenied();
      }

      ImageView backButton = (ImageView) activity.findViewById(R.id.feis_capture_btn_back);
      this.switchIcon = (ImageView) activity.findViewById(R.id.feis_switch_icon);
      this.flipCameraImage = activity.findViewById(R.id.imageFlipCamera);
      this.switchIcon.setVisibility(View.INVISIBLE);
      this.scanHintView = activity.findViewById(R.id.feis_hint_for_scan);
      SharedPreferences preferences = activity.getSharedPreferences("taobao_pailitao", Context.MODE_PRIVATE);
      // The flag is written before the hint is shown, so the hint appears only on the first
      // construction for this preferences file.
      if (!preferences.getBoolean("hint_for_scan_0119", false)) {
         SharedPreferences.Editor editor = preferences.edit();
         editor.putBoolean("hint_for_scan_0119", true);
         PreferenceUtils.apply(editor);
         scanHintController.onShowScanHint();
         this.scanHintView.setVisibility(View.VISIBLE);
         // Hides the hint view after 4.5 seconds.
         this.scanHintView.postDelayed(new HideScanHintTask(this, 1), 4500L);
      }

      this.cameraRenderer.prepare();
      this.changeButton.setVisibility(View.INVISIBLE);
      this.helpHintView.setOnClickListener(this);
      this.switchIcon.setOnClickListener(this);
      this.flipCameraImage.setOnClickListener(this);
      backButton.setOnClickListener(this);
      this.changeButton.setOnClickListener(this);

// 각 기기의 광센서 값과 시간을 결합해서 수동으로 플래시 기능을 트리거 시양이다.
      try {
         this.sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
         this.lightSensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
         this.lightListener = new LightSensorListener();
      } catch (Exception var5) {
      }

   }

   @Override
   public void onClick(View v) {

      // Back records a click event and a timing measure before finishing the activity.
      if (v.getId() == R.id.feis_capture_btn_back) {
         // go back.
         com.cyrarex.feimagesearch.adapter.AnalyticsTracker.clickEvent("Back");
         CaptureMonitor.Performance.setOnceLongMeasureValue("closeBtnClickTime");
         activity.finish();
      } else if (v.getId() == R.id.feis_hint_for_help) {
         HelpNavigator.showHelp(activity);
      } else if (v.getId() != R.id.imageFlipCamera && v.getId() != R.id.feis_capture_btn_change) {
         if (v.getId() == R.id.feis_switch_icon) {
            if (captureController != null) {
               byte tabIndex;
               String tabName;
               // Mode 1 requests tab 0 named "scanQR"; mode 0, or any other value, requests tab 1
               // named "capture".
               if (this.mode == 1) {
                  tabIndex = 0;
                  tabName = "scanQR";
               } else {
                  tabIndex = 1;
                  tabName = "capture";
               }
               captureController.onTabButtonClicked(tabIndex, tabName);
            }
         } else if (v.getId() == R.id.camera_empty_settings_button) {
            if (activity == null) {
               return;
            }

            // Opens this app's system details page, where the user can grant the camera
            // permission.
            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", activity.getPackageName(), (String) null));
            activity.startActivity(intent);
         }
      } else {
         long now = System.currentTimeMillis();
         long delta = now - this.lastClickTime;
         // lastClickTime starts at 0, so the first click is accepted. Example: an accepted click
         // at t=500 followed by one at t=1200 gives delta 700, which is rejected. Rejected clicks
         // don't move lastClickTime, so taps keep being rejected until one second after the last
         // accepted click.
         boolean fastClick = 0L < delta && delta < 1000L;
         if (!fastClick) {
            this.lastClickTime = now;

            // Without the camera permission, a flip click requests the permission instead of
            // switching cameras.
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
               ImageSearchCleaner.PermissionRequest permissionRequest = ImageSearchCleaner.requestPermissions(activity, new String[]{Manifest.permission.CAMERA});
               permissionRequest.configure();
               permissionRequest.setResultHandler(new PermissionResultHandler());
               permissionRequest.setCallback(new PermissionCallback(this, 2));
               permissionRequest.execute();
            } else if (this.cameraRenderer != null) {
               // The callback receives the facing the camera will have after switchCamera: a front
               // camera now passes false, and a back camera now passes true.
               if (!this.cameraRenderer.isBackCamera()) {
                  changeButton.setContentDescription("切换后置摄像头");
                  if (flashLightCallback != null)
                     flashLightCallback.onCameraFacingChanged(false);
               } else {
                  changeButton.setContentDescription("切换前置摄像头");
                  if (flashLightCallback != null)
                     flashLightCallback.onCameraFacingChanged(true);
               }

               this.cameraRenderer.switchCamera();
            }
         }
      }

   }

   /**
    * Exceptions raised while hiding the hint view are swallowed.
    */
   public static void hideScanHint(CaptureHeaderComponent header) {
      try {
         header.scanHintView.setVisibility(View.GONE);
      } catch (Exception var2) {
      }

   }

   public final void hideFlipCamera() {
      if (this.flipCameraImage == null) {
         return;
      }
      this.flipCameraImage.setVisibility(View.GONE);
   }

   /**
    * Only 1 and 0 change the icon; any other value is still stored in mode.
    */
   public final void setMode(int mode) {
      this.mode = mode;
      if (mode == 1) {
         this.switchIcon.setImageResource(R.drawable.feis_switch_icon_scan);
      } else {
         if (mode != 0) {
            return;
         }

         this.switchIcon.setImageResource(R.drawable.feis_switch_icon_camera);
      }

   }

   public final void showPermissionDenied() {
      this.permissionDeniedContainer.setVisibility(View.VISIBLE);
   }

   public void setHeaderMenuListener(HeaderMenuListener menuListener) {
      this.menuListener = menuListener;
   }

   public FEISCameraRenderer getRendererFragment() {
      return this.cameraRenderer;
   }

   public final void hidePermissionDenied() {
      this.permissionDeniedContainer.setVisibility(View.GONE);
   }

   public final void showFlipCamera() {
      if (this.flipCameraImage == null) {
         return;
      }
      this.flipCameraImage.setVisibility(View.VISIBLE);
   }

   public void setOnShowFlashLightCallback(OnFlashLightCallback callback) {
      this.flashLightCallback = callback;
   }

   public final void showFlashLight() {
      if (this.flashLightCallback != null) {
         this.flashLightCallback.onShow();
      }
   }

   public final void dismissFlashLight() {
      if (this.flashLightCallback != null) {
         this.flashLightCallback.onDismiss();
      }
   }

   /**
    * Besides unregistering the sensor, pausing tells the callback onPause.
    */
   public final void pauseLightSensor() {
      this.sensorManager.unregisterListener(this.lightListener, this.lightSensor);
      if (this.flashLightCallback != null) {
         this.flashLightCallback.onPause();
      }
   }

   public final void resumeLightSensor() {
      // Rate 3 is SENSOR_DELAY_NORMAL; calling pauseLightSensor undoes this registration.
      this.sensorManager.registerListener(this.lightListener, this.lightSensor, 3);
   }

   /**
    * Unregisters the light listener, then releases the renderer, then tells the callback
    * onRelease.
    */
   public final void release() {
      this.sensorManager.unregisterListener(this.lightListener, this.lightSensor);
      if (this.cameraRenderer != null) {
         this.cameraRenderer.release();
      }

      if (this.flashLightCallback != null) {
         this.flashLightCallback.onRelease();
      }

   }

   public interface OnFlashLightCallback {
      void onShow();

      void onDismiss();

      void onCameraFacingChanged(boolean isFront);

      void onPause();

      void onRelease();
   }

   public interface HeaderMenuListener {
   }

   private final class LightSensorListener implements SensorEventListener {
      private final int hourOfDay;

      @Override
      public final void onAccuracyChanged(Sensor sensor, int accuracy) {
      }

      @Override
      public final void onSensorChanged(SensorEvent event) {
         ISLog.d("LightSensorListener:");
         // Readings are handled one at a time under this listener's lock.
         synchronized(this) {
            if (event.sensor.getType() == Sensor.TYPE_LIGHT && event.values != null && event.values.length > 0) {
               int light = Math.round(event.values[0]);
               ISLog.d("LightSensorListener-light:" + light);
               // From 19:00 to 23:59 and from 00:00 to 06:59 the cutoff is 0, so only a rounded
               // reading of 0 lux shows the flash. At other hours the cutoff is 2. Example: at
               // 14:00 a reading of 1.6 lux rounds to 2 and shows the flash.
               int criticalValue = (18 < this.hourOfDay && this.hourOfDay <= 23 || 0 <= this.hourOfDay && this.hourOfDay <= 6) ? 0 : 2;
               if (light <= criticalValue) {
                  CaptureHeaderComponent.this.showFlashLight();
               } else {
                  CaptureHeaderComponent.this.dismissFlashLight();
               }
            }
            return;
         }
      }

      LightSensorListener() {
         int timeConstant = TimeConstants.DEFAULT_VALUE;
         Calendar c = Calendar.getInstance();
         c.setTimeInMillis(GlobalAdapter.getCurrentTimeStamp());
         // Field 11 is Calendar.HOUR_OF_DAY; the hour is read once at construction from
         // GlobalAdapter's timestamp, so the cutoff keeps using that hour for the listener's
         // lifetime.
         this.hourOfDay = c.get(11);
      }
   }
}
