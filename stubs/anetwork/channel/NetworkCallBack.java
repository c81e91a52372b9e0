// Stand-in for the network transport library's callbacks (anetwork.channel).
package anetwork.channel;

public interface NetworkCallBack {

    /** Called once the request has ended. */
    interface FinishListener extends NetworkListener {
        void onFinished(NetworkEvent.FinishEvent event, Object context);
    }
}
