// Stand-in for the network gateway client's streamed-answer bookkeeping (mtopsdk).
package mtopsdk.network;

public class StreamModeData {

    /** Id of the frame being delivered. */
    public int currentId;
    /** Number of frames received so far that parsed. */
    public int validCount;
}
