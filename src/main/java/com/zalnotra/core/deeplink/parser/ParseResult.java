package com.zalnotra.core.deeplink.parser;

/**
 * Result of parsing a deep link, created by a {@link ParserChain}.
 * <p>
 *     Holds the {@link ResultData} produced by the {@link UriHandler} that matched the link.
 * </p>
 *
 * @param <T>
 *          the type of the held data, extending {@link ResultData}.
 */
public abstract class ParseResult<T extends ParseResult.ResultData> {
    private final T result;

    /**
     * The result is stored as given, so null is kept and returned by getResult.
     */
    protected ParseResult(T result) {
        this.result = result;
    }

    public final T getResult() {
        return result;
    }

    /**
     * Empty base type for the data handlers produce; subclasses carry the fields.
     */
    public static class ResultData {

    }
}
