package com.zalnotra.android.interaction.shake.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import androidx.annotation.Nullable;

import java.util.concurrent.TimeUnit;

/**
 * Counts zero crossings of strong acceleration on the X, Y or Z axis as shakes. A group starts
 * after minShakeCount + 1 shakes and ends after an 800 ms gap or once maxNumShakes is exceeded.
 */
public class LazShakeDetector implements SensorEventListener {
    /**
     * The minimum sensor update interval in nanoseconds.
     */
    private static final long MIN_SENSOR_INTERVAL_NANOS = TimeUnit.NANOSECONDS
            .convert(100L, TimeUnit.MILLISECONDS);

    /**
     * Long shaking, no limit on the number of shakes.
     */
    private final static int LONG_MAX_NUM_SHAKES = 0;

    /**
     * Short shaking.
     */
    private final static int SHORT_MAX_NUM_SHAKES = 5;



    private float lastX;
    private float lastY;
    private float lastZ;

    private long lastShakeTime;
    private long shakeStartTime;
    private long lastAbortTime;
    private int shakeCount;
    private long lastSampleTimestamp;
    /**
     * After a group ends, new samples are ignored for this many milliseconds, so one physical
     * shake does not start a second group at once.
     */
    private long cooldownMillis = 3000L;

    private int minShakeCount;
    @Nullable
    private SensorManager sensorManager;

    private boolean enabled = true;

    private boolean shaking = false;
    /**
     * Max number of shakes, used together with shakeType.
     */
    private int maxNumShakes;

    /**
     * Enums, long shaking, short shaking.
     */
    private ShakeType shakeType = ShakeType.TYPE_LONG;

    private boolean isVibrator;
    private VibratorDetector vibratorDetector;
    public enum ShakeType {
        TYPE_SHORT("short"),
        TYPE_LONG("long");
        private String value;

        ShakeType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    private IShakeListener listener;

    public LazShakeDetector() {
        this(null);
    }

    public LazShakeDetector(IShakeListener listener) {
        this(listener, 0);
    }

    public LazShakeDetector(IShakeListener listener, int minShakeCount) {
        this.listener = listener;
        this.minShakeCount = minShakeCount;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // ignore
    }

    /**
     * Called when there's a new sensor event.  Note that "on changed" is somewhat of a
     * misnomer, as this will also be called if we have a new reading from a sensor with
     * the exact same sensor values (but a newer timestamp).
     * <p/>
     * <p>See {@link SensorManager SensorManager}
     * for details on possible sensor types.
     * <p>See also {@link SensorEvent SensorEvent}.
     * <p/>
     * <p><b>NOTE:</b> The application doesn't own the
     * <code>{@link SensorEvent event}</code>
     * object passed as a parameter and therefore cannot hold on to it.
     * The object may be part of an internal pool and may be reused by
     * the framework.</p>
     *
     * @param event the {@link SensorEvent SensorEvent}.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        // While paused, samples are dropped without touching any state, so a resume continues from
        // the old counters.
        if (!enabled) {
            return;
        }

        // The cooldown only gates idle samples. Once a group has started, it is never cut short by
        // the cooldown.
        if (!shaking) {
            long deltaMillis = System.currentTimeMillis() - lastAbortTime;
            if (deltaMillis < cooldownMillis) {
                return;
            }
        }

        final int sensorType = event.sensor.getType();

        if (Sensor.TYPE_ACCELEROMETER != sensorType) {
            return;
        }
        final long timestamp = event.timestamp;

        // Drop samples that arrive faster than MIN_SENSOR_INTERVAL_NANOS
        if (timestamp - lastSampleTimestamp < MIN_SENSOR_INTERVAL_NANOS) {
            return;
        }
        float[] accValues = event.values;
        // Shake threshold: 1.35 g
        float gravityAcceleration = 9.80665f;
        // 9.80665 * 1.35 is about 13.24 m/s². Only readings beyond this magnitude count.
        float threshold = gravityAcceleration * 1.35f;
        final float ax = accValues[SensorManager.DATA_X];
        final float ay = accValues[SensorManager.DATA_Y];
        // Gravity is removed from Z only, which assumes a phone lying roughly flat. X and Y are
        // taken raw.
        final float az = accValues[SensorManager.DATA_Z] - gravityAcceleration;

        lastSampleTimestamp = timestamp;
        long currentTime = System.currentTimeMillis();

        // A shake needs a sign change, or a zero previous value, against the last strong reading
        // on the same axis, so a steady push counts once. Only the first matching axis is recorded
        // per sample.
        if (Math.abs(ax) > threshold && lastX * ax <= 0) {
            recordShake(currentTime);
            lastX = ax;
        } else if (Math.abs(ay) > threshold && lastY * ay <= 0) {
            recordShake(currentTime);
            lastY = ay;
        } else if (Math.abs(az) > threshold && lastZ * az <= 0) {
            recordShake(currentTime);
            lastZ = az;
        }

        // With minShakeCount 0, the first recorded shake starts the group. Because shaking is only
        // set afterwards, that shake never fires onShakeOnce.
        if (shakeCount >= minShakeCount + 1 && !shaking) {
            shakeStartTime = System.currentTimeMillis();
            if (listener != null) {
                listener.onShakeStart();
            }
            shaking = true;
        }
       //----start check timeout
        if (currentTime - lastShakeTime > 800.0F) {
            abortShake();
        }
        //----start check num
        if (maxNumShakes > 0 && shakeCount >= maxNumShakes + 1) {
            if (shaking){
                abortShake();
            }
        }

    }

    /**
     * Does nothing unless a group is active. It stamps the cooldown start, reports the group, and
     * clears the count and axis history.
     */
    public void abortShake() {
        if (shaking) {
            shaking = false;
            lastAbortTime = System.currentTimeMillis();
            if (isVibrator && vibratorDetector != null){
                // Vibrating requires the VIBRATE permission in AndroidManifest.xml
                vibratorDetector.vibrateOnce(200);
            }
            if (listener != null){
                long duration = System.currentTimeMillis() - shakeStartTime;
                // The expression reduces to shakeCount, because shakeCount is always at least 1
                // while shaking.
                listener.onShakeEnd(duration, shakeCount >= 1 ? shakeCount - 1 + 1 : 0);
            }
            shakeCount = 0;
            //reset buffer
            lastX = 0.0F;
            lastY = 0.0F;
            lastZ = 0.0F;
        }
    }

