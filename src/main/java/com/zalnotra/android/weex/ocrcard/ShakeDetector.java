/*
 * Watches the accelerometer and calls a listener once the device settles about half a second after
 * a jolt. A single shared instance, built from the first context given, is driven through
 * startListening, setListener and stopListening. Because stopListening clears the listener, it
 * must be set again after each start. Readings are cut to whole numbers and compared with the
 * previous sample.
 */
package com.zalnotra.android.weex.ocrcard;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.Calendar;

public final class ShakeDetector implements SensorEventListener {
  private static final double SHAKE_THRESHOLD = 1.4;
  private long lastShakeTime = 0;
  private SensorManager sensorManager;
  private Sensor accelerometer;
  boolean shaking = false;

  private int lastX;
  private int lastY;
  private int lastZ;
  /**
   * 0 means no previous sample yet, 1 means still, and 2 means moving.
   */
  private int state = 0;

  private static ShakeDetector instance;
  private ShakeListener listener;
  Calendar calendar;

  public final void startListening() {
    state = 0;
    shaking = false;
    lastX = 0;
    lastY = 0;
    lastZ = 0;
    sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL); // 灵敏度
  }

  public final void stopListening() {
    listener = null;
    sensorManager.unregisterListener(this, accelerometer);
  }

  @Override
  public final void onAccuracyChanged(Sensor sensor, int i) {
  }

  @Override
  public final void onSensorChanged(SensorEvent sensorEvent) {
    if (sensorEvent.sensor == null) {
      return;
    }

    // 三轴加速度变化的时间
    if (sensorEvent.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
      int x = (int) sensorEvent.values[0];
      int y = (int) sensorEvent.values[1];
      int z = (int) sensorEvent.values[2];
      calendar = Calendar.getInstance();
      long currentTime = calendar.getTimeInMillis();
      int second = calendar.get(Calendar.SECOND);

      // Movement is the length of the change vector between successive whole-number readings. A
      // change of 1 on two axes gives about 1.414, above 1.4, so it counts; a change of 1 on one
      // axis doesn't.
      if (state != 0) {// 除非刚开始摇
        int deltaX = Math.abs(lastX - x);
        int deltaY = Math.abs(lastY - y);
        int deltaZ = Math.abs(lastZ - z);

        if (Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) > SHAKE_THRESHOLD) {
          // 达到摇摇状态
          state = 2;// 摇摇状态
        } else {
          // The first still sample after movement stamps lastShakeTime. Later still samples fire
          // the listener once more than 500 ms have passed, then clear shaking. The check runs
          // only when a sample arrives, so the delay can be longer.
          if (state == 2) {// 摇摇状态刚刚过去
            lastShakeTime = currentTime;// 最新的采样重置
            shaking = true;
          }

          if (shaking && currentTime - lastShakeTime > 500) { // 已过去摇摇状态，并过指定时间后，触发采样监听
            shaking = false;

            if (listener != null) {
              listener.onShakeEnd();
            }
          }
          state = 1; // 标记状态可以处理下一次摇的状态
        }
      } else {
        lastShakeTime = currentTime;
        state = 1; // 标记状态可以处理下一次摇的状态
      }
      lastX = x;
      lastY = y;
      lastZ = z;
    }
  }

  private ShakeDetector(Context context) {
    sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
  }

  /**
   * Builds the instance from the first context passed; later contexts are ignored.
   */
  public static ShakeDetector getInstance(Context context) {
    if (instance == null) {
      instance = new ShakeDetector(context);
    }
    return instance;
  }

  public final void setListener(ShakeListener listener) {
    this.listener = listener;
  }

  public interface ShakeListener {
    void onShakeEnd();
  }
}
