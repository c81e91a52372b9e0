/*
 * Turns accelerometer and magnetic field readings into moving and still notifications for
 * registered MotionListeners. onSensorChanged keeps the previous acceleration and orientation and
 * computes per-axis deltas against each new reading. It compares the largest delta with multiples
 * of threshold. Motion calls onMoving and stamps lastMotionTime. A quiet period of at least
 * stillIntervalMs with a small acceleration change calls onStill once, and it is not called again
 * until the next motion. start registers both sensors and enables handling through mIsDetecting;
 * stop unregisters them and clears the still flag.
 */
package com.cyrarex.feimagesearch.cip.capture.category;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.ArrayList;

//A class used to receive sensor notification regarding the motion state of the phone
//After register a listener, implements MotionListener to receive sensor notifications
public class DeviceMotionDetector implements SensorEventListener {
   private final Sensor accelerometer;
   private final Sensor magneticField;
   /**
    * Scale for every test: still needs an acceleration change below 0.1×threshold, and moving
    * needs an acceleration change above 0.3×threshold or an orientation change above 10×threshold
    * degrees.
    */
   private float threshold;
   private final SensorManager sensorManager;
   private final float[] orientation;
   /**
    * Latest accelerometer values, also used as the gravity input when a magnetic reading is turned
    * into a rotation matrix.
    */
   private float[] lastAccel;
   float[] accelDelta;
   float[] orientationDelta;
   private final ArrayList listeners;
   /**
    * Set when onStill fires so it is not repeated; cleared by motion and by stop.
    */
   private boolean stillReported;
   private long stillIntervalMs;
   /**
    * -1 until start stamps it; onStill is withheld while it is -1.
    */
   private long lastMotionTime;
   public volatile boolean mIsDetecting;
   
   //ms; device is still if no movement is detected during this interval
   public DeviceMotionDetector(Context context, long stillIntervalMs, float threshold) {
      accelDelta = null;
      orientationDelta = null;
      lastMotionTime = -1L;
      stillReported = false;
      this.threshold = threshold;
      this.stillIntervalMs = stillIntervalMs;
      this.listeners = new ArrayList();
      // "sensor" is Context.SENSOR_SERVICE, and sensor types 1 and 2 are the accelerometer and the
      // magnetic field sensor.
      this.sensorManager = (SensorManager)context.getSystemService("sensor");
      this.accelerometer = this.sensorManager.getDefaultSensor(1);
      this.magneticField = this.sensorManager.getDefaultSensor(2);
      this.orientation = new float[3];
      this.lastAccel = new float[3];
   }
   
   @Override
   public final void onAccuracyChanged(Sensor sensor, int accuracy) {
   }
   
