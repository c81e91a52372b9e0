package network;

/**
 * The app's estimate of the network speed (kilobytes per second), a running mean of the transfers
 * reported to it; 0 while none has been reported. Search monitors send it with their timings.
 */
public final class NetSpeedMonitor {
    private static final NetSpeedMonitor INSTANCE = new NetSpeedMonitor();
    private double netSpeed;
    private int samples;

    private NetSpeedMonitor() {
    }

    public static NetSpeedMonitor getInstance() {
        return INSTANCE;
    }

    public synchronized double getNetSpeed() {
        return netSpeed;
    }

    /** A transfer of the given size that took the given time. */
    public synchronized void onTransfer(long bytes, long millis) {
        // Empty or zero-time transfers are ignored, which also keeps the division below finite.
        if (bytes <= 0 || millis <= 0) {
            return;
        }
        // Bytes per millisecond equals kilobytes (of 1000 bytes) per second. For example, 50,000
        // bytes in 100 ms gives 500.
        double kbPerSecond = bytes / (double) millis;
        samples++;
        // This is an incremental mean. After 400 and then 600, the value is 400 + (600 - 400) / 2
        // = 500.
        netSpeed += (kbPerSecond - netSpeed) / samples;
    }
}
