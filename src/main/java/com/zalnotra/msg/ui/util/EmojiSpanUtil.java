package com.zalnotra.msg.ui.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.style.ImageSpan;
import android.util.LruCache;

import androidx.core.content.ContextCompat;

import com.taobao.message.opensdk.expression.beans.ExpressionInfo;
import com.zalnotra.msg.component.combinepanel.ExpressionPanelData;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shows the chat emoji tokens ("[yum]", "[rose]"...) of a text as their images: each known token
 * gets an ImageSpan of the given size. Icons are fetched once in the background and kept in
 * memory; a token whose icon is not loaded yet stays text until the text is shown again.
 */
public final class EmojiSpanUtil {

    /** The emoji token pattern: a bracketed name, matched non-greedily. */
    public static final Pattern DEFAULT_EMOJI = Pattern.compile("\\[.*?\\]", Pattern.CASE_INSENSITIVE);

    /**
     * At most 64 icons, since the default size counts entries. Keyed by image URL; evicted icons
     * are fetched again when next shown.
     */
    private static final LruCache<String, Bitmap> ICONS = new LruCache<>(64);
    /**
     * URLs being fetched right now, so a token shown many times starts only one download per URL.
     */
    private static final Set<String> LOADING = ConcurrentHashMap.newKeySet();
    /**
     * One daemon thread: downloads run one after another and do not keep the process alive.
     */
    private static final ExecutorService LOADER = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "emoji-icon-loader");
        t.setDaemon(true);
        return t;
    });

    private EmojiSpanUtil() {
    }

    /**
     * Spans every emoji token of the text that pattern finds. verticalAlignment is an ImageSpan
     * alignment (0 = bottom, 1 = baseline).
     */
    public static void addEmojiSpans(Context context, Spannable text, Pattern pattern, int size, int verticalAlignment) {
        if (context == null || text == null || pattern == null) {
            return;
        }
        // Emoji spans from an earlier pass are removed first, so a second pass on the same text
        // does not stack spans. Other span types stay.
        for (ImageSpan old : text.getSpans(0, text.length(), EmojiImageSpan.class)) {
            text.removeSpan(old);
        }
        Matcher matcher = pattern.matcher(text);
        while (matcher.find()) {
            // A token missing from the expression panel data, or whose icon is still loading, gets
            // no span and stays text.
            Drawable drawable = emojiDrawable(context, matcher.group(), size);
            if (drawable != null) {
                text.setSpan(new EmojiImageSpan(drawable, verticalAlignment), matcher.start(), matcher.end(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /**
     * Same as addEmojiSpans.
     */
    public static void applyEmojiSpans(Context context, Spannable text, Pattern pattern, int size, int verticalAlignment) {
        addEmojiSpans(context, text, pattern, size, verticalAlignment);
    }

    /**
     * Same as addEmojiSpans.
     */
    public static void applyEmojiSpan(Context context, Spannable text, Pattern pattern, int size, int verticalAlignment) {
        addEmojiSpans(context, text, pattern, size, verticalAlignment);
    }

    private static Drawable emojiDrawable(Context context, String key, int size) {
        ExpressionInfo info = ExpressionPanelData.findEmoji(key);
        if (info == null) {
            return null;
        }
        Drawable drawable = null;
        // A bundled drawable id takes precedence; 0 means the emoji has only a remote image.
        if (info.getLocalDrawableId() != 0) {
            drawable = ContextCompat.getDrawable(context, info.getLocalDrawableId());
        } else {
            Bitmap bitmap = ICONS.get(info.getImgUrl());
            if (bitmap != null) {
                drawable = new BitmapDrawable(context.getResources(), bitmap);
            } else {
                // Starts the fetch and gives null now; the span appears on a later pass over the
                // text.
                load(info.getImgUrl());
            }
        }
        if (drawable != null) {
            // Square, size pixels on each side; the ImageSpan draws the drawable at these bounds.
            drawable.setBounds(0, 0, size, size);
        }
        return drawable;
    }

    private static void load(final String url) {
        // A null URL, or one already being fetched, starts nothing.
        if (url == null || !LOADING.add(url)) {
            return;
        }
        LOADER.execute(() -> {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                // 10 s for connecting and 10 s for each read.
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                try (InputStream in = connection.getInputStream()) {
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    // A stream that is not an image decodes to null and is not cached.
                    if (bitmap != null) {
                        ICONS.put(url, bitmap);
                    }
                }
            } catch (Exception ignored) {
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
                // Removed even after a failure, so a failed icon is tried again on a later pass.
                LOADING.remove(url);
            }
        });
    }

    /** The span type this helper sets, so a new pass can replace its own spans. */
    static final class EmojiImageSpan extends ImageSpan {
        EmojiImageSpan(Drawable drawable, int verticalAlignment) {
            super(drawable, verticalAlignment);
        }
    }
}
