// Stand-in for the analytics SDK's IoUtils: readText reads all the text of a reader or a UTF-8
// stream, and closes it.
package com.alibaba.analytics.core.device;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

public class IoUtils {

    public static String readText(Reader reader) throws IOException {
        return c_2.w(reader);
    }

    public static String readText(InputStream in) throws IOException {
        return c_2.w(new InputStreamReader(in, StandardCharsets.UTF_8));
    }
}
