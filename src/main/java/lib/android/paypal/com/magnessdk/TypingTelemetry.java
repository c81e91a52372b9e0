/*
 * Sends the collected typing timings for one input view as a telemetry request. init stores the
 * callback and Handler that are later given to the sender. For a view present in the views map and
 * not deferred, sendBatch wraps the pending flight times and a set of event flags in a
 * PendingBatch, builds the request body and sends it. It then forgets the view and clears the
 * times. The flight-time list and view map are state shared by the single instance.
 */
package lib.android.paypal.com.magnessdk;

import android.os.Handler;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.HashMap;

import lib.android.paypal.com.magnessdk.component.DebugLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class TypingTelemetry extends BaseComponent2 {
    private static TypingTelemetry instance;
    private PanelConfirmCallback callback;
    private EventFlags flags = EventFlags.getInstance();
    private Handler handler;
    private HashMap<String, EditText> views = new HashMap<>();
    /**
     * Raw list shared across calls; PendingBatch casts each element to String, so only Strings may
     * be added.
     */
    private ArrayList flightTimes = new ArrayList();

    final class PendingBatch {
        String viewId;
        JSONObject telemetryEvents;
        String pairingId;
        String[] flightTimes;

        /**
         * Copies the times into an array, so clearing the shared list after sending leaves the
         * batch intact; a non-String element throws ClassCastException, which sendBatch does not
         * catch.
         */
        PendingBatch(String viewId, ArrayList times, JSONObject telemetryEvents, String pairingId) {
            String[] values = new String[times.size()];
            for (int i = 0; i < times.size(); i++) {
                values[i] = (String) times.get(i);
            }
            this.viewId = viewId;
            this.flightTimes = values;
            this.telemetryEvents = telemetryEvents;
            this.pairingId = pairingId;
        }

        /**
         * Returns a one-element array holding an object with the flight times, event flags and
         * view id; the pairing id is left out here and is used by the caller.
         */
        final JSONArray buildPayload() throws JSONException {
            JSONObject entry = new JSONObject();
            entry.put(Constants.TelemetryEvent.FLIGHT_TIME.toString(), new JSONArray(this.flightTimes));
            entry.put(Constants.TelemetryEvent.TELEMETRY_EVENTS.toString(), this.telemetryEvents);
            entry.put(Constants.TelemetryEvent.VIEW_ID.toString(), this.viewId);
            JSONArray payload = new JSONArray();
            payload.put(entry);
            return payload;
        }
    }

    static synchronized TypingTelemetry getInstance() {
        TypingTelemetry typingTelemetry;
        synchronized (TypingTelemetry.class) {
            if (instance == null) {
                instance = new TypingTelemetry();
            }
            typingTelemetry = instance;
        }
        return typingTelemetry;
    }

    /**
     * Must run before sendBatch, or the sender gets a null callback and Handler.
     */
    final void init(PanelConfirmCallback panelConfirmCallback, Handler handler) {
        this.callback = panelConfirmCallback;
        this.handler = handler;
    }

    /**
     * Does nothing when the view is unknown or deferred is true; otherwise the view is removed and
     * the times are cleared even if sending failed or there were no times.
     */
    final void sendBatch(String viewId, String pairingId, boolean deferred) {
        if (this.views.get(viewId) != null) {
            if (!deferred) {
                this.flags.getClass();
                this.flags.getClass();
                this.flags.getClass();
                this.flags.getClass();
                this.flags.getClass();
                if (!this.flightTimes.isEmpty()) {
                    // All five event flags are sent as false; a failed put is logged and the batch
                    // still goes out with the keys added so far.
                    JSONObject events = new JSONObject();
                    try {
                        String typingKey = Constants.TelemetryEvent.REGULAR_TYPING_EVENT.toString();
                        this.flags.getClass();
                        events.put(typingKey, false);
                        String pasteKey = Constants.TelemetryEvent.PASTE_EVENT.toString();
                        this.flags.getClass();
                        events.put(pasteKey, false);
                        String autoCompleteKey = Constants.TelemetryEvent.AUTO_COMPLETE_EVENT.toString();
                        this.flags.getClass();
                        events.put(autoCompleteKey, false);
                        String cutKey = Constants.TelemetryEvent.CUT_EVENT.toString();
                        this.flags.getClass();
                        events.put(cutKey, false);
                        String backspaceKey = Constants.TelemetryEvent.BACKSPACE_EVENT.toString();
                        this.flags.getClass();
                        events.put(backspaceKey, false);
                    } catch (Exception e) {
                        DebugLog.log(TypingTelemetry.class, e);
                    }
                    PendingBatch pendingBatch = new PendingBatch(viewId, this.flightTimes, events, pairingId);
                    try {
                        JSONArray batchPayload = pendingBatch.buildPayload();
                        // With a cached ts payload the new batch is appended to it under the
                        // pairing id; otherwise a fresh body {pairing_id, ts: batch} is built.
                        boolean hasCached = BaseComponent2.hasCachedPayload("ts");
                        JSONObject request = hasCached ? BaseComponent2.appendPayload(pendingBatch.pairingId, batchPayload, "ts") : new JSONObject().put("pairing_id", pendingBatch.pairingId).put("ts", batchPayload);
                        // The hasCached flag goes to the sender with the production URL; any
                        // exception from building or sending is logged and swallowed.
                        new TelemetryRequests.BatchSender(Constants.Http.Endpoint.PRODUCTION_JSON_URL, request, hasCached, this.callback, this.handler).send();
                    } catch (Exception e) {
                        DebugLog.log(TypingTelemetry.class, e);
                    }
                }
                if (this.views.get(viewId) != null) {
                    this.views.remove(viewId);
                }
                this.flags.getClass();
                this.flightTimes.clear();
            }
        }
    }

    /**
     * Holds no state; getInstance creates the one instance lazily under the class lock.
     */
    static final class EventFlags {
        private static EventFlags instance;

        private EventFlags() {
        }

        static synchronized EventFlags getInstance() {
            EventFlags eventFlags;
            synchronized (EventFlags.class) {
                if (instance == null) {
                    instance = new EventFlags();
                }
                eventFlags = instance;
            }
            return eventFlags;
        }
    }
}
