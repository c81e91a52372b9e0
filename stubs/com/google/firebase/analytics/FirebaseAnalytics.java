// Stand-in for firebase-analytics' com.google.firebase.analytics.FirebaseAnalytics: no measurement service runs
// here. Consent settings are kept in memory; the app instance id is a random id made once per process.
package com.google.firebase.analytics;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.EnumMap;
import java.util.Map;
import java.util.UUID;

public final class FirebaseAnalytics {

    private static FirebaseAnalytics instance;

    /**
     * New in each process in this stub; the library keeps the app instance id across launches.
     */
    private final String appInstanceId = UUID.randomUUID().toString().replace("-", "");
    private final Map<ConsentType, ConsentStatus> consent = new EnumMap<ConsentType, ConsentStatus>(ConsentType.class);

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /** The id of this app instance. */
    public Task<String> getAppInstanceId() {
        return Tasks.forResult(appInstanceId);
    }

    /** Keeps the consent given for each type. */
    public void setConsent(Map<ConsentType, ConsentStatus> consentSettings) {
        if (consentSettings == null) {
            return;
        }
        synchronized (consent) {
            // Only kept in memory here; the library applies the consent to measurement.
            consent.putAll(consentSettings);
        }
    }

    /** The consent kept for a type, or null when none was given. */
    public ConsentStatus getConsent(ConsentType type) {
        synchronized (consent) {
            return consent.get(type);
        }
    }

    public enum ConsentType {
        AD_STORAGE,
        ANALYTICS_STORAGE,
        AD_USER_DATA,
        AD_PERSONALIZATION
    }

    public enum ConsentStatus {
        GRANTED,
        DENIED
    }
}