   @Override
   public final void onSensorChanged(SensorEvent event) {
      // Events arriving before start or after stop are ignored.
      if (!mIsDetecting) {
         return;
      }
      int lastAccelNew;
      int motionDetected;
      int deviceStill;
      label135: {
         switch(event.sensor.getType()) {
         case 1:
            float[] lastLastAccel = new float[3];
            System.arraycopy(this.lastAccel, 0, lastLastAccel, 0, lastLastAccel.length);
            float[] nowAccel = new float[3];
            System.arraycopy(event.values, 0, nowAccel, 0, nowAccel.length);
            this.lastAccel = nowAccel;
            // The first accelerometer event is compared with the zero-filled initial array, so its
            // delta equals the raw reading.
            this.accelDelta = new float[]{this.lastAccel[0] - lastLastAccel[0], this.lastAccel[1] - lastLastAccel[1], this.lastAccel[2] - lastLastAccel[2]};
            break;
         case 2:
            float[] lastOrientation = new float[3];
            System.arraycopy(this.orientation, 0, lastOrientation, 0, lastOrientation.length);
            float[] rotationMatrix = new float[9];
            // Builds a rotation matrix from the last acceleration and this magnetic reading.
            // getOrientation then fills azimuth, pitch and roll in radians, and the deltas are
            // converted to degrees below.
            SensorManager.getRotationMatrix(rotationMatrix, (float[])null, this.lastAccel, event.values);
            SensorManager.getOrientation(rotationMatrix, this.orientation);
            this.orientationDelta = new float[]{this.orientation[0] - lastOrientation[0], this.orientation[1] - lastOrientation[1], this.orientation[2] - lastOrientation[2]};
            this.orientationDelta[0] = (float)Math.toDegrees(this.orientationDelta[0]);
            this.orientationDelta[1] = (float)Math.toDegrees(this.orientationDelta[1]);
            this.orientationDelta[2] = (float)Math.toDegrees(this.orientationDelta[2]);
            break;
         default:
            break;
         }
         if (this.accelDelta != null) {
            float diffX = Math.abs(this.accelDelta[0]);
            float diffY = Math.abs(this.accelDelta[1]);
            float diffZ = Math.abs(this.accelDelta[2]);
            float maxDiff = Math.max(Math.max(diffX, diffY), diffZ);
            // Example with threshold 2: the reading counts as a candidate for still only if every
            // axis changed by less than 0.2.
            if (maxDiff < this.threshold * 0.1F) {
               lastAccelNew = 1;
            } else {
               lastAccelNew = 0;
            }
         } else {
            lastAccelNew = 0;
         }

         if (this.accelDelta != null && this.orientationDelta != null) {
            float diffX = Math.abs(this.accelDelta[0]);
            float diffY = Math.abs(this.accelDelta[1]);
            float diffZ = Math.abs(this.accelDelta[2]);
            float maxAccelDiff = Math.max(Math.max(diffX, diffY), diffZ);
            diffX = Math.abs(this.orientationDelta[0]);
            diffY = Math.abs(this.orientationDelta[1]);
            diffZ = Math.abs(this.orientationDelta[2]);
            float maxOrientationDiff = Math.max(Math.max(diffX, diffY), diffZ);
            // Example with threshold 2: motion means an axis changed by more than 0.6 or an angle
            // changed by more than 20 degrees. A change between 0.2 and 0.6 counts as neither
            // motion nor still. Both deltas must exist, so nothing counts as motion until both
            // sensors have reported.
            if (maxAccelDiff > 0.3F * this.threshold || maxOrientationDiff > this.threshold * 10.0F) {
               motionDetected = 1;
               break label135;
            }
         }

         motionDetected = 0;
      }

      if (motionDetected != 0) {
         this.stillReported = false;

         for (Object listener : this.listeners) {
            if (listener != null) {
               ((MotionListener)listener).onMoving();
            }
         }

         this.lastMotionTime = System.currentTimeMillis();
      } else {
         // The still interval is measured from the last motion, or from start if no motion has
         // happened since.
         deviceStill = (Math.abs(System.currentTimeMillis() - this.lastMotionTime) >= this.stillIntervalMs) ? 1 : 0;
         // onStill needs four things: the interval has elapsed, start has run, this event's
         // acceleration change was small, and onStill has not already been reported since the last
         // motion.
         if (deviceStill != 0 && this.lastMotionTime != -1L && lastAccelNew != 0 && !this.stillReported) {
            this.stillReported = true;

            for (Object listener : this.listeners) {
               if (listener != null) {
                  ((MotionListener)listener).onStill();
               }
            }
         }
      }
   }
   
   public final void addListener(MotionListener listener) {
      if (listener == null) {
         return;
      }
      this.listeners.add(listener);
   }
   
   /**
    * Stamping now means onStill cannot fire until stillIntervalMs after start; rate 3 is
    * SENSOR_DELAY_NORMAL.
    */
   public final void start() {
      this.lastMotionTime = System.currentTimeMillis();
      this.sensorManager.registerListener(this, this.magneticField, 3);
      this.sensorManager.registerListener(this, this.accelerometer, 3);
      mIsDetecting = true;
   }
   
   public final void stop() {
      if (this.sensorManager != null) {
         this.sensorManager.unregisterListener(this, this.accelerometer);
         this.sensorManager.unregisterListener(this, this.magneticField);
         mIsDetecting = false;
         this.stillReported = false;
      }
   }
}
