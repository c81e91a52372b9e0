// Stand-in for the network gateway client's thread pools (mtopsdk): requests run on the request
// pool (a small pool of daemon threads unless the app sets its own).
package mtopsdk.mtop.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class MtopSDKThreadPoolExecutorFactory {

    private static volatile ExecutorService requestExecutor;
    private static volatile ExecutorService defaultExecutor;
    private static volatile ExecutorService[] callbackExecutors;

    private MtopSDKThreadPoolExecutorFactory() {
    }

    public static void setDefaultThreadPoolExecutor(ExecutorService executor) {
        defaultExecutor = executor;
    }

    public static void setRequestThreadPoolExecutor(ExecutorService executor) {
        requestExecutor = executor;
    }

    public static void setCallbackExecutorServices(ExecutorService[] executors) {
        callbackExecutors = executors;
    }

    /** Where requests run: the request pool, else the default pool, else one made here. */
    public static ExecutorService getRequestThreadPoolExecutor() {
        ExecutorService e = requestExecutor;
        if (e == null) {
            e = defaultExecutor;
        }
        if (e == null) {
            synchronized (MtopSDKThreadPoolExecutorFactory.class) {
                if (requestExecutor == null) {
                    final AtomicInteger n = new AtomicInteger();
                    ThreadFactory tf = r -> {
                        Thread t = new Thread(r, "mtop-request-" + n.incrementAndGet());
                        t.setDaemon(true);
                        return t;
                    };
                    requestExecutor = Executors.newFixedThreadPool(4, tf);
                }
                e = requestExecutor;
            }
        }
        return e;
    }
}
