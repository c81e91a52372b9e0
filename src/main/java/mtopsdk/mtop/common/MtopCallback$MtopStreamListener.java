package mtopsdk.mtop.common;

/**
 * Streaming listener; both callbacks receive an MtopFinishEvent plus context.
 */
public interface MtopCallback$MtopStreamListener extends MtopListener {

    void onFinish(final MtopFinishEvent mtopFinishEvent, final Object context);

    void onReceiveData(final MtopFinishEvent mtopFinishEvent, final Object context);
}
