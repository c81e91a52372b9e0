package intents;

import android.content.Intent;

/** Builds the intents that the app broadcasts: an action with one string extra. */
public final class BroadcastIntentFactory {
    private BroadcastIntentFactory() {
    }

    public static Intent create(String action, String key, String value) {
        // No package or component is set, so delivery depends only on the action and how the
        // intent is sent.
        Intent intent = new Intent(action);
        intent.putExtra(key, value);
        return intent;
    }

    /** Same as create. */
    public static Intent createIntent(String action, String key, String value) {
        return create(action, key, value);
    }
}