    private void recordShake(long now) {
        if (listener != null && shaking){
            // The first argument is the gap since the previous shake, not an absolute time.
            listener.onShakeOnce(System.currentTimeMillis() - lastShakeTime, lastShakeTime);
        }
        lastShakeTime = now;
        shakeCount++;
    }

    public int getMaxNumShakes() {
        return maxNumShakes;
    }

    public ShakeType getShakeType() {
        return shakeType;
    }

    public boolean isIsVibrator() {
        return isVibrator;
    }

    public boolean isReady() {
        return sensorManager != null && enabled;
    }

    public boolean isShakeStart(){
        return shaking;
    }

    /**
     * Pause the listener
     */
    public void onPause() {
        enabled = false;
    }

    /**
     * Resume the listener
     */
    public void onResume() {
        enabled = true;
    }

    /**
     * Set the flag of whether to trigger the vibrator after shaking ends
     *
     * @param vibrator
     */
    public void setIsVibrator(boolean vibrator) {
        isVibrator = vibrator;
    }

    public void setMaxNumShakes(int maxNumShakes) {
        this.maxNumShakes = maxNumShakes;
    }

    public void setShakeListener(IShakeListener shakeListener){
        this.listener = shakeListener;
    }

    public void setShakeType(ShakeType shakeType) {
        this.shakeType = shakeType;
    }

    /**
     * Returns false if there is no context or no accelerometer. A second call unregisters the
     * previous registration before registering again.
     */
    public boolean start(Context context) {
        if (context == null) {
            return false;
        }
        // get the sensor manager;
        SensorManager sManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);

        // get the default sensor of type Accelerometer
        Sensor accelerometer = sManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        if (accelerometer == null) {
            return false;
        }
        if (sensorManager != null) {
            stop();
        }
        sensorManager = sManager; // retain the existing manager
        lastSampleTimestamp = -1;
        shakeStartTime = -1;
        // maxNumShakes is derived from shakeType here, so setShakeType takes effect only on the
        // next start. It also overwrites any earlier setMaxNumShakes value.
        maxNumShakes = ShakeType.TYPE_SHORT == shakeType ? SHORT_MAX_NUM_SHAKES : LONG_MAX_NUM_SHAKES;
        // register this class as a listener for the accelerometer sensor
        sManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);

        if (isVibrator) {
            // The vibrator helper is created only if setIsVibrator(true) was called before start.
            vibratorDetector = new VibratorDetector(context);
        }
        //buffer
        lastShakeTime = 0;
        shakeCount = 0;
        lastX = 0.0f;
        lastY = 0.0f;
        lastZ = 0.0f;
        return true;
    }

    public void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
            sensorManager = null;
            shaking = false;
        }
    }
}
