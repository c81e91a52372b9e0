// Stand-in for Ultron's event listener type (named AbstractMediaNode by its callers): gets the
// engine's events of a type with their data.
package com.alibaba.android.ultron.open;

public interface AbstractMediaNode {
    void onEvent(String eventType, Object data);
}
