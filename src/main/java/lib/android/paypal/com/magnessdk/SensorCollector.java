/*
 * Samples one hardware sensor into a JSON batch. start resets the batch and submits this object to
 * the shared network pool, whose thread runs run to register the listener and merge sensor
 * metadata and a type tag into the batch. Callbacks then arrive on the Handler's thread and append
 * throttled readings until stopAndGetData unregisters and attaches them. start must come before
 * stopAndGetData, which uses the objects start creates.
 */
package lib.android.paypal.com.magnessdk;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;

import java.util.Iterator;

import lib.android.paypal.com.magnessdk.component.DebugLog;
import lib.android.paypal.com.magnessdk.network.base.NetworkTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class SensorCollector extends NetworkTask implements SensorEventListener {
    private JSONObject batches;
    private JSONArray payloads;
    private Handler handler;
    /**
     * Starts at zero, so the first event always passes the 25 ms gap check.
     */
    private long lastSampleTime = 0;
    private JSONArray readings;
    private Sensor sensor;
    private SensorManager sensorManager;
    private int sensorType;

    SensorCollector(Context context, Handler handler, int sensorType) {
        this.handler = handler;
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        this.sensorType = sensorType;
        // Null when the device lacks this sensor type; then nothing registers and stopAndGetData
        // returns an empty object.
        this.sensor = this.sensorManager.getDefaultSensor(sensorType);
    }

    public final void start() {
        this.batches = new JSONObject();
        this.readings = new JSONArray();
        this.payloads = new JSONArray();
        execute();
    }

    public final JSONObject stopAndGetData() {
        if (this.sensor == null) {
            return new JSONObject();
        }
        this.sensorManager.unregisterListener(this);
        try {
            // Readings go under the sensor payload key, and the same batch is also appended to
            // payloads.
            this.batches.put(Constants.PayloadKey.SENSOR_PAYLOAD.toString(), this.readings);
            this.payloads.put(this.batches);
        } catch (JSONException e) {
            DebugLog.log(SensorCollector.class, e);
        }
        return this.batches;
    }

    @Override
    public final void run() {
        Handler currentHandler = this.handler;
        // Without a Handler nothing is registered and the batch gets no metadata.
        if (currentHandler != null) {
            try {
                SensorManager manager = this.sensorManager;
                if (this.sensor != null) {
                    // 50000 is the sampling period in microseconds, that is 50 ms.
                    manager.registerListener(this, this.sensor, 50000, currentHandler);
                    JSONObject sensorInfo = SensorUtils.describeSensor(this.sensor);
                    JSONObject data = this.batches;
                    Iterator<String> keys = sensorInfo.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        // Keys already in the batch win over the sensor description.
                        if (!data.has(key)) {
                            try {
                                data.put(key, sensorInfo.opt(key));
                            } catch (JSONException e) {
                                DebugLog.log(SensorUtils.class, e);
                            }
                        }
                    }
                    this.batches = data;
                    // 1, 4 and 2 are the platform's accelerometer, gyroscope and magnetic field
                    // types; any other type gets no type tag.
                    if (this.sensorType == 1) {
                        this.batches.put(Constants.PayloadKey.SENSOR_TYPE.toString(), Constants.SensorType.AC.toString());
                    }
                    if (this.sensorType == 4) {
                        this.batches.put(Constants.PayloadKey.SENSOR_TYPE.toString(), Constants.SensorType.GY.toString());
                    }
                    if (this.sensorType == 2) {
                        this.batches.put(Constants.PayloadKey.SENSOR_TYPE.toString(), Constants.SensorType.MG.toString());
                    }
                }
            } catch (JSONException e) {
                DebugLog.log(SensorCollector.class, e);
            }
        }
    }

    @Override
    public final void onAccuracyChanged(Sensor changedSensor, int accuracy) {
    }

    @Override
    public final void onSensorChanged(SensorEvent sensorEvent) {
        long currentTimeMillis = System.currentTimeMillis();
        // Keeps an event only if more than 25 ms passed since the last kept one and fewer than 150
        // are stored; events at 1000, 1020 and 1030 ms keep 1000 and 1030, since 1020 is only 20
        // ms after 1000.
        if (currentTimeMillis - this.lastSampleTime > 25 && this.readings.length() < 150) {
            JSONArray reading = new JSONArray();
            // Each reading is [x, y, z as decimal strings, time in ms].
            reading.put(String.valueOf((double) sensorEvent.values[0]));
            reading.put(String.valueOf((double) sensorEvent.values[1]));
            reading.put(String.valueOf((double) sensorEvent.values[2]));
            reading.put(currentTimeMillis);
            this.readings.put(reading);
            this.lastSampleTime = currentTimeMillis;
        }
    }
}
