// Stand-in for the network transport library's events (anetwork.channel).
package anetwork.channel;

public interface NetworkEvent {

    /** How a request ended: the HTTP code (negative when there was no answer) and a description. */
    interface FinishEvent {
        int getHttpCode();

        String getDesc();
    }
}
