package geo;

/**
 * The state of the device location as the app last saw it; search sends it with its request
 * parameters. 0 until something reports a state.
 */
public final class LocationStatus {
    public static final int UNKNOWN = 0;

    /** The last reported state. */
    public static volatile int status = UNKNOWN;

    private LocationStatus() {
    }
}
