// Stand-in for the project's toString helper imported as
// android.taobao.windvane.extra.jsbridge.DXTradeUpdateCallbackEventHandler by its caller.
package android.taobao.windvane.extra.jsbridge;

public final class DXTradeUpdateCallbackEventHandler {
    private DXTradeUpdateCallbackEventHandler() {
    }

    /** sb + value + end, as a string. */
    public static String appendAndFinish(StringBuilder sb, Object value, char end) {
        return sb.append(value).append(end).toString();
    }
}
