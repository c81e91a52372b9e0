// Stand-in for the network transport library's bandwidth sampler (anet.channel.monitor): no transport
// measures downloads here, so the speed stays Fast unless a sample is reported through setSpeed.
package anet.channel.monitor;

public final class NetworkSpeedSampler {
    private static volatile NetworkSpeed speed = NetworkSpeed.Fast;

    private NetworkSpeedSampler() {
    }

    public static NetworkSpeed getSpeed() {
        return speed;
    }

    public static void setSpeed(NetworkSpeed newSpeed) {
        if (newSpeed != null) {
            speed = newSpeed;
        }
    }
}
