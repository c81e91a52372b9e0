// Stand-in for the SPDY transport's session callback (org.android.spdy).
package org.android.spdy;

public interface Spdycb {

    void spdyDataRecvCallback(SpdySession session, boolean finished, long streamId, int length, Object context);

    void spdyDataSendCallback(SpdySession session, boolean finished, long streamId, int length, Object context);

    void spdyRequestRecvCallback(SpdySession session, long streamId, Object context);
}
