package location;

/**
 * Keeps the speed of the last location fix (metres per second, 0 when none is known); search sends
 * it with its request parameters.
 */
public final class SpeedTracker {
    private static final SpeedTracker INSTANCE = new SpeedTracker();
    /**
     * volatile, so a value written on one thread is seen on others. The fields are static, so the
     * instance holds no state of its own.
     */
    private static volatile float speed;

    private SpeedTracker() {
    }

    public static SpeedTracker getInstance() {
        return INSTANCE;
    }

    public static float getSpeed() {
        return speed;
    }

    /** Records the speed of a new location fix. */
    public static void setSpeed(float metresPerSecond) {
        speed = metresPerSecond;
    }
}
