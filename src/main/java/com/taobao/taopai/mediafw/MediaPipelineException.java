/*
 * Wraps a pipeline failure with the originating node's name, id and a source number, which
 * getMessage prefixes to the message and getCode packs into an int.
 */
package com.taobao.taopai.mediafw;

public final class MediaPipelineException extends Exception {
    /** The {@link com.taobao.taopai.mediafw.MediaNode#getNodeId() node id} of the node
     * where this exception originated. */
    public int nodeId;

    public int source;

    public String nodeName;

    @Override
    public String getMessage() {
        String label = String.format(
                "[name=%s id=%d source=%d] ",
                nodeName, nodeId, source);
        String message = super.getMessage();
        return (null != message ? android.taobao.windvane.embed.a_2.a(label, message) : label);
    }

    public MediaPipelineException(Throwable cause) {
        super(cause);
    }

    public int getCode() {
        // Sets the top bit, shifts source into bits 16 and up and keeps the low 16 bits of nodeId;
        // source 2 and nodeId 5 give 0x80020005, a negative int.
        return 0x80000000
                | (source << 16)
                | (nodeId & 0xFFFF);
    }
}
