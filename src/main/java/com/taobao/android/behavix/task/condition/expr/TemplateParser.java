/*
 * Renders JSON source values into templates. The private constructor splits a template string into
 * an ordered list of literal and path segments, and render evaluates each segment against the
 * source. If the parse yields one segment, render returns that segment's raw value, so a lone path
 * keeps its JSON type; several segments are joined into one string. JSONObject and JSONArray
 * templates are walked recursively and their values replaced in place, so the caller's object is
 * changed and then returned.
 */
package com.taobao.android.behavix.task.condition.expr;

import android.taobao.windvane.util.JsonFactory;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.core.Config;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;
import java.util.StringTokenizer;

/**
 * Renders templates containing @{path} placeholders against a JSON source.
 */
public final class TemplateParser {
    /**
     * Segments in template order; the constructor fills the list and render only reads it, so an
     * empty or null template leaves it empty.
     */
    private final ArrayList segments;

    private static final class TemplateSegment {
        // 0 = literal text, 1 = path into the source data
        int type;
        String text;

        public TemplateSegment(int type, String text) {
            this.type = type;
            this.text = text;
        }

        /**
         * Type 1 walks the path one token at a time from the source root; any other type returns
         * the stored text unchanged.
         */
        public final Object render(JSONObject source) {
            if (this.type == 1) {
                String pathStr = this.text;
                Object value = null;
                if (source != null && pathStr != null) {
                    value = source;
                    // Spaces, dots and brackets all split the path, so "list[0].name" yields the
                    // tokens list, 0 and name; a path with none of them is a single key lookup.
                    StringTokenizer tokenizer = new StringTokenizer(pathStr, " .[]");
                    while (tokenizer.hasMoreTokens()) {
                        String token = tokenizer.nextToken();
                        if (value != null && token != null) {
                            if (value instanceof JSONObject) {
                                value = ((JSONObject) value).get(token);
                                continue;
                            }
                            if (value instanceof JSONArray) {
                                try {
                                    // A token that is not a number, or an index out of range,
                                    // throws here; the exception is caught and control drops to
                                    // the null assignment below.
                                    value = ((JSONArray) value).get(Integer.parseInt(token));
                                    continue;
                                } catch (Exception e) {
                                }
                            }
                        }
                        // an unresolvable step makes the whole path resolve to null
                        value = null;
                    }
                }
                return value;
            }
            return this.text;
        }
    }

    static {
        // Only with Config.DEBUG set does class loading render this fixed sample set: well-formed,
        // unclosed and unopened placeholders plus an object template. The results are not kept.
        if (Config.DEBUG) {
            JSONObject data = new JSONObject();
            JSONObject mtop = JsonFactory.create("api", "www.baidu.com");
            mtop.put("time", Integer.valueOf(2));
            data.put("mtop", mtop);
            // With no '@' at all this template becomes one literal segment and comes back as the
            // same text.
            Objects.toString(render(data, "{mtop.api}"));
            Objects.toString(render(data, "@mtop.api}"));
            Objects.toString(render(data, "@{mtop.api"));
            Objects.toString(render(data, "@mtop.api"));
            Objects.toString(render(data, "@{mtop.api}"));
            // A lone placeholder returns the raw Integer 2 here, not the string "2", because a
            // single segment skips concatenation.
            Objects.toString(render(data, "@{mtop.time}"));
            // Parses into four segments, "this is ", mtop.api, " " and mtop.time, and renders them
            // as one string.
            Objects.toString(render(data, "this is @{mtop.api} @{mtop.time}"));
            Objects.toString(render(data, "thisis@{mtop.api}@{mtop.time}"));
            // The first "@{" runs to the only '}', so the path is "mtop.api@{mtop.time"; its
            // middle token matches no key, and the path resolves to null.
            Objects.toString(render(data, "thisis@{mtop.api@{mtop.time}"));
            JSONObject templateObject = new JSONObject();
            templateObject.put("api", "@{mtop.api}");
            templateObject.put("time", "@{mtop.time}");
            // render hands back the same templateObject, with its "api" and "time" values now
            // replaced by the source values.
            Objects.toString(render(data, templateObject));
        }
    }

