// Stand-in for the hot-patch runtime's background runner: runs a task on a new daemon thread.
package patchsupport;

public final class AsyncExecutor {
    private AsyncExecutor() {
    }

    public static void execute(Runnable task) {
        Thread t = new Thread(task, "instant-patch");
        t.setDaemon(true);
        t.start();
    }
}
