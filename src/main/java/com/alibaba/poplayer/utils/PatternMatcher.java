/*
 * Tests whether a regex finds a match anywhere in an input. Each distinct regex is compiled once,
 * and one reusable Matcher per regex is kept in a static map whose entries are never removed. The
 * method is synchronized because the cached Matchers hold state and are shared.
 */
package com.alibaba.poplayer.utils;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class PatternMatcher {
    // compiled matchers cached by regex
    private static HashMap<String, PatternMatcher> cache = new HashMap<String, PatternMatcher>();

    public synchronized static boolean matches(String regex, String input) {
        try {
            PatternMatcher patternMatcher = cache.get(regex);
            if (patternMatcher == null) {
                patternMatcher = new PatternMatcher(regex);
                cache.put(regex, patternMatcher);
            }
            // find accepts a match anywhere, not only a full match: "ab" matches "xaby". A bad
            // regex is never cached; it, or a null input, is logged and gives false.
            return patternMatcher.matcher.reset(input).find();
        } catch (Exception exception) {
            MtopProvider.logInfo("PatternMatcher.match %s --> %s error", regex, input);
            MtopProvider.logException(false, "PatternMatcher.match", exception);
        }
        return false;
    }

    private Matcher matcher;

    private PatternMatcher(String pattern) {
        matcher = Pattern.compile(pattern).matcher("");
    }
}
