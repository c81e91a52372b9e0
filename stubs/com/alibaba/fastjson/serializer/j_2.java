// Stand-in for an app helper the shrinker placed under fastjson's package: finishes a log line with a JSON object.
package com.alibaba.fastjson.serializer;

import android.content.Intent;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;

public class j_2 {
    /** Appends the object's JSON text to the line and returns the line. */
    public static String a(JSONObject object, StringBuilder line) {
        line.append(object.toJSONString());
        return line.toString();
    }

    /** Logs that the push intent passed the step named tag (its action and message id). */
    public static void b(String step, Intent intent) {
        Log.i("PushFlow", step + (intent == null ? " (no intent)" : " action=" + intent.getAction() + " id=" + intent.getStringExtra("id")));
    }

    /** Logs an error of the component tag. */
    public static void c(String message, Throwable t, String tag) {
        Log.e(tag, message, t);
    }
}
