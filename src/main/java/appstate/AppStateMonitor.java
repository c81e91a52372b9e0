package appstate;

/**
 * The app's foreground state as the message middleware reports it (its lifecycle listener calls
 * onForeground/onBackground on every switch), with the time of the last switch.
 */
public final class AppStateMonitor {
    /**
     * Volatile so readers on other threads see the latest switch. Before the first callback,
     * foreground is false and the time is 0.
     */
    static volatile boolean foreground;
    static volatile long lastSwitchTime;

    private AppStateMonitor() {
    }

    public static void onForeground() {
        foreground = true;
        lastSwitchTime = System.currentTimeMillis();
    }

    public static void onBackground() {
        foreground = false;
        lastSwitchTime = System.currentTimeMillis();
    }
}
