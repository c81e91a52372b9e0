package com.zalnotra.msg.ui.quickandautoreply;

import java.util.ArrayList;

import com.taobao.message.kit.core.BaseTask2;
import com.taobao.message.kit.ConfigManager;

/**
 * Async task for parsing the quick reply list from raw JSON.
 *
 * Optionally stores the raw JSON locally, parses it into objects,
 * then invokes the callback on the main thread.
 */
final class QuickReplyLoadTask extends BaseTask2 {

    /** Whether to store the raw JSON locally */
    final boolean saveToCache;
    /** Raw JSON string of the quick reply list */
    final String value;
    /** Callback to receive the parsed result, or null */
    final QuickReplyRepository.QuickRepliesCallback callback;
    /** Reference to the repository for cache access */
    final QuickReplyRepository repository;

    QuickReplyLoadTask(QuickReplyRepository.QuickRepliesCallback callback,
            QuickReplyRepository repository, String value, boolean saveToCache) {
        super();
        this.repository = repository;
        this.saveToCache = saveToCache;
        this.value = value;
        this.callback = callback;
    }

    @Override
    public final void execute() {
        // The raw text is stored before parsing, so it is kept even if parsing then fails.
        if (saveToCache) {
            ConfigManager.getInstance().getKvStoreProvider().put("quickreply_item_clicked_value_new", value);
        }
        final ArrayList replies = QuickReplyRepository.parseQuickReplies(repository, value);
        if (callback != null) {
            // Parsing runs off the main thread, but the callback is posted to the main looper so
            // it can update views.
            repository.mainHandler.post(new Runnable() {
                @Override
                public final void run() {
                    callback.onLoaded(replies);
                }
            });
        }
    }
}
