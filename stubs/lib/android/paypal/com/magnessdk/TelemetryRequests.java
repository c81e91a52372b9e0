// Stand-in for the fraud-signal SDK's telemetry upload (lib.android.paypal.com.magnessdk.TelemetryRequests): no
// telemetry service here, so a batch is not sent; it is written to the Android log.
package lib.android.paypal.com.magnessdk;

import android.os.Handler;
import android.util.Log;

import org.json.JSONObject;

public final class TelemetryRequests {

    public static final class BatchSender {
        private final Constants.Http.Endpoint endpoint;
        private final JSONObject payload;
        private final boolean fromCache;
        private final PanelConfirmCallback callback;
        private final Handler handler;

        public BatchSender(Constants.Http.Endpoint endpoint, JSONObject payload, boolean fromCache,
                PanelConfirmCallback callback, Handler handler) {
            this.endpoint = endpoint;
            this.payload = payload;
            this.fromCache = fromCache;
            this.callback = callback;
            this.handler = handler;
        }

        public void send() {
            Log.i("TelemetryRequests", "not sent (no telemetry service) to " + endpoint + ": "
                    + (payload == null ? 0 : payload.length()) + " keys");
        }
    }

    private TelemetryRequests() {
    }
}