    /**
     * Scans left to right, buffering literal text in sb; an "@{" with a later '}' becomes a path
     * segment and moves the cursor to that '}'.
     */
    private TemplateParser(String template) {
        this.segments = new ArrayList();
        if (!TextUtils.isEmpty(template)) {
            // Without any '@' the whole template becomes one literal segment and the character
            // scan is skipped.
            if (!TextUtils.isEmpty(template) && template.contains(String.valueOf('@'))) {
                StringBuilder sb = new StringBuilder();
                int i = 0;
                while (i < template.length()) {
                    char ch = template.charAt(i);
                    int nextCursor = i;
                    if ('@' == ch) {
                        int j = i + 1;
                        // An '@' not followed by '{', or an "@{" with no later '}', leaves
                        // nextCursor equal to i. The '@' is then kept as literal text and scanning
                        // resumes at the next character.
                        if (j < template.length() && template.charAt(j) == '{') {
                            StringBuilder attr = new StringBuilder();
                            for (int k = j + 1; k < template.length(); k++) {
                                char currChar = template.charAt(k);
                                if (currChar == '}') {
                                    if (attr.length() > 0) {
                                        this.segments.add(new TemplateSegment(1, attr.toString()));
                                    }
                                    nextCursor = k;
                                    break;
                                }
                                attr.append(currChar);
                            }
                        }
                    }
                    if (nextCursor > i) {
                        // pending text goes in front of the variable just added
                        if (sb.length() > 0) {
                            // Trace for "ab@{x}c": the variable x is added first, then "ab" is
                            // inserted at index 0, giving [ab, x]; "c" is appended at the end.
                            this.segments.add(this.segments.size() - 1, new TemplateSegment(0, sb.toString()));
                            sb = new StringBuilder();
                        }
                        // Jumping to the '}' here, plus the i++ below, resumes the scan just after
                        // the placeholder.
                        i = nextCursor;
                    } else {
                        sb.append(ch);
                    }
                    i++;
                }
                // Flushes trailing text, such as the "c" in "ab@{x}c".
                if (sb.length() > 0) {
                    this.segments.add(new TemplateSegment(0, sb.toString()));
                }
            } else {
                this.segments.add(new TemplateSegment(0, template));
            }
        }
    }

    /**
     * Strings are parsed and rendered, JSON containers are rendered element by element in place,
     * and any other value, including null, is returned unchanged.
     */
    public static Object render(JSONObject source, Object template) {
        Object result;
        if (template instanceof String) {
            TemplateParser parser = new TemplateParser((String) template);
            // Zero segments, as from an empty string, fall to the else branch and produce an empty
            // string.
            if (parser.segments.size() == 1) {
                result = ((TemplateSegment) parser.segments.get(0)).render(source);
            } else {
                StringBuilder sb2 = new StringBuilder();
                Iterator it = parser.segments.iterator();
                while (it.hasNext()) {
                    // A path that resolves to null is appended by StringBuilder as the text
                    // "null".
                    sb2.append(((TemplateSegment) it.next()).render(source));
                }
                result = sb2.toString();
            }
        } else if (template instanceof JSONObject) {
            JSONObject object = (JSONObject) template;
            for (String str : object.keySet()) {
                // Each key's value is replaced with its rendered form; values that are neither
                // strings nor containers are written back as they were.
                object.put(str, render(source, object.get(str)));
            }
            result = object;
        } else if (template instanceof JSONArray) {
            JSONArray array = (JSONArray) template;
            for (int i = 0; i < array.size(); i += 1) {
                // Array elements are rendered and replaced by index in the same way, so the array
                // keeps its size and order.
                array.set(i, render(source, array.get(i)));
            }
            result = array;
        } else {
            result = template;
        }
        return result;
    }
}
