// Stand-in for the fraud-signal SDK's constants (lib.android.paypal.com.magnessdk.Constants): payload keys,
// sensor types, telemetry event names, and the HTTP settings. The endpoint points at this machine.
package lib.android.paypal.com.magnessdk;

public final class Constants {

    public enum PayloadKey {
        SENSOR_PAYLOAD("sensor_payload"),
        SENSOR_TYPE("sensor_type");

        private final String key;

        PayloadKey(String key) {
            this.key = key;
        }

        @Override
        public String toString() {
            return key;
        }
    }

    public enum SensorType {
        AC("ac"),
        GY("gy"),
        MG("mg");

        private final String key;

        SensorType(String key) {
            this.key = key;
        }

        @Override
        public String toString() {
            return key;
        }
    }

    public enum TelemetryEvent {
        FLIGHT_TIME("flight_time"),
        TELEMETRY_EVENTS("telemetry_events"),
        VIEW_ID("view_id"),
        REGULAR_TYPING_EVENT("typing"),
        PASTE_EVENT("paste"),
        AUTO_COMPLETE_EVENT("auto_complete"),
        CUT_EVENT("cut"),
        BACKSPACE_EVENT("backspace");

        private final String key;

        TelemetryEvent(String key) {
            this.key = key;
        }

        @Override
        public String toString() {
            return key;
        }
    }

    public static final class Http {

        public enum HttpMethod {
            GET,
            POST,
        }

        public enum NetworkConfig {
            HTTP_READ_TIMEOUT(10000),
            HTTP_CONNECT_TIMEOUT(10000),
            READ_BYTE(1024);

            private final int value;

            NetworkConfig(int value) {
                this.value = value;
            }

            public int getValue() {
                return value;
            }
        }

        public enum ResultCode {
            HTTP_STATUS_FAILED(-1);

            private final int value;

            ResultCode(int value) {
                this.value = value;
            }

            public int getValue() {
                return value;
            }
        }

        /** Telemetry endpoints: on this machine. */
        public enum Endpoint {
            PRODUCTION_JSON_URL("http://localhost/magnes/telemetry");

            private final String url;

            Endpoint(String url) {
                this.url = url;
            }

            @Override
            public String toString() {
                return url;
            }
        }
    }

    private Constants() {
    }
}
