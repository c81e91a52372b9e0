// Stand-in for the network gateway client's callback types (mtopsdk).
package mtopsdk.mtop.common;

public interface MtopCallback {

    /** Called once a request built with MtopBuilder has its answer. */
    interface MtopFinishListener extends MtopListener {
        void onFinished(MtopFinishEvent event, Object context);
    }

    /**
     * Streaming listener; both callbacks receive an MtopFinishEvent plus context.
     */
    interface MtopStreamListener extends MtopListener {

        void onFinish(final MtopFinishEvent mtopFinishEvent, final Object context);

        void onReceiveData(final MtopFinishEvent mtopFinishEvent, final Object context);
    }
}
