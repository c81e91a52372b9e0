package com.zalnotra.android.phenix.dns.doh;

import com.zalnotra.android.phenix.dns.cfg.LazOKhttpDohCfg;

import java.net.InetAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Fans the outcome of each DNS lookup (DoH or system) out to registered listeners. A listener
 * that throws does not stop the others.
 */
public final class DnsResultNotifier {

    /**
     * Copy-on-write lets a notify loop run over a snapshot while listeners are added or removed,
     * even from inside a callback.
     */
    private final CopyOnWriteArrayList<Listener> mListeners = new CopyOnWriteArrayList<>();

    /**
     * Private, so Holder.instance is the only notifier.
     */
    private DnsResultNotifier() {
    }

    public void addListener(Listener listener) {
        // Null and an already-registered listener are ignored, so a listener hears each outcome
        // once.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeListener(Listener listener) {
        mListeners.remove(listener);
    }

    public void notifySuccess(List<InetAddress> addresses, LazOKhttpDohCfg cfg, LazDnsParseActionInfo info) {
        for (Listener listener : mListeners) {
            try {
                // Only RuntimeException is caught here; an Error thrown by a listener still
                // propagates.
                listener.onSuccess(addresses, cfg, info);
            } catch (RuntimeException ignored) {
                // one faulty listener must not break the lookup
            }
        }
    }

    public void notifyFailure(LazOKhttpDohCfg cfg, LazDnsParseActionInfo info, Throwable error) {
        for (Listener listener : mListeners) {
            try {
                listener.onFailure(cfg, info, error);
            } catch (RuntimeException ignored) {
                // one faulty listener must not break the lookup
            }
        }
    }

    public interface Listener {
        void onSuccess(List<InetAddress> addresses, LazOKhttpDohCfg cfg, LazDnsParseActionInfo info);

        void onFailure(LazOKhttpDohCfg cfg, LazDnsParseActionInfo info, Throwable error);
    }

    /**
     * Holds the single instance, created on first use.
     */
    public static final class Holder {
        public static final DnsResultNotifier instance = new DnsResultNotifier();

        private Holder() {
        }
    }
}
