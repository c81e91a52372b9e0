// Stand-in for the fraud-signal SDK's sensor helpers (lib.android.paypal.com.magnessdk.SensorUtils): describes a
// sensor as JSON and closes streams quietly.
package lib.android.paypal.com.magnessdk;

import android.hardware.Sensor;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Closeable;
import java.io.IOException;

public final class SensorUtils {

    public static JSONObject describeSensor(Sensor sensor) {
        JSONObject o = new JSONObject();
        if (sensor == null) {
            return o;
        }
        try {
            o.put("name", sensor.getName());
            o.put("vendor", sensor.getVendor());
            o.put("version", sensor.getVersion());
            o.put("type", sensor.getType());
            o.put("max_range", (double) sensor.getMaximumRange());
            o.put("resolution", (double) sensor.getResolution());
            o.put("power", (double) sensor.getPower());
            o.put("min_delay", sensor.getMinDelay());
        } catch (JSONException e) {
            Log.w("SensorUtils", e);
        }
        return o;
    }

    public static void closeQuietly(Class<?> owner, Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            Log.w(owner == null ? "SensorUtils" : owner.getSimpleName(), e);
        }
    }

    private SensorUtils() {
    }
}
