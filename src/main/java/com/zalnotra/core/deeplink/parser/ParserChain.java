package com.zalnotra.core.deeplink.parser;

import android.net.Uri;

import com.zalnotra.core.deeplink.parser.impl.LazadaPatternUriHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

/**
 * Binds a list of {@link UriHandler} together. The handlers are tried in order and the first one
 * returning a non-null value decides the result of the chain.
 */
public abstract class ParserChain<T extends ParseResult.ResultData> {
    /**
     * Tried in insertion order: the pattern handler passed first always runs before the others.
     */
    private final ArrayList<UriHandler<T>> matchers = new ArrayList<>();

    public ParserChain(LazadaPatternUriHandler serialBusiness, UriHandler<T>... dptHandlers) {
        matchers.add(serialBusiness);
        matchers.addAll(Arrays.asList(dptHandlers));
    }

    /**
     * Called only with a non-null result from a handler.
     */
    protected abstract ParseResult toResult(T result);

    /**
     * Returns null when no handler matches, so callers can fall through to the next chain.
     */
    public final ParseResult parse(Uri deepLink) {
        T result = null;
        for (UriHandler<T> matcher : matchers) {
            result = matcher.match(deepLink);
            if (result != null) {
                break;
            }
        }
        return result != null ? toResult(result) : null;
    }
}
