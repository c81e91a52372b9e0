/*
 * Runnable base whose execute hands itself to the shared network pool.
 */
package lib.android.paypal.com.magnessdk.network.base;

public abstract class NetworkTask implements Runnable {
    public final void execute() {
        NetworkExecutor.getInstance().execute(this);
    }
}
