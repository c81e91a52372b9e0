/*
 * Rebuilds a URL so that its query holds both the given JSON parameters and the parameters already
 * in the URL, keeping any fragment. Argument 0 is the URL and argument 1 is a JSON object string.
 * The existing query is merged into the parsed object, and then every key is written out with its
 * value Uri-encoded, giving base?query#fragment. An empty URL gives null, an empty parameter
 * string returns the URL unchanged, and any exception is reported to the monitor and gives null.
 */
package com.zalnotra.android.chameleon.expression;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.chameleon.monitor.DisplayTypeMonitor;
import com.taobao.android.dinamicx.DXRuntimeContext;

import java.util.Iterator;

public final class UrlAppendQueryFunction extends com.taobao.android.dinamicx.expression.parser.a_2 {
    @Override
    public final Object c(Object[] objArr, DXRuntimeContext dXRuntimeContext) {
        if (objArr != null) {
            if (objArr.length >= 2) {
                try {
                    String url = (String) objArr[0];
                    if (TextUtils.isEmpty(url)) {
                        return null;
                    }
                    String obj2 = objArr[1] != null ? objArr[1].toString() : null;
                    if (TextUtils.isEmpty(obj2)) {
                        return url;
                    }
                    int length;
                    int indexOf;
                    String substring;
                    StringBuilder stringBuilder;
                    JSONObject params = JSON.parseObject(obj2);
                    Uri uri = Uri.parse(url);
                    obj2 = uri.getEncodedQuery();
                    // Merge the parameters already present in the URL into the given ones
                    if (!TextUtils.isEmpty(obj2)) {
                        indexOf = 0;
                        while (true) {
                            // Each pass reads one &-separated pair starting at indexOf. The name
                            // runs to the first '=' before the next '&', or to the '&' itself when
                            // there is no '='. Empty names, such as those from "&&", are skipped.
                            length = obj2.indexOf('&', indexOf);
                            if (length == -1) {
                                length = obj2.length();
                            }
                            int indexOf2 = obj2.indexOf('=', indexOf);
                            if (indexOf2 > length || indexOf2 == -1) {
                                indexOf2 = length;
                            }
                            substring = obj2.substring(indexOf, indexOf2);
                            if (!TextUtils.isEmpty(substring)) {
                                params.put(substring, uri.getQueryParameter(substring));
                            }
                            // Stepping past the '&' and stopping at or beyond the end also ends
                            // the loop after the last pair.
                            indexOf = length + 1;
                            if (indexOf >= obj2.length()) {
                                break;
                            }
                        }
                    }
                    String str = "";
                    String query = str;
                    Iterator it = params.keySet().iterator();
                    while (it.hasNext()) {
                        substring = (String) it.next();
                        // Only the first pair is written without a leading '&'.
                        if (!TextUtils.isEmpty(query)) {
                            stringBuilder = new StringBuilder();
                            stringBuilder.append("&");
                            stringBuilder.append(substring);
                            stringBuilder.append("=");
                            // getString turns non-string JSON values into their string form.
                            // Uri.encode then escapes reserved characters such as '&' and '=' so
                            // they cannot split pairs.
                            stringBuilder.append(Uri.encode(params.getString(substring)));
                        } else {
                            stringBuilder = new StringBuilder();
                            stringBuilder.append(substring);
                            stringBuilder.append("=");
                            stringBuilder.append(Uri.encode(params.getString(substring)));
                        }
                        query = query + stringBuilder.toString();
                    }
                    String str2 = "#";
                    // The part before the first '#' is the base with its old query, and the part
                    // after it is the fragment; text after a second '#' is dropped.
                    String[] split = url.split(str2);
                    obj2 = split.length > 0 ? split[0] : str;
                    substring = split.length > 1 ? split[1] : str;
                    if (!TextUtils.isEmpty(obj2)) {
                        // Everything from the first '?' onward is dropped, because the old query
                        // has already been merged into params.
                        split = obj2.split("\\?");
                        if (split.length > 0) {
                            str = split[0];
                        }
                    }
                    stringBuilder = new StringBuilder();
                    stringBuilder.append(str);
                    // The '?' is added even when the merged query is empty, for example with "{}"
                    // and no existing query.
                    stringBuilder.append("?");
                    str = stringBuilder.toString();
                    if (!TextUtils.isEmpty(query)) {
                        stringBuilder = new StringBuilder();
                        stringBuilder.append(str);
                        stringBuilder.append(query);
                        str = stringBuilder.toString();
                    }
                    // The fragment is re-attached after the new query, so anchors survive the
                    // rebuild.
                    if (!TextUtils.isEmpty(substring)) {
                        stringBuilder = new StringBuilder();
                        stringBuilder.append(str);
                        stringBuilder.append(str2);
                        stringBuilder.append(substring);
                        str = stringBuilder.toString();
                    }
                    return str;
                } catch (Exception e) {
                    DisplayTypeMonitor.commitDataParserException(e.toString());
                }
            }
        }
        return null;
    }
}
