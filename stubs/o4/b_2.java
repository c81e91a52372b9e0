// Stand-in for the gateway client's transport call (mtopsdk network layer): a call that can be run with a callback.
package o4;

import callback.PanelSelectCallback;
import mtopsdk.network.Call;

public interface b_2 extends Call {

    /** Runs the call; the callback hears the answer, or the cancel if the call was cancelled first. */
    void execute(PanelSelectCallback callback);
}
